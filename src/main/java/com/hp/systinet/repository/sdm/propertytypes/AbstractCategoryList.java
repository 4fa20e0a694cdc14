package com.hp.systinet.repository.sdm.propertytypes;

import com.hp.systinet.repository.sdm.properties.support.AbstractSinglePropertyValue;
import com.hp.systinet.repository.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The part CategoryBag and IdentifierBag share: a list of categories. Clones copy the list and
 * each category, and a read-only value holds read-only categories in a list that refuses changes.
 */
public abstract class AbstractCategoryList extends AbstractSinglePropertyValue {

    private static final long serialVersionUID = -1290783116893427015L;

    private List<Category> categories = new ArrayList<Category>();

    /**
     * Returns the live list of categories; a read-only value gives a view that refuses changes.
     */
    protected List<Category> getCategoryList() {
        // Categories stay read-only through their own flags, which switchToReadonly sets.
        return isReadonly() ? ListUtil.readonlyList(categories) : categories;
    }

    /**
     * Replaces the categories with a copy of the given list; null empties it.
     */
    protected void setCategoryList(List<Category> categories) {
        checkWritable();
        // Copies the list, not the categories, so later changes to the caller's list do not reach
        // this value.
        this.categories = categories == null ? new ArrayList<Category>() : new ArrayList<Category>(categories);
    }

    @Override
    public void switchToReadonly() {
        super.switchToReadonly();
        for (Category category : categories) {
            // Null entries are allowed and left as they are.
            if (category != null) {
                category.switchToReadonly();
            }
        }
    }

    @Override
    public AbstractCategoryList clone() {
        AbstractCategoryList copy = (AbstractCategoryList) super.clone();
        // Each category is cloned too, so changing a copy's category leaves the original
        // unchanged; the cloned categories are writable.
        copy.categories = new ArrayList<Category>(categories.size());
        for (Category category : categories) {
            copy.categories.add(category == null ? null : category.clone());
        }
        return copy;
    }

    @Override
    protected Object[] contents() {
        // Compared as lists, so the same categories in another order are not equal.
        return new Object[] {categories};
    }
}
