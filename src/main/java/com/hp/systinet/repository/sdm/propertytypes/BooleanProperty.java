package com.hp.systinet.repository.sdm.propertytypes;

import com.hp.systinet.repository.sdm.properties.support.PrimitiveSinglePropertyValueTemplate;

/**
 * Property value holding one Boolean.
 */
public class BooleanProperty extends PrimitiveSinglePropertyValueTemplate<Boolean> {

    private static final long serialVersionUID = 1427633405736720459L;

    /**
     * Empty value; the type registry makes one to learn the value class.
     */
    public BooleanProperty() {
        // Holds null until set; getBooleanValue then answers null.
        super(Boolean.class);
    }

    public BooleanProperty(Boolean value) {
        super(Boolean.class, value);
    }
}
