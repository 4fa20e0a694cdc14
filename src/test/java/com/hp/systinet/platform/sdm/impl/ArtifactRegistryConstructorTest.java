/*
 * Tests artifact registry construction. Some tests use the shared sample context; others use
 * standalone configurations wired by the static build helper, which runs the property type,
 * property, property group and artifact constructors in the order each depends on the previous
 * one. The tests check the extension chain, included property groups, cardinalities, inherited
 * annotations, both ends of relationships, direct and transitive children, enumeration of
 * relations and categories, model ids, and the error messages for faulty configurations. The names
 * and set helpers turn descriptor collections into plain name sets, so comparisons ignore order
 * and duplicates.
 */
package com.hp.systinet.platform.sdm.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.systinet.platform.sdm.SampleContext;
import com.hp.systinet.platform.sdm.factory.impl.ValuesFactoryImpl;
import com.hp.systinet.platform.sdm.naming.NamingStrategyImpl;
import com.hp.systinet.platform.sdm.structures.impl.SdmHolderImpl;
import com.hp.systinet.repository.sdm.ArtifactRegistry;
import com.hp.systinet.repository.sdm.PropertyRegistry;
import com.hp.systinet.repository.sdm.PropertyTypeRegistry;
import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;
import com.hp.systinet.repository.sdm.desc.Cardinality;
import com.hp.systinet.repository.sdm.desc.PropertyDescriptor;
import com.hp.systinet.repository.sdm.exceptions.SdmException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ArtifactRegistryConstructorTest {

    /**
     * Builds an artifact registry over the SDM configuration at the given classpath location and
     * the sample property types, joined as the sample context joins it.
     */
    public static ArtifactRegistry build(String sdmConfigLocation) {
        SdmHolderImpl holder = new SdmHolderImpl();
        holder.setSdmConfigLocation(sdmConfigLocation);
        // Property type and default value locations are fixed, so only the SDM configuration
        // differs between the configurations the tests build.
        holder.setPropertyTypesConfigLocation("/sdm/propertyTypes.xml");
        holder.setDefaultValuesLocation("/sdm/defaultValues.xml");
        PropertyTypeRegistryConstructor types = new PropertyTypeRegistryConstructor();
        types.setSdmHolder(holder);
        // The type registry comes first because both the values factory and the property
        // constructor are given it.
        PropertyTypeRegistry typeRegistry = types.constructPropertyTypeRegistry();
        ValuesFactoryImpl values = new ValuesFactoryImpl();
        values.setPropertyTypeRegistry(typeRegistry);
        PropertyRegistryConstructor properties = new PropertyRegistryConstructor();
        properties.setSdmHolder(holder);
        properties.setPropertyTypeRegistry(typeRegistry);
        properties.setValuesFactory(values);
        // This one property registry instance goes to both the group constructor and the artifact
        // constructor.
        PropertyRegistry propertyRegistry = properties.constructFullPropertyRegistry();
        PropertyGroupRegistryConstructor groups = new PropertyGroupRegistryConstructor();
        groups.setSdmHolder(holder);
        groups.setPropertyRegistry(propertyRegistry);
        groups.setNamingStrategy(new NamingStrategyImpl());
        ArtifactRegistryConstructor artifacts = new ArtifactRegistryConstructor();
        artifacts.setSdmHolder(holder);
        artifacts.setPropertyRegistry(propertyRegistry);
        // The group registry has to be built before the artifact constructor runs, because
        // artifacts resolve their included groups through it.
        artifacts.setPropertyGroupRegistry(groups.constructFullPropertyGroupRegistry());
        // Any SdmException from a faulty configuration reaches the caller unchanged; errors()
        // depends on this.
        return artifacts.constructFullArtifactRegistry();
    }

    /**
     * Only SDM names are kept, in a HashSet, so order is lost and descriptors with the same name
     * count once. For example, two descriptors named documentArtifact give a one-element set.
     */
    static HashSet<String> names(Iterable<ArtifactDescriptor> descriptors) {
        HashSet<String> names = new HashSet<String>();
        descriptors.forEach(d -> names.add(d.getSdmName()));
        return names;
    }

    /**
     * The varargs become a HashSet, so set("a", "a") equals set("a"), and set() with no arguments
     * is empty.
     */
    static HashSet<String> set(String... names) {
        return new HashSet<String>(Arrays.asList(names));
    }

    @Test
    public void sampleRegistry() {
        ArtifactRegistry registry = SampleContext.bean("artifactRegistry", ArtifactRegistry.class);
        ArtifactDescriptor business = registry.getArtifactDescriptor("businessServiceArtifact");
        ArtifactDescriptor service = registry.getArtifactDescriptor("serviceArtifact");
        ArtifactDescriptor document = registry.getArtifactDescriptor("documentArtifact");

        // businessServiceArtifact extends serviceArtifact directly, and this compares the
        // descriptors themselves rather than their names.
        assertEquals(service, business.getExtendedArtifactDescriptor());
        assertEquals("artifactBase", service.getExtendedArtifactDescriptor().getSdmName());
        assertTrue(service.isAbstract());
        // contactEmail comes from the included contactGroup and keeps the group's
        // MULTIPLE_OPTIONAL cardinality.
        assertTrue(business.includesPropertyGroup("contactGroup"));
        assertEquals(Cardinality.MULTIPLE_OPTIONAL,
                business.getPropertyDescriptor("contactEmail").getPropertyCardinality());
        assertTrue(business.isPropertyDefined("name"));
        // Intrinsic means declared on this artifact itself. name is inherited and contactName
        // comes from the group, so neither counts, although name is still defined.
        assertTrue(business.isIntrinsicPropertyDefined("criticality"));
        assertFalse(business.isIntrinsicPropertyDefined("name"));
        assertFalse(business.isIntrinsicPropertyDefined("contactName"));
        // providedBy is the incoming end of the relationship, which belongs to documentArtifact,
        // so the business artifact has no descriptor for it.
        assertNull(business.getPropertyDescriptor("providedBy"));

        Map<String, String> annotations = business.getAnnotations();
        assertEquals("service", annotations.get("sdm.artifact.family"));
        assertEquals("businessService", annotations.get("sdm.artifact.icon"));

        PropertyDescriptor provides = business.getPropertyDescriptor("provides");
        assertEquals(set("documentArtifact"), names(provides.getTargetArtifactDescriptors()));
        assertEquals(set("businessServiceArtifact"), names(provides.getSourceArtifactDescriptors()));
        PropertyDescriptor providedBy = document.getPropertyDescriptor("providedBy");
        // The incoming end lists the same source and target as the outgoing provides end; they are
        // not swapped.
        assertTrue(providedBy.isIncomingRelationship());
        assertEquals(set("businessServiceArtifact"), names(providedBy.getSourceArtifactDescriptors()));
        assertEquals(set("documentArtifact"), names(providedBy.getTargetArtifactDescriptors()));

        // Children are transitive, while direct children go down only one level.
        // businessServiceArtifact is therefore only in artifactBase's full set.
        assertEquals(set("businessServiceArtifact"), names(service.getChildrenArtifacts()));
        ArtifactDescriptor base = registry.getArtifactDescriptor("artifactBase");
        assertEquals(set("serviceArtifact", "documentArtifact", "systemConfigurationArtifact"),
                names(base.getDirectChildrenArtifacts()));
        assertEquals(set("serviceArtifact", "businessServiceArtifact", "documentArtifact",
                "systemConfigurationArtifact"), names(base.getChildrenArtifacts()));
        // The instance-of check follows the extension chain upward only, so a sibling type such as
        // documentArtifact is false.
        assertTrue(business.isInstanceOfArtifactSdmType("artifactBase"));
        assertFalse(business.isInstanceOfArtifactSdmType("documentArtifact"));
    }

    /** Relations and categories, own and inherited, by kind and direction. */
    @Test
    public void relationsAndCategories() {
        ArtifactRegistry registry = SampleContext.bean("artifactRegistry", ArtifactRegistry.class);
        ArtifactDescriptor document = registry.getArtifactDescriptor("documentArtifact");
        ArtifactDescriptor business = registry.getArtifactDescriptor("businessServiceArtifact");
        // The flag picks the direction: true gives the incoming providedBy, false the outgoing
        // externalDefinition. Each result has one element, so the list comparison does not depend
        // on order.
        assertEquals(Arrays.asList("providedBy"), sdmNames(document.enumerateRelations(true)));
        assertEquals(Arrays.asList("externalDefinition"), sdmNames(document.enumerateRelations(false)));
        // The form without an argument returns the business artifact's relations. They are
        // compared as a set because the test does not fix their order.
        assertEquals(set("provides", "externalDefinition"), new HashSet<String>(sdmNames(business.enumerateRelations())));
        assertEquals(set("criticality", "keyword"), new HashSet<String>(sdmNames(business.enumerateCategories())));
        // Intrinsic properties include the relation provides but not name, which comes from a
        // parent.
        assertEquals(set("criticality", "provides"), new HashSet<String>(sdmNames(business.enumerateIntrinsicProperties())));
        // inherited properties, and the implicit artifactBase parent, take the model of the child
        ArtifactDescriptor system = registry.getArtifactDescriptor("systemConfigurationArtifact");
        assertEquals("sys", system.getPropertyDescriptor("name").getModelId());
        assertEquals("sys", system.getExtendedArtifactDescriptor().getModelId());
    }

    /**
     * List order is kept, so callers that need order compare lists and the others wrap the result
     * in a HashSet.
     */
    static List<String> sdmNames(List<PropertyDescriptor> descriptors) {
        return descriptors.stream().map(PropertyDescriptor::getSdmName).toList();
    }

    /**
     * Annotations pass down only when inheritable; a child's own declaration keeps its value, and
     * inheritable="false" stops it at the child. A redeclared property keeps the child's
     * cardinality. Relationship ends include the artifacts that inherit the relationship.
     */
    @Test
    public void inheritance() {
        // build throws on a faulty configuration, so this test assumes inheritance.xml is valid.
        ArtifactRegistry registry = build("/artifacts/inheritance.xml");
        ArtifactDescriptor child = registry.getArtifactDescriptor("child");
        ArtifactDescriptor grandchild = registry.getArtifactDescriptor("grandchild");

        Map<String, String> annotations = child.getAnnotations();
        assertEquals("p", annotations.get("kept"));
        // The child's own declaration "c" wins over the value it would otherwise inherit.
        assertEquals("c", annotations.get("stopped"));
        assertEquals("c", annotations.get("redeclared"));
        assertFalse(annotations.containsKey("plain"));
        annotations = grandchild.getAnnotations();
        assertEquals("p", annotations.get("kept"));
        // Declared inheritable="false" on the child, stopped reaches the child but not the
        // grandchild.
        assertFalse(annotations.containsKey("stopped"));
        assertEquals("c", annotations.get("redeclared"));
        assertFalse(annotations.containsKey("plain"));

        assertTrue(child.isIntrinsicPropertyDefined("note"));
        assertEquals(Cardinality.SINGLE_REQUIRED, child.getPropertyDescriptor("note").getPropertyCardinality());
        // The grandchild inherits note without declaring it, and gets the child's redeclared
        // SINGLE_REQUIRED cardinality, not the parent's.
        assertFalse(grandchild.isIntrinsicPropertyDefined("note"));
        assertEquals(Cardinality.SINGLE_REQUIRED, grandchild.getPropertyDescriptor("note").getPropertyCardinality());
        assertTrue(grandchild.isPropertyDefined("name"));
        assertTrue(grandchild.isInstanceOfArtifactSdmType("parent"));

        ArtifactDescriptor parent = registry.getArtifactDescriptor("parent");
        assertEquals(set("child", "grandchild"), names(parent.getChildrenArtifacts()));
        // grandchild appears only in the transitive set, because it extends child rather than
        // parent.
        assertEquals(set("child"), names(parent.getDirectChildrenArtifacts()));

        PropertyDescriptor usedBy = registry.getArtifactDescriptor("target").getPropertyDescriptor("usedBy");
        // Sources of the incoming usedBy end are parent plus both artifacts that inherit uses from
        // it.
        assertEquals(set("parent", "child", "grandchild"), names(usedBy.getSourceArtifactDescriptors()));
        assertEquals(set("target"), names(grandchild.getPropertyDescriptor("uses").getTargetArtifactDescriptors()));
    }

    @Test
    public void errors() {
        // Each bad configuration has its own try block. fail() throws AssertionError, which the
        // SdmException catch lets through, so a build that succeeds fails the test.
        try {
            build("/artifacts/repeated.xml");
            fail();
        } catch (SdmException e) {
            // The message is also the assertion text, so a mismatch shows the actual error.
            // repeated.xml is expected to name the duplicated property and the word "twice".
            assertTrue(e.getMessage(), e.getMessage().contains("note") && e.getMessage().contains("twice"));
        }
        try {
            build("/artifacts/missingSuper.xml");
            fail();
        } catch (SdmException e) {
            // A missing super type must be reported by name.
            assertTrue(e.getMessage(), e.getMessage().contains("noSuchParent"));
        }
    }
}
