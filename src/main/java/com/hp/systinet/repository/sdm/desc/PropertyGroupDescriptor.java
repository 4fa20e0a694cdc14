package com.hp.systinet.repository.sdm.desc;

import java.util.List;

/**
 * A named group of property declarations that artifacts include together.
 */
public interface PropertyGroupDescriptor {

    /**
     * Returns the SDM name of the group.
     */
    String getSdmName();

    /**
     * Returns the group's property descriptors.
     */
    List<PropertyDescriptor> enumerateProperties();
}
