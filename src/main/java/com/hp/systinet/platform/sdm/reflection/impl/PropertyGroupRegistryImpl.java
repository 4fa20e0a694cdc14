/*
 * Stores property group descriptors in memory keyed by SDM name, under a model id that
 * RegistryResolverImpl uses to pick this registry.
 */
package com.hp.systinet.platform.sdm.reflection.impl;

import com.hp.systinet.repository.sdm.PropertyGroupRegistry;
import com.hp.systinet.repository.sdm.desc.PropertyGroupDescriptor;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PropertyGroupRegistryImpl implements PropertyGroupRegistry {

    private Map<String, PropertyGroupDescriptor> propertyGroupDescriptors = new HashMap<String, PropertyGroupDescriptor>();

    private String modelId;

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public PropertyGroupDescriptor getPropertyGroupDescriptor(
            String propertyGroupName) {
        // No argument check: an unknown name, or null, returns null.
        return propertyGroupDescriptors.get(propertyGroupName);
    }

    public List<PropertyGroupDescriptor> enumeratePropertyGroupDescriptors() {
        // Each call returns a fresh list in no fixed order; editing it leaves the registry
        // unchanged.
        return new LinkedList<PropertyGroupDescriptor>(propertyGroupDescriptors.values());
    }

    public void registerPropertyGroupDescriptor(
            PropertyGroupDescriptor propertyGroupDescriptor) {
        // A null descriptor throws NullPointerException, and a repeated SDM name overwrites the
        // earlier entry.
        propertyGroupDescriptors.put(propertyGroupDescriptor.getSdmName(), propertyGroupDescriptor);

    }

}
