package com.hp.systinet.repository.sdm.propertytypes;

import java.util.List;

/**
 * Categories an artifact is classified by. Its one field, categories, is a list of categories;
 * clones copy the list and each category, and a read-only bag holds read-only categories in a list
 * that refuses changes.
 */
public class CategoryBag extends AbstractCategoryList {

    private static final long serialVersionUID = 4405374925712170392L;

    public CategoryBag() {
    }

    /**
     * Returns the live list of categories; a read-only bag gives a view that refuses changes.
     */
    public List<Category> getCategories() {
        return getCategoryList();
    }

    /**
     * Replaces the categories with a copy of the given list; null empties the bag.
     */
    public void setCategories(List<Category> categories) {
        setCategoryList(categories);
    }

    @Override
    public CategoryBag clone() {
        // The cast holds because super.clone keeps the runtime class; the copy's categories are
        // writable clones.
        return (CategoryBag) super.clone();
    }
}
