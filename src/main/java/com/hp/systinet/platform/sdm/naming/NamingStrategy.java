package com.hp.systinet.platform.sdm.naming;

/**
 * Derives the fully qualified names of the generated classes from SDM names.
 */
public interface NamingStrategy {

    /**
     * Returns the name of the interface representing the artifact in the given model.
     */
    String getInterfaceClassNameForArtifact(String artifactSdmName, ArtifactModel artifactModel);

    /**
     * Returns the name of the class implementing the artifact in the given model.
     */
    String getImplementationClassNameForArtifact(String artifactSdmName, ArtifactModel artifactModel);

    /**
     * Returns the name of the class representing the property group.
     */
    String getClassNameForPropertyGroup(String propertyGroupSdmName);
}
