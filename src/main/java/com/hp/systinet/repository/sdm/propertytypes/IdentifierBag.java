package com.hp.systinet.repository.sdm.propertytypes;

import com.hp.systinet.repository.sdm.properties.support.AbstractSinglePropertyValue;
import com.hp.systinet.repository.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Identifiers of an artifact. Its one field, identifiers, is a list of categories, each naming the
 * identifier system (taxonomy URI), the identifier's name and its value; clones copy the list and
 * each category, and a read-only bag holds read-only categories in a list that refuses changes.
 */
public class IdentifierBag extends AbstractSinglePropertyValue {

    private static final long serialVersionUID = 5316683412406659822L;

    private List<Category> identifiers = new ArrayList<Category>();

    public IdentifierBag() {
    }

    /**
     * Returns the live list of categories; a read-only bag gives a view that refuses changes.
     */
    public List<Category> getIdentifiers() {
        return isReadonly() ? ListUtil.readonlyList(identifiers) : identifiers;
    }

    /**
     * Replaces the categories with a copy of the given list; null empties the bag.
     */
    public void setIdentifiers(List<Category> identifiers) {
        checkWritable();
        this.identifiers = identifiers == null ? new ArrayList<Category>() : new ArrayList<Category>(identifiers);
    }

    @Override
    public void switchToReadonly() {
        super.switchToReadonly();
        for (Category category : identifiers) {
            if (category != null) {
                category.switchToReadonly();
            }
        }
    }

    @Override
    public IdentifierBag clone() {
        IdentifierBag copy = (IdentifierBag) super.clone();
        copy.identifiers = new ArrayList<Category>(identifiers.size());
        for (Category category : identifiers) {
            copy.identifiers.add(category == null ? null : category.clone());
        }
        return copy;
    }

    @Override
    protected Object[] contents() {
        return new Object[] {identifiers};
    }
}
