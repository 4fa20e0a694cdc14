package com.hp.systinet.repository.sdm;

import com.hp.systinet.repository.sdm.desc.PropertyDescriptor;

import java.util.List;

/**
 * Property descriptors of one model, looked up by SDM name.
 */
public interface PropertyRegistry extends ModelAware {

    /**
     * Returns the descriptor of the named property, or null when the model has no such property.
     */
    PropertyDescriptor getPropertyDescriptor(String propertySdmName);

    /**
     * Returns every property descriptor of the model.
     */
    List<PropertyDescriptor> enumeratePropertyDescriptors();
}
