/*
 * Checks that the RegistryResolver from the sample context maps each model name to the beans the
 * context holds under a matching id. It also checks that an unknown model name gives null and that
 * a null name is refused.
 */
package com.hp.systinet.platform.sdm.reflection.impl;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.hp.systinet.platform.sdm.SampleContext;
import com.hp.systinet.repository.sdm.ArtifactFactory;
import com.hp.systinet.repository.sdm.ArtifactRegistry;
import com.hp.systinet.repository.sdm.PropertyGroupRegistry;
import com.hp.systinet.repository.sdm.PropertyRegistry;
import com.hp.systinet.repository.sdm.RegistryResolver;

import org.junit.Test;

public class RegistryResolverImplTest {

    private final RegistryResolver resolver = SampleContext.bean("registryResolver", RegistryResolver.class);

    @Test
    public void resolvesEachModelToItsBeans() {
        // Pairs of a model name and its bean id prefix; "full" uses the bare ids.
        String[][] models = { { "full", "" }, { "public", "public" }, { "sys", "system" } };
        for (String[] m : models) {
            String prefix = m[1];
            // assertSame with the model name as message: the resolver hands back the very
            // instances the context holds.
            assertSame(m[0], bean(prefix, "artifactFactory", ArtifactFactory.class), resolver.getArtifactFactory(m[0]));
            assertSame(m[0], bean(prefix, "artifactRegistry", ArtifactRegistry.class), resolver.getArtifactRegistry(m[0]));
            assertSame(m[0], bean(prefix, "propertyRegistry", PropertyRegistry.class), resolver.getPropertyRegistry(m[0]));
            assertSame(m[0], bean(prefix, "propertyGroupRegistry", PropertyGroupRegistry.class),
                    resolver.getPropertyGroupRegistry(m[0]));
        }
    }

    private static <T> T bean(String prefix, String name, Class<T> type) {
        // For example the prefix "public" with "artifactFactory" gives "publicArtifactFactory"; an
        // empty prefix leaves the name unchanged.
        String id = prefix.isEmpty() ? name : prefix + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        return SampleContext.bean(id, type);
    }

    @Test
    public void unknownModelGivesNullAndNullModelIsRefused() {
        // Every one of the four getters gives null for the unknown model "private", while a null
        // model throws IllegalArgumentException.
        assertNull(resolver.getArtifactFactory("private"));
        assertNull(resolver.getArtifactRegistry("private"));
        assertNull(resolver.getPropertyRegistry("private"));
        assertNull(resolver.getPropertyGroupRegistry("private"));
        try {
            resolver.getArtifactRegistry(null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
