/*
 * Wraps one MultiplePropertyValue given at construction and forwards each List call and each typed
 * getter and setter to it, keeping no element state of its own. Writes, typed value lists,
 * getValues, subList, search and size go straight to the wrapped value. Single-element reads and
 * array copies go through the overridable iterator methods instead. Equality, hash code and string
 * form are the wrapped value's, so a wrapper equals its own delegate.
 */
package com.hp.systinet.platform.sdm.reflection.properties.impl.wrapper;

import com.hp.systinet.lang.Pair;
import com.hp.systinet.repository.sdm.properties.MultiplePropertyValue;
import com.hp.systinet.repository.sdm.properties.SinglePropertyValue;
import com.hp.systinet.repository.sdm.properties.Uuid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.apache.commons.lang.Validate;

/**
 * Base of the views over a MultiplePropertyValue: every call is passed to the wrapped value.
 * The calls that hand out elements one by one, get and toArray, read them through this wrapper's
 * own listIterator and iterator, so a subclass that changes how elements are handed out there
 * changes it for those calls too.
 */
public class MultiplePropertyValueWrapper implements MultiplePropertyValue<SinglePropertyValue> {

    private static final long serialVersionUID = 2960219426425113937L;

    private final MultiplePropertyValue<SinglePropertyValue> delegate;

    public MultiplePropertyValueWrapper(MultiplePropertyValue<SinglePropertyValue> delegate) {
        // A null delegate is rejected here with IllegalArgumentException, so no forwarding method
        // needs its own null check.
        Validate.notNull(delegate);
        this.delegate = delegate;
    }

    /**
     * Returns the wrapped value.
     */
    protected final MultiplePropertyValue<SinglePropertyValue> getDelegate() {
        // Final, so a subclass can read the wrapped value but cannot hand back a different one.
        return delegate;
    }

    /**
     * The typed value lists come from the delegate directly and do not pass through this class's
     * iterators, so an overridden iterator leaves them unchanged.
     */
    public List<String> getStringValues() {
        return delegate.getStringValues();
    }

    public List<Integer> getIntegerValues() {
        return delegate.getIntegerValues();
    }

    public List<Double> getDoubleValues() {
        return delegate.getDoubleValues();
    }

    public List<Date> getDateValues() {
        return delegate.getDateValues();
    }

    public List<Boolean> getBooleanValues() {
        return delegate.getBooleanValues();
    }

    /**
     * Typed setters replace the delegate's content; the wrapper has nothing of its own to update.
     */
    public void setStringValues(List<String> values) {
        delegate.setStringValues(values);
    }

    public void setIntegerValues(List<Integer> values) {
        delegate.setIntegerValues(values);
    }

    public void setDoubleValues(List<Double> values) {
        delegate.setDoubleValues(values);
    }

    public void setDateValues(List<Date> values) {
        delegate.setDateValues(values);
    }

    public void setBooleanValues(List<Boolean> values) {
        delegate.setBooleanValues(values);
    }

    public void setRelationships(List<Uuid> ids) {
        delegate.setRelationships(ids);
    }

    public void setRelationshipsExact(List<Pair<Uuid, Integer>> ids) {
        delegate.setRelationshipsExact(ids);
    }

    public List<SinglePropertyValue> getValues() {
        return delegate.getValues();
    }

    public void setValues(List<SinglePropertyValue> values) {
        delegate.setValues(values);
    }

    /**
     * Returns a copy of the wrapped value, not wrapped: the copy is independent and can be
     * changed.
     */
    @Override
    public MultiplePropertyValue<SinglePropertyValue> clone() {
        return delegate.clone();
    }

    public int size() {
        return delegate.size();
    }

    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    public boolean contains(Object o) {
        return delegate.contains(o);
    }

    public boolean containsAll(Collection<?> c) {
        return delegate.containsAll(c);
    }

    public int indexOf(Object o) {
        return delegate.indexOf(o);
    }

    public int lastIndexOf(Object o) {
        return delegate.lastIndexOf(o);
    }

    /**
     * Reads the element through listIterator(index).
     */
    public SinglePropertyValue get(int index) {
        // The check is needed because listIterator(index) accepts an index equal to size, where
        // next() would fail with NoSuchElementException; with size 3, get(3) is reported here as
        // IndexOutOfBoundsException "Index: 3, Size: 3".
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size());
        }
        // next() on an iterator positioned at index yields the element at that index, read through
        // whatever listIterator(int) a subclass supplies.
        return listIterator(index).next();
    }

    public Iterator<SinglePropertyValue> iterator() {
        return delegate.iterator();
    }

    public ListIterator<SinglePropertyValue> listIterator() {
        return delegate.listIterator();
    }

    public ListIterator<SinglePropertyValue> listIterator(int index) {
        return delegate.listIterator(index);
    }

    /**
     * The sublist is the delegate's own, so element access through it skips any overridden
     * iterator.
     */
    public List<SinglePropertyValue> subList(int fromIndex, int toIndex) {
        return delegate.subList(fromIndex, toIndex);
    }

    /**
     * Collects the elements through iterator().
     */
    public Object[] toArray() {
        return elements().toArray();
    }

    /**
     * Collects the elements through iterator().
     */
    public <T> T[] toArray(T[] a) {
        return elements().toArray(a);
    }

    private List<SinglePropertyValue> elements() {
        // Presized to size(); the loop uses this.iterator(), not the delegate's, so a subclass
        // override decides what the arrays hold.
        List<SinglePropertyValue> elements = new ArrayList<SinglePropertyValue>(size());
        for (Iterator<SinglePropertyValue> it = iterator(); it.hasNext();) {
            elements.add(it.next());
        }
        return elements;
    }

    /**
     * Every mutation goes to the delegate, so changes made through the wrapper are seen by anyone
     * holding the wrapped value.
     */
    public boolean add(SinglePropertyValue o) {
        return delegate.add(o);
    }

    public void add(int index, SinglePropertyValue element) {
        delegate.add(index, element);
    }

    public boolean addAll(Collection<? extends SinglePropertyValue> c) {
        return delegate.addAll(c);
    }

    public boolean addAll(int index, Collection<? extends SinglePropertyValue> c) {
        return delegate.addAll(index, c);
    }

    public SinglePropertyValue set(int index, SinglePropertyValue element) {
        return delegate.set(index, element);
    }

    public SinglePropertyValue remove(int index) {
        return delegate.remove(index);
    }

    public boolean remove(Object o) {
        return delegate.remove(o);
    }

    public boolean removeAll(Collection<?> c) {
        return delegate.removeAll(c);
    }

    public boolean retainAll(Collection<?> c) {
        return delegate.retainAll(c);
    }

    public void clear() {
        delegate.clear();
    }

    /**
     * Equal to what the wrapped value is equal to: a list holding equal values in the same order.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // After the identity check, comparison is left to the delegate, so the result follows the
        // delegate's list equality rather than anything in this class.
        return delegate.equals(obj);
    }

    @Override
    public int hashCode() {
        // Taken from the delegate to stay consistent with equals.
        return delegate.hashCode();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
