package com.hp.systinet.repository.sdm.properties;

import com.hp.systinet.repository.sdm.ArtifactBase;

import java.util.Date;

/**
 * A relationship value: it points at a target artifact and, once read from an artifact, knows the
 * property it belongs to and its ends.
 */
public interface Relation extends SinglePropertyValue {

    /**
     * Returns the uuid of the artifact this value points at.
     */
    Uuid getTargetId();

    /**
     * Returns the pinned revision of the target, or null for its latest revision.
     */
    Integer getTargetRevision();

    /**
     * Returns the name of the relationship property holding this value.
     */
    String getName();

    /**
     * Tells whether the relation is held by an incoming relationship property.
     */
    boolean isIncoming();

    /**
     * Returns the uuid of the source artifact.
     */
    Uuid getSourceId();

    /**
     * Returns the SDM name of the source artifact.
     */
    String getSourceSdmName();

    /**
     * Returns the source artifact, when known.
     */
    ArtifactBase getSourceArtifact();

    /**
     * Returns the target artifact, when known.
     */
    ArtifactBase getTargetArtifact();

    /**
     * Returns the time slice the relation was read at.
     */
    Date getSliceTime();
}
