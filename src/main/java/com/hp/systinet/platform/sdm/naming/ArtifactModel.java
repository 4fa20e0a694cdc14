package com.hp.systinet.platform.sdm.naming;

import com.hp.systinet.platform.sdm.generated.artifacts.impl.ArtifactImplConstructorAccessor;
import com.hp.systinet.platform.sdm.generated.artifacts.sys.impl.SystemArtifactImplConstructorAccessor;
import com.hp.systinet.platform.sdm.l10n.L10nModel;
import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;
import com.hp.systinet.repository.sdm.exceptions.SdmException;

import org.apache.commons.lang.Validate;

/**
 * The models generated artifact classes belong to. Each model's implementation package is the
 * package of its constructor accessor, and its interface package is the parent of that.
 */
public enum ArtifactModel {

    /** System artifacts, model id "sys". */
    SYSTEM("sys", SystemArtifactImplConstructorAccessor.class.getPackageName()),

    /** Public artifacts, model id "public". */
    PUBLIC("public", ArtifactImplConstructorAccessor.class.getPackageName());

    private final String modelId;

    private final String implementationPackage;

    private final String interfacePackage;

    /**
     * Both packages come from the accessor class, so moving that class moves the model's packages
     * too.
     */
    private ArtifactModel(String modelId, String implementationPackage) {
        this.modelId = modelId;
        this.implementationPackage = implementationPackage;
        // Drops the last package segment, so a.b.impl gives a.b. The package needs at least one
        // dot, or substring(0, -1) throws while the enum initializes.
        this.interfacePackage = implementationPackage.substring(0, implementationPackage.lastIndexOf('.'));
    }

    /**
     * Returns the package of the interfaces representing the model's artifacts.
     */
    public String getInterfacePackage() {
        return interfacePackage;
    }

    /**
     * Returns the package of the classes implementing the model's artifacts.
     */
    public String getImplementationPackage() {
        return implementationPackage;
    }

    /**
     * Returns the model whose id is the descriptor's model id; an unknown id throws.
     */
    public static ArtifactModel getArtifactModel(ArtifactDescriptor artifactDescriptor) {
        Validate.notNull(artifactDescriptor);
        String modelId = artifactDescriptor.getModelId();
        // A null model id matches no constant and ends in the exception below.
        for (ArtifactModel artifactModel : values()) {
            if (artifactModel.modelId.equals(modelId)) {
                return artifactModel;
            }
        }
        // The message gets the unknown model id as {0} and the artifact's SDM name as {1}.
        throw new SdmException(new L10nModel("artifact_model_unknown").arg(modelId).arg(artifactDescriptor.getSdmName()));
    }
}
