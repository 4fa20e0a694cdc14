package com.hp.systinet.repository.sdm;

import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;

import java.util.List;

/**
 * Artifact descriptors of one model, looked up by SDM name.
 */
public interface ArtifactRegistry extends ModelAware {

    /**
     * Returns the descriptor of the named artifact, or null when the model has no such artifact.
     */
    ArtifactDescriptor getArtifactDescriptor(String artifactName);

    /**
     * Returns every artifact descriptor of the model.
     */
    List<ArtifactDescriptor> enumerateArtifactDescriptors();
}
