package com.hp.systinet.platform.sdm.impl;

import com.hp.systinet.repository.sdm.Logical2SdmHierarchyMapper;
import com.hp.systinet.repository.sdm.LogicalHierarchy;
import com.hp.systinet.repository.sdm.propertytypes.Category;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Implementation of {@link com.hp.systinet.repository.sdm.LogicalHierarchy} that represents
 * logical hierarchical classification of artifacts.
 *
 * Every node represenation will be assigned one {@link com.hp.systinet.repository.sdm.propertytypes.Category}
 * type that identifies the taxonomy node.
 *
 * Important operations of the hierarchy are
 * <ol>
 * <li> {@link #addNode(com.hp.systinet.repository.sdm.propertytypes.Category, com.hp.systinet.repository.sdm.LogicalHierarchy.GraphNode)}
 * <li> {@link #getMapper()} (e.g. map instance of this class to a corresponding physical model)
 * </ol>
 */
public class LogicalHierarchyImpl implements LogicalHierarchy {

    /**
     * map of taxonomy categories to corresponding node descriptions
     */
    private Map<String, GraphNode> nodeMap;

    /**
     * map of taxonomy category to corresponding parent category
     */
    private Map<String, GraphNode> parentNodeMap;

    /**
     * map of taxonomy nodes to their children category
     */
    private Map<String, List<GraphNode>> childNodeMap;


    /**
     * hierarhcy URI
     */
    private final String hierarchyUri;


    /**
     * The first node added with a null parent; only one is allowed.
     */
    private GraphNode rootNode;

    
    class NodeImpl implements GraphNode {

        /**
         * The node's own category followed by its ancestors up to the root, nearest first.
         */
        private List<Category> allCategories;

        private Category primaryCategory;

        public NodeImpl(Category primaryCategory, List<Category> allCategories) {
            this.primaryCategory = primaryCategory;
            this.allCategories = allCategories;
        }

        public List<Category> getAllCategories() {
            return allCategories;
        }

        public Category getPrimaryCategory() {
            return primaryCategory;
        }


    }


    /**
     * Create new logical hierarchical representation.
     *
     * @param hierarchyUri hierarchy URI (convenient identifier)
     */
    public LogicalHierarchyImpl(String hierarchyUri) {
        Validate.notNull(hierarchyUri);
        nodeMap = new HashMap<String, GraphNode>();
        parentNodeMap = new HashMap<String, GraphNode>();
        childNodeMap = new HashMap<String, List<GraphNode>>();
        this.hierarchyUri = hierarchyUri;
    }


    /**
     * {@inheritDoc}
     */
    public synchronized GraphNode addNode(Category newNodeCategory, GraphNode parentNode) {
        // All node maps are keyed by category value, so two categories with equal values overwrite
        // each other's entries.
        List<GraphNode> childNodes = null;
        if (parentNode != null) {
            String taxValue = parentNode.getPrimaryCategory().getVal();
            GraphNode existingNode = nodeMap.get(taxValue);
            if (existingNode == null) {
                // The parent must already be registered by its category value; nodes are added
                // top-down.
                throw new IllegalStateException("cannot add new node with non-existing parent node (" + parentNode.getPrimaryCategory() + ")");
            }
            parentNodeMap.put(newNodeCategory.getVal(), parentNode);
            childNodes = childNodeMap.get(taxValue);
            if (childNodes == null) {
                childNodes = new LinkedList<GraphNode>();
                childNodeMap.put(taxValue, childNodes);
            }
        } else {
            if (rootNode != null) {
                throw new IllegalStateException("having two root nodes does not make sense");
            }
            /*
            the root node is not registered in any stored child list
             */
            childNodes = new LinkedList<GraphNode>();
        }

        List<Category> allCategories = new LinkedList<Category>();
        allCategories.add(newNodeCategory);

        Category cat;
        // Walks up the parent chain; e.g. adding C under B under root A yields [C, B, A].
        while (parentNode != null) {
            cat = parentNode.getPrimaryCategory();
            allCategories.add(cat);
            parentNode = parentNodeMap.get(cat.getVal());
        }
        GraphNode newNode = new NodeImpl(newNodeCategory, allCategories);
        nodeMap.put(newNodeCategory.getVal(), newNode);
        childNodes.add(newNode);
        if (rootNode == null) {
            rootNode = newNode;
        }
        return newNode;
    }

    private Logical2SdmHierarchyMapper mapper;

    public void setMapper(Logical2SdmHierarchyMapper mapper) {
        this.mapper = mapper;
    }

    /**
     * {@inheritDoc}
     */
    public String getUri() {
        return hierarchyUri;
    }

    /**
     * {@inheritDoc}
     */
    public List<GraphNode> getChildNodes(GraphNode node) {
        List<GraphNode> retVal = childNodeMap.get(node.getPrimaryCategory().getVal());
        // Leaf nodes yield an immutable empty list; non-empty results are the live internal list.
        return retVal==null ? Collections.<GraphNode>emptyList() : retVal;
    }

    /**
     * {@inheritDoc}
     */
    public GraphNode getNodeByCategory(Category nodePrimaryCategory) {
        return nodeMap.get(nodePrimaryCategory.getVal());
    }

    /**
     * {@inheritDoc}
     */
    public GraphNode getParentNode(GraphNode node) {
        return parentNodeMap.get(node.getPrimaryCategory().getVal());
    }

    public GraphNode getRootNode() {
        return rootNode;
    }

    /**
     * {@inheritDoc}
     */
    public Logical2SdmHierarchyMapper getMapper() {
        return mapper;
    }
}
