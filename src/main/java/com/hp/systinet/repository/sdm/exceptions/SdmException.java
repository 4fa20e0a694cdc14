package com.hp.systinet.repository.sdm.exceptions;

import com.hp.systinet.platform.sdm.l10n.L10nModel;

/**
 * Base of the errors the SDM raises; its message is the localized text of the model it carries.
 */
public class SdmException extends RuntimeException {

    private final L10nModel l10nModel;

    public SdmException(L10nModel l10nModel) {
        this.l10nModel = l10nModel;
    }

    public SdmException(L10nModel l10nModel, Throwable cause) {
        super(cause);
        this.l10nModel = l10nModel;
    }

    @Override
    public String getMessage() {
        // Built from the model on every call, never stored; a null model gives a null message.
        return l10nModel == null ? null : l10nModel.getString();
    }
}
