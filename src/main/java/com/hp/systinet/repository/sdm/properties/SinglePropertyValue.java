package com.hp.systinet.repository.sdm.properties;

import com.hp.systinet.lang.Pair;

import java.util.Date;

/**
 * One property value. The typed accessors serve the value types that hold such a value; the
 * others answer null and refuse to be set.
 */
public interface SinglePropertyValue extends PropertyValue {

    /**
     * Returns the plain value held, e.g. the String of a string value.
     */
    Object getValue();

    /**
     * Replaces the plain value held.
     */
    void setValue(Object valObject);

    /**
     * A value type that holds no string answers null here and refuses setStringValue; the same
     * holds for each typed pair below.
     */
    String getStringValue();

    void setStringValue(String value);

    Integer getIntegerValue();

    void setIntegerValue(Integer value);

    Double getDoubleValue();

    void setDoubleValue(Double value);

    Date getDateValue();

    void setDateValue(Date value);

    Boolean getBooleanValue();

    void setBooleanValue(Boolean value);

    /**
     * Returns the target of a relation and its revision (null for the latest one).
     */
    Pair<Uuid, Integer> getRelationship();

    /**
     * Points a relation at the latest revision of the given artifact.
     */
    void setRelationship(Uuid targetId);

    /**
     * Points a relation at the given revision of the given artifact.
     */
    void setRelationshipExact(Uuid targetId, Integer targetRevision);

    /**
     * A deep copy, writable even if this value is read-only.
     */
    SinglePropertyValue clone();
}
