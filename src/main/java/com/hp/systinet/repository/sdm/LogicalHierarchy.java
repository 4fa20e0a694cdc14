package com.hp.systinet.repository.sdm;

import com.hp.systinet.repository.sdm.propertytypes.Category;

import java.util.List;

/**
 * A tree of categories that classifies artifact types.
 */
public interface LogicalHierarchy {

    /**
     * One node of the hierarchy, identified by its category.
     */
    interface GraphNode {

        /**
         * Returns the category of this node.
         */
        Category getPrimaryCategory();

        /**
         * Returns this node's category followed by those of its ancestors, nearest first.
         */
        List<Category> getAllCategories();
    }

    /**
     * Adds a node under the parent, or the root node when the parent is null.
     */
    GraphNode addNode(Category newNodeCategory, GraphNode parentNode);

    /**
     * Returns the URI of the hierarchy.
     */
    String getUri();

    /**
     * Returns the children of the node, empty for a leaf.
     */
    List<GraphNode> getChildNodes(GraphNode node);

    /**
     * Returns the node whose category has the given value, or null.
     */
    GraphNode getNodeByCategory(Category nodePrimaryCategory);

    /**
     * Returns the parent of the node, or null for the root.
     */
    GraphNode getParentNode(GraphNode node);

    /**
     * Returns the mapper between this hierarchy's nodes and artifact descriptors.
     */
    Logical2SdmHierarchyMapper getMapper();
}
