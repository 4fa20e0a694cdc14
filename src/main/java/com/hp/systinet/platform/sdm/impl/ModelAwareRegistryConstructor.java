/*
 * Builds filtered views of one artifact registry for two models, "sys" and "public", plus property
 * and property-group registries gathered from the artifacts that pass the same filter.
 * testArtifactModel decides membership, and every construct method walks artifactRegistry anew and
 * returns a fresh registry, so setArtifactRegistry must be called first. An artifact can pass both
 * filters, so the two views may overlap.
 */
package com.hp.systinet.platform.sdm.impl;

import com.hp.systinet.platform.sdm.reflection.artifact.impl.ArtifactDescriptorModelAwareImpl;
import com.hp.systinet.platform.sdm.reflection.impl.ArtifactRegistryImpl;
import com.hp.systinet.platform.sdm.reflection.impl.PropertyGroupRegistryImpl;
import com.hp.systinet.platform.sdm.reflection.impl.PropertyRegistryImpl;
import com.hp.systinet.repository.sdm.ArtifactRegistry;
import com.hp.systinet.repository.sdm.PropertyGroupRegistry;
import com.hp.systinet.repository.sdm.PropertyRegistry;
import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;
import com.hp.systinet.repository.sdm.desc.PropertyDescriptor;
import com.hp.systinet.repository.sdm.desc.PropertyGroupDescriptor;

import java.util.Map;

/**
 * Registries constructor.
 */
public class ModelAwareRegistryConstructor {

    ArtifactRegistryConstructor artifactRegistryConstructor;
    PropertyRegistryConstructor propertyRegistryConstructor;
    PropertyGroupRegistryConstructor propertyGroupRegistryConstructor;

    ArtifactRegistry artifactRegistry;

    public void setArtifactRegistryConstructor(ArtifactRegistryConstructor artifactRegistryConstructor) {
        this.artifactRegistryConstructor = artifactRegistryConstructor;
    }

    public void setPropertyRegistryConstructor(PropertyRegistryConstructor propertyRegistryConstructor) {
        this.propertyRegistryConstructor = propertyRegistryConstructor;
    }

    public void setPropertyGroupRegistryConstructor(PropertyGroupRegistryConstructor propertyGroupRegistryConstructor) {
        this.propertyGroupRegistryConstructor = propertyGroupRegistryConstructor;
    }

    public void setArtifactRegistry(ArtifactRegistry artifactRegistry) {
        this.artifactRegistry = artifactRegistry;
    }

    /**
     * Example: an artifact whose model id is "sys" and that has no "sdm.artifact.system"
     * annotation passes "sys" through the model id check and also passes "public" because the
     * annotation is absent; "artifactBase" passes both.
     */
    private boolean testArtifactModel(ArtifactDescriptor ad, String modelId) {
        if (ad.getSdmName().equals("artifactBase")) return true;
        if (ad.getModelId() != null && ad.getModelId().equals(modelId)) {
            return true;
        }

        // Annotations come from the descriptor registered under the same SDM name in
        // artifactRegistry, not from ad itself.
        Map<String, String> annotations = artifactRegistry.getArtifactDescriptor(ad.getSdmName()).getAnnotations();

        String system = annotations.get("sdm.artifact.system");
        // Only "true" or "1" mark a system artifact; any other value, such as "yes", counts as not
        // system.
        if ((modelId.equals("sys")) && (system != null && (system.equals("true") || system.equals("1")))) {
            return true;
        }

        // The exact complement of the system check, so an artifact with no matching model id lands
        // in exactly one of the two models.
        if (modelId.equals("public") && (system == null || (!system.equals("true") && !system.equals("1")))) {
            return true;
        }

        return false;
    }

    private boolean isSystem(ArtifactDescriptor ad) {
        return testArtifactModel(ad, "sys");
    }

    private boolean isPublic(ArtifactDescriptor ad) {
        return testArtifactModel(ad, "public");
    }


    private ArtifactRegistry constructArtifactsModelAwareRegistry(final boolean system) {
        // Create new registry.
        ArtifactRegistryImpl newArtifactRegistry = new ArtifactRegistryImpl();
        for (ArtifactDescriptor ad : artifactRegistry.enumerateArtifactDescriptors()) {
            // && binds tighter than ||, so this reads (system && isSystem(ad)) || (!system &&
            // isPublic(ad)).
            if (system && isSystem(ad) || !system && isPublic(ad)) {
                // artifactBase belongs to both models, so it is wrapped with the target model id;
                // all other descriptors are registered as the same instances.
                if (ad.getSdmName().equals("artifactBase")) {
                    newArtifactRegistry.registerArtifactDescriptor(new ArtifactDescriptorModelAwareImpl(ad,
                            system ? "sys" : "public"));
                } else {
                    newArtifactRegistry.registerArtifactDescriptor(ad);
                }
            }
        }
        return newArtifactRegistry;
    }

    private PropertyRegistry constructPropertyModelAwareRegistry(final boolean system) {
        // Create new registry.
        PropertyRegistryImpl newPropertyRegistry = new PropertyRegistryImpl();
        for (ArtifactDescriptor ad : artifactRegistry.enumerateArtifactDescriptors()) {
            if (system && isSystem(ad) || !system && isPublic(ad)) {
                for (PropertyDescriptor pd : ad.enumerateProperties()) {
                    // Each property is put under its SDM name once for every passing artifact that
                    // declares it.
                    newPropertyRegistry.putPropertyDescriptor(pd.getSdmName(), pd);
                }
            }
        }
        return newPropertyRegistry;
    }

    private PropertyGroupRegistry constructPropertyGroupModelAwareRegistry(final boolean system) {
        // Create new registry.
        PropertyGroupRegistryImpl newPropertyGroupRegistry = new PropertyGroupRegistryImpl();
        for (ArtifactDescriptor ad : artifactRegistry.enumerateArtifactDescriptors()) {
            if (system && isSystem(ad) || !system && isPublic(ad)) {
                for (PropertyGroupDescriptor pgd : ad.enumeratePropertyGroups()) {
                    // Groups are taken from every artifact that passes the filter, in enumeration
                    // order.
                    newPropertyGroupRegistry.registerPropertyGroupDescriptor(pgd);
                }
            }
        }
        return newPropertyGroupRegistry;
    }

    /**
     * Each of these public methods builds a new registry on every call; nothing is cached.
     */
    public ArtifactRegistry constructPublicArtifactRegistry() {
        return constructArtifactsModelAwareRegistry(false);
    }

    public ArtifactRegistry constructSystemArtifactRegistry() {
        return constructArtifactsModelAwareRegistry(true);
    }

    public PropertyRegistry constructPublicPropertyRegistry() {
        return constructPropertyModelAwareRegistry(false);
    }

    public PropertyRegistry constructSystemPropertyRegistry() {
        return constructPropertyModelAwareRegistry(true);
    }

    public PropertyGroupRegistry constructPublicPropertyGroupRegistry() {
        return constructPropertyGroupModelAwareRegistry(false);
    }

    public PropertyGroupRegistry constructSystemPropertyGroupRegistry() {
        return constructPropertyGroupModelAwareRegistry(true);
    }

}
