/*
 * Checks property access on document artifacts made by the public factory. It covers typed getters
 * and setters, multiple values written through list views, adders, and how relations are stamped
 * with their owning artifact. It also covers filtered visiting, uuid-based equality,
 * introspection, and the exceptions for unknown, wrong-cardinality, uninitialized and read-only
 * properties. doc(true) gives an artifact with every property initialized. doc(false) gives one
 * whose properties throw on read until they are written.
 */
package com.hp.systinet.platform.sdm.impl;

import static org.junit.Assert.*;

import com.hp.systinet.lang.ExecutableParametrized;
import com.hp.systinet.lang.Filter;
import com.hp.systinet.platform.sdm.SampleContext;
import com.hp.systinet.repository.sdm.ArtifactFactory;
import com.hp.systinet.repository.sdm.ValuesFactory;
import com.hp.systinet.repository.sdm.desc.PropertyDescriptor;
import com.hp.systinet.repository.sdm.exceptions.ArtifactPartNotInitializedException;
import com.hp.systinet.repository.sdm.exceptions.InvalidPropertyCardinalityException;
import com.hp.systinet.repository.sdm.exceptions.InvalidPropertyException;
import com.hp.systinet.repository.sdm.exceptions.PropertyReadonlyException;
import com.hp.systinet.repository.sdm.properties.PropertyValue;
import com.hp.systinet.repository.sdm.properties.Relation;
import com.hp.systinet.repository.sdm.properties.SinglePropertyValue;
import com.hp.systinet.repository.sdm.properties.Uuid;
import com.hp.systinet.repository.sdm.propertytypes.Category;
import com.hp.systinet.repository.sdm.propertytypes.StringProperty;
import com.hp.systinet.repository.sdm.propertytypes.UuidProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class ArtifactPropertiesTest {

    /**
     * The flag is passed to newArtifact: true initializes all properties, false leaves them all
     * uninitialized.
     */
    static ArtifactBaseImpl doc(boolean allPartsValid) {
        return (ArtifactBaseImpl) SampleContext.bean("publicArtifactFactory", ArtifactFactory.class)
                .newArtifact("documentArtifact", allPartsValid);
    }

    /**
     * Needs exactly the given exception type (or a subclass) with the property name in its
     * message. Any other exception fails assertThrows.
     */
    static void assertFails(Class<? extends Throwable> type, String named, ThrowingRunnable run) {
        Throwable e = assertThrows(type, run);
        assertTrue(e.getMessage(), e.getMessage().contains(named));
    }

    @Test
    public void typedPropertiesAndStampedRelations() {
        ArtifactBaseImpl a = doc(true);
        Uuid uuid = new Uuid("doc-1");
        a.set_uuid(uuid);
        Date date = new Date(1000);
        a.setName("Guide");
        a.setIntegerProperty("pageCount", 12);
        a.setDoubleProperty("rating", 4.5);
        a.setDateProperty("publishedOn", date);
        a.setBooleanProperty("approved", true);
        // A list of strings is stored as a multiple value and read back in the same order.
        a.setMultiStringProperty("tags", Arrays.asList("a", "b"));
        a.addKeyword(new Category("urn:sdm:taxonomy:keyword", "k", "v"));
        a.addRelationProperty("externalDefinition", new Uuid("target"));

        assertEquals("Guide", a.getName());
        assertEquals(Integer.valueOf(12), a.getIntegerProperty("pageCount"));
        assertEquals(Double.valueOf(4.5), a.getDoubleProperty("rating"));
        assertEquals(date, a.getDateProperty("publishedOn"));
        assertEquals(Boolean.TRUE, a.getBooleanProperty("approved"));
        assertEquals(Arrays.asList("a", "b"), a.getMultiStringProperty("tags"));
        assertEquals("v", a.getKeywordGroup().get(0).getVal());
        assertEquals(uuid, a.get_uuid());

        // The one relation comes from externalDefinition. Its source id is the artifact's uuid set
        // above, and its target id is the uuid passed to the adder.
        List<Relation> relations = a.getRelations();
        assertEquals(1, relations.size());
        Relation r = relations.get(0);
        assertEquals("externalDefinition", r.getName());
        assertSame(a, r.getSourceArtifact());
        assertEquals(uuid, r.getSourceId());
        assertEquals(new Uuid("target"), r.getTargetId());
    }

    @Test
    public void multipleValuesWriteThroughAndAdders() {
        ArtifactBaseImpl a = doc(true);
        // a property initialized to null hands out an empty list that is stored
        a.getMultiStringProperty("tags").add("x");
        // The adder returns the whole list after adding, so with "x" already stored the result is
        // [x, y].
        assertEquals(Arrays.asList("x", "y"), a.addStringProperty("tags", "y"));
        // set and remove on the typed view reach the stored value, which getMultiProperty then
        // shows as StringProperty elements.
        a.getMultiStringProperty("tags").set(0, "z");
        assertEquals(new StringProperty("z"), a.getMultiProperty("tags").get(0));
        a.getMultiStringProperty("tags").remove(1);
        assertEquals(Arrays.asList("z"), a.getMultiStringProperty("tags"));
        // an adder on an uninitialized property starts a new list
        ArtifactBaseImpl b = doc(false);
        b.addKeyword(new Category("t", "n", "1"));
        b.addKeyword(new Category("t", "n", "2"));
        // The second add appends to the list the first add started, giving two categories.
        assertEquals(2, b.getKeywordGroup().size());
        // null stores an explicit null: initialized, and the typed getter gives null
        b.setName("n");
        b.setName(null);
        assertTrue(b.isPropertyInitialized("name"));
        assertNull(b.getName());
    }

    @Test
    public void relationEndsFollowTheDirection() {
        ArtifactBaseImpl a = doc(false);
        a.set_uuid(new Uuid("doc-2"));
        // providedBy stamps this artifact as the target and leaves the source null, while
        // externalDefinition stamps it as the source.
        a.addRelationProperty("providedBy", new Uuid("service"));
        a.addRelationProperty("externalDefinition", new Uuid("spec"));
        assertEquals(2, a.getRelations().size());
        for (Relation r : a.getRelations()) {
            if (r.getName().equals("providedBy")) {
                assertSame(a, r.getTargetArtifact());
                assertNull(r.getSourceArtifact());
            } else {
                assertEquals("externalDefinition", r.getName());
                assertSame(a, r.getSourceArtifact());
                assertNull(r.getTargetArtifact());
            }
        }
        // reading the property stamps too
        Relation read = a.getMultiRelationProperty("providedBy").get(0);
        assertEquals("providedBy", read.getName());
        assertSame(a, read.getTargetArtifact());
    }

    @Test
    public void foreachPropertyVisitsFilteredInitializedValues() {
        ArtifactBaseImpl a = doc(false);
        a.setName("n");
        a.setMultiStringProperty("tags", Arrays.asList("t1", "t2"));
        a.setIntegerProperty("pageCount", 3);
        a.setDescription(null);
        final List<Object> seen = new ArrayList<Object>();
        // The filter drops pageCount before any value is visited, and the callback gets each
        // single value in turn.
        a.foreachProperty(new Filter<PropertyDescriptor>() {
            public boolean accept(PropertyDescriptor pd) {
                return !pd.getSdmName().equals("pageCount");
            }
        }, new ExecutableParametrized<Void, SinglePropertyValue>() {
            public Void execute(SinglePropertyValue value) {
                seen.add(value.getValue());
                return null;
            }
        });
        // Three values: "n" from name, and one per element of tags. pageCount is filtered out, and
        // description, though initialized to null, gives no value.
        assertEquals(3, seen.size());
        assertTrue(seen.containsAll(Arrays.asList("n", "t1", "t2")));
    }

    @Test
    public void equalityRestsOnUuid() {
        // Two separate artifacts with the same uuid are equal and have the same hash. Giving one a
        // different uuid makes them unequal.
        final ArtifactBaseImpl a = doc(true), b = doc(true);
        a.set_uuid(new Uuid("u"));
        b.set_uuid(new Uuid("u"));
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        b.set_uuid(new Uuid("w"));
        assertNotEquals(a, b);
        // One artifact has no uuid and the other holds a UuidNull placeholder written straight
        // through setSystemProperty. Each is unequal to an artifact with a real uuid, but
        // comparing the two with each other, or hashing the placeholder, throws
        // IllegalStateException.
        final ArtifactBaseImpl none = doc(true), placeholder = doc(true);
        placeholder.setSystemProperty("_uuid", new UuidProperty(new UuidProperty.UuidNull()));
        assertNotEquals(none, a);
        assertNotEquals(placeholder, a);
        assertThrows(IllegalStateException.class, new ThrowingRunnable() {
            public void run() {
                none.equals(placeholder);
            }
        });
        assertThrows(IllegalStateException.class, new ThrowingRunnable() {
            public void run() {
                placeholder.hashCode();
            }
        });
    }

    @Test
    public void introspectorSeesTheStoredProperties() {
        ArtifactBaseImpl a = doc(false);
        a.setName("n");
        final List<Object> visited = new ArrayList<Object>();
        // Only two callbacks are overridden: visit gets the artifact first, then
        // visitPropertiesHolder gets the stored map.
        a.inspect(new ArtifactIntrospectorAdapter() {
            @Override
            public void visit(AbstractArtifactBase artifact) {
                visited.add(artifact);
            }

            @Override
            public void visitPropertiesHolder(Map<String, PropertyValue> properties) {
                visited.add(properties);
            }
        });
        assertSame(a, visited.get(0));
        Map<?, ?> properties = (Map<?, ?>) visited.get(1);
        // Only name was written on an uninitialized artifact, so the map holds one entry, keyed by
        // SDM name, with a StringProperty value.
        assertEquals(1, properties.size());
        assertEquals(new StringProperty("n"), properties.get("name"));
    }

    @Test
    public void refusedAccess() {
        final ArtifactBaseImpl a = doc(true);
        final ValuesFactory vf = SampleContext.bean("valuesFactory", ValuesFactory.class);
        // An unknown name is refused by both the typed getter and setProperty, with
        // InvalidPropertyException naming it.
        assertFails(InvalidPropertyException.class, "nope", new ThrowingRunnable() {
            public void run() {
                a.getStringProperty("nope");
            }
        });
        assertFails(InvalidPropertyException.class, "nope", new ThrowingRunnable() {
            public void run() {
                a.setProperty("nope", new StringProperty("x"));
            }
        });
        // Using a single accessor on a multiple property, or the other way round, throws
        // InvalidPropertyCardinalityException naming the property. That includes setProperty given
        // the wrong kind of value.
        assertFails(InvalidPropertyCardinalityException.class, "tags", new ThrowingRunnable() {
            public void run() {
                a.getStringProperty("tags");
            }
        });
        assertFails(InvalidPropertyCardinalityException.class, "name", new ThrowingRunnable() {
            public void run() {
                a.setMultiStringProperty("name", Arrays.asList("x"));
            }
        });
        assertFails(InvalidPropertyCardinalityException.class, "name", new ThrowingRunnable() {
            public void run() {
                a.setProperty("name", vf.asMultiPropertyValue(new StringProperty("x")));
            }
        });
        assertFails(InvalidPropertyCardinalityException.class, "tags", new ThrowingRunnable() {
            public void run() {
                a.setProperty("tags", new StringProperty("x"));
            }
        });
        // On an uninitialized artifact, reading any property not yet written throws
        // ArtifactPartNotInitializedException, for single and multiple properties alike.
        final ArtifactBaseImpl partial = doc(false);
        assertFails(ArtifactPartNotInitializedException.class, "name", new ThrowingRunnable() {
            public void run() {
                partial.getName();
            }
        });
        assertFails(ArtifactPartNotInitializedException.class, "tags", new ThrowingRunnable() {
            public void run() {
                partial.getMultiStringProperty("tags");
            }
        });
        // setProperty refuses _owner as read-only and leaves it null, while the dedicated
        // set_owner setter still writes it.
        assertFails(PropertyReadonlyException.class, "_owner", new ThrowingRunnable() {
            public void run() {
                a.setProperty("_owner", new StringProperty("eve"));
            }
        });
        assertNull(a.get_owner());
        a.set_owner("Eve");
        assertEquals("Eve", a.get_owner());
    }
}
