package com.hp.systinet.repository.sdm.properties;

import java.io.Serializable;

/**
 * Value of an artifact property: a single value or a list of them. Values are serializable and
 * compared by content.
 */
public interface PropertyValue extends Serializable, Cloneable {

    /**
     * Returns a deep copy that shares no mutable state with this value; the copy of a read-only
     * value can be changed.
     */
    PropertyValue clone();
}
