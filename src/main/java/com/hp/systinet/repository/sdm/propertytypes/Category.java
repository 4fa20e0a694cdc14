package com.hp.systinet.repository.sdm.propertytypes;

import com.hp.systinet.repository.sdm.properties.support.AbstractSinglePropertyValue;

/**
 * A category of a taxonomy: the taxonomy URI, the category's name and its value. Its fields are
 * taxonomyUri, name and val.
 */
public class Category extends AbstractSinglePropertyValue {

    private static final long serialVersionUID = 8797811553458106015L;

    private String taxonomyUri;

    private String name;

    private String val;

    /**
     * All three fields stay null until set.
     */
    public Category() {
    }

    /**
     * @param taxonomyUri URI of the taxonomy
     * @param name the category's name, as shown to people
     * @param val the category's value, which identifies it within the taxonomy
     */
    public Category(String taxonomyUri, String name, String val) {
        // Constructors skip checkWritable; a new value is always writable.
        this.taxonomyUri = taxonomyUri;
        this.name = name;
        this.val = val;
    }

    public String getTaxonomyUri() {
        return taxonomyUri;
    }

    public void setTaxonomyUri(String taxonomyUri) {
        checkWritable();
        this.taxonomyUri = taxonomyUri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        checkWritable();
        this.name = name;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        checkWritable();
        this.val = val;
    }

    @Override
    public Category clone() {
        // The fields are Strings, which cannot change, so the field copy from super.clone
        // suffices; the copy is writable.
        return (Category) super.clone();
    }

    @Override
    protected Object[] contents() {
        // All three fields count, so categories with the same val but different names are not
        // equal.
        return new Object[] {taxonomyUri, name, val};
    }
}
