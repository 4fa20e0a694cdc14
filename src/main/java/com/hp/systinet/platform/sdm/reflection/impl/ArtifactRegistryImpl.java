/*
 * Holds the artifact descriptors of one model in memory, keyed by each descriptor's SDM name;
 * RegistryResolverImpl selects a registry by the model id set here.
 */
package com.hp.systinet.platform.sdm.reflection.impl;

import com.hp.systinet.repository.sdm.ArtifactRegistry;
import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class ArtifactRegistryImpl implements ArtifactRegistry {

    private Map<String, ArtifactDescriptor> artifactDescriptors = new HashMap<String, ArtifactDescriptor>();

    private String modelId;

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelId() {
        return modelId;
    }

    public ArtifactDescriptor getArtifactDescriptor(String artifactName) {
        // A null name fails with IllegalArgumentException from Validate; an unknown name returns
        // null.
        Validate.notNull(artifactName);

        return artifactDescriptors.get(artifactName);
    }

    public void registerArtifactDescriptor(ArtifactDescriptor artifactDescriptor) {
        Validate.notNull(artifactDescriptor);

        // A second descriptor with the same SDM name replaces the first.
        artifactDescriptors.put(artifactDescriptor.getSdmName(), artifactDescriptor);
    }

    public List<ArtifactDescriptor> enumerateArtifactDescriptors() {
        // Returns a copy that callers may edit without touching the registry; the order follows
        // the HashMap and is not stable.
        return new LinkedList<ArtifactDescriptor>(artifactDescriptors.values());
    }

}
