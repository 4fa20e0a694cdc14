/*
 * Builds the property registry from the SDM configuration. Each declared property becomes a
 * PropertyDescriptorImpl carrying its type, flags, taxonomy and annotations, and relationship
 * properties also register a linked inverse descriptor. Default values are then read from a
 * separate XML node and attached. All descriptors must be registered before processDefaultValues
 * runs, because defaults are applied only to names already in the registry. sdmHolder,
 * valuesFactory and propertyTypeRegistry must be set before construction. The deserializer
 * registry is optional for wiring but needed as soon as a default value is processed.
 */
package com.hp.systinet.platform.sdm.impl;

import com.hp.systinet.platform.sdm.l10n.L10nModel;
import com.hp.systinet.platform.sdm.reflection.impl.PropertyRegistryImpl;
import com.hp.systinet.platform.sdm.reflection.properties.impl.PropertyDescriptorImpl;
import com.hp.systinet.platform.sdm.xmlbeans.SdmConfigurationDocumentBean;
import com.hp.systinet.platform.sdm.xmlbeans.TPropertyBean;
import com.hp.systinet.platform.serialization.PropertyTypeDeSerializer;
import com.hp.systinet.platform.serialization.PropertyTypeDeSerializerRegistry;
import com.hp.systinet.platform.util.SdmConfigUtil;
import com.hp.systinet.platform.xmlbeans.common.TAnnotationBean;
import com.hp.systinet.platform.xmlbeans.defaultvalues.DefaultValuesDocumentBean;
import com.hp.systinet.platform.xmlbeans.defaultvalues.PropertyDocumentBean;
import com.hp.systinet.repository.sdm.PropertyRegistry;
import com.hp.systinet.repository.sdm.PropertyTypeRegistry;
import com.hp.systinet.repository.sdm.ValuesFactory;
import com.hp.systinet.repository.sdm.desc.PropertyKind;
import com.hp.systinet.repository.sdm.desc.PropertyTypeDescriptor;
import com.hp.systinet.repository.sdm.exceptions.SdmException;
import com.hp.systinet.repository.sdm.properties.MultiplePropertyValue;
import com.hp.systinet.repository.sdm.properties.SinglePropertyValue;
import com.hp.systinet.repository.structures.SdmHolder;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.w3c.dom.Node;

/**
 * Construct {@link  PropertyRegistryImpl} from XML description.
 *
 */
public class PropertyRegistryConstructor {
    /**
     * Used by processFlags when a declaration omits the system attribute.
     */
    private static final boolean DEFAULT_SYSTEM = false;

    /**
     * Used by processFlags when a declaration omits the deprecated attribute.
     */
    private static final boolean DEFAULT_DEPRECATED = false;

    private SdmHolder sdmHolder;

    private ValuesFactory valuesFactory;

    private PropertyTypeRegistry propertyTypeRegistry;

    /**
     * With required = false this may stay null; processDefaultValues then throws
     * IllegalStateException when it reaches a default value to deserialize.
     */
    @Autowired(required = false)
    private PropertyTypeDeSerializerRegistry propTypeDeserializerRegistry;

    /**
     * Sets the {@link SdmHolder}.
     * @param sdmHolder
     */
    public void setSdmHolder(SdmHolder sdmHolder) {
        this.sdmHolder = sdmHolder;
    }

    /**
     * Sets the {@link PropertyTypeRegistry}.
     * @param propertyTypeRegistry
     */
    public void setPropertyTypeRegistry(PropertyTypeRegistry propertyTypeRegistry) {


        this.propertyTypeRegistry = propertyTypeRegistry;
    }

    /**
     * Sets the {@link ValuesFactory }.
     * @param valuesFactory
     */
    public void setValuesFactory(ValuesFactory valuesFactory) {
        this.valuesFactory = valuesFactory;
    }

    /**
     * Sets the {@link PropertyTypeDeSerializerRegistry}.
     * @param propertyTypeDeserializerRegistry
     */
    public void setPropertyTypeDeserializerRegistry(PropertyTypeDeSerializerRegistry propertyTypeDeserializerRegistry) {
        this.propTypeDeserializerRegistry = propertyTypeDeserializerRegistry;
    }

    /**
     * Unlike the group constructor, an empty property section is treated as an error and stops
     * construction.
     */
    public PropertyRegistry constructPropertyRegistry() {
        SdmConfigurationDocumentBean sdmConfig = SdmConfigUtil.getSdmConfigurationDocumentBean(sdmHolder.getSdmConfigNode());
        PropertyRegistryImpl propertyRegistry = new PropertyRegistryImpl();
        TPropertyBean[] propertyDescriptors = sdmConfig.getSdmConfiguration().getProperties().getPropertyArray();
        if (propertyDescriptors == null || propertyDescriptors.length == 0) {
            throw new RuntimeException("cannot have empty property declaration section");
        }
        processPropertyDescriptors(propertyDescriptors, propertyRegistry);
         // Must follow registration: default values are matched to descriptors by name, and names
         // not yet registered are skipped.
         processDefaultValues(propertyRegistry);
        return propertyRegistry;
    }

