package com.hp.systinet.repository.sdm;

import com.hp.systinet.platform.sdm.l10n.L10nModel;

/**
 * Gives the user interface label of an artifact type; supplied by the library's caller.
 */
public interface SdmUiLabelResolver {

    /**
     * Returns the localizable label of the artifact with the given SDM name.
     */
    L10nModel getArtifactLabel(String sdmName);
}
