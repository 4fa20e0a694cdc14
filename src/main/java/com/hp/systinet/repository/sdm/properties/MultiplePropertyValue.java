package com.hp.systinet.repository.sdm.properties;

import com.hp.systinet.lang.Pair;

import java.util.Date;
import java.util.List;

/**
 * A list of single values of one property, with views and setters for plain values.
 *
 * @param <T> type of the single values held
 */
public interface MultiplePropertyValue<T extends SinglePropertyValue> extends PropertyValue, List<T> {

    /**
     * Returns the held values as plain values; the list writes through to this value.
     */
    List<String> getStringValues();

    /**
     * Plain-value views like getStringValues, writing through to the held values.
     */
    List<Integer> getIntegerValues();

    List<Double> getDoubleValues();

    List<Date> getDateValues();

    List<Boolean> getBooleanValues();

    /**
     * Replaces the held values with values made of the plain ones.
     */
    void setStringValues(List<String> values);

    /**
     * Each replaces all held values, like setStringValues; an empty list leaves none.
     */
    void setIntegerValues(List<Integer> values);

    void setDoubleValues(List<Double> values);

    void setDateValues(List<Date> values);

    void setBooleanValues(List<Boolean> values);

    /**
     * Adds one relation to the latest revision of each given artifact.
     */
    void setRelationships(List<Uuid> ids);

    /**
     * Adds one relation to each given artifact revision.
     */
    void setRelationshipsExact(List<Pair<Uuid, Integer>> ids);

    /**
     * Returns the held values.
     */
    List<T> getValues();

    /**
     * Replaces the held values with the given list.
     */
    void setValues(List<T> values);

    /**
     * A deep copy, changeable even when this value is read-only.
     */
    MultiplePropertyValue<T> clone();
}
