/*
 * Builds a property group registry from the SDM configuration document. For each declared group it
 * creates a group descriptor and resolves each member property by name against an already built
 * property registry. It then registers the group. Each member is wrapped before use, and the
 * group's cardinality, deprecation flag and default values are set on the wrapper. The property
 * registry and naming strategy must be set before constructFullPropertyGroupRegistry runs. A
 * member naming an unknown property, lacking a cardinality, or making an incoming relationship
 * required stops construction with an SdmException.
 */
package com.hp.systinet.platform.sdm.impl;

import com.hp.systinet.platform.sdm.l10n.L10nModel;
import com.hp.systinet.platform.sdm.naming.NamingStrategy;
import com.hp.systinet.platform.sdm.reflection.impl.PropertyGroupRegistryImpl;
import com.hp.systinet.platform.sdm.reflection.properties.impl.PropertyDescriptorImpl;
import com.hp.systinet.platform.sdm.reflection.properties.impl.PropertyDescriptorWrapper;
import com.hp.systinet.platform.sdm.reflection.propertygroups.impl.PropertyGroupDescriptorImpl;
import com.hp.systinet.platform.sdm.xmlbeans.SdmConfigurationDocumentBean;
import com.hp.systinet.platform.sdm.xmlbeans.TArtifactPropertyDeclarationBean;
import com.hp.systinet.platform.sdm.xmlbeans.TPropertyGroupBean;
import com.hp.systinet.platform.util.SdmConfigUtil;
import com.hp.systinet.platform.xmlbeans.common.TCardinalityEnumBean;
import com.hp.systinet.repository.sdm.PropertyGroupRegistry;
import com.hp.systinet.repository.sdm.PropertyRegistry;
import com.hp.systinet.repository.sdm.desc.Cardinality;
import com.hp.systinet.repository.sdm.desc.PropertyDescriptor;
import com.hp.systinet.repository.sdm.exceptions.SdmException;
import com.hp.systinet.repository.sdm.properties.MultiplePropertyValue;
import com.hp.systinet.repository.sdm.properties.SinglePropertyValue;
import com.hp.systinet.repository.structures.SdmHolder;

import java.util.LinkedList;
import java.util.List;

public class PropertyGroupRegistryConstructor {

    /**
     * Turns a group name into the class name stored on each group descriptor.
     */
    private NamingStrategy namingStrategy;

    /**
     * Source of the descriptors that group members refer to by name; it must already hold every
     * property any group declares.
     */
    private PropertyRegistry propertyRegistry;

    /**
     * Supplies the configuration node that constructFullPropertyGroupRegistry parses.
     */
    private SdmHolder sdmHolder;

    public void setNamingStrategy(NamingStrategy namingStrategy) {
       this.namingStrategy = namingStrategy;
    }

    public void setPropertyRegistry(PropertyRegistry propertyRegistry) {
       this.propertyRegistry = propertyRegistry;
    }

    public void setSdmHolder(SdmHolder sdmHolder) {
        this.sdmHolder = sdmHolder;
    }

    /**
     * Parses the configuration node held by sdmHolder and delegates, so sdmHolder,
     * propertyRegistry and namingStrategy must all be set first.
     */
    public PropertyGroupRegistry constructFullPropertyGroupRegistry() {
        return getPropertyGroupRegistry(SdmConfigUtil.getSdmConfigurationDocumentBean(sdmHolder.getSdmConfigNode()));
    }

    protected PropertyGroupRegistry getPropertyGroupRegistry(SdmConfigurationDocumentBean sdmConfig) {
        TPropertyGroupBean[] propertyGroupArray = sdmConfig.getSdmConfiguration().getPropertyGroups().getPropertyGroupArray();
        PropertyGroupRegistryImpl propertyGroupRegistry = new PropertyGroupRegistryImpl();
        // With no groups declared, an empty registry is returned rather than null.
        if (propertyGroupArray == null || propertyGroupArray.length == 0) {
            return propertyGroupRegistry;
        }
        for (TPropertyGroupBean propertyGroupBean : propertyGroupArray) {
            PropertyGroupDescriptorImpl propertyGroupDescriptor = new PropertyGroupDescriptorImpl();
            String propertyGroupName = propertyGroupBean.getName();
            propertyGroupDescriptor.setName(propertyGroupName);
            TArtifactPropertyDeclarationBean[] propertyArray = propertyGroupBean.getPropertyArray();
            // Members keep declaration order; if any member fails, the exception leaves the method
            // before this group is registered.
            List<PropertyDescriptor> properties = new LinkedList<PropertyDescriptor>();
            for(TArtifactPropertyDeclarationBean artifactPropertyDeclarationBean : propertyArray) {
                properties.add(processPropertyDeclaration(artifactPropertyDeclarationBean,propertyRegistry));
            }
            // Every group gets model id "public", the same id PropertyRegistryConstructor gives
            // the property descriptors.
            propertyGroupDescriptor.setModelId("public");
            propertyGroupDescriptor.setProperties(properties);
            propertyGroupDescriptor.setPropertyGroupClassName(namingStrategy.getClassNameForPropertyGroup(propertyGroupName));
            propertyGroupRegistry.registerPropertyGroupDescriptor(propertyGroupDescriptor);
        }
        return propertyGroupRegistry;
    }

