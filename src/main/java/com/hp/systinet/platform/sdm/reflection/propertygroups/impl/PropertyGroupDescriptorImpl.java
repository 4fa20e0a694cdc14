/*
 * Describes a property group: its name, model id, the class that implements it and its property
 * descriptors keyed by SDM name. setModelId has to run before setProperties, which rejects a
 * missing model id and any descriptor from another model. Lookups and enumeration read that map.
 * equals compares the name and the property names, and hashCode uses only the name, which equal
 * objects share. getPropertyGroupClass resolves the stored class name again on every call.
 */
package com.hp.systinet.platform.sdm.reflection.propertygroups.impl;

import com.hp.systinet.platform.sdm.l10n.L10nModel;
import com.hp.systinet.repository.sdm.desc.PropertyDescriptor;
import com.hp.systinet.repository.sdm.desc.PropertyGroupDescriptor;
import com.hp.systinet.repository.sdm.exceptions.SdmException;
import com.hp.systinet.repository.util.DescriptorsUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class PropertyGroupDescriptorImpl implements PropertyGroupDescriptor {

    private String name;
    private String modelId;
    /**
     * Keyed by each descriptor's getSdmName; starts empty, so lookups return null until
     * setProperties runs.
     */
    private Map<String, PropertyDescriptor> properties = new HashMap<String, PropertyDescriptor>();
    private String propertyGroupClassName;

    /**
     * Returns a fresh copy in HashMap order, so callers can change it without affecting this
     * group, and the order is not stable. Empty when setProperties was never called.
     */
    public List<PropertyDescriptor> enumerateProperties() {
        return new LinkedList<PropertyDescriptor>(properties.values());
    }

    /**
     * A new map replaces the old one outright instead of merging into it. If a descriptor fails
     * validation mid-loop, the map keeps the descriptors put before it. Two descriptors with the
     * same SDM name, say "a" and "a", leave only the second in the map.
     */
    public void setProperties(List<PropertyDescriptor> properties) {
        this.properties = new HashMap<String, PropertyDescriptor>();

        String modelIdValue = getModelId();
        // Validate.notNull throws IllegalArgumentException when setModelId has not been called
        // with a non-null value.
        Validate.notNull(modelIdValue);

        for (PropertyDescriptor descriptor : properties) {
            // Validate.isTrue throws IllegalArgumentException when a descriptor's model id differs
            // from this group's.
            Validate.isTrue(descriptor.getModelId().equals(getModelId()));
            this.properties.put(descriptor.getSdmName(), descriptor);
        }
    }
    
    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    /**
     * getSdmName and getName both return the same name field set by setName.
     */
    public String getSdmName() {
        return name;
    }

    public String getModelId() {
        return modelId;
    }
    
    public void setName(String newName) {
        name = newName;
    }

    public String getName() {
        return name;
    }

    /**
     * getProperty and getPropertyDescriptor do the same map lookup and return null for an unknown
     * name.
     */
    public PropertyDescriptor getProperty(String propertyName) {
        return properties.get(propertyName);
    }

    public PropertyDescriptor getPropertyDescriptor(String propertyName) {
        return properties.get(propertyName);
    }

    public boolean isPropertyDefined(String propertyName) {
        return properties.containsKey(propertyName);
    }

    public void setPropertyGroupClassName(String propertyGroupClassName) {
        this.propertyGroupClassName = propertyGroupClassName;
    }    

    /**
     * Class.forName runs on every call, with no caching. A ClassNotFoundException becomes an
     * SdmException carrying a localized message with the class name.
     */
    public Class<?> getPropertyGroupClass() {
        try {
            return Class.forName(propertyGroupClassName);
        } catch (ClassNotFoundException e) {
            throw new SdmException(new L10nModel("property_group_class_cannot_instantiate").arg(propertyGroupClassName),e);
        }
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only the name is hashed: equals also compares property names, but not the descriptors or
        // the class name.
        result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Any PropertyGroupDescriptor implementation can compare equal, because the other side is
        // read only through interface getters.
        if (!(obj instanceof PropertyGroupDescriptor))
            return false;
        PropertyGroupDescriptor other = (PropertyGroupDescriptor) obj;
        if (this.name == null) {
            if (other.getSdmName() != null)
                return false;
        } else if (!this.name.equals(other.getSdmName()))
            return false;
        if (this.properties == null) {
            if (other.enumerateProperties() != null)
                return false;
        } else {
            // The descriptors are compared by name alone through DescriptorsUtil, so two groups
            // with same-named but different descriptors are equal.
            if(other.enumerateProperties()==null)
                return false;
            else if (! DescriptorsUtil.samePropertyDescriptorNames(properties.values(), other.enumerateProperties()) )
                return false;
        }
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        // The map's own toString prints every name-to-descriptor entry.
        final String TAB = "    ";
        String retValue = ""; 
        retValue = "PropertyGroupDescriptorImpl ( " + "name = " + this.name + TAB
                + "properties = " + this.properties + TAB
                + "propertyGroupClassName = " + this.propertyGroupClassName + TAB
                + " )";
        return retValue;
    }

}
