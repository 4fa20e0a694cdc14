package com.hp.systinet.repository.sdm.properties;

import java.io.Serializable;

import org.apache.commons.lang.Validate;

/**
 * Identifier of an artifact; two uuids are equal when their texts are.
 */
public class Uuid implements Serializable {

    private static final long serialVersionUID = 4170356203553716187L;

    private final String value;

    /**
     * @param value the uuid text, not empty
     */
    public Uuid(String value) {
        // Null or empty text throws IllegalArgumentException, so only the protected constructor
        // gives an empty text.
        Validate.notEmpty(value, "uuid text must not be empty");
        this.value = value;
    }

    /**
     * For subclasses that stand for no uuid; the text is empty.
     */
    protected Uuid() {
        this.value = "";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Uuid)) {
            return false;
        }
        // Compares the texts only, so a subclass instance equals a plain Uuid with the same text.
        return value.equals(((Uuid) obj).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    /**
     * Returns the uuid text.
     */
    @Override
    public String toString() {
        return value;
    }
}
