/*
 * Builds a PropertyTypeRegistry from the property-types XML held by an injected SdmHolder.
 * constructPropertyTypeRegistry parses and validates the document, then getPropertyTypeRegistry
 * turns each property type into a descriptor. Each type's Java class is loaded by name and sorted
 * into a PropertyKind. Category and general types also get sub-property descriptors from their
 * field-path mapping, which traverseMapArray builds recursively with accumulated field paths. Any
 * failure throws, so no partial registry is returned, and the holder must be set before
 * construction.
 */
package com.hp.systinet.platform.sdm.impl;

import com.hp.systinet.platform.sdm.l10n.L10nModel;
import com.hp.systinet.platform.sdm.reflection.impl.PropertyTypeRegistryImpl;
import com.hp.systinet.platform.sdm.reflection.properties.impl.PropertyTypeDescriptorImpl;
import com.hp.systinet.platform.sdm.reflection.properties.impl.SubPropertyDescriptorImpl;
import com.hp.systinet.platform.xmlbeans.propertytypes.PropertyTypesDocumentBean;
import com.hp.systinet.platform.xmlbeans.propertytypes.TFieldPathMappingElementBean;
import com.hp.systinet.platform.xmlbeans.propertytypes.TPropertyTypeBean;
import com.hp.systinet.repository.sdm.PropertyTypeRegistry;
import com.hp.systinet.repository.sdm.desc.PropertyKind;
import com.hp.systinet.repository.sdm.desc.SubPropertyDescriptor;
import com.hp.systinet.repository.sdm.exceptions.SdmException;
import com.hp.systinet.repository.sdm.properties.Relation;
import com.hp.systinet.repository.sdm.properties.support.PrimitiveSinglePropertyValueTemplate;
import com.hp.systinet.repository.sdm.propertytypes.Category;
import com.hp.systinet.repository.structures.SdmHolder;
import com.hp.systinet.repository.util.XmlBeansUtil;

import org.apache.xmlbeans.XmlException;

public class PropertyTypeRegistryConstructor {
    /**
     * Source of the property-types configuration node, read only in constructPropertyTypeRegistry;
     * calling that method before setSdmHolder fails with a NullPointerException.
     */
    private SdmHolder sdmHolder;

    public void setSdmHolder(SdmHolder sdmHolder) {
        this.sdmHolder = sdmHolder;
    }

    public SdmHolder getSdmHolder() {
        return sdmHolder;
    }

    /**
     * Parsing, schema validation and registry building run in that order, so the builder only sees
     * a document that both parsed and validated. An unparsable node becomes an SdmException with
     * the "propertytypes_cannot_parse" message, while a document that parses but fails validation
     * becomes a plain RuntimeException.
     */
    public PropertyTypeRegistry constructPropertyTypeRegistry() {
        PropertyTypesDocumentBean propertyTypes;
        try {
            propertyTypes = PropertyTypesDocumentBean.Factory.parse(sdmHolder.getPropertyTypesConfigNode());
        } catch (XmlException e) {
            throw new SdmException(new L10nModel("propertytypes_cannot_parse").arg(""), e);
        }
        if (!XmlBeansUtil.validate(propertyTypes, true)) {
            throw new RuntimeException("problems occured during propertyTypes.xml validation");
        }
        return getPropertyTypeRegistry(propertyTypes);
    }


    protected PropertyTypeRegistry getPropertyTypeRegistry(
            PropertyTypesDocumentBean propertyTypesDocument) {
        PropertyTypeRegistryImpl propertyTypeRegistry = new PropertyTypeRegistryImpl();
        TPropertyTypeBean[] propertyTypes = propertyTypesDocument.getPropertyTypes().getPropertyTypeArray();

        // A missing or empty list of property types is treated as an error rather than producing
        // an empty registry.
        if(propertyTypes != null && propertyTypes.length != 0) {
            for (TPropertyTypeBean propertyType : propertyTypes) {
                PropertyTypeDescriptorImpl propertyTypeDescriptor = new PropertyTypeDescriptorImpl();
                propertyTypeDescriptor.setName(propertyType.getName());

                String classname = propertyType.getJavaClass();
                boolean doSubPropertyTypeParse = false;
                try {
                    // The class named in the configuration must be loadable here; a missing class
                    // aborts the whole build, not just this one type.
                    Class<?> valueClass = Class.forName(classname);
                    propertyTypeDescriptor.setJavaClass(valueClass);
                    // The checks run in this order, so a class that is both a primitive template
                    // and a Relation is classed as PRIMITIVE_WRAPPER. Anything matching none of
                    // the three checks falls through to GENERAL.
                    if (PrimitiveSinglePropertyValueTemplate.class.isAssignableFrom(valueClass)) {
                        propertyTypeDescriptor.setPropertyKind(PropertyKind.PRIMITIVE_WRAPPER);
                        // A throwaway instance is created through the no-argument constructor only
                        // to ask which value class it wraps; instantiation failures surface as the
                        // RuntimeExceptions below.
                        PrimitiveSinglePropertyValueTemplate<?> ptyInstance = (PrimitiveSinglePropertyValueTemplate<?>) valueClass.newInstance();
                        propertyTypeDescriptor.setSimplePropertyClass(ptyInstance.getDeclaredValueClass());
                    } else if (Relation.class.isAssignableFrom(valueClass)) {
                        propertyTypeDescriptor.setPropertyKind(PropertyKind.RELATIONSHIP);
                    } else if (Category.class.isAssignableFrom(valueClass)) {
                        propertyTypeDescriptor.setPropertyKind(PropertyKind.CATEGORY);
                        doSubPropertyTypeParse = true;
                    } else {
                        propertyTypeDescriptor.setPropertyKind(PropertyKind.GENERAL);
                        doSubPropertyTypeParse = true;
                    }

                    // Only CATEGORY and GENERAL types read a field-path mapping, so a mapping
                    // declared on a primitive wrapper or relation type is ignored.
                    if (doSubPropertyTypeParse) {
                        subPropertyTypeParse(propertyType, propertyTypeDescriptor);
                    }

                } catch (ClassNotFoundException e) {
                    throw new RuntimeException("cannot load property class '" + classname + "'", e);
                } catch (InstantiationException e) {
                    throw new RuntimeException("cannot instantiate property type class '" + classname + "', class must have public paramless constructor", e);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("cannot instantiate property type class '" + classname + "', class must have public paramless constructor", e);
                }
                // The descriptor is registered only after its kind and sub-properties are
                // complete.
                propertyTypeRegistry.registerPropertyTypeDescriptor(propertyTypeDescriptor);
            }
        } else {
            throw new SdmException(new L10nModel("sdmconfig_no_propertytypes"));
        }

        return propertyTypeRegistry;
    }

