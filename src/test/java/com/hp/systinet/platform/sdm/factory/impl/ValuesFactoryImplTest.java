/*
 * Checks the sample context's values factory. Plain Java values are wrapped into typed single
 * property values, and multiple values are built whose typed list views write back. It also makes
 * uuids and artifact data, and refuses a value with no registered wrapper type. Every test
 * instance uses the same context bean, which is loaded on the first lookup.
 */
package com.hp.systinet.platform.sdm.factory.impl;

import static org.junit.Assert.*;

import com.hp.systinet.platform.sdm.SampleContext;
import com.hp.systinet.platform.sdm.reflection.properties.impl.NullMultiplePropertyValue;
import com.hp.systinet.repository.sdm.ValuesFactory;
import com.hp.systinet.repository.sdm.exceptions.SdmException;
import com.hp.systinet.repository.sdm.properties.MultiplePropertyValue;
import com.hp.systinet.repository.sdm.properties.SinglePropertyValue;
import com.hp.systinet.repository.sdm.properties.Uuid;
import com.hp.systinet.repository.sdm.propertytypes.BooleanProperty;
import com.hp.systinet.repository.sdm.propertytypes.Category;
import com.hp.systinet.repository.sdm.propertytypes.DateProperty;
import com.hp.systinet.repository.sdm.propertytypes.DoubleProperty;
import com.hp.systinet.repository.sdm.propertytypes.IntegerProperty;
import com.hp.systinet.repository.sdm.propertytypes.StringProperty;
import com.hp.systinet.repository.sdm.propertytypes.UuidProperty;
import com.hp.systinet.repository.structures.ArtifactData;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class ValuesFactoryImplTest {

    private final ValuesFactory vf = SampleContext.bean("valuesFactory", ValuesFactory.class);

    /**
     * Needs the exact wrapper class, not a subclass of it, and a wrapped value equal to the plain
     * one.
     */
    private void assertWrapped(Class<?> type, Object plain) {
        SinglePropertyValue value = vf.asSinglePropertyValue(plain);
        assertEquals(type, value.getClass());
        assertEquals(plain, value.getValue());
    }

    @Test
    public void makesTypedValuesUuidsAndData() {
        assertWrapped(StringProperty.class, "s");
        // A second String must map to the same wrapper class as the first.
        assertWrapped(StringProperty.class, "cached type");
        assertWrapped(IntegerProperty.class, 7);
        assertWrapped(DoubleProperty.class, 1.5);
        assertWrapped(BooleanProperty.class, true);
        assertWrapped(DateProperty.class, new Date(1));
        assertWrapped(UuidProperty.class, new Uuid("u"));
        // a subclass of a registered value class is taken by that type
        assertWrapped(DateProperty.class, new Timestamp(2));
        Category category = new Category("t", "n", "v");
        // A Category is already a single property value, so it comes back as the same instance and
        // is not wrapped again.
        assertSame(category, vf.asSinglePropertyValue(category));

        // A list of single values becomes a multiple value that equals that list, element by
        // element.
        MultiplePropertyValue multi = vf.asMultiPropertyValue(Arrays.asList(new StringProperty("a")));
        assertEquals(Arrays.asList(new StringProperty("a")), multi);
        // typed views write through the factory the value was given
        multi.getStringValues().add("b");
        assertEquals(new StringProperty("b"), multi.get(1));
        // A multiple value passed in again comes back as the same instance. A lone single value
        // becomes a one-element multiple value, read here through its Integer view.
        assertSame(multi, vf.asMultiPropertyValue(multi));
        MultiplePropertyValue one = vf.asMultiPropertyValue(new IntegerProperty(3));
        assertEquals(Arrays.asList(3), one.getIntegerValues());

        assertEquals(new Uuid("abc"), vf.toUuid("abc"));
        assertNull(vf.toUuid(null));
        // Two new uuids are unequal because each one is random.
        assertNotEquals(vf.newUuid(), vf.newUuid());

        InputStream in = new ByteArrayInputStream(new byte[0]);
        // The data keeps the very stream given and the given content type. A null content type
        // becomes application/octet-stream.
        ArtifactData data = vf.newArtifactData(in, "text/xml");
        assertSame(in, data.getInputStream());
        assertEquals("text/xml", data.getContentType());
        assertEquals("application/octet-stream", vf.newArtifactData(in, null).getContentType());
    }

    @Test
    public void multipleValuesKeepTheirElementType() {
        // The element type is taken from the first element, so adding an IntegerProperty to this
        // String-typed value throws ClassCastException.
        final MultiplePropertyValue typed = vf.asMultiPropertyValue(Arrays.asList(new StringProperty("a")));
        assertThrows(ClassCastException.class, new ThrowingRunnable() {
            public void run() {
                typed.add(new IntegerProperty(1));
            }
        });
        // with no element to take the type from, any value is accepted
        MultiplePropertyValue untyped = vf.asMultiPropertyValue(Arrays.<SinglePropertyValue>asList());
        // Setting through the Integer view fills the value with IntegerProperty elements, in
        // order.
        untyped.setIntegerValues(Arrays.asList(1, 2));
        assertEquals(Arrays.asList(new IntegerProperty(1), new IntegerProperty(2)), untyped);
        // the shared empty value walks and copies as an empty list
        for (SinglePropertyValue value : NullMultiplePropertyValue.INSTANCE) {
            fail("walked " + value);
        }
        // Copying it through its collection interface also gives an empty list.
        assertTrue(new ArrayList<SinglePropertyValue>(NullMultiplePropertyValue.INSTANCE).isEmpty());
    }

    @Test
    public void refusesValuesOfNoRegisteredType() {
        SdmException e = assertThrows(SdmException.class, new ThrowingRunnable() {
            public void run() {
                // A StringBuilder has no registered wrapper type, and the SdmException message
                // carries its full class name.
                vf.asSinglePropertyValue(new StringBuilder("sb"));
            }
        });
        assertTrue(e.getMessage(), e.getMessage().contains(StringBuilder.class.getName()));
        assertThrows(IllegalArgumentException.class, new ThrowingRunnable() {
            public void run() {
                // The cast picks the list overload. A null list is refused with
                // IllegalArgumentException rather than SdmException.
                vf.asMultiPropertyValue((List<SinglePropertyValue>) null);
            }
        });
    }
}
