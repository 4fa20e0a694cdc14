package com.hp.systinet.platform.sdm.generated.artifacts.sys.impl;

import com.hp.systinet.platform.sdm.impl.ArtifactBaseImpl;

/**
 * Stands for generated code: the implementation class the naming strategy names for the system
 * artifact "systemConfigurationArtifact" of the sample SDM configuration (/sdm/sdmConfig.xml).
 */
public class SystemConfigurationArtifactImpl extends ArtifactBaseImpl {

    public SystemConfigurationArtifactImpl() {
        // Sits in the sys implementation package, which belongs to the SYSTEM model, as the
        // artifact name requires.
        super("systemConfigurationArtifact");
    }

}
