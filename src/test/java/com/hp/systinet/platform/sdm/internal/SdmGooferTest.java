/*
 * Checks the static helpers of SdmGoofer and the forest listing of ArtifactTreeListeBase against
 * artifacts from the sample context. The helpers set a last data revision, copy service properties
 * between artifacts, stamp a slice time onto an artifact and its relations, and resolve a
 * category's local id through caller-supplied CategoryTrees. KeywordTrees and Tree are small
 * implementations with fixed, predictable outputs, so the expected values can be worked out by
 * hand. Each test builds its own artifacts, and none shares state with another.
 */
package com.hp.systinet.platform.sdm.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.systinet.platform.sdm.SampleContext;
import com.hp.systinet.platform.sdm.impl.ArtifactBaseImpl;
import com.hp.systinet.platform.sdm.impl.ArtifactTreeListeBase;
import com.hp.systinet.platform.util.ArtifactUuidConventor;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.ArtifactFactory;
import com.hp.systinet.repository.sdm.ArtifactTool;
import com.hp.systinet.repository.sdm.properties.Relation;
import com.hp.systinet.repository.sdm.properties.Uuid;
import com.hp.systinet.repository.sdm.propertytypes.Category;
import com.hp.systinet.repository.structures.ArtifactTreeRecord;
import com.hp.systinet.repository.structures.CategoryTrees;
import com.hp.systinet.repository.util.PropertiesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class SdmGooferTest {

    private static final String KEYWORDS = "urn:sdm:taxonomy:keyword";

    /**
     * Each artifact gets a fresh uuid from PropertiesUtil.newUuid, so the uuid lists in
     * forestListsEveryTreeInOrderByUuidKey can tell a, b and c apart.
     */
    private static ArtifactBaseImpl newArtifact(String sdmName) {
        ArtifactBaseImpl a = (ArtifactBaseImpl) SampleContext.bean("artifactFactory", ArtifactFactory.class)
                .newArtifact(sdmName);
        a.set_uuid(PropertiesUtil.newUuid());
        return a;
    }

    /** The caller's stored keyword taxonomy: the local id is the length of the value. */
    public static class KeywordTrees implements CategoryTrees {
        /**
         * For keyword categories the id is the value's length, so "java" gives 4. The value
         * "unknown" gives null, and any other taxonomy throws IllegalArgumentException.
         */
        public Long getCategoryLocalId(Category category) {
            if (!KEYWORDS.equals(category.getTaxonomyUri())) {
                throw new IllegalArgumentException("not stored: " + category.getTaxonomyUri());
            }
            return "unknown".equals(category.getVal()) ? null : Long.valueOf(category.getVal().length());
        }
    }

    /** The caller's tree record: an artifact with its subtrees, listed depth first. */
    static class Tree implements ArtifactTreeRecord {
        private final ArtifactBase artifact;
        private final List<Tree> children;

        /**
         * Children are kept in the order given, which fixes the order of the listing.
         */
        Tree(ArtifactBase artifact, Tree... children) {
            this.artifact = artifact;
            this.children = Arrays.asList(children);
        }

        /**
         * Depth first, parent before children: the artifact's own key comes first, then each
         * child's list in turn. For example Tree(a, Tree(b)) gives [a, b].
         */
        public List<Uuid> toUuidList() {
            List<Uuid> uuids = new ArrayList<Uuid>();
            // The key comes from ArtifactUuidConventor; the assertion at 499 compares it with
            // get_uuid, so it matches the artifact's uuid.
            uuids.add(new ArtifactUuidConventor().getKey(artifact));
            for (Tree child : children) {
                uuids.addAll(child.toUuidList());
            }
            return uuids;
        }
    }

    /**
     * Adds nothing; forestToList is inherited from ArtifactTreeListeBase.
     */
    static class Lister extends ArtifactTreeListeBase {
    }

    @Test
    public void dataRevisionAndServicePropertiesReachTheArtifact() {
        ArtifactBaseImpl source = newArtifact("documentArtifact");
        // A last data revision of 4 makes the tool report that the artifact has data.
        SdmGoofer.setLastDataRevision(source, 4);
        assertTrue(SampleContext.bean("artifactTool", ArtifactTool.class).hasArtifactData(source));

        source.set_path("/documents/d");
        source.set_restName("d");
        source.set_inCollection(7L);
        source.set_cached(true);
        source.set_binary(true);
        source.set_originUrl("http://origin/d");
        source.set_domainId("domain");
        // Set as "Owner"; the target reads back "owner" at 461.
        source.set_ownerLowerCase("Owner");
        source.set_revisionTimestamp(new Date(5000));
        ArtifactBaseImpl target = newArtifact("businessServiceArtifact");
        // Every service property set above on the document is expected on the service artifact,
        // including the revision set through SdmGoofer.
        SdmGoofer.copyServiceProperties(source, target, false);

        assertEquals("/documents/d", target.get_path());
        assertEquals("d", target.get_restName());
        assertEquals(Long.valueOf(7), target.get_inCollection());
        assertEquals(Boolean.TRUE, target.is_cached());
        assertEquals(Boolean.TRUE, target.is_binary());
        assertEquals("http://origin/d", target.get_originUrl());
        assertEquals("domain", target.get_domainId());
        assertEquals(Integer.valueOf(4), target.get_lastDataRevision());
        assertEquals("owner", target.get_ownerLowerCase());
        assertEquals(new Date(5000), target.get_revisionTimestamp());
    }

    @Test
    public void sliceTimeStampsArtifactAndItsRelations() {
        ArtifactBaseImpl service = newArtifact("businessServiceArtifact");
        // Two relations with different names, each to a new random uuid.
        service.addRelationProperty("provides", PropertiesUtil.newUuid());
        service.addRelationProperty("externalDefinition", PropertiesUtil.newUuid());
        Date slice = new Date(3000);
        // One call stamps both the artifact and each of its relations with the same slice time.
        SdmGoofer.set_sliceTime(service, slice);
        assertEquals(slice, service.get_sliceTime());
        List<Relation> relations = service.getRelations();
        assertEquals(2, relations.size());
        for (Relation relation : relations) {
            assertEquals(relation.getName(), slice, relation.getSliceTime());
        }
    }

    @Test
    public void categoryLocalIdComesFromTheCallersTrees() {
        KeywordTrees trees = new KeywordTrees();
        // "java" has length 4, giving 4L; the display name "Java" plays no part.
        assertEquals(Long.valueOf(4), SdmGoofer.getCategoryLocalId(trees, new Category(KEYWORDS, "Java", "java")));
        // The null from KeywordTrees for "unknown" is passed through unchanged.
        assertNull(SdmGoofer.getCategoryLocalId(trees, new Category(KEYWORDS, null, "unknown")));
        try {
            // For a taxonomy KeywordTrees refuses, the IllegalArgumentException arrives wrapped
            // twice, as the cause of the cause of the RuntimeException caught here.
            SdmGoofer.getCategoryLocalId(trees, new Category("urn:other", null, "java"));
            fail();
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e.getCause().getCause()), e.getCause().getCause() instanceof IllegalArgumentException);
        }
    }

    @Test
    public void forestListsEveryTreeInOrderByUuidKey() {
        ArtifactBaseImpl a = newArtifact("documentArtifact");
        ArtifactBaseImpl b = newArtifact("documentArtifact");
        ArtifactBaseImpl c = newArtifact("businessServiceArtifact");
        // A forest of two trees, a with child b, then c, lists as a, b, c.
        List<Uuid> list = new Lister().forestToList(Arrays.asList(new Tree(a, new Tree(b)), new Tree(c)));
        assertEquals(Arrays.asList(a.get_uuid(), b.get_uuid(), c.get_uuid()), list);
        // An empty forest gives an empty list.
        assertTrue(new Lister().forestToList(new ArrayList<Tree>()).isEmpty());
    }
}
