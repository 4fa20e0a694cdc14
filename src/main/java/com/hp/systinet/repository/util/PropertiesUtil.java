package com.hp.systinet.repository.util;

import com.hp.systinet.platform.sdm.reflection.properties.impl.wrapper.MultiplePropertyValueReadOnly;
import com.hp.systinet.repository.sdm.properties.MultiplePropertyValue;
import com.hp.systinet.repository.sdm.properties.PropertyValue;
import com.hp.systinet.repository.sdm.properties.Uuid;
import com.hp.systinet.repository.sdm.properties.support.AbstractSinglePropertyValue;

import java.util.UUID;

/**
 * Helpers for property values: read-only copies and uuids.
 */
public final class PropertiesUtil {

    private PropertiesUtil() {
    }

    /**
     * Returns a read-only form of the value, so nothing done to the result reaches the given
     * value: null for null, a MultiplePropertyValueReadOnly view of a multiple value, and for a
     * single value a read-only copy of the same class (the same copy until the value changes),
     * whose setters throw PropertyReadonlyException. A value that is read-only already is returned as it is; any other
     * value (one not built on AbstractSinglePropertyValue) is given as a plain copy.
     */
    public static PropertyValue makeReadonlyProperty(PropertyValue property) {
        if (property == null) {
            return null;
        }
        if (property instanceof MultiplePropertyValue) {
            // A value that is already a read-only view is returned as it is. Wrapping it again
            // would only nest one view inside another.
            if (property instanceof MultiplePropertyValueReadOnly) {
                return property;
            }
            return new MultiplePropertyValueReadOnly((MultiplePropertyValue) property);
        }
        if (property instanceof AbstractSinglePropertyValue) {
            AbstractSinglePropertyValue singleValue = (AbstractSinglePropertyValue) property;
            // A single value that is already read-only needs no further copy.
            if (singleValue.isReadonly()) {
                return singleValue;
            }
            // The returned copy is of the same class, so callers can still cast it to its concrete
            // type.
            return singleValue.readonlyCopy();
        }
        // Values not built on AbstractSinglePropertyValue get a plain clone. This gives separation
        // but no setter protection.
        return property.clone();
    }

    /**
     * Returns a new random uuid.
     */
    public static Uuid newUuid() {
        // Each call gives a random UUID in its 36-character text form.
        return new Uuid(UUID.randomUUID().toString());
    }

    /**
     * Returns the uuid with the given text, or null for null.
     */
    public static Uuid toUuid(String uuidStr) {
        return uuidStr == null ? null : new Uuid(uuidStr);
    }
}
