package com.hp.systinet.repository.sdm;

import com.hp.systinet.repository.sdm.desc.PropertyGroupDescriptor;

import java.util.List;

/**
 * Property group descriptors of one model, looked up by SDM name.
 */
public interface PropertyGroupRegistry extends ModelAware {

    /**
     * Returns the descriptor of the named property group, or null when the model has no such group.
     */
    PropertyGroupDescriptor getPropertyGroupDescriptor(String propertyGroupName);

    /**
     * Returns every property group descriptor of the model.
     */
    List<PropertyGroupDescriptor> enumeratePropertyGroupDescriptors();
}
