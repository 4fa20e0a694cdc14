package com.hp.systinet.repository.sdm;

import com.hp.systinet.repository.sdm.properties.MultiplePropertyValue;
import com.hp.systinet.repository.sdm.properties.SinglePropertyValue;
import com.hp.systinet.repository.sdm.properties.Uuid;
import com.hp.systinet.repository.structures.ArtifactData;

import java.io.InputStream;
import java.util.List;

/**
 * Makes property values, uuids and artifact data out of plain Java values.
 */
public interface ValuesFactory {

    /**
     * Returns a single value as it is, or wraps a plain value (String, Integer, Date, ...) in the
     * property type registered for its class.
     */
    SinglePropertyValue asSinglePropertyValue(Object value);

    /**
     * Returns a list that is already a multiple value as it is, or a new multiple value holding
     * the list's items.
     */
    MultiplePropertyValue asMultiPropertyValue(List<? extends SinglePropertyValue> singleValueList);

    /**
     * Returns a new multiple value holding the one given value.
     */
    MultiplePropertyValue asMultiPropertyValue(SinglePropertyValue singlePropertyValue);

    /**
     * Returns a new random uuid.
     */
    Uuid newUuid();

    /**
     * Returns the uuid written in the string.
     */
    Uuid toUuid(String uuidStr);

    /**
     * Returns artifact data holding the stream and its content type; a null content type keeps the
     * default one.
     */
    ArtifactData newArtifactData(InputStream inputStream, String contentType);
}
