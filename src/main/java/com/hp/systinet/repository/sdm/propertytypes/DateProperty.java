package com.hp.systinet.repository.sdm.propertytypes;

import com.hp.systinet.repository.sdm.properties.support.PrimitiveSinglePropertyValueTemplate;

import java.util.Date;

/**
 * Property value holding one Date; clones copy the Date.
 */
public class DateProperty extends PrimitiveSinglePropertyValueTemplate<Date> {

    private static final long serialVersionUID = -6195823092641203866L;

    /**
     * Empty value; the type registry makes one to learn the value class.
     */
    public DateProperty() {
        super(Date.class);
    }

    public DateProperty(Date value) {
        super(Date.class, value);
    }

    @Override
    protected Date cloneValue(Date original) {
        // Date is mutable; without this copy, changing the clone's Date would change the
        // original's as well.
        return (Date) original.clone();
    }
}
