/*
 * Holds a name and its string value as one property value; each setter refuses changes once
 * read-only, and equality, hash and text use the two parts from contents().
 */
package com.hp.systinet.repository.sdm.propertytypes;

import com.hp.systinet.repository.sdm.properties.support.AbstractSinglePropertyValue;

/**
 * A name with its value. Its fields are name and value.
 */
public class NameValuePair extends AbstractSinglePropertyValue {

    private static final long serialVersionUID = -5530727306158474400L;

    private String name;

    private String value;

    public NameValuePair() {
    }

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        checkWritable();
        this.name = name;
    }

    /**
     * Overrides the base getValue() with a String result, so generic readers get this text.
     */
    public String getValue() {
        return value;
    }

    /**
     * Overloads setValue(Object), which still throws UnsupportedOperationException, or
     * PropertyReadonlyException when read-only.
     */
    public void setValue(String value) {
        checkWritable();
        this.value = value;
    }

    @Override
    public NameValuePair clone() {
        return (NameValuePair) super.clone();
    }

    @Override
    protected Object[] contents() {
        return new Object[] {name, value};
    }
}
