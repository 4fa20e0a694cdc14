/*
 * Links nodes of a logical category hierarchy to SDM artifact names in both directions, using two
 * maps filled by addCategorySdmNameMapping. Artifact-side lookups go from SDM name to Category to
 * hierarchy node; category-side lookups go from category value to SDM name to the registry's
 * descriptor. Both setters must be called before adding mappings, because each addition checks the
 * category against the hierarchy and the name against the registry.
 */
package com.hp.systinet.platform.sdm.impl;

import com.hp.systinet.repository.sdm.ArtifactRegistry;
import com.hp.systinet.repository.sdm.Logical2SdmHierarchyMapper;
import com.hp.systinet.repository.sdm.LogicalHierarchy;
import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;
import com.hp.systinet.repository.sdm.propertytypes.Category;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Implementation of {@link com.hp.systinet.repository.sdm.Logical2SdmHierarchyMapper}.
 * Mapper creates bidirectional mapping between nodes of logical hierarchy classification and artifacts.
 */
public class Logical2PhysicalHierarchyMapperImpl implements Logical2SdmHierarchyMapper {

    public void setArtifactRegistry(ArtifactRegistry artifactRegistry) {
        this.artifactRegistry = artifactRegistry;
    }

    public void setLogicalHierarchy(LogicalHierarchy logicalHierarchy) {
        this.logicalHierarchy = logicalHierarchy;
    }

    /**
     * Keyed by SDM name; a second mapping for the same name replaces the category, while the old
     * category value stays in categoryVal2sdmName.
     */
    private Map<String, Category> sdmName2LogicalCategory = new HashMap<String, Category>();
    /**
     * Keyed by the category's value string, so any Category with an equal value finds the same SDM
     * name.
     */
    private Map<String, String> categoryVal2sdmName = new HashMap<String, String>();

    /**
     * artifact registry to be used
     */
    private ArtifactRegistry artifactRegistry;

    /**
     * logical hierarchy instance
     */
    private LogicalHierarchy logicalHierarchy;


    /**
     * All three checks run before either map is touched, so a failed Validate
     * (IllegalArgumentException) leaves both maps unchanged.
     */
    public void addCategorySdmNameMapping(Category cat, String sdmName) {
        Validate.notNull(logicalHierarchy.getNodeByCategory(cat), "invalid category given: " + cat);
        Validate.notNull(sdmName, "SDM name cannot be null");
        Validate.notNull(artifactRegistry.getArtifactDescriptor(sdmName), "invalid SDM name given: " + sdmName);
        sdmName2LogicalCategory.put(sdmName, cat);
        categoryVal2sdmName.put(cat.getVal(), sdmName);
    }


    /**
     * Returns null when the artifact's SDM name was never mapped to a category.
     */
    public LogicalHierarchy.GraphNode getLogicalHierarchyNode(ArtifactDescriptor artifactDescriptor) {
        Category nodePrimaryCategory = sdmName2LogicalCategory.get(artifactDescriptor.getSdmName());
        if (nodePrimaryCategory == null) {
            return null;
        }
        return logicalHierarchy.getNodeByCategory(nodePrimaryCategory);
    }

    /**
     * Returns null when the registry has no descriptor for the name, otherwise delegates to the
     * descriptor overload.
     */
    public LogicalHierarchy.GraphNode getLogicalHierarchyNode(String artifactSdmName) {
        ArtifactDescriptor artifactDescriptor = artifactRegistry.getArtifactDescriptor(artifactSdmName);
        if (artifactDescriptor == null) {
            return null;
        }
        return getLogicalHierarchyNode(artifactDescriptor);
    }

    public ArtifactDescriptor getArtifactDescriptor(Category category) {
        // Only the value string is compared, so URI and label of the given category do not matter.
        String artifactSdmName = categoryVal2sdmName.get(category.getVal());
        if (artifactSdmName == null) {
            return null;
        }
        return artifactRegistry.getArtifactDescriptor(artifactSdmName);
    }

    public ArtifactDescriptor getArtifactDescriptor(LogicalHierarchy.GraphNode logicalHierarchyNode) {
        // Only the node's primary category is used; its ancestor categories are not consulted.
        return getArtifactDescriptor(logicalHierarchyNode.getPrimaryCategory());
    }

}
