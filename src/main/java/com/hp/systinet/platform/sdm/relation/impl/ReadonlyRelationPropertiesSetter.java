/*
 * Declares write access to a relation's name, incoming flag, source id, source SDM name, and its
 * source and target artifacts, so an implementer can be filled in field by field.
 */
package com.hp.systinet.platform.sdm.relation.impl;

import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.properties.Uuid;

public interface ReadonlyRelationPropertiesSetter {

    public void setName(String name);

    public void setIncoming(boolean incoming);

    public void setSourceId(Uuid sourceId);

    public void setSourceSdmName(String sourceSdmName);

    public void setSourceArtifact(ArtifactBase sourceArtifact);

    public void setTargetArtifact(ArtifactBase targetArtifact);

}
