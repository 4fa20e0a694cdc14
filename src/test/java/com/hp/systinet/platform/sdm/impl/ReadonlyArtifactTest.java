/*
 * Checks the readonly mode that an ArtifactTool switches an artifact into. Setters, value
 * additions and writes through values handed out by getters are refused, mostly with
 * PropertyReadonlyException and with UnsupportedOperationException for a plain string list. Reads
 * keep working, and switching back re-enables writes. readonlyDoc fills a document artifact from
 * the public artifact factory with single, date, multi-string, category and relation values before
 * switching it, and each test starts from a fresh one. The last test applies
 * PropertiesUtil.makeReadonlyProperty directly to a multiple value.
 */
package com.hp.systinet.platform.sdm.impl;

import static org.junit.Assert.*;

import com.hp.systinet.platform.sdm.SampleContext;
import com.hp.systinet.repository.sdm.ArtifactFactory;
import com.hp.systinet.repository.sdm.ArtifactTool;
import com.hp.systinet.repository.sdm.ValuesFactory;
import com.hp.systinet.repository.sdm.exceptions.PropertyReadonlyException;
import com.hp.systinet.repository.sdm.properties.MultiplePropertyValue;
import com.hp.systinet.repository.sdm.properties.Relation;
import com.hp.systinet.repository.sdm.properties.SinglePropertyValue;
import com.hp.systinet.repository.sdm.properties.Uuid;
import com.hp.systinet.repository.sdm.propertytypes.Category;
import com.hp.systinet.repository.sdm.propertytypes.DoubleProperty;
import com.hp.systinet.repository.sdm.propertytypes.UuidProperty;
import com.hp.systinet.repository.util.PropertiesUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class ReadonlyArtifactTest {

    /**
     * One ArtifactTool from the sample context, used both to switch artifacts to readonly and to
     * switch them back.
     */
    private final ArtifactTool tool = SampleContext.bean("artifactTool", ArtifactTool.class);

    private ArtifactBaseImpl readonlyDoc() {
        ArtifactBaseImpl a = (ArtifactBaseImpl) SampleContext.bean("publicArtifactFactory", ArtifactFactory.class)
                .newArtifact("documentArtifact");
        a.set_uuid(new Uuid("u"));
        a.setName("Guide");
        // A date of 1000 ms after the epoch; handedOutValuesRefuseWritesAndStayApart later checks
        // it survives a change to the returned Date.
        a.setDateProperty("publishedOn", new Date(1000));
        a.setMultiStringProperty("tags", Arrays.asList("a"));
        a.addKeyword(new Category("urn:sdm:taxonomy:keyword", "k", "v"));
        a.addRelationProperty("providedBy", new Uuid("s"));
        // The switch comes last because every write after it is refused.
        tool.switchArtifactToReadonly(a);
        return a;
    }

    /**
     * Asserts only the exception type; the thrown exception itself is not inspected.
     */
    private static void refused(Class<? extends Throwable> type, ThrowingRunnable run) {
        assertThrows(type, run);
    }

    @Test
    public void switchRefusesWritesUntilSwitchedBack() {
        final ArtifactBaseImpl a = readonlyDoc();
        refused(PropertyReadonlyException.class, new ThrowingRunnable() {
            public void run() {
                a.setName("other");
            }
        });
        // The refused write left the earlier name in place.
        assertEquals("Guide", a.getName());
        Relation relation = a.getRelations().get(0);
        assertEquals("providedBy", relation.getName());
        // For the providedBy relation added in readonlyDoc, the relation's target artifact is the
        // artifact itself.
        assertSame(a, relation.getTargetArtifact());
        // Switching back works on the same object, and the next setter call succeeds.
        tool.switchArtifactToReadwrite(a);
        a.setName("other");
        assertEquals("other", a.getName());
    }

    @Test
    public void artifactWritesAreRefused() {
        final ArtifactBaseImpl a = readonlyDoc();
        refused(PropertyReadonlyException.class, new ThrowingRunnable() {
            public void run() {
                // Even setting a system property to null is refused.
                a.setSystemProperty("_owner", null);
            }
        });
        refused(PropertyReadonlyException.class, new ThrowingRunnable() {
            public void run() {
                a.setMultiStringProperty("tags", Arrays.asList("b"));
            }
        });
        refused(PropertyReadonlyException.class, new ThrowingRunnable() {
            public void run() {
                a.addKeyword(new Category("t", "n", "v"));
            }
        });
        refused(PropertyReadonlyException.class, new ThrowingRunnable() {
            public void run() {
                a.addRelationProperty("externalDefinition", new Uuid("x"));
            }
        });
        // reading a null multiple value stores nothing
        assertTrue(a.getMultiRelationProperty("externalDefinition").isEmpty());
        tool.switchArtifactToReadwrite(a);
        assertNull(a.getProperty("externalDefinition"));
    }

    @Test
    public void handedOutValuesRefuseWritesAndStayApart() {
        final ArtifactBaseImpl a = readonlyDoc();
        refused(PropertyReadonlyException.class, new ThrowingRunnable() {
            public void run() {
                ((SinglePropertyValue) a.getProperty("name")).setStringValue("x");
            }
        });
        refused(PropertyReadonlyException.class, new ThrowingRunnable() {
            public void run() {
                ((UuidProperty) a.getProperty("_uuid")).setValue(new Uuid("x"));
            }
        });
        // The keyword list is fetched once while readonly. Adding to it, and setting a value on an
        // element reached by index or by iterator, are each refused.
        final List<Category> keywords = a.getKeywordGroup();
        refused(PropertyReadonlyException.class, new ThrowingRunnable() {
            public void run() {
                keywords.add(new Category("t", "n", "v"));
            }
        });
        refused(PropertyReadonlyException.class, new ThrowingRunnable() {
            public void run() {
                keywords.get(0).setVal("x");
            }
        });
        refused(PropertyReadonlyException.class, new ThrowingRunnable() {
            public void run() {
                keywords.iterator().next().setVal("x");
            }
        });
        refused(PropertyReadonlyException.class, new ThrowingRunnable() {
            public void run() {
                ((MultiplePropertyValue<?>) a.getProperty("keyword")).getValues().get(0).setStringValue("x");
            }
        });
        // The multi-string getter's list refuses additions with UnsupportedOperationException
        // rather than PropertyReadonlyException.
        refused(UnsupportedOperationException.class, new ThrowingRunnable() {
            public void run() {
                a.getMultiStringProperty("tags").add("b");
            }
        });
        // Changing the returned Date is allowed. The stored date still reads 1000 after switching
        // back, so the getter does not hand out the stored Date itself.
        a.getDateProperty("publishedOn").setTime(0);
        tool.switchArtifactToReadwrite(a);
        assertEquals(new Date(1000), a.getDateProperty("publishedOn"));
        // None of the refused writes left a trace: the keyword value, the tags and the date all
        // keep what readonlyDoc set.
        assertEquals("v", a.getKeywordGroup().get(0).getVal());
        assertEquals(Arrays.asList("a"), a.getMultiStringProperty("tags"));
    }

    @Test
    public void readonlyMultipleValueRefusesEveryTypedView() {
        ValuesFactory vf = SampleContext.bean("valuesFactory", ValuesFactory.class);
        // A multiple value holding the single double 1.0.
        MultiplePropertyValue stored = vf.asMultiPropertyValue(new DoubleProperty(1.0));
        // Readonly wrapper around stored; stored itself stays writable and is only read again at
        // the end.
        final MultiplePropertyValue ro = (MultiplePropertyValue) PropertiesUtil.makeReadonlyProperty(stored);
        refused(UnsupportedOperationException.class, new ThrowingRunnable() {
            public void run() {
                // The typed list view refuses additions with UnsupportedOperationException, and
                // the typed setter is refused with PropertyReadonlyException.
                ro.getDoubleValues().add(2.0);
            }
        });
        refused(PropertyReadonlyException.class, new ThrowingRunnable() {
            public void run() {
                ro.setDoubleValues(Arrays.asList(2.0));
            }
        });
        // After both refusals the underlying value still holds one element.
        assertEquals(1, stored.size());
    }
}
