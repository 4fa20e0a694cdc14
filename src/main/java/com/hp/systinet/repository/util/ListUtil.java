package com.hp.systinet.repository.util;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * List helpers: key extraction, converting views and read-only views.
 */
public final class ListUtil {

    private ListUtil() {
    }

    /**
     * Gives the key of an object.
     */
    public interface KeyConvertor<T, K> {

        /**
         * Returns the key of the object.
         */
        K getKey(T object);
    }

    /**
     * Converts values between a primary form P and a secondary form S, both ways.
     */
    public interface ValueConvertorBidir<P, S> {

        /**
         * Converts a secondary value to the primary form.
         */
        P asPrimaryValue(S secondaryValue);

        /**
         * Converts a primary value to the secondary form.
         */
        S asSecondaryValue(P primaryValue);
    }

    /**
     * A list of S values viewing a list of P values: reads convert each item to S, writes convert
     * it back to P and reach the viewed list.
     */
    public static class ListWrapper<P, S> extends AbstractList<S> {

        private final List<P> delegate;

        private final ValueConvertorBidir<P, S> convertor;

        public ListWrapper(List<P> delegate, ValueConvertorBidir<P, S> convertor) {
            Validate.notNull(delegate);
            Validate.notNull(convertor);
            this.delegate = delegate;
            this.convertor = convertor;
        }

        @Override
        public S get(int index) {
            // Nothing is cached. Each read converts the stored P again, so two reads of one index
            // make two conversions.
            return convertor.asSecondaryValue(delegate.get(index));
        }

        @Override
        public int size() {
            return delegate.size();
        }

        /**
         * Returns the replaced item, converted to S.
         */
        @Override
        public S set(int index, S element) {
            // The new S is converted to P before it is stored. The P it replaces is converted back
            // to S on return. A set is not structural, so modCount is left alone.
            return convertor.asSecondaryValue(delegate.set(index, convertor.asPrimaryValue(element)));
        }

        @Override
        public void add(int index, S element) {
            delegate.add(index, convertor.asPrimaryValue(element));
            // Adding and removing through the wrapper bump modCount, so iterators over the wrapper
            // fail fast. Changes made straight to the delegate are not counted here.
            modCount++;
        }

        /**
         * Returns the removed item, converted to S.
         */
        @Override
        public S remove(int index) {
            // The item is removed from the delegate first. Only then is modCount bumped and the
            // removed P converted for the caller.
            P removed = delegate.remove(index);
            modCount++;
            return convertor.asSecondaryValue(removed);
        }
    }

    /**
     * Returns a view of the list that refuses every change with UnsupportedOperationException;
     * later changes to the list itself show through.
     */
    public static <T> List<T> readonlyList(List<T> list) {
        return Collections.unmodifiableList(list);
    }
}
