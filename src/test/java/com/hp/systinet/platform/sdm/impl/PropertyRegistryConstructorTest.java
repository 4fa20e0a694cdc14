/*
 * Checks the property descriptors a property registry hands out, both from the sample context's
 * registry and from registries built here out of chosen configuration and default-value documents.
 * The helpers at the end point a fresh SdmHolderImpl at two resources under /registries. They wire
 * a PropertyRegistryConstructor with the sample context's property type registry, its values
 * factory and an optional deserializer registry, then call constructFullPropertyRegistry. Each
 * test reads descriptors by name and asserts flags, model id, taxonomy, annotations, defaults and
 * inverse links, or asserts the exception a faulty document raises.
 */
package com.hp.systinet.platform.sdm.impl;

import static org.junit.Assert.*;

import com.hp.systinet.platform.sdm.SampleContext;
import com.hp.systinet.platform.sdm.reflection.properties.impl.PropertyDescriptorImpl;
import com.hp.systinet.platform.sdm.structures.impl.SdmHolderImpl;
import com.hp.systinet.platform.serialization.PropertyTypeDeSerializer;
import com.hp.systinet.platform.serialization.PropertyTypeDeSerializerRegistry;
import com.hp.systinet.platform.serialization.SerializationHrefBuilder;
import com.hp.systinet.repository.sdm.PropertyRegistry;
import com.hp.systinet.repository.sdm.PropertyTypeRegistry;
import com.hp.systinet.repository.sdm.ValuesFactory;
import com.hp.systinet.repository.sdm.desc.Cardinality;
import com.hp.systinet.repository.sdm.desc.PropertyDescriptor;
import com.hp.systinet.repository.sdm.exceptions.SdmException;
import com.hp.systinet.repository.sdm.properties.SinglePropertyValue;
import com.hp.systinet.repository.sdm.propertytypes.StringProperty;

import java.util.Arrays;
import java.util.Collections;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.junit.Test;

public class PropertyRegistryConstructorTest {

    /** Reads string default values as a caller's deserializer would; an empty element gives no value. */
    static class StringDeSerializer implements PropertyTypeDeSerializer {
        public XmlObject serializePropertyValue(SinglePropertyValue value, SerializationHrefBuilder hrefBuilder) {
            throw new UnsupportedOperationException();
        }

        public SinglePropertyValue deserializePropertyValue(XmlObject xmlValue) {
            // The cursor is closed by try-with-resources once the text is read; getTextValue
            // returns the element's text content, which is the only thing checked here.
            try (XmlCursor cursor = xmlValue.newCursor()) {
                String text = cursor.getTextValue();
                return text.isEmpty() ? null : new StringProperty(text);
            }
        }

        public QName getXmlSchemaTypeName() {
            return new QName("http://www.w3.org/2001/XMLSchema", "string");
        }

        public String getSdmPropertyTypeName() {
            return "string";
        }
    }

    /**
     * Registry as a lambda: the type name "string" gets a fresh StringDeSerializer on each lookup
     * and every other type name gets null.
     */
    static final PropertyTypeDeSerializerRegistry DESERIALIZERS =
            type -> "string".equals(type) ? new StringDeSerializer() : null;

    @Test
    public void samplePropertiesGetFlagsTaxonomyAndInverses() {
        // The registry the sample context holds under the bean id "propertyRegistry", as opposed
        // to one built by construct.
        PropertyRegistry registry = SampleContext.bean("propertyRegistry", PropertyRegistry.class);
        assertTrue(registry.getPropertyDescriptor("_uuid").isSystemProperty());
        PropertyDescriptor name = registry.getPropertyDescriptor("name");
        assertFalse(name.isSystemProperty());
        assertFalse(name.isDeprecated());
        assertEquals("public", name.getModelId());
        assertEquals("urn:sdm:taxonomy:keyword", registry.getPropertyDescriptor("keyword").getTaxonomyUri());
        PropertyDescriptor provides = registry.getPropertyDescriptor("provides");
        PropertyDescriptor providedBy = registry.getPropertyDescriptor("providedBy");
        assertFalse(provides.isIncomingRelationship());
        assertTrue(providedBy.isIncomingRelationship());
        // The two directions of the relationship point at each other by identity, not merely by
        // equal descriptors.
        assertSame(providedBy, provides.getInversePropertyDescriptor());
        assertSame(provides, providedBy.getInversePropertyDescriptor());
        // a one-way relationship, with no inverse set, still prints
        PropertyDescriptorImpl oneWay = new PropertyDescriptorImpl(Cardinality.MULTIPLE_OPTIONAL, "public", "refersTo",
                false, false, false, provides.getPropertyTypeDescriptor(), Collections.emptyList(), Collections.emptyList(),
                SampleContext.bean("valuesFactory", ValuesFactory.class));
        // The descriptor is built by hand from the provides type and the sample values factory,
        // and no inverse is ever set on it; only its name is checked in the output.
        assertTrue(oneWay.toString().contains("refersTo"));
    }

