package com.hp.systinet.platform.sdm.impl;

import com.hp.systinet.platform.sdm.xmlbeans.logicalhierarchy.CategoryDocumentBean;
import com.hp.systinet.platform.sdm.xmlbeans.logicalhierarchy.LogicalHierarchyDocumentBean;
import com.hp.systinet.repository.sdm.ArtifactRegistry;
import com.hp.systinet.repository.sdm.LogicalHierarchy;
import com.hp.systinet.repository.sdm.SdmUiLabelResolver;
import com.hp.systinet.repository.sdm.propertytypes.Category;
import com.hp.systinet.repository.structures.SdmHolder;

import java.lang.ref.SoftReference;

import org.apache.xmlbeans.XmlException;
import org.w3c.dom.Node;

/**
 * Artifact hierarchical ("taxonomic") clasification constructor.
 */
public class LogicalHierarchyConstructor {
    private SdmHolder sdmHolder;
    private ArtifactRegistry artifactRegistry;
    private SdmUiLabelResolver labelResolver;
    private SoftReference<LogicalHierarchy> logicalHierarchyCache;

    /**
     * explicit null flag
     */
    private boolean explicitNull = false;


    /**
     * Set sdm holder instance.
     *
     * @param sdmHolder sdm holder object to be used
     */
    public void setSdmHolder(SdmHolder sdmHolder) {
        this.sdmHolder = sdmHolder;
    }

    /**
     * Set artifact registry instance.
     *
     * @param artifactRegistry artifact registry
     */
    public void setArtifactRegistry(ArtifactRegistry artifactRegistry) {
        this.artifactRegistry = artifactRegistry;
    }

    /**
     * Set sdm ui label resolver
     *
     * @param labelResolver label resolver to be used
     */
    public void setLabelResolver(SdmUiLabelResolver labelResolver) {
        this.labelResolver = labelResolver;
    }

    /**
     * Construct logical hierarchy classification model.
     * The model is reconstructed when the cached instance has been garbage collected.
     *
     * @return taxonomy hierarchy classification instance or null if no taxonomy file
     *         is specified
     */
    public synchronized LogicalHierarchy constructLogicalHierarchy() {
        // explicitNull short-circuits, so a missing taxonomy node is checked only once per
        // instance; otherwise the hierarchy is rebuilt when never built or when the soft reference
        // was cleared.
        // The hierarchy is held strongly here from the check on, so a cleared reference cannot
        // turn it into null.
        LogicalHierarchy hierarchy = logicalHierarchyCache == null ? null : logicalHierarchyCache.get();
        if (!explicitNull && hierarchy == null) {
            hierarchy = processTaxonomyFile();
        }
        if (explicitNull) {
            return null;
        } else {
            return hierarchy;
        }
    }


    /**
     * Internal logical hierarchy classification file construction.
     * Returns the hierarchy it built, or null when there is no taxonomy node.
     */
    private LogicalHierarchy processTaxonomyFile() {
        /*
        prepare XmlBeans representation
         */
        Node logicalHierarchyNode = sdmHolder.getLogicalHierarchyNode();
        // Absent taxonomy node is remembered permanently; later calls return null without asking
        // the holder again.
        if (logicalHierarchyNode == null) {
            explicitNull = true;
            return null;
        }
        LogicalHierarchyDocumentBean.LogicalHierarchy logicalHierarchy;
        try {
            LogicalHierarchyDocumentBean doc = LogicalHierarchyDocumentBean.Factory.parse(logicalHierarchyNode);
            logicalHierarchy = doc.getLogicalHierarchy();
        } catch (XmlException e){
            // Parse failures surface as unchecked exceptions and leave the cache untouched, so the
            // next call retries.
            throw new RuntimeException("unexpected XML parsing exception", e);
        }

        /*
        construct schema business objects
         */
        LogicalHierarchyImpl hierarchy = new LogicalHierarchyImpl(logicalHierarchy.getUri());
        Logical2PhysicalHierarchyMapperImpl mapper = new Logical2PhysicalHierarchyMapperImpl();
        mapper.setArtifactRegistry(artifactRegistry);
        mapper.setLogicalHierarchy(hierarchy);
        // Mapper and hierarchy reference each other; the mapper validates categories against this
        // hierarchy, so it must be wired before categories are processed.
        hierarchy.setMapper(mapper);

        CategoryDocumentBean.Category category = logicalHierarchy.getCategory();
        // Root category has no parent; nodes are added depth-first, parents before children, as
        // addNode requires.
        processCategory(category, null, hierarchy, mapper);
        // Published only after the whole tree is built, so callers never see a partial hierarchy.
        logicalHierarchyCache = new SoftReference<LogicalHierarchy>(hierarchy);
        return hierarchy;
    }


    /**
     * Process a category node.
     *
     * @param category        category bean from XmlBeans representation
     * @param parentNode      eventual parent taxonomy node
     * @param logicalHierarchy taxonomy classification object instance
     * @param logical2physical taxonomy to artifact model mapper
     * @return taxonomy node associated with the construction
     */
    private LogicalHierarchy.GraphNode processCategory(
            CategoryDocumentBean.Category category,
            LogicalHierarchy.GraphNode parentNode,
            LogicalHierarchyImpl logicalHierarchy,
            Logical2PhysicalHierarchyMapperImpl logical2physical
    ) {
        String sdmName = category.getSdmName();
        String label = category.getName();
        // An explicit name wins; otherwise the UI label of the SDM artifact is used, or null if
        // there is no resolver or no SDM name.
        if (label == null) {
            label = (labelResolver != null && sdmName != null) ?
                    labelResolver.getArtifactLabel(sdmName).getString() : null;
        }

        Category propCat = new Category(logicalHierarchy.getUri(), label, category.getValue());
        // Node is added before the mapping because addCategorySdmNameMapping rejects categories
        // not yet in the hierarchy.
        LogicalHierarchy.GraphNode retVal = logicalHierarchy.addNode(propCat, parentNode);

        if (sdmName != null) {
            logical2physical.addCategorySdmNameMapping(propCat, sdmName);
        }

        CategoryDocumentBean.Category[] subCategories = category.getCategoryArray();
        if (subCategories != null) {
            for (int i = 0; i < subCategories.length; i++) {
                // Each child gets this node as parent, so its category list includes all
                // ancestors.
                processCategory(subCategories[i], retVal, logicalHierarchy, logical2physical);
            }
        }
        return retVal;
    }

}
