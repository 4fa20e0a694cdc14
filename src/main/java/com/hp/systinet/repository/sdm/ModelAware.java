package com.hp.systinet.repository.sdm;

/**
 * A registry or factory that belongs to one model, such as "full", "public" or "sys".
 */
public interface ModelAware {

    /**
     * Returns the id of the model this object serves.
     */
    String getModelId();
}
