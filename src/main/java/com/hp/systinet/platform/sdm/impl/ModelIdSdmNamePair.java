/*
 * Pair whose first element is a model id and second an SDM name, read back through named getters.
 */
package com.hp.systinet.platform.sdm.impl;

import com.hp.systinet.lang.Pair;

/**
 * Pair of Model Id and SDM name.
 */
public class ModelIdSdmNamePair extends Pair<String, String> {

    public ModelIdSdmNamePair(String modelId, String sdmName) {
        super(modelId, sdmName);
    }

    public String getModelId() {
        return getFirst();
    }

    public String getSdmName() {
        return getSecond();
    }

}
