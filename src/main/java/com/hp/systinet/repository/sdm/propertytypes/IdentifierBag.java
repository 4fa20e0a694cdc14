package com.hp.systinet.repository.sdm.propertytypes;

import java.util.List;

/**
 * Identifiers of an artifact. Its one field, identifiers, is a list of categories, each naming the
 * identifier system (taxonomy URI), the identifier's name and its value; clones copy the list and
 * each category, and a read-only bag holds read-only categories in a list that refuses changes.
 */
public class IdentifierBag extends AbstractCategoryList {

    private static final long serialVersionUID = 5316683412406659822L;

    public IdentifierBag() {
    }

    /**
     * Returns the live list of identifiers; a read-only bag gives a view that refuses changes.
     */
    public List<Category> getIdentifiers() {
        return getCategoryList();
    }

    /**
     * Replaces the identifiers with a copy of the given list; null empties the bag.
     */
    public void setIdentifiers(List<Category> identifiers) {
        setCategoryList(identifiers);
    }

    @Override
    public IdentifierBag clone() {
        // The cast holds because super.clone keeps the runtime class; an IdentifierBag never
        // equals a CategoryBag with the same list.
        return (IdentifierBag) super.clone();
    }
}
