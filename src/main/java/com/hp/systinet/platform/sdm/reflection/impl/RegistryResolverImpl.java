/*
 * Finds, for a given model id, the artifact factory, artifact registry, property registry or
 * property group registry that belongs to it. Spring fills each list with all beans of that type,
 * and every lookup scans its list through getModelAware.
 */
package com.hp.systinet.platform.sdm.reflection.impl;

import com.hp.systinet.repository.sdm.ArtifactFactory;
import com.hp.systinet.repository.sdm.ArtifactRegistry;
import com.hp.systinet.repository.sdm.ModelAware;
import com.hp.systinet.repository.sdm.PropertyGroupRegistry;
import com.hp.systinet.repository.sdm.PropertyRegistry;
import com.hp.systinet.repository.sdm.RegistryResolver;

import java.util.List;

import org.apache.commons.lang.Validate;
import org.springframework.beans.factory.annotation.Autowired;

public class RegistryResolverImpl implements RegistryResolver {

    @Autowired
    private List<ArtifactFactory> artifactFactories;
    @Autowired
    private List<ArtifactRegistry> artifactRegistries;
    @Autowired
    private List<PropertyRegistry> propertyRegistries;
    @Autowired
    private List<PropertyGroupRegistry> propertyGroupRegistries;

    @Override
    public ArtifactFactory getArtifactFactory(String modelId) {
        return getModelAware(artifactFactories, modelId);
    }

    @Override
    public ArtifactRegistry getArtifactRegistry(String modelId) {
        return getModelAware(artifactRegistries, modelId);
    }

    @Override
    public PropertyGroupRegistry getPropertyGroupRegistry(String modelId) {
        return getModelAware(propertyGroupRegistries, modelId);
    }

    @Override
    public PropertyRegistry getPropertyRegistry(String modelId) {
        return getModelAware(propertyRegistries, modelId);
    }

    /**
     * Scans the list in order and returns the first element whose model id equals modelId, or null
     * when none matches, so if two beans share a model id the earlier one in the injected list
     * wins. A null modelId fails at once with IllegalArgumentException. An element that reports a
     * null model id throws NullPointerException when it is reached.
     */
    private <T extends ModelAware> T getModelAware(List<T> lst, String modelId) {
        Validate.notNull(modelId);
        for (T modelAware : lst) {
            if (modelAware.getModelId().equals(modelId)) {
                return modelAware;
            }
        }
        return null;
    }

}