    /**
     * Resolves one member declaration by looking up the shared descriptor by name and wrapping it.
     * The declaration's cardinality and deprecation, and the registry entry's default values, are
     * then set on the wrapper rather than on the registry's own descriptor.
     */
    public static PropertyDescriptor processPropertyDeclaration(TArtifactPropertyDeclarationBean artifactPropertyDeclarationBean, PropertyRegistry propertyRegistry) {
        // The cast requires the registry to hold PropertyDescriptorImpl instances, which is what
        // PropertyRegistryConstructor stores.
        PropertyDescriptorImpl originalPropertyDescriptor = (PropertyDescriptorImpl) propertyRegistry.getPropertyDescriptor(artifactPropertyDeclarationBean.getName());
        if (originalPropertyDescriptor == null) {
            throw new SdmException(new L10nModel("property_descriptor_cannot_find").arg(artifactPropertyDeclarationBean.getName()));
        }
        PropertyDescriptorWrapper propertyDescriptor = new PropertyDescriptorWrapper(originalPropertyDescriptor);
        TCardinalityEnumBean.Enum cardinality = artifactPropertyDeclarationBean.getCardinality();
        // Both conditions must hold, as for the inverse side that PropertyRegistryConstructor
        // marks as an incoming relationship.
        boolean isIncomingRelationship = propertyDescriptor.isRelationship() && propertyDescriptor.isIncomingRelationship();
        if (cardinality == null) {
            throw new SdmException(new L10nModel("cardinality_mandatory").arg(artifactPropertyDeclarationBean.getName()));
        }
        int cardinalityIntValue = cardinality.intValue();
        // incoming relationships cannot have a required cardinality
        if (isIncomingRelationship && (cardinalityIntValue == TCardinalityEnumBean.INT_SINGLE_REQUIRED
                || cardinalityIntValue == TCardinalityEnumBean.INT_MULTIPLE_REQUIRED)) {
            throw new SdmException(new L10nModel("incoming_relationship_wrong_cardinality").arg(artifactPropertyDeclarationBean.getName()));
        }
        // Maps the XML enum one to one onto the model cardinality; for example,
        // INT_MULTIPLE_OPTIONAL becomes Cardinality.MULTIPLE_OPTIONAL.
        switch (cardinalityIntValue) {
            case TCardinalityEnumBean.INT_SINGLE_REQUIRED:
                propertyDescriptor.setCardinality(Cardinality.SINGLE_REQUIRED);
                break;
            case TCardinalityEnumBean.INT_SINGLE_OPTIONAL:
                propertyDescriptor.setCardinality(Cardinality.SINGLE_OPTIONAL);
                break;
            case TCardinalityEnumBean.INT_MULTIPLE_REQUIRED:
                propertyDescriptor.setCardinality(Cardinality.MULTIPLE_REQUIRED);
                break;
            case TCardinalityEnumBean.INT_MULTIPLE_OPTIONAL:
                propertyDescriptor.setCardinality(Cardinality.MULTIPLE_OPTIONAL);
                break;                                               
            default:
                // Reached only when the declaration carries a cardinality outside the four above.
                throw new IllegalStateException("found unexpected 'cardinality' value '" + cardinality + "'");
        }
        // Deprecation is applied only when the declaration sets it; otherwise the wrapper is left
        // untouched.
        if (artifactPropertyDeclarationBean.isSetDeprecated()) propertyDescriptor.setDeprecated(artifactPropertyDeclarationBean.getDeprecated());
        String ptyName = propertyDescriptor.getPropertyName();
        // Looks the descriptor up again by the wrapper's name, taking defaults from the registry
        // entry where PropertyRegistryConstructor stored parsed default values.
        PropertyDescriptor ptyDescriptor = propertyRegistry.getPropertyDescriptor(ptyName);
        SinglePropertyValue singleDefaultValue = ptyDescriptor.getDefaultValue();
        // Each default is copied only when present; a property with only a multiple default gets
        // no single default set.
        if (singleDefaultValue != null) propertyDescriptor.setDefaultSingleValue(singleDefaultValue);
        MultiplePropertyValue multiDefaultValue = ptyDescriptor.getDefaultMultipleValue();
        if (multiDefaultValue != null) propertyDescriptor.setDefaultMultiValue(multiDefaultValue);
        return propertyDescriptor;
    }
}
