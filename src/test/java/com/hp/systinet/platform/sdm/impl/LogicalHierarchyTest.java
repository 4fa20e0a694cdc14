/*
 * Tests the logical hierarchy: a tree of taxonomy categories whose nodes map to artifact
 * descriptors through the hierarchy's mapper. The sample hierarchy is checked for parent and child
 * navigation, category chains and two-way lookups. Hierarchies built directly by the constructor
 * test label fallback through an SdmUiLabelResolver, caching of the constructed result, and null
 * results for unmapped lookups. The error cases cover a missing location, an unknown SDM name, a
 * second root, and a parent taken from another hierarchy.
 */
package com.hp.systinet.platform.sdm.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.systinet.platform.sdm.SampleContext;
import com.hp.systinet.platform.sdm.l10n.L10nModel;
import com.hp.systinet.platform.sdm.structures.impl.SdmHolderImpl;
import com.hp.systinet.repository.sdm.ArtifactRegistry;
import com.hp.systinet.repository.sdm.Logical2SdmHierarchyMapper;
import com.hp.systinet.repository.sdm.LogicalHierarchy;
import com.hp.systinet.repository.sdm.LogicalHierarchy.GraphNode;
import com.hp.systinet.repository.sdm.SdmUiLabelResolver;
import com.hp.systinet.repository.sdm.propertytypes.Category;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LogicalHierarchyTest {

    /**
     * Taxonomy URI of the sample hierarchy, used in every Category the sample tests build.
     */
    private static final String URI = "urn:sdm:taxonomy:artifactTypes";

    /** The caller's label resolver: labels every artifact type from its SDM name. */
    static class PrefixLabelResolver implements SdmUiLabelResolver {
        public L10nModel getArtifactLabel(String sdmName) {
            return new L10nModel("label of " + sdmName);
        }
    }

    /**
     * A null location leaves the holder without a hierarchy location, which constructionErrors
     * uses to get a null hierarchy. Artifacts are always resolved against the sample artifact
     * registry.
     */
    private static LogicalHierarchyConstructor constructor(String location, SdmUiLabelResolver resolver) {
        SdmHolderImpl holder = new SdmHolderImpl();
        if (location != null) {
            holder.setLogicalHierarchyLocation(location);
        }
        LogicalHierarchyConstructor c = new LogicalHierarchyConstructor();
        c.setSdmHolder(holder);
        c.setArtifactRegistry(SampleContext.bean("artifactRegistry", ArtifactRegistry.class));
        c.setLabelResolver(resolver);
        return c;
    }

    /**
     * Nodes are reduced to their primary category, and anything that is neither a node nor a
     * Category causes a ClassCastException. Order is kept so tests can check child order.
     */
    private static List<String> values(List<?> nodesOrCategories) {
        List<String> vals = new ArrayList<String>();
        for (Object o : nodesOrCategories) {
            Category c = o instanceof GraphNode ? ((GraphNode) o).getPrimaryCategory() : (Category) o;
            vals.add(c.getVal());
        }
        return vals;
    }

    @Test
    public void sampleHierarchyHasNodesAndMapsThemToArtifacts() {
        LogicalHierarchy h = SampleContext.bean("logicalHierarchy", LogicalHierarchy.class);
        assertEquals(URI, h.getUri());
        Logical2SdmHierarchyMapper mapper = h.getMapper();

        GraphNode bs = mapper.getLogicalHierarchyNode("businessServiceArtifact");
        // The comparison covers URI, name and value, so the name "Business Service" must come from
        // the hierarchy.
        assertEquals(new Category(URI, "Business Service", "businessService"), bs.getPrimaryCategory());
        // All categories run from the node itself up to the root, in that order.
        assertEquals(List.of("businessService", "service", "artifact"), values(bs.getAllCategories()));
        GraphNode service = h.getParentNode(bs);
        GraphNode root = h.getParentNode(service);
        assertEquals("artifact", root.getPrimaryCategory().getVal());
        assertNull(h.getParentNode(root));
        // Children come back in a fixed order, which the list comparison checks.
        assertEquals(List.of("service", "document"), values(h.getChildNodes(root)));
        assertEquals(List.of("businessService"), values(h.getChildNodes(service)));
        assertTrue(h.getChildNodes(bs).isEmpty());

        assertEquals("businessServiceArtifact", mapper.getArtifactDescriptor(bs).getSdmName());
        assertEquals("documentArtifact",
                mapper.getArtifactDescriptor(new Category(URI, null, "document")).getSdmName());
        ArtifactRegistry registry = SampleContext.bean("artifactRegistry", ArtifactRegistry.class);
        // artifactBase maps to the same root node instance, not to an equal copy.
        assertSame(root, mapper.getLogicalHierarchyNode(registry.getArtifactDescriptor("artifactBase")));
        assertSame(bs, h.getNodeByCategory(new Category(URI, null, "businessService")));
    }

    @Test
    public void missingNameTakesResolverLabelAndUnmappedLookupsGiveNull() {
        LogicalHierarchyConstructor c = constructor("/hierarchy/labels.xml", new PrefixLabelResolver());
        LogicalHierarchy h = c.constructLogicalHierarchy();
        // A second call returns the same instance, so the hierarchy is built only once per
        // constructor.
        assertSame(h, c.constructLogicalHierarchy());
        Logical2SdmHierarchyMapper mapper = h.getMapper();

        GraphNode doc = mapper.getLogicalHierarchyNode("documentArtifact");
        // The file gives doc no name, so the label comes from the resolver for its SDM name.
        assertEquals(new Category("urn:test:h", "label of documentArtifact", "doc"), doc.getPrimaryCategory());
        GraphNode root = h.getParentNode(doc);
        // no name and no SDM name: no label, and no artifact mapped
        assertEquals(new Category("urn:test:h", null, "root"), root.getPrimaryCategory());
        assertNull(mapper.getArtifactDescriptor(root));
        // businessServiceArtifact exists in the registry but has no node in this hierarchy, so
        // both it and an unknown name give null.
        assertNull(mapper.getLogicalHierarchyNode("businessServiceArtifact"));
        assertNull(mapper.getLogicalHierarchyNode("noSuchArtifact"));
        assertNull(h.getNodeByCategory(new Category("urn:test:h", null, "service")));

        // without a resolver a nameless category has no label
        GraphNode plain = constructor("/hierarchy/labels.xml", null).constructLogicalHierarchy()
                .getMapper().getLogicalHierarchyNode("documentArtifact");
        // The value is still set; only the name is null.
        assertNull(plain.getPrimaryCategory().getName());
    }

    @Test
    public void constructionErrors() {
        // Without a configured location, the constructor returns null instead of throwing.
        assertNull(constructor(null, null).constructLogicalHierarchy());
        try {
            constructor("/hierarchy/unknownSdmName.xml", null).constructLogicalHierarchy();
            fail();
        } catch (IllegalArgumentException e) {
            // An SDM name that is not in the artifact registry must be named in the error.
            assertTrue(e.getMessage(), e.getMessage().contains("noSuchArtifact"));
        }

        LogicalHierarchyImpl h = new LogicalHierarchyImpl("urn:test:h");
        // A node added with a null parent becomes the root, and the second such node below is
        // refused.
        h.addNode(new Category("urn:test:h", "A", "a"), null);
        try {
            h.addNode(new Category("urn:test:h", "B", "b"), null);
            fail();
        } catch (IllegalStateException expected) {
        }
        // This node belongs to a different hierarchy instance with the same URI.
        GraphNode stranger = new LogicalHierarchyImpl("urn:test:h").addNode(new Category("urn:test:h", "C", "stranger"), null);
        try {
            h.addNode(new Category("urn:test:h", "D", "d"), stranger);
            fail();
        } catch (IllegalStateException e) {
            // The error message names the foreign parent's value.
            assertTrue(e.getMessage(), e.getMessage().contains("stranger"));
        }
        // The refused add leaves no node behind for its category.
        assertNull(h.getNodeByCategory(new Category("urn:test:h", "D", "d")));
    }
}
