package com.hp.systinet.repository.sdm;

/**
 * Finds the factory and registries serving a model id.
 */
public interface RegistryResolver {

    /**
     * Returns the artifact factory of the model, or null when none serves it.
     */
    ArtifactFactory getArtifactFactory(String modelId);

    /**
     * Returns the artifact registry of the model, or null when none serves it.
     */
    ArtifactRegistry getArtifactRegistry(String modelId);

    /**
     * Returns the property group registry of the model, or null when none serves it.
     */
    PropertyGroupRegistry getPropertyGroupRegistry(String modelId);

    /**
     * Returns the property registry of the model, or null when none serves it.
     */
    PropertyRegistry getPropertyRegistry(String modelId);
}
