package com.hp.systinet.lang;

/**
 * Decides which objects pass.
 *
 * @param <T> type of the tested objects
 */
public interface Filter<T> {

    /**
     * @return true when the object passes the filter
     */
    boolean accept(T object);
}
