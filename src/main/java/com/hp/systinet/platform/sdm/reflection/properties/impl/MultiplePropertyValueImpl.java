/*
 * Holds the values of a multi-valued property as a list of SinglePropertyValue. It exposes that
 * list directly and also through typed getters and setters for integers, doubles, strings,
 * booleans and dates. Typed access goes through a ValuesFactory: reads wrap the live list in a
 * primitive view, and writes clear the list and convert each input into a single value. Relation
 * setters instead create elements of the element class by reflection and append them. The List
 * methods forward to the backing list, so both routes share the same class and null rules.
 */
package com.hp.systinet.platform.sdm.reflection.properties.impl;

import com.hp.systinet.lang.Pair;
import com.hp.systinet.repository.sdm.ValuesFactory;
import com.hp.systinet.repository.sdm.properties.MultiplePropertyValue;
import com.hp.systinet.repository.sdm.properties.Relation;
import com.hp.systinet.repository.sdm.properties.SinglePropertyValue;
import com.hp.systinet.repository.sdm.properties.Uuid;
import com.hp.systinet.repository.sdm.properties.support.MultiplePropertyValueAsPrimitiveListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.apache.commons.lang.Validate;

public class MultiplePropertyValueImpl implements MultiplePropertyValue<SinglePropertyValue> {

    private static final long serialVersionUID = -1011190947061350892L;

    /**
     * Backing list. After the two-argument constructor it is a checked list that throws
     * ClassCastException for elements that are not of elementClass; after the no-argument
     * constructor it is unchecked; setValues swaps in the caller's own list.
     */
    private List<SinglePropertyValue> values;

    /**
     * Element class; null only after the no-argument constructor, which makes newRelationInstance
     * fail.
     */
    private Class<?> elementClass;
    
    /**
     * Transient, so it is null after deserialization until setValuesFactory is called. Typed
     * setters call it directly and typed getters hand it to the view.
     */
    private transient ValuesFactory valuesFactory;

    MultiplePropertyValueImpl(Class elementClass, ValuesFactory valuesFactory) {
        Validate.notNull(elementClass);
        // Any class that is not a SinglePropertyValue subtype fails here with
        // IllegalArgumentException.
        Validate.isTrue(SinglePropertyValue.class.isAssignableFrom(elementClass),
                "elementType can be only a successor of SinglePropertyValue");
        this.elementClass = elementClass;
        values = Collections.checkedList(new ArrayList<SinglePropertyValue>(), elementClass);
        this.valuesFactory = valuesFactory;
    }

    /**
     * Leaves elementClass and valuesFactory null and applies no element check; clone builds its
     * copies this way.
     */
    MultiplePropertyValueImpl() {
        values = new ArrayList<SinglePropertyValue>();
    }
    
    public void setValuesFactory(ValuesFactory valuesFactory) {
        this.valuesFactory = valuesFactory;
    }
    
    public ValuesFactory getValuesFactory() {
        return valuesFactory;
    }


    /**
     * Builds a new view over the live values list on each call. The unchecked generic return lets
     * the five typed getters share it, so nothing here checks that the stored values hold the
     * requested type.
     */
    protected final <PrimitiveType> List<PrimitiveType> getPrimitiveValuesGeneric() {
        return new MultiplePropertyValueAsPrimitiveListView(values, getValuesFactory());
    }
    
    protected final <PrimitiveType> void setPrimitiveValuesGeneric(List<PrimitiveType> primitiveValues) {
        // The null check comes before clear, so a null argument leaves the current values in
        // place.
        if (null == primitiveValues) {
            throw new NullPointerException("Collection must not be null!");
        }
        // After this line the old values are gone. If the factory is null or a conversion fails
        // partway, the list keeps only the values converted so far.
        values.clear();
        for(PrimitiveType primitiveValue: primitiveValues) {
            values.add(getValuesFactory().asSinglePropertyValue(primitiveValue));
        }
    }


    @Override
    public List<Integer> getIntegerValues() {
        return getPrimitiveValuesGeneric();
    }

    @Override
    public List<Double> getDoubleValues() {
        return getPrimitiveValuesGeneric();
    }

    @Override
    public List<String> getStringValues() {
        return getPrimitiveValuesGeneric();
    }

    @Override
    public List<Boolean> getBooleanValues() {
        return getPrimitiveValuesGeneric();
    }

    @Override
    public List<Date> getDateValues() {
        return getPrimitiveValuesGeneric();
    }

    @Override
    public List<SinglePropertyValue> getValues() {
        return values;
    }

    @Override
    public void setIntegerValues(List<Integer> values) {
        setPrimitiveValuesGeneric(values);
    }

    @Override
    public void setDoubleValues(List<Double> values) {
        setPrimitiveValuesGeneric(values);
    }

    @Override
    public void setBooleanValues(List<Boolean> values) {
        setPrimitiveValuesGeneric(values);
    }

    @Override
    public void setDateValues(List<Date> values) {
        setPrimitiveValuesGeneric(values);
    }

    @Override
    public void setStringValues(List<String> values) {
        // Null entries become empty strings before conversion, so ["a", null] is stored as "a" and
        // "". A null list throws NullPointerException in the loop, before anything is cleared.
        List<String> notNullList = new ArrayList<String>();
        for(String s: values) {
            if (null == s) {
                notNullList.add("");
            } else {
                notNullList.add(s);
            }
        }
        setPrimitiveValuesGeneric(notNullList);
    }

    @Override
    public void setRelationships(List<Uuid> ids) {
        if (null == ids) {
            throw new NullPointerException("Collection must not be null!");
        }
        // Unlike the typed setters this appends without clearing, so two stored values plus three
        // ids leave five.
        for (Uuid id : ids) {
            Relation rel = newRelationInstance();
            rel.setRelationship(id);
            values.add(rel);
        }
    }

