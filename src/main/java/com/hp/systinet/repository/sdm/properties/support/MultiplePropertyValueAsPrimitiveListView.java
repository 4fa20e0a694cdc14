package com.hp.systinet.repository.sdm.properties.support;

import com.hp.systinet.repository.sdm.ValuesFactory;
import com.hp.systinet.repository.sdm.properties.SinglePropertyValue;

import java.util.AbstractList;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * List of plain values (Strings, Integers, ...) backed by a list of single values: reading gives
 * each single value's plain value, writing stores the single value the values factory makes of
 * the plain one. Changes on either list show in the other.
 *
 * @param <P> class of the plain values
 */
public class MultiplePropertyValueAsPrimitiveListView<P> extends AbstractList<P> {

    private final List<SinglePropertyValue> values;

    private final ValuesFactory valuesFactory;

    /**
     * @param values the backing single values
     * @param valuesFactory makes single values of the plain values written; only writes need it
     */
    public MultiplePropertyValueAsPrimitiveListView(List<SinglePropertyValue> values, ValuesFactory valuesFactory) {
        Validate.notNull(values);
        this.values = values;
        this.valuesFactory = valuesFactory;
    }

    @SuppressWarnings("unchecked")
    private P asPrimitive(SinglePropertyValue singleValue) {
        return singleValue == null ? null : (P) singleValue.getValue();
    }

    private SinglePropertyValue asSingle(P primitiveValue) {
        Validate.notNull(valuesFactory, "values factory not set, the list cannot be changed");
        return valuesFactory.asSinglePropertyValue(primitiveValue);
    }

    @Override
    public P get(int index) {
        return asPrimitive(values.get(index));
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public P set(int index, P element) {
        return asPrimitive(values.set(index, asSingle(element)));
    }

    @Override
    public void add(int index, P element) {
        values.add(index, asSingle(element));
    }

    @Override
    public P remove(int index) {
        return asPrimitive(values.remove(index));
    }

    @Override
    public void clear() {
        values.clear();
    }
}
