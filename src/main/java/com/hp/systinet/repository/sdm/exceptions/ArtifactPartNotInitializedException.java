package com.hp.systinet.repository.sdm.exceptions;

import com.hp.systinet.platform.sdm.l10n.L10nModel;

/**
 * Read of a property that is defined but was never initialized on this artifact.
 */
public class ArtifactPartNotInitializedException extends SdmException {

    /**
     * Only for defined but uninitialized properties; undefined ones raise InvalidPropertyException
     * instead.
     */
    public ArtifactPartNotInitializedException(String propertyName) {
        super(new L10nModel("artifact_part_not_initialized").arg(propertyName));
    }
}
