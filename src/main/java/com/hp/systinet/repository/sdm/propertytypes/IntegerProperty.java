package com.hp.systinet.repository.sdm.propertytypes;

import com.hp.systinet.repository.sdm.properties.support.PrimitiveSinglePropertyValueTemplate;

/**
 * Property value holding one Integer.
 */
public class IntegerProperty extends PrimitiveSinglePropertyValueTemplate<Integer> {

    private static final long serialVersionUID = -2843312868520736470L;

    /**
     * Empty value; the type registry makes one to learn the value class.
     */
    public IntegerProperty() {
        // setValue takes only an Integer or null; a Long such as 5L is refused by the class check.
        super(Integer.class);
    }

    public IntegerProperty(Integer value) {
        super(Integer.class, value);
    }
}
