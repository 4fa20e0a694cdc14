/*
 * Checks the ways a document artifact is copied: clone, copyArtifact with a part selection (as a
 * new artifact or keeping its identity) and copyArtifactProperties. Each test builds the same
 * source, holding system properties, plain, date, multiple, category and relation values. It then
 * checks which parts the copy holds, and the clone test also changes the copy to show that the
 * source keeps its own values.
 */
package com.hp.systinet.platform.sdm.impl;

import static org.junit.Assert.*;

import com.hp.systinet.platform.sdm.SampleContext;
import com.hp.systinet.repository.sdm.ArtifactFactory;
import com.hp.systinet.repository.sdm.properties.Relation;
import com.hp.systinet.repository.sdm.properties.Uuid;
import com.hp.systinet.repository.sdm.propertytypes.Category;
import com.hp.systinet.repository.structures.ArtifactPartSelector;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class ArtifactCopyTest {

    private final ArtifactFactory factory = SampleContext.bean("publicArtifactFactory", ArtifactFactory.class);

    /**
     * externalDefinition is added as an outgoing relation and providedBy as an incoming one. The
     * copy tests depend on that difference.
     */
    private ArtifactBaseImpl source() {
        ArtifactBaseImpl a = (ArtifactBaseImpl) factory.newArtifact("documentArtifact");
        a.set_uuid(new Uuid("src"));
        a.set_owner("eve");
        a.set_revisionTimestamp(new Date(5000));
        a.set_restName("rest");
        a.setName("Guide");
        a.setDescription("text");
        a.setDateProperty("publishedOn", new Date(1000));
        a.setMultiStringProperty("tags", Arrays.asList("a", "b"));
        a.addKeyword(new Category("urn:sdm:taxonomy:keyword", "k", "v"));
        a.addRelationProperty("externalDefinition", new Uuid("spec"));
        a.addRelationProperty("providedBy", new Uuid("service"));
        return a;
    }

    /**
     * Lists the SDM names to copy; system names such as _owner may be included.
     */
    private static ArtifactPartSelector select(String... names) {
        return new ArtifactPartSelector(Arrays.asList(names));
    }

    @Test
    public void cloneDropsSystemPropertiesAndSharesNoValue() throws Exception {
        ArtifactBaseImpl a = source();
        ArtifactBaseImpl c = (ArtifactBaseImpl) a.clone();
        assertNotSame(a, c);
        // Cloning drops the uuid and owner system properties.
        assertNull(c.get_uuid());
        assertNull(c.get_owner());
        assertEquals("Guide", c.getName());
        assertEquals(Arrays.asList("a", "b"), c.getMultiStringProperty("tags"));
        assertEquals(a.getKeywordGroup(), c.getKeywordGroup());
        // a new copy leaves out the incoming providedBy
        assertEquals(1, c.getRelations().size());
        // The relation that is kept now has the copy as its source artifact, not the original.
        assertSame(c, c.getRelations().get(0).getSourceArtifact());

        // Each change below hits a different kind of value: list, category, date and relation. The
        // checks after them show that the source holds separate copies of all four.
        c.getMultiStringProperty("tags").add("c");
        c.getKeywordGroup().get(0).setVal("changed");
        c.getDateProperty("publishedOn").setTime(0);
        c.getMultiRelationProperty("externalDefinition").get(0).setRelationship(new Uuid("other"));
        assertEquals(Arrays.asList("a", "b"), a.getMultiStringProperty("tags"));
        assertEquals("v", a.getKeywordGroup().get(0).getVal());
        assertEquals(new Date(1000), a.getDateProperty("publishedOn"));
        assertEquals(new Uuid("spec"), a.getMultiRelationProperty("externalDefinition").get(0).getTargetId());
    }

    @Test
    public void copyArtifactCopiesTheSelectionAndSystemPartsUnlessNew() {
        ArtifactBaseImpl a = source();
        ArtifactPartSelector sel = select("name", "_owner", "externalDefinition", "providedBy");

        // Copying as new leaves out even a selected system property (_owner), along with the
        // incoming providedBy. Unselected description stays uninitialized, so only the name and
        // the outgoing relation are carried over.
        ArtifactBaseImpl asNew = factory.copyArtifact(a, sel, true);
        assertEquals("Guide", asNew.getName());
        assertFalse(asNew.isPropertyInitialized("description"));
        assertFalse(asNew.isPropertyInitialized("_uuid"));
        assertFalse(asNew.isPropertyInitialized("_owner"));
        assertFalse(asNew.isPropertyInitialized("providedBy"));
        assertNull(asNew.get_restName());
        Relation r = asNew.getRelations().get(0);
        assertEquals("externalDefinition", r.getName());
        assertSame(asNew, r.getSourceArtifact());

        // Keeping identity copies the selection plus uuid, owner and rest name, whether selected
        // or not, and both relations. The copy equals the source because equality rests on the
        // uuid.
        ArtifactBaseImpl same = factory.copyArtifact(a, sel, false);
        assertEquals("Guide", same.getName());
        assertFalse(same.isPropertyInitialized("description"));
        assertEquals(new Uuid("src"), same.get_uuid());
        assertEquals("eve", same.get_owner());
        assertEquals("rest", same.get_restName());
        assertEquals(2, same.getRelations().size());
        assertEquals(a, same);

        // without a selection only the system properties are copied
        ArtifactBaseImpl system = factory.copyArtifact(a, null, false);
        assertEquals("eve", system.get_owner());
        // An unselected plain property stays uninitialized even when system properties are copied.
        assertFalse(system.isPropertyInitialized("name"));
    }

    @Test
    public void copyArtifactPropertiesAddsSelectedSystemProperties() {
        ArtifactBaseImpl a = source();
        // Only the names selected are copied: owner and revision timestamp because they are
        // listed, uuid and rest name not, and tags, though set on the source, not.
        ArtifactBaseImpl c = factory.copyArtifactProperties(a, select("name", "_owner", "_revisionTimestamp"));
        assertEquals("Guide", c.getName());
        assertEquals("eve", c.get_owner());
        assertFalse(c.isPropertyInitialized("_uuid"));
        assertFalse(c.isPropertyInitialized("tags"));
        assertNull(c.get_restName());
        // Setting the copy's timestamp to zero leaves the source's 5000, so the date is a copy.
        c.get_revisionTimestamp().setTime(0);
        assertEquals(new Date(5000), a.get_revisionTimestamp());
    }

    @Test
    public void untouchedArtifactsCopy() throws Exception {
        ArtifactBaseImpl fresh = (ArtifactBaseImpl) factory.newArtifact("documentArtifact", false);
        // A property never written on the source stays uninitialized in the copy even when it is
        // selected.
        assertFalse(factory.copyArtifact(fresh, select("name"), false).isPropertyInitialized("name"));
        fresh = (ArtifactBaseImpl) factory.newArtifact("documentArtifact", false);
        // A second uninitialized artifact is made. Its clone gives null for the name, where the
        // same getter on an uninitialized original throws ArtifactPartNotInitializedException.
        assertNull(((ArtifactBaseImpl) fresh.clone()).getName());
    }
}
