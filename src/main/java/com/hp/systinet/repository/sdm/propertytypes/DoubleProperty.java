package com.hp.systinet.repository.sdm.propertytypes;

import com.hp.systinet.repository.sdm.properties.support.PrimitiveSinglePropertyValueTemplate;

/**
 * Property value holding one Double.
 */
public class DoubleProperty extends PrimitiveSinglePropertyValueTemplate<Double> {

    private static final long serialVersionUID = 7305218093771514306L;

    /**
     * Empty value; the type registry makes one to learn the value class.
     */
    public DoubleProperty() {
        // setValue takes only a Double or null; an Integer such as 3 is refused, not widened.
        super(Double.class);
    }

    public DoubleProperty(Double value) {
        super(Double.class, value);
    }
}
