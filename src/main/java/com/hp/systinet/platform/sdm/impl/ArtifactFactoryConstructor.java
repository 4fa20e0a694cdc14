/*
 * Builds ArtifactFactoryImpl instances from the descriptors in an ArtifactRegistry. The registry,
 * values factory and naming strategy arrive through setters and must all be set before any
 * construct method runs. Each construct method picks the descriptors for one model (full, sys or
 * public). It registers their interface and implementation class names from the naming strategy,
 * then hands the values factory to the new factory.
 */
package com.hp.systinet.platform.sdm.impl;

import com.hp.systinet.platform.sdm.factory.impl.ArtifactFactoryImpl;
import com.hp.systinet.platform.sdm.naming.ArtifactModel;
import com.hp.systinet.platform.sdm.naming.NamingStrategy;
import com.hp.systinet.repository.sdm.ArtifactFactory;
import com.hp.systinet.repository.sdm.ArtifactRegistry;
import com.hp.systinet.repository.sdm.ValuesFactory;
import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;

import java.util.List;
import java.util.Map;

public class ArtifactFactoryConstructor {

    private static final String MODEL_FULL = "full";
    private ArtifactRegistry artifactRegistry;
    private ValuesFactory valuesFactory;
    private NamingStrategy namingStrategy;

    public void setArtifactRegistry(ArtifactRegistry artifactRegistry) {
        this.artifactRegistry = artifactRegistry;
    }

    public void setValuesFactory(ValuesFactory valuesFactory) {
        this.valuesFactory = valuesFactory;
    }

    public void setNamingStrategy(NamingStrategy namingStrategy) {
        this.namingStrategy = namingStrategy;
    }

    /**
     * Any name other than artifactBase needs its descriptor's sdm.artifact.system annotation to be
     * "true" or "1". A "false" value or a missing annotation both give false.
     */
    boolean isSystem(String artifactName) {
        if (artifactName.equals("artifactBase")) {
            return true;
        } else {
            Map<String, String> annotations = artifactRegistry.getArtifactDescriptor(artifactName).getAnnotations();
            String system = annotations.get("sdm.artifact.system");
            if (system != null && (system.equals("true") || system.equals("1"))) {
                return true;
            }
        }
        return false;
    }

    protected ArtifactFactory constructFullArtifactFactory() {
        return constructArtifactFactoryInternal(MODEL_FULL);
    }

    protected ArtifactFactory constructSystemArtifactFactory() {
        return constructArtifactFactoryInternal("sys");
    }

    protected ArtifactFactory constructPublicArtifactFactory() {
        return constructArtifactFactoryInternal("public");
    }

    protected ArtifactFactory constructArtifactFactoryInternal(String modelId) {
        ArtifactFactoryImpl artifactFactory = new ArtifactFactoryImpl();
        List<ArtifactDescriptor> artifactDescriptors = artifactRegistry.enumerateArtifactDescriptors();
        for (ArtifactDescriptor artifactDescriptor : artifactDescriptors) {
            Map<String, String> annotations = artifactDescriptor.getAnnotations();
            String system = annotations.get("sdm.artifact.system");
            // The full model takes every descriptor, sys takes only those annotated "true" or "1",
            // and public takes only those with no annotation. A descriptor annotated "false"
            // therefore lands in neither sys nor public, and an unknown model id selects nothing.
            if (modelId.equals(MODEL_FULL)
                || (modelId.equals("public") && system == null)
                || (modelId.equals("sys") && (system != null && (system.equals("true") || system.equals("1"))))) {
                registerArtifact(artifactFactory, artifactDescriptor, artifactDescriptor.isAbstract());
            }
        }
        artifactFactory.setValuesFactory(valuesFactory);
        return artifactFactory;
    }


    /**
     * Registers each artifact under both its interface class name and its implementation class
     * name. For abstract artifacts only the names are recorded. For non-abstract ones, both names
     * map to the implementation class name.
     */
    protected void registerArtifact(ArtifactFactoryImpl artifactFactory, ArtifactDescriptor ad, boolean isAbstract) {
        String artifactName = ad.getSdmName();
        ArtifactModel am = ArtifactModel.getArtifactModel(ad);
        String artifactInterfaceClassName = namingStrategy.getInterfaceClassNameForArtifact(artifactName, am);
        String artifactImplClassName = namingStrategy.getImplementationClassNameForArtifact(artifactName, am);
        if (isAbstract) {
            artifactFactory.registerAbstractArtifactClass(artifactName, artifactInterfaceClassName);
            artifactFactory.registerAbstractArtifactClass(artifactName, artifactImplClassName);
        } else {
            artifactFactory.registerNonabstractArtifactClass(artifactName, artifactInterfaceClassName, artifactImplClassName);
            artifactFactory.registerNonabstractArtifactClass(artifactName, artifactImplClassName, artifactImplClassName);
        }
    }
}
