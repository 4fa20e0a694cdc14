/*
 * Indexes property type descriptors in memory by their getName value. Unlike the other registries
 * here it carries no model id, and RegistryResolverImpl has no lookup for it.
 */
package com.hp.systinet.platform.sdm.reflection.impl;

import com.hp.systinet.repository.sdm.PropertyTypeRegistry;
import com.hp.systinet.repository.sdm.desc.PropertyTypeDescriptor;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PropertyTypeRegistryImpl implements PropertyTypeRegistry {

    private Map<String, PropertyTypeDescriptor> propertyTypeDescriptors = new HashMap<String, PropertyTypeDescriptor>();

    public PropertyTypeDescriptor getPropertyTypeDescriptor(String propertyTypeName) {
        return propertyTypeDescriptors.get(propertyTypeName);
    }

    public List<PropertyTypeDescriptor> enumeratePropertyTypeDescriptors() {
        // Each call copies the values into a new list in HashMap order.
        return new LinkedList<PropertyTypeDescriptor>(propertyTypeDescriptors.values());
    }

    public void registerPropertyTypeDescriptor(PropertyTypeDescriptor propertyTypeDescriptor) {
        // A later type with the same name replaces the earlier one; a null descriptor throws
        // NullPointerException.
        propertyTypeDescriptors.put(propertyTypeDescriptor.getName(), propertyTypeDescriptor);
    }

}
