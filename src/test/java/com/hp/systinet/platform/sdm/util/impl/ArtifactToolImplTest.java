/*
 * Checks the read views ArtifactTool gives of an artifact from the sample context. These cover
 * rest name and path, an optimistic lock that follows the change timestamp, slice time, lifecycle
 * view, whether a data revision exists, and the rest name at a relation's target end.
 */
package com.hp.systinet.platform.sdm.util.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hp.systinet.platform.sdm.SampleContext;
import com.hp.systinet.platform.sdm.impl.ArtifactBaseImpl;
import com.hp.systinet.repository.command.BaseCommand;
import com.hp.systinet.repository.sdm.ArtifactFactory;
import com.hp.systinet.repository.sdm.ArtifactTool;
import com.hp.systinet.repository.sdm.properties.Relation;
import com.hp.systinet.repository.structures.OptimisticLock;
import com.hp.systinet.repository.util.PropertiesUtil;

import java.util.Date;

import org.junit.Test;

public class ArtifactToolImplTest {

    private final ArtifactTool tool = SampleContext.bean("artifactTool", ArtifactTool.class);

    private static ArtifactBaseImpl newArtifact(String sdmName) {
        return (ArtifactBaseImpl) SampleContext.bean("artifactFactory", ArtifactFactory.class).newArtifact(sdmName);
    }

    @Test
    public void readsRestNameLockSliceLifecycleAndDataRevision() {
        ArtifactBaseImpl doc = newArtifact("documentArtifact");
        doc.set_restName("order-wsdl");
        doc.set_path("/documents/order-wsdl");
        ArtifactTool.RestProperties rest = tool.asRestProperties(doc);
        assertEquals("order-wsdl", rest.get_restName());
        assertEquals("/documents/order-wsdl", rest.get_path());

        // The lock is taken before any timestamp is set, yet it reports the timestamp set
        // afterwards, so it reads the artifact live.
        OptimisticLock lock = tool.getOptimisticLock(doc);
        assertNull(lock.getValue());
        Date changed = new Date(1000);
        doc.set_changeTimestamp(changed);
        assertEquals(changed, lock.getValue());

        Date slice = new Date(2000);
        doc.set_sliceTime(slice);
        assertEquals(slice, tool.getSliceTime(doc));
        // An empty anonymous view; only identity is checked.
        BaseCommand.LifecycleView view = new BaseCommand.LifecycleView() {
        };
        doc.set_lifecycleView(view);
        assertSame(view, tool.getLifecycleView(doc));

        // hasArtifactData follows the last data revision: unset gives false, 2 gives true, and
        // null gives false again.
        assertFalse(tool.hasArtifactData(doc));
        doc.set_lastDataRevision(2);
        assertTrue(tool.hasArtifactData(doc));
        doc.set_lastDataRevision(null);
        assertFalse(tool.hasArtifactData(doc));
    }

    @Test
    public void relationTargetRestNameIsThatOfTheArtifactAtTheTargetEnd() {
        ArtifactBaseImpl doc = newArtifact("documentArtifact");
        doc.set_restName("order-wsdl");
        // For this incoming providedBy relation the target end is the document itself, so its rest
        // name comes back.
        doc.addRelationProperty("providedBy", PropertiesUtil.newUuid());
        Relation incoming = doc.getRelations().get(0);
        assertEquals("order-wsdl", tool.getTargetArtifactRestName(incoming));

        ArtifactBaseImpl service = newArtifact("businessServiceArtifact");
        service.set_restName("order-service");
        // For an outgoing provides relation to a new random uuid, the result is null even though
        // the service has its own rest name.
        service.addRelationProperty("provides", PropertiesUtil.newUuid());
        assertNull(tool.getTargetArtifactRestName(service.getRelations().get(0)));
    }
}
