/*
 * Tests the property group registry. The sample group is checked for cardinalities, its generated
 * class, and equality that ignores the class name. A group built from test configurations is
 * checked for per-group cardinality, deprecation and default values, and for a class name that
 * fails only when it is resolved. Faulty group declarations must be refused with an SdmException
 * that names the offending property. Holders and property registries come from
 * PropertyRegistryConstructorTest's static helpers, and the construct helper wires the group
 * constructor over them.
 */
package com.hp.systinet.platform.sdm.impl;

import static org.junit.Assert.*;

import com.hp.systinet.platform.sdm.SampleContext;
import com.hp.systinet.platform.sdm.generated.propertygroups.ContactGroup;
import com.hp.systinet.platform.sdm.naming.NamingStrategyImpl;
import com.hp.systinet.platform.sdm.reflection.propertygroups.impl.PropertyGroupDescriptorImpl;
import com.hp.systinet.platform.sdm.structures.impl.SdmHolderImpl;
import com.hp.systinet.repository.sdm.PropertyGroupRegistry;
import com.hp.systinet.repository.sdm.PropertyRegistry;
import com.hp.systinet.repository.sdm.desc.Cardinality;
import com.hp.systinet.repository.sdm.exceptions.SdmException;
import com.hp.systinet.repository.sdm.propertytypes.StringProperty;

import org.junit.Test;

public class PropertyGroupRegistryConstructorTest {

    @Test
    public void sampleGroupGetsCardinalitiesAndClass() {
        PropertyGroupRegistry registry = SampleContext.bean("propertyGroupRegistry", PropertyGroupRegistry.class);
        // The cast to the implementation reaches the group class accessor and the setters used
        // below.
        PropertyGroupDescriptorImpl group = (PropertyGroupDescriptorImpl) registry.getPropertyGroupDescriptor("contactGroup");
        assertEquals(Cardinality.SINGLE_OPTIONAL, group.getPropertyDescriptor("contactName").getPropertyCardinality());
        assertEquals(Cardinality.MULTIPLE_OPTIONAL, group.getPropertyDescriptor("contactEmail").getPropertyCardinality());
        // contactGroup has exactly the two contact properties.
        assertEquals(2, group.enumerateProperties().size());
        assertEquals(ContactGroup.class, group.getPropertyGroupClass());
        // a group of the same name and properties that names another class is equal and hashes alike
        PropertyGroupDescriptorImpl other = new PropertyGroupDescriptorImpl();
        other.setName("contactGroup");
        other.setModelId(group.getModelId());
        other.setProperties(group.enumerateProperties());
        other.setPropertyGroupClassName("other.ContactGroup");
        assertEquals(group, other);
        assertEquals(group.hashCode(), other.hashCode());
    }

    @Test
    public void ownGroupGetsCardinalitiesDeprecationAndDefaults() {
        SdmHolderImpl holder = PropertyRegistryConstructorTest.holder("sdmConfig", "defaultValues");
        PropertyRegistry properties = PropertyRegistryConstructorTest
                .constructor(holder, PropertyRegistryConstructorTest.DESERIALIZERS).constructFullPropertyRegistry();
        // Both the property registry and the group registry read the same holder, so the group
        // sees the properties built from sdmConfig.
        PropertyGroupRegistry registry = construct(holder, properties);
        PropertyGroupDescriptorImpl group = (PropertyGroupDescriptorImpl) registry.getPropertyGroupDescriptor("contactGroup");
        assertEquals(Cardinality.SINGLE_REQUIRED, group.getPropertyDescriptor("name").getPropertyCardinality());
        assertEquals(Cardinality.SINGLE_OPTIONAL, group.getPropertyDescriptor("rank").getPropertyCardinality());
        assertEquals(Cardinality.MULTIPLE_REQUIRED, group.getPropertyDescriptor("keyword").getPropertyCardinality());
        assertEquals(Cardinality.MULTIPLE_OPTIONAL, group.getPropertyDescriptor("tags").getPropertyCardinality());
        assertEquals(Cardinality.MULTIPLE_OPTIONAL, group.getPropertyDescriptor("usedBy").getPropertyCardinality());
        // Cardinality is set only on the group's own descriptor; the registry's descriptor for
        // rank has none.
        assertNull(properties.getPropertyDescriptor("rank").getPropertyCardinality());

        assertTrue(group.getPropertyDescriptor("rank").isDeprecated());
        // Deprecation is likewise marked on the group's descriptor only, not on the shared one.
        assertFalse(properties.getPropertyDescriptor("rank").isDeprecated());
        assertTrue(group.getPropertyDescriptor("name").isDeprecated());

        assertEquals(new StringProperty("first"), group.getPropertyDescriptor("name").getDefaultValue());
        // each caller gets its own copy of the multiple default
        group.getPropertyDescriptor("tags").getDefaultMultipleValue().clear();
        // The clear above emptied only one returned copy, so the default still has two values.
        assertEquals(2, group.getPropertyDescriptor("tags").getDefaultMultipleValue().size());

        PropertyGroupDescriptorImpl unknown = (PropertyGroupDescriptorImpl) registry.getPropertyGroupDescriptor("unknownGroup");
        // The registry is built without error, and the unknown class fails only when it is
        // requested. The message names the expected generated class.
        SdmException e = assertThrows(SdmException.class, unknown::getPropertyGroupClass);
        assertTrue(e.getMessage().contains("propertygroups.UnknownGroup"));
    }

    @Test
    public void faultyGroupPropertiesAreRefused() {
        // One property registry, built without default values, serves every case; only the group
        // configuration changes.
        PropertyRegistry properties = PropertyRegistryConstructorTest.construct("sdmConfig", "absent", null);
        // Each pair is a configuration name and the property its error message must name.
        String[][] cases = {{"groupNoCardinality", "rank"}, {"groupRequiredIncoming", "usedBy"},
                {"groupUnknownProperty", "missing"}};
        for (String[] c : cases) {
            SdmHolderImpl holder = PropertyRegistryConstructorTest.holder(c[0], "absent");
            // The configuration name is the failure message, so a failing assertion shows which
            // case broke.
            SdmException e = assertThrows(c[0], SdmException.class, () -> construct(holder, properties));
            assertTrue(e.getMessage(), e.getMessage().contains(c[1]));
        }
    }

    /**
     * The wiring matches the group step of ArtifactRegistryConstructorTest.build, but uses the
     * caller's holder and property registry.
     */
    private static PropertyGroupRegistry construct(SdmHolderImpl holder, PropertyRegistry properties) {
        PropertyGroupRegistryConstructor constructor = new PropertyGroupRegistryConstructor();
        constructor.setSdmHolder(holder);
        constructor.setPropertyRegistry(properties);
        constructor.setNamingStrategy(new NamingStrategyImpl());
        return constructor.constructFullPropertyGroupRegistry();
    }
}
