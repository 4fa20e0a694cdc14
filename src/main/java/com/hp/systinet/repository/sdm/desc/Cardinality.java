package com.hp.systinet.repository.sdm.desc;

/**
 * How many values a property holds and whether it must hold one.
 */
public enum Cardinality {
    SINGLE_REQUIRED(false),
    SINGLE_OPTIONAL(false),
    MULTIPLE_REQUIRED(true),
    MULTIPLE_OPTIONAL(true);

    /**
     * Only the multiple flag is stored; whether a value is required shows only in the constant's
     * name.
     */
    private final boolean multiple;

    private Cardinality(boolean multiple) {
        this.multiple = multiple;
    }

    /**
     * Tells whether the property holds a list of values.
     */
    public boolean isMultiple() {
        return multiple;
    }
}
