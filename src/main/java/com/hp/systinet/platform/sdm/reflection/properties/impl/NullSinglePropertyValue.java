/*
 * A placeholder single property value that holds nothing: every getter returns null and every
 * setter throws UnsupportedOperationException. Callers can read from it as if it were an empty
 * value, but they can never fill it. A shared instance is exposed and the constructor is private,
 * although clone builds a fresh object rather than handing back the shared one.
 */
package com.hp.systinet.platform.sdm.reflection.properties.impl;

import com.hp.systinet.lang.Pair;
import com.hp.systinet.repository.sdm.properties.SinglePropertyValue;
import com.hp.systinet.repository.sdm.properties.Uuid;

import java.util.Date;

public final class NullSinglePropertyValue implements SinglePropertyValue {
    /**
     * The object has no state, so this one copy can serve every caller.
     */
    public final static NullSinglePropertyValue INSTANCE = new NullSinglePropertyValue();

    private NullSinglePropertyValue() {
    }

    public Boolean getBooleanValue() {
        return null;
    }

    public Date getDateValue() {
        return null;
    }

    public Integer getIntegerValue() {
        return null;
    }

    public Double getDoubleValue() {
        return null;
    }

    public Pair<Uuid, Integer> getRelationship() {
        return null;
    }

    public String getStringValue() {
        return null;
    }

    public Object getValue() {
        return null;
    }

    /**
     * Every setter from here on throws, so code that tries to write into a value obtained from
     * here fails at runtime.
     */
    public void setBooleanValue(Boolean value) {
        throw new UnsupportedOperationException();
    }

    public void setDateValue(Date value) {
        throw new UnsupportedOperationException();
    }

    public void setIntegerValue(Integer value) {
        throw new UnsupportedOperationException();
    }

    public void setRelationship(Uuid targetId) {
        throw new UnsupportedOperationException();
    }

    public void setRelationshipExact(Uuid targetId, Integer targetRevision) {
        throw new UnsupportedOperationException();
    }

    public void setStringValue(String value) {
        throw new UnsupportedOperationException();
    }

    public void setDoubleValue(Double value) {
        throw new UnsupportedOperationException();
    }

    public void setValue(Object valObject) {
        throw new UnsupportedOperationException();
    }

    /**
     * A clone is a distinct object from INSTANCE, so a test such as value == INSTANCE is false for
     * it.
     */
    public NullSinglePropertyValue clone() {
        return new NullSinglePropertyValue();
    }
}
