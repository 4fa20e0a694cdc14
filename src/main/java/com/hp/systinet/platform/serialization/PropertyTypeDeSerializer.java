package com.hp.systinet.platform.serialization;

import com.hp.systinet.repository.sdm.properties.SinglePropertyValue;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlObject;

public interface PropertyTypeDeSerializer {

    /**
     * Serializes the SDM property value to the XmlObject
     * 
     * @param propertyValue
     *        to be represented as XML bean
     * @param hrefBuilder
     *        which can be used for building of the element references
     */
    XmlObject serializePropertyValue(SinglePropertyValue propertyValue,
            SerializationHrefBuilder hrefBuilder);

    /**
     * Inverse of serializePropertyValue, turning an XML bean back into an SDM property value.
     */
    SinglePropertyValue deserializePropertyValue(XmlObject xmlValue);

    /**
     * XML Schema type this handler reads and writes.
     */
    QName getXmlSchemaTypeName();

    /**
     * SDM property type name used as the lookup key in the registry.
     */
    String getSdmPropertyTypeName();
}
