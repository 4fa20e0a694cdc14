package com.hp.systinet.repository.sdm.exceptions;

import com.hp.systinet.platform.sdm.l10n.L10nModel;

/**
 * A write to a read-only property or value.
 */
public class PropertyReadonlyException extends SdmException {

    /**
     * A write to a read-only value, the property not being known.
     */
    public PropertyReadonlyException() {
        super(new L10nModel("property_value_readonly"));
    }

    /**
     * Used when the property is known; the no-argument form has its own message key without a
     * name.
     */
    public PropertyReadonlyException(String propertyName) {
        super(new L10nModel("property_readonly").arg(propertyName));
    }
}
