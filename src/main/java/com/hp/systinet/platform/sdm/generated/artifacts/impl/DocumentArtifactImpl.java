package com.hp.systinet.platform.sdm.generated.artifacts.impl;

import com.hp.systinet.platform.sdm.impl.ArtifactBaseImpl;

/**
 * Stands for generated code: the implementation class the naming strategy names for the public
 * artifact "documentArtifact" of the sample SDM configuration (/sdm/sdmConfig.xml).
 */
public class DocumentArtifactImpl extends ArtifactBaseImpl {

    public DocumentArtifactImpl() {
        // This SDM name gives the class name: documentArtifact, capitalized, plus Impl.
        super("documentArtifact");
    }

}
