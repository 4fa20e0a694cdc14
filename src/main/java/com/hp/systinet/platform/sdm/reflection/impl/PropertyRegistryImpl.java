/*
 * Keeps the property descriptors of one model in memory, looked up by name, under a model id that
 * RegistryResolverImpl matches.
 */
package com.hp.systinet.platform.sdm.reflection.impl;

import com.hp.systinet.repository.sdm.PropertyRegistry;
import com.hp.systinet.repository.sdm.desc.PropertyDescriptor;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PropertyRegistryImpl implements PropertyRegistry {

    /**
     * Keys come from the caller of putPropertyDescriptor, not from the descriptors themselves, so
     * a descriptor may sit under any name.
     */
    private Map<String, PropertyDescriptor> propertyDescriptors = new HashMap<String, PropertyDescriptor>();

    private String modelId;

    public List<PropertyDescriptor> enumeratePropertyDescriptors() {
        return new LinkedList<PropertyDescriptor>(propertyDescriptors.values());
    }

    public PropertyDescriptor getPropertyDescriptor(String propertySdmName) {
        return propertyDescriptors.get(propertySdmName);
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void putPropertyDescriptor(String ptyName, PropertyDescriptor ptyDescriptor) {
        // Replaces any descriptor already stored under ptyName; a null name or descriptor is
        // stored as given.
        propertyDescriptors.put(ptyName, ptyDescriptor);

    }

}
