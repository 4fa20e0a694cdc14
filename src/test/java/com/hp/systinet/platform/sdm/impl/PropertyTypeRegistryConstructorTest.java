/*
 * Checks property type descriptors, both from the sample context's registry and from registries
 * built out of faulty documents under /registries. The first test reads kinds, primitive classes
 * and nested sub-property descriptors, including their field paths and parent links. The second
 * test asserts the exception and message each faulty document produces. construct sets only the
 * property types location on a fresh holder and calls constructPropertyTypeRegistry.
 */
package com.hp.systinet.platform.sdm.impl;

import static org.junit.Assert.*;

import com.hp.systinet.platform.sdm.SampleContext;
import com.hp.systinet.platform.sdm.reflection.properties.impl.PropertyTypeDescriptorImpl;
import com.hp.systinet.platform.sdm.structures.impl.SdmHolderImpl;
import com.hp.systinet.repository.sdm.PropertyTypeRegistry;
import com.hp.systinet.repository.sdm.desc.PropertyKind;
import com.hp.systinet.repository.sdm.desc.PropertyTypeDescriptor;
import com.hp.systinet.repository.sdm.desc.SubPropertyDescriptor;
import com.hp.systinet.repository.sdm.exceptions.SdmException;
import com.hp.systinet.repository.sdm.propertytypes.Category;

import java.util.Arrays;

import org.junit.Test;

public class PropertyTypeRegistryConstructorTest {

    @Test
    public void sampleTypesGetKindsAndFieldPaths() {
        PropertyTypeRegistry registry = SampleContext.bean("propertyTypeRegistry", PropertyTypeRegistry.class);
        PropertyTypeDescriptor string = registry.getPropertyTypeDescriptor("string");
        assertEquals(PropertyKind.PRIMITIVE_WRAPPER, string.getPropertyKind());
        assertEquals(String.class, string.getSimplePropertyClass());
        // a descriptor of the same name but another kind is equal and hashes alike
        PropertyTypeDescriptor other = new PropertyTypeDescriptorImpl("string", PropertyKind.GENERAL);
        assertEquals(string, other);
        assertEquals(string.hashCode(), other.hashCode());
        assertEquals(PropertyKind.RELATIONSHIP, registry.getPropertyTypeDescriptor("documentRelationship").getPropertyKind());
        PropertyTypeDescriptor category = registry.getPropertyTypeDescriptor("category");
        assertEquals(PropertyKind.CATEGORY, category.getPropertyKind());
        // The category type reports three sub-property descriptors.
        assertEquals(3, category.getSubPropertyDescriptors().size());

        PropertyTypeDescriptor bag = registry.getPropertyTypeDescriptor("categoryBag");
        assertEquals(PropertyKind.GENERAL, bag.getPropertyKind());
        assertEquals(4, bag.getSubPropertyDescriptors().size());
        // "categories" is looked up by a single-element path; it has no parent sub-property. It is
        // multiple and not a leaf, holding Category values.
        SubPropertyDescriptor categories = bag.getSubPropertyDescriptor("categories");
        assertEquals(Category.class, categories.getFieldClass());
        assertTrue(categories.isMultiple());
        assertFalse(categories.isLeaf());
        assertNull(categories.getParentSubPropertyDescriptor());
        // The lookup takes the path as separate names. The descriptor for categories then val
        // reports that full path and a String field, and it is single and a leaf. It links back by
        // identity to the categories descriptor and to the categoryBag type.
        SubPropertyDescriptor val = bag.getSubPropertyDescriptor("categories", "val");
        assertEquals(Arrays.asList("categories", "val"), Arrays.asList(val.getFieldPath()));
        assertEquals(String.class, val.getFieldClass());
        assertFalse(val.isMultiple());
        assertTrue(val.isLeaf());
        assertSame(categories, val.getParentSubPropertyDescriptor());
        assertSame(bag, val.getParentPropertyTypeDescriptor());
    }

    @Test
    public void faultyDocumentsAreRefused() {
        // noTypes gives an SdmException saying there are no property types. typesBadClass gives a
        // RuntimeException naming the class no.such.Value.
        RuntimeException e = assertThrows(SdmException.class, () -> construct("noTypes"));
        assertTrue(e.getMessage().contains("no property types"));
        e = assertThrows(RuntimeException.class, () -> construct("typesBadClass"));
        assertTrue(e.getMessage().contains("no.such.Value"));
        // typesBadField gives an SdmException naming no.such.Field, and typesInvalid a
        // RuntimeException that mentions validation.
        e = assertThrows(SdmException.class, () -> construct("typesBadField"));
        assertTrue(e.getMessage().contains("no.such.Field"));
        e = assertThrows(RuntimeException.class, () -> construct("typesInvalid"));
        assertTrue(e.getMessage().contains("validation"));
    }

    /**
     * Only the property types location is set; the other holder locations stay unset for this
     * constructor.
     */
    private static PropertyTypeRegistry construct(String document) {
        SdmHolderImpl holder = new SdmHolderImpl();
        holder.setPropertyTypesConfigLocation("/registries/" + document + ".xml");
        PropertyTypeRegistryConstructor constructor = new PropertyTypeRegistryConstructor();
        constructor.setSdmHolder(holder);
        return constructor.constructPropertyTypeRegistry();
    }
}