    /**
     * Same as constructPropertyRegistry; each call parses the configuration again and returns a
     * new registry.
     */
    public PropertyRegistry constructFullPropertyRegistry() {
        return constructPropertyRegistry();
    }

    /**
     * Process array of {@link TPropertyBean}. Relationship properties also register their incoming
     * (inverse) relationship.
     * @param propertyDescriptors
     * @param ptyRegistry
     */
    protected void processPropertyDescriptors(TPropertyBean[] propertyDescriptors, PropertyRegistryImpl ptyRegistry) {
        for (TPropertyBean propertyDescriptorB : propertyDescriptors) {
            String propertyTypeName = propertyDescriptorB.getPropertyType();
            PropertyTypeDescriptor propertyTypeDescriptor = propertyTypeRegistry.getPropertyTypeDescriptor(propertyTypeName);
            String propertyName = propertyDescriptorB.getName();
            // An unknown type name stops construction, reporting both the type and the property
            // name.
            if (propertyTypeDescriptor == null )
                throw new SdmException(new L10nModel("invalid_propertytype").arg(propertyTypeName).arg(propertyName));
              
            PropertyDescriptorImpl propertyDescriptor = new PropertyDescriptorImpl();
            propertyDescriptor.setName(propertyName);
            propertyDescriptor.setValuesFactory(valuesFactory);
            processFlags(propertyDescriptorB, propertyDescriptor);
            propertyDescriptor.setPropertyTypeDescriptor(propertyTypeDescriptor);
            // Category properties must name a taxonomy; a declaration without one is rejected even
            // though its type is known.
            if (propertyTypeDescriptor.getPropertyKind() == PropertyKind.CATEGORY) {
                if (!propertyDescriptorB.isSetTaxonomy()) throw new SdmException(new L10nModel("taxonomy_uri_mandatory"));
                propertyDescriptor.setTaxonomyUri(propertyDescriptorB.getTaxonomy());
            }
            if (propertyTypeDescriptor.getPropertyKind() == PropertyKind.RELATIONSHIP) {
                // The inverse descriptor is registered under the name from the declaration's
                // inverse attribute, before the outgoing descriptor, in the same registry.
                PropertyDescriptorImpl incomingRelationship = createIncomingRelationship(propertyDescriptorB, propertyDescriptor);
                propertyDescriptor.setModelId("public");
                ptyRegistry.putPropertyDescriptor(incomingRelationship.getPropertyName(), incomingRelationship);
            }
            // Annotations are optional; each name and value pair is added in declaration order.
            if (propertyDescriptorB.isSetAnnotations()) {
                processAnnotations(propertyDescriptorB.getAnnotations().getAnnotationArray(), propertyDescriptor);
            }
            propertyDescriptor.setModelId("public");
            ptyRegistry.putPropertyDescriptor(propertyDescriptor.getPropertyName(), propertyDescriptor);
        }

    }

    /**
     * Copies the deprecated and system flags, falling back to false for each missing attribute, so
     * both flags are always set explicitly.
     */
    private void processFlags(TPropertyBean propertyDescriptorB, PropertyDescriptorImpl propertyDescriptor) {
        if (propertyDescriptorB.isSetDeprecated()) {
            propertyDescriptor.setDeprecated(propertyDescriptorB.getDeprecated());
        } else {
            propertyDescriptor.setDeprecated(DEFAULT_DEPRECATED);
        }
        if (propertyDescriptorB.isSetSystem()) {
            propertyDescriptor.setSystemProperty(propertyDescriptorB.getSystem());
        } else {
            propertyDescriptor.setSystemProperty(DEFAULT_SYSTEM);
        }

    }

    /**
     * Creates the inverse side of a relationship. It is named by the declaration's inverse
     * attribute, marked incoming, and shares the outgoing side's type descriptor. It also takes
     * the same deprecated and system flags, but not its taxonomy or annotations.
     */
    protected PropertyDescriptorImpl createIncomingRelationship(TPropertyBean relationshipDescriptorB,
                                                            PropertyDescriptorImpl inversePropertyDescriptor) {
        PropertyDescriptorImpl propertyDescriptor = new PropertyDescriptorImpl();
        String incomingPtyName = relationshipDescriptorB.getInverse();
        propertyDescriptor.setName(incomingPtyName);
        propertyDescriptor.setValuesFactory(valuesFactory);
        propertyDescriptor.setIncomingRelationship(true);
        propertyDescriptor.setPropertyTypeDescriptor(inversePropertyDescriptor.getPropertyTypeDescriptor());
        propertyDescriptor.setModelId("public");

        // Links the two descriptors in both directions so each can reach the other.
        inversePropertyDescriptor.setInversePropertyDescriptor(propertyDescriptor);
        propertyDescriptor.setInversePropertyDescriptor(inversePropertyDescriptor);
        processFlags(relationshipDescriptorB, propertyDescriptor);
        return propertyDescriptor;
    }

