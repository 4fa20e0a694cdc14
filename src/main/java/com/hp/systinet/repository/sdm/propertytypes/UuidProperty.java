package com.hp.systinet.repository.sdm.propertytypes;

import com.hp.systinet.repository.sdm.properties.Uuid;
import com.hp.systinet.repository.sdm.properties.support.PrimitiveSinglePropertyValueTemplate;

/**
 * Property value holding one Uuid.
 */
public class UuidProperty extends PrimitiveSinglePropertyValueTemplate<Uuid> {

    private static final long serialVersionUID = 2299861873493766436L;

    /**
     * Placeholder uuid that stands for no uuid; its text is empty, and artifacts holding it count
     * as having none.
     */
    public static class UuidNull extends Uuid {

        private static final long serialVersionUID = -3815196733453838069L;

        public UuidNull() {
            super();
        }
    }

    /**
     * Empty value; the type registry makes one to learn the value class.
     */
    public UuidProperty() {
        // The declared class is Uuid, so no typed getter matches and the value is read only
        // through getValue; a UuidNull passes the instance check of setValue.
        super(Uuid.class);
    }

    public UuidProperty(Uuid value) {
        super(Uuid.class, value);
    }
}
