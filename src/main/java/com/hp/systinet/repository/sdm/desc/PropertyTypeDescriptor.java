package com.hp.systinet.repository.sdm.desc;

import com.hp.systinet.lang.Pair;
import com.hp.systinet.repository.sdm.properties.SinglePropertyValue;

import java.util.List;

/**
 * Describes a property type: its name, kind, value class and, for composed kinds, its fields.
 */
public interface PropertyTypeDescriptor {

    /**
     * Returns the type name.
     */
    String getName();

    /**
     * Returns the kind of the type.
     */
    PropertyKind getPropertyKind();

    /**
     * Returns the class of the type's values.
     */
    Class<?> getPropertyTypeClass();

    /**
     * Returns the plain Java class a PRIMITIVE_WRAPPER type wraps; other kinds throw SdmException.
     */
    Class<?> getSimplePropertyClass();

    /**
     * Returns a new empty value of the type.
     */
    SinglePropertyValue newValue();

    /**
     * Returns the field at the given path, or null; kinds that are not composed throw SdmException.
     */
    SubPropertyDescriptor getSubPropertyDescriptor(String... subPropertyName);

    /**
     * Returns every field keyed by its dotted path; kinds that are not composed throw SdmException.
     */
    List<Pair<String, SubPropertyDescriptor>> getSubPropertyDescriptors();
}
