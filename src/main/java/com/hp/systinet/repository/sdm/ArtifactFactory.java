package com.hp.systinet.repository.sdm;

import com.hp.systinet.repository.structures.ArtifactPartSelector;

/**
 * Creates and copies the artifacts of one model.
 */
public interface ArtifactFactory extends ModelAware {

    /**
     * Creates an artifact of the given interface or implementation class with every property
     * initialized to null.
     */
    <T extends ArtifactBase> T newArtifact(Class<T> artifactClass);

    /**
     * Creates an artifact of the given interface or implementation class; when allPartsValid is
     * true every property is initialized to null, otherwise every property stays uninitialized.
     */
    <T extends ArtifactBase> T newArtifact(Class<T> artifactClass, boolean allPartsValid);

    /**
     * Creates an artifact of the given SDM name with every property initialized to null.
     */
    ArtifactBase newArtifact(String artifactName);

    /**
     * Creates an artifact of the given SDM name; allPartsValid as in the class-based form.
     */
    ArtifactBase newArtifact(String artifactName, boolean allPartsValid);

    /**
     * Copies the selected properties of the artifact; asNew leaves out system fields, system
     * properties and incoming relationships.
     */
    <T extends ArtifactBase> T copyArtifact(T artifact, ArtifactPartSelector partsToCopy, boolean asNew);

    /**
     * Copies the selected properties, system ones included, into a new artifact.
     */
    <T extends ArtifactBase> T copyArtifactProperties(T artifact, ArtifactPartSelector partsToCopy);
}
