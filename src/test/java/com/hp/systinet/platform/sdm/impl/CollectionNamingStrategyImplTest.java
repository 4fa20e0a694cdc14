/*
 * Tests how artifact SDM names map to collection names: the mapping wired in the sample context,
 * and a standalone strategy loaded from a mapping file and then changed with add. Later entries
 * replace earlier ones for the same artifact, and artifacts without an entry give null.
 */
package com.hp.systinet.platform.sdm.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.hp.systinet.platform.sdm.SampleContext;
import com.hp.systinet.repository.sdm.CollectionNamingStrategy;
import com.hp.systinet.repository.structures.FileLocationHolder;

import org.junit.Test;

public class CollectionNamingStrategyImplTest {

    @Test
    public void sampleMappingNamesDefaultCollections() {
        CollectionNamingStrategy s = SampleContext.bean("collectionNamingStrategy", CollectionNamingStrategy.class);
        assertEquals("businessServices", s.getCollectionName("businessServiceArtifact"));
        assertEquals("documents", s.getCollectionName("documentArtifact"));
        assertEquals("systemConfigurations", s.getCollectionName("systemConfigurationArtifact"));
        // serviceArtifact has no mapping in the sample, so the lookup gives null instead of a
        // derived name.
        assertNull(s.getCollectionName("serviceArtifact"));
    }

    @Test
    public void laterMappingReplacesEarlier() {
        CollectionNamingStrategyImpl s = new CollectionNamingStrategyImpl();
        s.setCollectionMappingLocation(new FileLocationHolder("hierarchy/collectionMapping.xml"));
        // init must run before lookups because it loads the mapping file. The file maps
        // documentArtifact more than once, and its last entry, "second", wins.
        s.init();
        assertEquals("second", s.getCollectionName("documentArtifact"));
        // add replaces the loaded entry for documentArtifact and adds a new one for
        // serviceArtifact.
        s.add("documentArtifact", "third");
        s.add("serviceArtifact", "services");
        assertEquals("third", s.getCollectionName("documentArtifact"));
        assertEquals("services", s.getCollectionName("serviceArtifact"));
    }
}
