package com.hp.systinet.repository.sdm.exceptions;

import com.hp.systinet.platform.sdm.l10n.L10nModel;
import com.hp.systinet.repository.sdm.desc.Cardinality;

/**
 * Access to a property as single when its cardinality is multiple, or the other way round.
 */
public class InvalidPropertyCardinalityException extends SdmException {

    /**
     * The message carries the property name followed by its declared cardinality.
     */
    public InvalidPropertyCardinalityException(String propertyName, Cardinality cardinality) {
        super(new L10nModel("invalid_property_cardinality").arg(propertyName).arg(cardinality));
    }
}
