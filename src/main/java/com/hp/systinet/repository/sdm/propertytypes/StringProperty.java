package com.hp.systinet.repository.sdm.propertytypes;

import com.hp.systinet.repository.sdm.properties.support.PrimitiveSinglePropertyValueTemplate;

/**
 * Property value holding one String.
 */
public class StringProperty extends PrimitiveSinglePropertyValueTemplate<String> {

    private static final long serialVersionUID = 3315406318512097811L;

    /**
     * Empty value; the type registry makes one to learn the value class.
     */
    public StringProperty() {
        // setValue takes only a String or null; toString gives the string itself.
        super(String.class);
    }

    public StringProperty(String value) {
        super(String.class, value);
    }
}