    protected void subPropertyTypeParse(TPropertyTypeBean propertyTypeBean, PropertyTypeDescriptorImpl propertyTypeDescriptor) {
        // Types without a fieldPathMapping element get no sub-property descriptors. The top level
        // starts with no parent path and no parent descriptor.
        if(propertyTypeBean.isSetFieldPathMapping()) {
           TFieldPathMappingElementBean[] mapArray = propertyTypeBean.getFieldPathMapping().getMapArray();
           traverseMapArray(null, mapArray, propertyTypeDescriptor, null);
        }
    }

    /**
     * Walks the mapping tree depth first and adds each node's descriptor before its children, so
     * parents precede children in the descriptor list. Paths accumulate: a map with field "a"
     * containing a map with field "b" yields descriptors with paths ["a"] and ["a","b"], and the
     * second descriptor points at the first as its parent.
     */
    protected void traverseMapArray(String[] parentFieldPath,
                                    TFieldPathMappingElementBean[] mapArray,
                                    PropertyTypeDescriptorImpl propertyTypeDescriptor,
                                    SubPropertyDescriptor parentSubPropertyDescriptor) {
        // Declared outside the loop so the catch block can name the class that failed to load.
        String className = null;
        try {
            for (TFieldPathMappingElementBean fieldPathMappingElementBean : mapArray) {
                String field = fieldPathMappingElementBean.getField();
                String[] currentFieldPath = getStringArrayFieldPath(parentFieldPath, field);

                className = fieldPathMappingElementBean.getJavaClass();
                boolean multiple = false;
                // "multiple" defaults to false when the attribute is absent.
                if (fieldPathMappingElementBean.isSetMultiple()) {
                    multiple = fieldPathMappingElementBean.getMultiple();
                }

                TFieldPathMappingElementBean[] subMapArray = fieldPathMappingElementBean.getMapArray();
                // A node is a leaf when it has no nested maps; an empty array still triggers the
                // recursion below, which then does nothing.
                boolean isLeaf = (subMapArray == null || subMapArray.length == 0);
                SubPropertyDescriptor subPropertyDescriptor = new SubPropertyDescriptorImpl(Class.forName(className), currentFieldPath, multiple, isLeaf, parentSubPropertyDescriptor,
                        propertyTypeDescriptor);
                propertyTypeDescriptor.addSubPropertyDescriptor(subPropertyDescriptor);
                if (subMapArray != null) {
                    traverseMapArray(currentFieldPath, subMapArray, propertyTypeDescriptor, subPropertyDescriptor);
                }
            }

        } catch (ClassNotFoundException e) {
            throw new SdmException(new L10nModel("invalid_class").arg(className), e);
        }
    }

    /**
     * Returns a new array one element longer than the parent path, with the field appended. The
     * parent array is copied, not modified, so sibling entries can share it. Example: parent
     * ["a","b"] with field "c" gives ["a","b","c"], and a null parent gives ["c"].
     */
    private String[] getStringArrayFieldPath(String[] parentFieldPath, String field) {
        String[] retVal = null;
        if(parentFieldPath == null) {
            retVal = new String[1];
        } else {
            retVal = new String[parentFieldPath.length + 1];
            for(int i = 0; i < parentFieldPath.length; i++) {
                retVal[i] = parentFieldPath[i];
            }
        }
        retVal[retVal.length - 1] = field;
        return retVal;
    }
}
