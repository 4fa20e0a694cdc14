package com.hp.systinet.repository.structures;

import com.hp.systinet.repository.sdm.propertytypes.Category;

/**
 * Stored taxonomy trees; implemented by the library's caller.
 */
public interface CategoryTrees {

    /**
     * Returns the local id of the stored category, or null when it is not stored.
     */
    Long getCategoryLocalId(Category category);
}