    private void processAnnotations(TAnnotationBean[] annotations, PropertyDescriptorImpl propertyDescriptor) {
        for (TAnnotationBean annotationBean : annotations) {
            propertyDescriptor.addAnnotation(annotationBean.getName(), annotationBean.getValue());
        }
    }

    /**
     * Applies default values from the optional default values node; a null node means no defaults
     * at all. Each value element must be a child named after the property in the property-type
     * namespace; for a property "foo" that is the element foo in that namespace.
     */
    private void processDefaultValues(PropertyRegistryImpl propertyRegistry) {
        Node defaultValuesNode = sdmHolder.getDefaultValuesNode();
        if (defaultValuesNode != null) {
            DefaultValuesDocumentBean defValDocument = null;
            try {
                // A parse failure becomes an SdmException carrying the parser's message.
                defValDocument = DefaultValuesDocumentBean.Factory.parse(defaultValuesNode);
            } catch (XmlException ex) {
                throw new SdmException(new L10nModel("default_values_cannot_parse").arg(ex.getMessage()), ex);
            }
            DefaultValuesDocumentBean.DefaultValues defValues = defValDocument.getDefaultValues();
            // Without a properties section nothing is applied.
            if (defValues.isSetProperties()) {
                PropertyDocumentBean.Property[] propArray = defValues.getProperties().getPropertyArray();
                for (int i = 0; i < propArray.length; i++) {
                    PropertyDocumentBean.Property property = propArray[i];
                    String propertyName = property.getName();
                    // For a single default only the first matching child element is used, and any
                    // further ones are ignored.
                    if (property.isSetSingleOccurency()) {
                        XmlObject[] childrenElements = property.getSingleOccurency().selectChildren(new QName("http://hp.com/2008/02/systinet/platform/model/property/type",
								propertyName));
						// A single-occurrence entry with no matching element is rejected rather
						// than skipped.
						if (childrenElements == null || childrenElements.length == 0) {
                            throw new SdmException(new L10nModel("invalidDefaultValue"));
                        }
						XmlObject propValue = childrenElements[0];
						
							// Default values can only use Types for which a
                            // property type de-serializer exists
							if (propTypeDeserializerRegistry == null) {
								throw new IllegalStateException("propertyTypeDeserializerRegistry has not been set, define a class of type '"
										+ PropertyTypeDeSerializerRegistry.class.getName() + "'");
							}
							// The deserializer is chosen by the entry's own type attribute, not by
							// the type of the registered descriptor.
							PropertyTypeDeSerializer deserializer = propTypeDeserializerRegistry.getPropertyTypeDeSerializer(property.getType());
							SinglePropertyValue singleValue = deserializer.deserializePropertyValue(propValue);
							// A value that deserializes to null, or a name not in the registry, is
							// skipped silently.
							if (singleValue != null && propertyRegistry.getPropertyDescriptor(propertyName) != null) {
								((PropertyDescriptorImpl) (propertyRegistry.getPropertyDescriptor(propertyName))).setDefaultValue(singleValue);
                        }
                    }
                    if (property.isSetMultipleOccurency()) {
                        XmlObject[] propValues = property.getMultipleOccurency().selectChildren(new QName("http://hp.com/2008/02/systinet/platform/model/property/type",
								propertyName));
						// A multiple-occurrence entry with no matching elements is rejected.
						if (propValues == null || propValues.length == 0) {
							throw new SdmException(new L10nModel("invalidDefaultValue"));
						}
						
                        // Created lazily from the first non-null value; three elements where the
                        // middle one deserializes to null yield a two-item value.
                        MultiplePropertyValue multiValue = null;
						// Default values can only use Types for which a
						// property type de-serializer exists
							if (propTypeDeserializerRegistry == null) {
								throw new IllegalStateException("propertyTypeDeserializerRegistry has not been set, define a class of type '"
										+ PropertyTypeDeSerializerRegistry.class.getName() + "'");
							}
                            PropertyTypeDeSerializer deserializer = propTypeDeserializerRegistry.getPropertyTypeDeSerializer(property.getType());
                            for (int j = 0; j < propValues.length; j++) {
                                XmlObject oneValue = propValues[j];
                                SinglePropertyValue singleValue = deserializer.deserializePropertyValue(oneValue);
                                if (singleValue != null) {
                                    if (multiValue == null) {
                                        multiValue = valuesFactory.asMultiPropertyValue(singleValue);
                                    } else {
                                        multiValue.add(singleValue);
                                    }
                                }
                            }
							// Only a non-empty result for a registered property is stored; an
							// entry may set both a single and a multiple default.
							if (multiValue != null && !multiValue.isEmpty() && propertyRegistry.getPropertyDescriptor(propertyName) != null) {
								((PropertyDescriptorImpl) (propertyRegistry.getPropertyDescriptor(propertyName))).setDefaultMultipleValue(multiValue);
							}                      
                    }
                }
            }
        }
    }
}
