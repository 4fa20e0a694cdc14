package com.hp.systinet.repository.sdm.propertytypes;

import com.hp.systinet.repository.sdm.properties.support.AbstractSinglePropertyValue;

import org.apache.commons.lang.ObjectUtils;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        checkWritable();
        this.value = value;
    }

    @Override
    public NameValuePair clone() {
        return (NameValuePair) super.clone();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        NameValuePair other = (NameValuePair) obj;
        return ObjectUtils.equals(name, other.name) && ObjectUtils.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return 31 * ObjectUtils.hashCode(name) + ObjectUtils.hashCode(value);
    }

    @Override
    public String toString() {
        return "NameValuePair(" + name + ", " + value + ")";
    }
}
