/*
 * Supplies one shared, stateless MultiplePropertyValue with no elements, reached through INSTANCE
 * because the constructor is private. Since it stores nothing, sharing it across properties and
 * threads cannot carry values from one user to another. Code that handles it should loop over the
 * object itself or test isEmpty or size, because the typed getters give no list to loop over. A
 * few read methods depart from what an empty list does, as noted on each.
 */
package com.hp.systinet.platform.sdm.reflection.properties.impl;

import com.hp.systinet.lang.Pair;
import com.hp.systinet.repository.sdm.properties.MultiplePropertyValue;
import com.hp.systinet.repository.sdm.properties.SinglePropertyValue;
import com.hp.systinet.repository.sdm.properties.Uuid;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Immutable empty value. Queries report emptiness, mutators throw UnsupportedOperationException,
 * the getters return null rather than empty lists, and iterators and toArray are empty.
 */
public class NullMultiplePropertyValue implements MultiplePropertyValue<SinglePropertyValue> {

    /**
     * The only instance apart from those made by clone; it has no fields, so it can be shared
     * freely.
     */
    public static final NullMultiplePropertyValue INSTANCE = new NullMultiplePropertyValue();

    private NullMultiplePropertyValue() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.hp.systinet.repository.sdm.properties.MultiplePropertyValue#getBooleanValues
     * ()
     */
    @Override
    public List<Boolean> getBooleanValues() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.hp.systinet.repository.sdm.properties.MultiplePropertyValue#getDateValues
     * ()
     */
    @Override
    public List<Date> getDateValues() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.hp.systinet.repository.sdm.properties.MultiplePropertyValue#getIntegerValues
     * ()
     */
    @Override
    public List<Integer> getIntegerValues() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.hp.systinet.repository.sdm.properties.MultiplePropertyValue#getDoubleValues
     * ()
     */
    @Override
    public List<Double> getDoubleValues() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.hp.systinet.repository.sdm.properties.MultiplePropertyValue#getStringValues
     * ()
     */
    @Override
    public List<String> getStringValues() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.hp.systinet.repository.sdm.properties.MultiplePropertyValue#getValues()
     */
    @Override
    public List<SinglePropertyValue> getValues() {
        // Callers that loop over getValues must branch on null, whereas iterating this object
        // directly gives an empty loop.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.hp.systinet.repository.sdm.properties.MultiplePropertyValue#setBooleanValues
     * (java.util.List)
     */
    @Override
    public void setBooleanValues(List<Boolean> values) {
        // Every setter throws, even for an empty list, so this object can never be filled.
        throw new UnsupportedOperationException();

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.hp.systinet.repository.sdm.properties.MultiplePropertyValue#setDateValues
     * (java.util.List)
     */
    @Override
    public void setDateValues(List<Date> values) {
        throw new UnsupportedOperationException();

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.hp.systinet.repository.sdm.properties.MultiplePropertyValue#setIntegerValues
     * (java.util.List)
     */
    @Override
    public void setIntegerValues(List<Integer> values) {
        throw new UnsupportedOperationException();

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.hp.systinet.repository.sdm.properties.MultiplePropertyValue#setDoubleValues
     * (java.util.List)
     */
    @Override
    public void setDoubleValues(List<Double> values) {
        throw new UnsupportedOperationException();

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.hp.systinet.repository.sdm.properties.MultiplePropertyValue#setRelationships
     * (java.util.List)
     */
    @Override
    public void setRelationships(List<Uuid> ids) {
        throw new UnsupportedOperationException();

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.hp.systinet.repository.sdm.properties.MultiplePropertyValue#setRelationshipsExact
     * (java.util.List)
     */
    @Override
    public void setRelationshipsExact(List<Pair<Uuid, Integer>> ids) {
        throw new UnsupportedOperationException();

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.hp.systinet.repository.sdm.properties.MultiplePropertyValue#setStringValues
     * (java.util.List)
     */
    @Override
    public void setStringValues(List<String> values) {
        throw new UnsupportedOperationException();

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.hp.systinet.repository.sdm.properties.MultiplePropertyValue#setValues(java
     * .util.List)
     */
    @Override
    public void setValues(List<SinglePropertyValue> values) {
        throw new UnsupportedOperationException();

    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#add(java.lang.Object)
     */
    @Override
    public boolean add(SinglePropertyValue o) {
        // Adding throws whether or not the element is null; MultiplePropertyValueImpl is the class
        // here whose add accepts values.
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#add(int, java.lang.Object)
     */
    @Override
    public void add(int index, SinglePropertyValue element) {
        throw new UnsupportedOperationException();

    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#addAll(java.util.Collection)
     */
    @Override
    public boolean addAll(Collection<? extends SinglePropertyValue> c) {
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#addAll(int, java.util.Collection)
     */
    @Override
    public boolean addAll(int index, Collection<? extends SinglePropertyValue> c) {
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#clear()
     */
    @Override
    public void clear() {
        throw new UnsupportedOperationException();

    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#contains(java.lang.Object)
     */
    @Override
    public boolean contains(Object o) {
        // False for any argument, null included.
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#containsAll(java.util.Collection)
     */
    @Override
    public boolean containsAll(Collection<?> c) {
        // True only for an empty collection, since every element of a non-empty one is missing; a
        // null collection throws NullPointerException.
        return c.isEmpty();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#get(int)
     */
    @Override
    public SinglePropertyValue get(int index) {
        // Returns null for every index, 0 or -1 alike, where an empty list would throw
        // IndexOutOfBoundsException.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#indexOf(java.lang.Object)
     */
    @Override
    public int indexOf(Object o) {
        // -1 for any object because nothing is stored; lastIndexOf gives the same answer.
        return -1;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#isEmpty()
     */
    @Override
    public boolean isEmpty() {
        // Agrees with size, iterator and toArray, which all see no elements.
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#iterator()
     */
    @Override
    public Iterator<SinglePropertyValue> iterator() {
        return Collections.emptyIterator();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#lastIndexOf(java.lang.Object)
     */
    @Override
    public int lastIndexOf(Object o) {
        return -1;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#listIterator()
     */
    @Override
    public ListIterator<SinglePropertyValue> listIterator() {
        // Shared empty list iterator from the library; hasNext and hasPrevious are false from the
        // start.
        return Collections.emptyListIterator();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#listIterator(int)
     */
    @Override
    public ListIterator<SinglePropertyValue> listIterator(int index) {
        // Delegates to an empty list, so only index 0 is accepted and any other index throws
        // IndexOutOfBoundsException.
        return Collections.<SinglePropertyValue>emptyList().listIterator(index);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#remove(java.lang.Object)
     */
    @Override
    public boolean remove(Object o) {
        // Throws even though no element could match, like the other mutators.
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#remove(int)
     */
    @Override
    public SinglePropertyValue remove(int index) {
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#removeAll(java.util.Collection)
     */
    @Override
    public boolean removeAll(Collection<?> c) {
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#retainAll(java.util.Collection)
     */
    @Override
    public boolean retainAll(Collection<?> c) {
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#set(int, java.lang.Object)
     */
    @Override
    public SinglePropertyValue set(int index, SinglePropertyValue element) {
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#size()
     */
    @Override
    public int size() {
        // Always zero, matching isEmpty.
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#subList(int, int)
     */
    @Override
    public List<SinglePropertyValue> subList(int fromIndex, int toIndex) {
        // Throws even for subList(0, 0), which an empty list would allow.
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#toArray()
     */
    @Override
    public Object[] toArray() {
        // A new zero-length array on each call.
        return new Object[0];
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#toArray(java.lang.Object[])
     */
    @Override
    public <T> T[] toArray(T[] a) {
        // Follows the empty list's rule: the given array comes back, and if it has room its first
        // slot is set to null, so an array of length 3 returns with index 0 cleared.
        return Collections.emptyList().toArray(a);
    }

    @Override
    public MultiplePropertyValue clone() {
        // Returns a new object, not INSTANCE. Because equals is not overridden, the clone is
        // neither identical nor equal to INSTANCE.
        return new NullMultiplePropertyValue();
    }

}
