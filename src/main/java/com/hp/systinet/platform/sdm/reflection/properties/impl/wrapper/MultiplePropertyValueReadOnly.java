/*
 * Presents a MultiplePropertyValue as read-only by wrapping a delegate through
 * MultiplePropertyValueWrapper, whose superclass calls do the actual reading. The list mutators
 * and typed setters overridden here throw PropertyReadonlyException without touching the delegate.
 * Elements reached through iterator, listIterator, subList and getValues are each passed through
 * PropertiesUtil.makeReadonlyProperty, so a caller cannot change a single value it gets from the
 * list. The scalar getters wrap only the returned list, since their elements are immutable values.
 */
package com.hp.systinet.platform.sdm.reflection.properties.impl.wrapper;

import com.hp.systinet.lang.Pair;
import com.hp.systinet.repository.sdm.exceptions.PropertyReadonlyException;
import com.hp.systinet.repository.sdm.properties.MultiplePropertyValue;
import com.hp.systinet.repository.sdm.properties.SinglePropertyValue;
import com.hp.systinet.repository.sdm.properties.Uuid;
import com.hp.systinet.repository.util.ListUtil;
import com.hp.systinet.repository.util.PropertiesUtil;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class MultiplePropertyValueReadOnly extends MultiplePropertyValueWrapper {

    public MultiplePropertyValueReadOnly(MultiplePropertyValue delegate) {
        super(delegate);
    }

    /**
     * Each List mutator from here down to set throws at once, so the delegate is never reached and
     * stays unchanged.
     */
    public void add(int index, SinglePropertyValue element) {
        throw new PropertyReadonlyException();
    }

    public boolean add(SinglePropertyValue o) {
        throw new PropertyReadonlyException();
    }

    public boolean addAll(Collection<? extends SinglePropertyValue> c) {
        throw new PropertyReadonlyException();
    }

    public boolean addAll(int index, Collection<? extends SinglePropertyValue> c) {
        throw new PropertyReadonlyException();
    }

    public void clear() {
        throw new PropertyReadonlyException();
    }

    public SinglePropertyValue remove(int index) {
        throw new PropertyReadonlyException();
    }

    public boolean remove(Object o) {
        throw new PropertyReadonlyException();
    }

    public boolean removeAll(Collection<?> c) {
        throw new PropertyReadonlyException();
    }

    public boolean retainAll(Collection<?> c) {
        throw new PropertyReadonlyException();
    }

    public SinglePropertyValue set(int index, SinglePropertyValue element) {
        throw new PropertyReadonlyException();
    }

    /**
     * The typed bulk setters are rejected the same way as the List mutators, so no value type can
     * be written through this wrapper.
     */
    public void setBooleanValues(List<Boolean> values) {
        throw new PropertyReadonlyException();
    }

    public void setDateValues(List<Date> values) {
        throw new PropertyReadonlyException();
    }

    public void setIntegerValues(List<Integer> values) {
        throw new PropertyReadonlyException();
    }

    public void setDoubleValues(List<Double> values) {
        throw new PropertyReadonlyException();
    }

    public void setRelationships(List<Uuid> ids) {
        throw new PropertyReadonlyException();
    }

    public void setRelationshipsExact(List<Pair<Uuid,Integer>> ids) {
        throw new PropertyReadonlyException();
    }

    public void setStringValues(List<String> values) {
        throw new PropertyReadonlyException();
    }

    public void setValues(List<SinglePropertyValue> values) {
        throw new PropertyReadonlyException();
    }

    /**
     * Wraps the delegate's iterator: hasNext passes through, next makes each element read-only as
     * it is returned, and remove throws.
     */
    public Iterator<SinglePropertyValue> iterator() {
        final Iterator<SinglePropertyValue> it = super.iterator();
        return new Iterator<SinglePropertyValue>() {
            public boolean hasNext() {
                return it.hasNext();
            }

            public SinglePropertyValue next() {
                return (SinglePropertyValue) PropertiesUtil.makeReadonlyProperty(it.next());
            }

            public void remove() {
                throw new PropertyReadonlyException();
            }
        };
    }

    /**
     * Starts at index 0, so both listIterator overloads hand out the same read-only wrapping.
     */
    public ListIterator<SinglePropertyValue> listIterator() {
        return listIterator(0);
    }

    /**
     * The index goes straight to the superclass. Position and index queries pass through, next and
     * previous wrap the element they return, and add, set and remove throw.
     */
    public ListIterator<SinglePropertyValue> listIterator(int index) {
        final ListIterator<SinglePropertyValue> listIterator = super.listIterator(index);
        return new ListIterator<SinglePropertyValue>() {
            public void add(SinglePropertyValue o) {
                throw new PropertyReadonlyException();
            }

            public boolean hasNext() {
                return listIterator.hasNext();
            }

            public boolean hasPrevious() {
                return listIterator.hasPrevious();
            }

            public SinglePropertyValue next() {
                return (SinglePropertyValue) PropertiesUtil.makeReadonlyProperty(listIterator.next());
            }

            public int nextIndex() {
                return listIterator.nextIndex();
            }

            public SinglePropertyValue previous() {
                return (SinglePropertyValue) PropertiesUtil.makeReadonlyProperty(listIterator.previous());
            }


            public int previousIndex() {
                return listIterator.previousIndex();
            }

            public void remove() {
                throw new PropertyReadonlyException();
            }

            public void set(SinglePropertyValue o) {
                throw new PropertyReadonlyException();
            }
        };

    }

    /**
     * The superclass sublist is wrapped twice: first element-wise into read-only values, then into
     * a read-only list. A caller can therefore neither change the range nor change an element.
     */
    public List<SinglePropertyValue> subList(int fromIndex, int toIndex) {
        return ListUtil.readonlyList(singleValuesAsReadonly(super.subList(fromIndex, toIndex)));
    }

    /**
     * Uses the same two layers as subList, over the superclass's full value list.
     */
    public List<SinglePropertyValue> getValues() {
        return ListUtil.readonlyList(singleValuesAsReadonly(super.getValues()));
    }

    /**
     * Scalar values such as strings, booleans, dates, integers and doubles need only a read-only
     * list around them, with no per-element wrapping.
     */
    public List<String> getStringValues() {
        return ListUtil.readonlyList(super.getStringValues());
    }

    public List<Boolean> getBooleanValues() {
        return ListUtil.readonlyList(super.getBooleanValues());
    }

    public List<Date> getDateValues() {
        return ListUtil.readonlyList(super.getDateValues());
    }

    public List<Integer> getIntegerValues() {
        return ListUtil.readonlyList(super.getIntegerValues());
    }

    public List<Double> getDoubleValues() {
        return ListUtil.readonlyList(super.getDoubleValues());
    }

    /**
     * Builds a ListWrapper view over the given list with a two-way converter. asSecondaryValue
     * maps each delegate element to its read-only form. asPrimaryValue, the reverse direction,
     * throws a RuntimeException, so this view cannot carry values back into the delegate. Being
     * protected and final, subclasses can use it but cannot override it.
     */
    protected final List<SinglePropertyValue> singleValuesAsReadonly(List<SinglePropertyValue> list) {
        return new ListUtil.ListWrapper<SinglePropertyValue, SinglePropertyValue>(list, new ListUtil.ValueConvertorBidir<SinglePropertyValue, SinglePropertyValue>() {
            public SinglePropertyValue asPrimaryValue(SinglePropertyValue secondaryValue) {
                throw new RuntimeException("FIXME, conversion into delegate List should not happen");
            }

            public SinglePropertyValue asSecondaryValue(SinglePropertyValue primaryValue) {
                return (SinglePropertyValue) PropertiesUtil.makeReadonlyProperty(primaryValue);
            }
        });
    }

}
