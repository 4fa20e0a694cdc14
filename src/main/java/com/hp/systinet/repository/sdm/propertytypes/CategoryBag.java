package com.hp.systinet.repository.sdm.propertytypes;

import com.hp.systinet.repository.sdm.properties.support.AbstractSinglePropertyValue;
import com.hp.systinet.repository.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Categories an artifact is classified by. Its one field, categories, is a list of categories;
 * clones copy the list and each category, and a read-only bag holds read-only categories in a list
 * that refuses changes.
 */
public class CategoryBag extends AbstractSinglePropertyValue {

    private static final long serialVersionUID = -1290783116893427015L;

    private List<Category> categories = new ArrayList<Category>();

    public CategoryBag() {
    }

    /**
     * Returns the live list of categories; a read-only bag gives a view that refuses changes.
     */
    public List<Category> getCategories() {
        return isReadonly() ? ListUtil.readonlyList(categories) : categories;
    }

    /**
     * Replaces the categories with a copy of the given list; null empties the bag.
     */
    public void setCategories(List<Category> categories) {
        checkWritable();
        this.categories = categories == null ? new ArrayList<Category>() : new ArrayList<Category>(categories);
    }

    @Override
    public void switchToReadonly() {
        super.switchToReadonly();
        for (Category category : categories) {
            if (category != null) {
                category.switchToReadonly();
            }
        }
    }

    @Override
    public CategoryBag clone() {
        CategoryBag copy = (CategoryBag) super.clone();
        copy.categories = new ArrayList<Category>(categories.size());
        for (Category category : categories) {
            copy.categories.add(category == null ? null : category.clone());
        }
        return copy;
    }

    @Override
    protected Object[] contents() {
        return new Object[] {categories};
    }
}
