package com.hp.systinet.repository.sdm;

import com.hp.systinet.repository.sdm.desc.PropertyTypeDescriptor;

import java.util.List;

/**
 * Property type descriptors, looked up by type name; shared by all models.
 */
public interface PropertyTypeRegistry {

    /**
     * Returns the descriptor of the named property type, or null when there is no such type.
     */
    PropertyTypeDescriptor getPropertyTypeDescriptor(String propertyTypeName);

    /**
     * Returns every property type descriptor.
     */
    List<PropertyTypeDescriptor> enumeratePropertyTypeDescriptors();
}