    @Override
    public void setRelationshipsExact(List<Pair<Uuid, Integer>> ids) {
        if (null == ids) {
            throw new NullPointerException("Collection must not be null!");
        }
        // Works as setRelationships does, but each pair's first part is the relation id and its
        // second part is the integer passed to setRelationshipExact.
        for (Pair<Uuid, Integer> p : ids) {
            Relation rel = newRelationInstance();
            rel.setRelationshipExact(p.getFirst(), p.getSecond());
            values.add(rel);
        }
    }

    /**
     * @return new relation instance
     */
    protected Relation newRelationInstance() {
        // Each failure is a RuntimeException: a missing element class, an element class that is
        // not a Relation, or one that cannot be instantiated. newInstance needs an accessible
        // no-argument constructor.
        if (elementClass == null) {
            throw new RuntimeException(
                    "cannot create new relation instance when element class was not given, use the 1-arg constructor, not the deprecated parameterless constructor");
        }
        if (!Relation.class.isAssignableFrom(elementClass)) {
            throw new RuntimeException(
                    "cannot create new relation instance since the given element class" + " ('" + elementClass
                            + "') is not descendant of " + Relation.class);
        }
        try {
            return (Relation) elementClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("cannot instantiate given element class '" + elementClass + "'", e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("cannot instantiate given element class '" + elementClass + "'", e);
        }
    }

    @Override
    public void setValues(List<SinglePropertyValue> values) {
        if (values == null) {
            throw new NullPointerException("Values must not be null!");
        }
        // Keeps the caller's list by reference and drops the checked wrapper. Later additions are
        // no longer checked against elementClass, and the caller's changes show through here.
        this.values = values;
    }

    @Override
    public MultiplePropertyValue clone() {
        // The copy comes from the no-argument constructor, so it has no element class, no values
        // factory and no element check. Each element is cloned, and relation setters on the copy
        // throw.
        MultiplePropertyValueImpl retVal = new MultiplePropertyValueImpl();
        
        for (SinglePropertyValue singlePropertyValue : values) {
            retVal.add(singlePropertyValue.clone());
        }
        return retVal;
    }

    @Override
    public boolean add(SinglePropertyValue o) {
        // Null fails with IllegalArgumentException, and the checked list rejects an element of
        // another class with ClassCastException.
        Validate.notNull(o);
        return values.add(o);
    }

    @Override
    public void add(int index, SinglePropertyValue element) {
        Validate.notNull(element);
        values.add(index, element);

    }

    @Override
    public boolean addAll(Collection<? extends SinglePropertyValue> c) {
        // Elements are not null-checked here; the checked list, when present, still checks their
        // class.
        return values.addAll(c);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#addAll(int, java.util.Collection)
     */
    @Override
    public boolean addAll(int index, Collection<? extends SinglePropertyValue> c) {
        return values.addAll(index, c);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#clear()
     */
    @Override
    public void clear() {
        values.clear();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#contains(java.lang.Object)
     */
    @Override
    public boolean contains(Object o) {
        return values.contains(o);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#containsAll(java.util.Collection)
     */
    @Override
    public boolean containsAll(Collection<?> c) {
        return values.containsAll(c);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#get(int)
     */
    @Override
    public SinglePropertyValue get(int index) {
        return values.get(index);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#indexOf(java.lang.Object)
     */
    @Override
    public int indexOf(Object o) {
        return values.indexOf(o);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#isEmpty()
     */
    @Override
    public boolean isEmpty() {
        return values.isEmpty();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#iterator()
     */
    @Override
    public Iterator<SinglePropertyValue> iterator() {
        return values.iterator();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#lastIndexOf(java.lang.Object)
     */
    @Override
    public int lastIndexOf(Object o) {
        return values.lastIndexOf(o);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#listIterator()
     */
    @Override
    public ListIterator<SinglePropertyValue> listIterator() {
        return values.listIterator();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#listIterator(int)
     */
    @Override
    public ListIterator<SinglePropertyValue> listIterator(int index) {
        return values.listIterator(index);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#remove(java.lang.Object)
     */
    @Override
    public boolean remove(Object o) {
        return values.remove(o);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#remove(int)
     */
    @Override
    public SinglePropertyValue remove(int index) {
        return values.remove(index);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#removeAll(java.util.Collection)
     */
    @Override
    public boolean removeAll(Collection<?> c) {
        return values.removeAll(c);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#retainAll(java.util.Collection)
     */
    @Override
    public boolean retainAll(Collection<?> c) {
        return values.retainAll(c);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#set(int, java.lang.Object)
     */
    @Override
    public SinglePropertyValue set(int index, SinglePropertyValue element) {
        return values.set(index, element);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#size()
     */
    @Override
    public int size() {
        return values.size();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof MultiplePropertyValue)) {
            return false;
        }
        // Uses List.equals on the backing list, so another MultiplePropertyValue with equal
        // elements in the same order is equal. Any object that is not a MultiplePropertyValue is
        // unequal, even a list with the same elements.
        return values.equals(other);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#subList(int, int)
     */
    @Override
    public List<SinglePropertyValue> subList(int fromIndex, int toIndex) {
        // The sub list is backed by the live values, so writes through it change this object.
        return values.subList(fromIndex, toIndex);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#toArray(T[])
     */
    public <T> T[] toArray(T[] a) {
        return values.toArray(a);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.List#toArray()
     */
    public Object[] toArray() {
        return values.toArray();
    }

}
