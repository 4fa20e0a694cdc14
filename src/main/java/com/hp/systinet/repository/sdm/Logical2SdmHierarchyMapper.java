package com.hp.systinet.repository.sdm;

import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;
import com.hp.systinet.repository.sdm.propertytypes.Category;

/**
 * Maps logical hierarchy nodes to artifact descriptors and back.
 */
public interface Logical2SdmHierarchyMapper {

    /**
     * Returns the node the artifact is mapped to, or null.
     */
    LogicalHierarchy.GraphNode getLogicalHierarchyNode(ArtifactDescriptor artifactDescriptor);

    /**
     * Returns the node the named artifact is mapped to, or null.
     */
    LogicalHierarchy.GraphNode getLogicalHierarchyNode(String artifactSdmName);

    /**
     * Returns the descriptor of the artifact mapped to the category, or null.
     */
    ArtifactDescriptor getArtifactDescriptor(Category category);

    /**
     * Returns the descriptor of the artifact mapped to the node, or null.
     */
    ArtifactDescriptor getArtifactDescriptor(LogicalHierarchy.GraphNode logicalHierarchyNode);
}