    @Test
    public void ownDocumentGetsFlagsAnnotationsAndDefaults() {
        // Built from /registries/sdmConfig.xml and /registries/defaultValues.xml, with string
        // defaults readable through DESERIALIZERS.
        PropertyRegistry registry = construct("sdmConfig", "defaultValues", DESERIALIZERS);
        PropertyDescriptor name = registry.getPropertyDescriptor("name");
        assertTrue(name.isDeprecated());
        assertFalse(name.isSystemProperty());
        assertEquals(Collections.singletonMap("ui.label", "Name"), name.getAnnotations());
        // The single default comes out as a StringProperty equal to one holding "first".
        assertEquals(new StringProperty("first"), name.getDefaultValue());
        PropertyDescriptor tags = registry.getPropertyDescriptor("tags");
        assertTrue(tags.isSystemProperty());
        assertFalse(tags.isDeprecated());
        // The multiple default keeps the two values in the order a, b.
        assertEquals(Arrays.asList(new StringProperty("a"), new StringProperty("b")), tags.getDefaultMultipleValue());
        // a clone keeps both defaults
        assertEquals(new StringProperty("first"), ((PropertyDescriptor) ((PropertyDescriptorImpl) name).clone()).getDefaultValue());
        assertEquals(tags.getDefaultMultipleValue(), ((PropertyDescriptor) ((PropertyDescriptorImpl) tags).clone()).getDefaultMultipleValue());
        PropertyDescriptor usedBy = registry.getPropertyDescriptor("usedBy");
        assertTrue(usedBy.isSystemProperty());
        // usedBy is a system property in this document and shares the very same type descriptor
        // instance as uses.
        assertSame(registry.getPropertyDescriptor("uses").getPropertyTypeDescriptor(), usedBy.getPropertyTypeDescriptor());
        // A name the document does not declare gives null rather than an exception.
        assertNull(registry.getPropertyDescriptor("undeclared"));
    }

    @Test
    public void faultyDeclarationsAreRefused() {
        // The configuration documents without valid declarations are paired with the absent
        // defaults resource. The SdmException message names the missing taxonomy here, and names
        // both "length" and "size" for the unknown type case.
        SdmException e = assertThrows(SdmException.class, () -> construct("noTaxonomy", "absent", null));
        assertTrue(e.getMessage().contains("taxonomy"));
        e = assertThrows(SdmException.class, () -> construct("unknownType", "absent", null));
        assertTrue(e.getMessage().contains("length") && e.getMessage().contains("size"));
        // A document with no properties fails with a RuntimeException whose message mentions an
        // empty property declaration.
        RuntimeException empty = assertThrows(RuntimeException.class, () -> construct("noProperties", "absent", null));
        assertTrue(empty.getMessage().contains("empty property declaration"));
        // The same documents that build fine with DESERIALIZERS fail with IllegalStateException
        // when no deserializer registry is set.
        assertThrows(IllegalStateException.class, () -> construct("sdmConfig", "defaultValues", null));
        // A defaults document whose entry carries no value is refused with SdmException, even with
        // a deserializer at hand.
        assertThrows(SdmException.class, () -> construct("sdmConfig", "defaultValuesNoValue", DESERIALIZERS));
    }

    /**
     * Each call builds a new holder and a new constructor, so no state carries over between
     * constructions.
     */
    static PropertyRegistry construct(String config, String defaults, PropertyTypeDeSerializerRegistry deserializers) {
        return constructor(holder(config, defaults), deserializers).constructFullPropertyRegistry();
    }

    static SdmHolderImpl holder(String config, String defaults) {
        SdmHolderImpl holder = new SdmHolderImpl();
        // Names map to classpath-style paths; for example "noTaxonomy" becomes
        // "/registries/noTaxonomy.xml".
        holder.setSdmConfigLocation("/registries/" + config + ".xml");
        holder.setDefaultValuesLocation("/registries/" + defaults + ".xml");
        return holder;
    }

    /**
     * All four collaborators are set before the constructor is returned; deserializers may be
     * null, which the faulty case at 108 relies on.
     */
    static PropertyRegistryConstructor constructor(SdmHolderImpl holder, PropertyTypeDeSerializerRegistry deserializers) {
        PropertyRegistryConstructor constructor = new PropertyRegistryConstructor();
        constructor.setSdmHolder(holder);
        constructor.setPropertyTypeRegistry(SampleContext.bean("propertyTypeRegistry", PropertyTypeRegistry.class));
        constructor.setValuesFactory(SampleContext.bean("valuesFactory", ValuesFactory.class));
        constructor.setPropertyTypeDeserializerRegistry(deserializers);
        return constructor;
    }
}
