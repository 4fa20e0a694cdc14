package com.hp.systinet.repository.sdm.properties.support;

import com.hp.systinet.repository.sdm.ValuesFactory;
import com.hp.systinet.repository.sdm.properties.SinglePropertyValue;
import com.hp.systinet.repository.util.ListUtil;

import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * List of plain values (Strings, Integers, ...) backed by a list of single values: reading gives
 * each single value's plain value, writing stores the single value the values factory makes of
 * the plain one. Changes on either list show in the other.
 *
 * @param <P> class of the plain values
 */
public class MultiplePropertyValueAsPrimitiveListView<P> extends ListUtil.ListWrapper<SinglePropertyValue, P> {

    /**
     * @param values the backing single values
     * @param valuesFactory makes single values of the plain values written; only writes need it
     */
    public MultiplePropertyValueAsPrimitiveListView(List<SinglePropertyValue> values, final ValuesFactory valuesFactory) {
        super(values, new ListUtil.ValueConvertorBidir<SinglePropertyValue, P>() {

            public SinglePropertyValue asPrimaryValue(P primitiveValue) {
                // Checked on each write rather than in the constructor, so a view with no factory
                // can still be read.
                Validate.notNull(valuesFactory, "values factory not set, the list cannot be changed");
                return valuesFactory.asSinglePropertyValue(primitiveValue);
            }

            @SuppressWarnings("unchecked")
            public P asSecondaryValue(SinglePropertyValue singleValue) {
                // Null elements read as null; the cast is unchecked, so a value of another class
                // fails only where the caller uses it as P.
                return singleValue == null ? null : (P) singleValue.getValue();
            }
        });
    }
}
