package com.hp.systinet.repository.sdm.exceptions;

import com.hp.systinet.platform.sdm.l10n.L10nModel;

/**
 * Access to a property the artifact does not define.
 */
public class InvalidPropertyException extends SdmException {

    /**
     * Raised for names the artifact's descriptor does not define.
     */
    public InvalidPropertyException(String propertyName) {
        super(new L10nModel("invalid_property").arg(propertyName));
    }
}
