/*
 * Holds a name and a URL as one property value: each setter refuses changes once the value is
 * read-only, clones share the two immutable strings, and equality, hash and text use the parts
 * from contents().
 */
package com.hp.systinet.repository.sdm.propertytypes;

import com.hp.systinet.repository.sdm.properties.support.AbstractSinglePropertyValue;

/**
 * A name with a URL. Its fields are name and url.
 */
public class NameUrlPair extends AbstractSinglePropertyValue {

    private static final long serialVersionUID = 1896226573613102547L;

    private String name;

    private String url;

    public NameUrlPair() {
    }

    public NameUrlPair(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        checkWritable();
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        checkWritable();
        this.url = url;
    }

    @Override
    public NameUrlPair clone() {
        return (NameUrlPair) super.clone();
    }

    @Override
    protected Object[] contents() {
        // This order sets the text, e.g. name docs with url x prints NameUrlPair[docs, x].
        return new Object[] {name, url};
    }
}
