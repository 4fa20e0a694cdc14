/*
 * Tests the model-aware registries wired in the sample context. Public and system variants of the
 * artifact, property and property group registries each hold only their own model's entries, while
 * artifactBase and shared properties such as name and _uuid appear in both. The full registry and
 * the public registry hand out the same descriptor instances, and each model's artifactBase
 * reports that model's id on itself and on its properties.
 */
package com.hp.systinet.platform.sdm.impl;

import static com.hp.systinet.platform.sdm.impl.ArtifactRegistryConstructorTest.names;
import static com.hp.systinet.platform.sdm.impl.ArtifactRegistryConstructorTest.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.hp.systinet.platform.sdm.SampleContext;
import com.hp.systinet.repository.sdm.ArtifactRegistry;
import com.hp.systinet.repository.sdm.PropertyGroupRegistry;
import com.hp.systinet.repository.sdm.PropertyRegistry;
import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;
import com.hp.systinet.repository.sdm.desc.PropertyDescriptor;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class ModelAwareRegistryConstructorTest {

    private static <T> T bean(String name, Class<T> type) {
        return SampleContext.bean(name, type);
    }

    @Test
    public void publicAndSystemRegistries() {
        ArtifactRegistry full = bean("artifactRegistry", ArtifactRegistry.class);
        ArtifactRegistry pub = bean("publicArtifactRegistry", ArtifactRegistry.class);
        // Both the public and the system artifact sets contain artifactBase, but each splits the
        // remaining sample artifacts its own way.
        ArtifactRegistry sys = bean("systemArtifactRegistry", ArtifactRegistry.class);
        assertEquals(set("artifactBase", "serviceArtifact", "businessServiceArtifact", "documentArtifact"),
                names(pub.enumerateArtifactDescriptors()));
        assertEquals(set("artifactBase", "systemConfigurationArtifact"), names(sys.enumerateArtifactDescriptors()));
        // The public registry returns the full registry's descriptor instance, not a copy.
        assertSame(full.getArtifactDescriptor("documentArtifact"), pub.getArtifactDescriptor("documentArtifact"));

        PropertyRegistry pubProperties = bean("publicPropertyRegistry", PropertyRegistry.class);
        PropertyRegistry sysProperties = bean("systemPropertyRegistry", PropertyRegistry.class);
        // Both relationship ends and the group property contactName belong to the public model.
        for (String name : new String[] {"name", "_uuid", "contactName", "provides", "providedBy"}) {
            assertNotNull(name, pubProperties.getPropertyDescriptor(name));
        }
        assertNull(pubProperties.getPropertyDescriptor("configurationValue"));
        for (String name : new String[] {"name", "_uuid", "configurationValue"}) {
            assertNotNull(name, sysProperties.getPropertyDescriptor(name));
        }
        // Public-only properties are absent from the system registry, and configurationValue is
        // absent from the public one.
        assertNull(sysProperties.getPropertyDescriptor("provides"));
        assertNull(sysProperties.getPropertyDescriptor("contactName"));

        // contactGroup belongs to the public model only.
        assertNotNull(bean("publicPropertyGroupRegistry", PropertyGroupRegistry.class)
                .getPropertyGroupDescriptor("contactGroup"));
        assertNull(bean("systemPropertyGroupRegistry", PropertyGroupRegistry.class)
                .getPropertyGroupDescriptor("contactGroup"));
    }

    /** Each model sees artifactBase under its own model id, with its children and properties. */
    @Test
    public void artifactBasePerModel() {
        ArtifactDescriptor pub = bean("publicArtifactRegistry", ArtifactRegistry.class).getArtifactDescriptor("artifactBase");
        ArtifactDescriptor sys = bean("systemArtifactRegistry", ArtifactRegistry.class).getArtifactDescriptor("artifactBase");
        assertEquals("public", pub.getModelId());
        assertEquals("sys", sys.getModelId());
        // Each model's artifactBase lists only that model's children, both transitive and direct.
        assertEquals(set("systemConfigurationArtifact"), names(sys.getChildrenArtifacts()));
        assertEquals(set("systemConfigurationArtifact"), names(sys.getDirectChildrenArtifacts()));
        assertEquals(set("serviceArtifact", "businessServiceArtifact", "documentArtifact"),
                names(pub.getChildrenArtifacts()));
        assertEquals(set("serviceArtifact", "documentArtifact"), names(pub.getDirectChildrenArtifacts()));
        assertEquals("sys", sys.getPropertyDescriptor("name").getModelId());
        // Every property on the system artifactBase reports the system model id, inherited ones
        // such as name included.
        for (PropertyDescriptor pd : sys.enumerateProperties()) {
            assertEquals(pd.getSdmName(), "sys", pd.getModelId());
        }
        // the system artifact's parent is another wrapper of the same artifactBase: one in a set
        ArtifactDescriptor parent = bean("systemArtifactRegistry", ArtifactRegistry.class)
                .getArtifactDescriptor("systemConfigurationArtifact").getExtendedArtifactDescriptor();
        // The set holding both descriptors has size one, so the two wrappers are equal and hash
        // alike.
        assertEquals(1, new HashSet<ArtifactDescriptor>(Arrays.asList(sys, parent)).size());
    }
}
