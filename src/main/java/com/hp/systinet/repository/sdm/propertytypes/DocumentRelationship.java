package com.hp.systinet.repository.sdm.propertytypes;

import com.hp.systinet.repository.sdm.properties.Uuid;
import com.hp.systinet.repository.sdm.properties.support.AbstractRelation;

/**
 * Relation to another artifact (document).
 */
public class DocumentRelationship extends AbstractRelation {

    private static final long serialVersionUID = -4428226848926225339L;

    public DocumentRelationship() {
    }

    /**
     * Relation to the latest revision of the given artifact.
     */
    public DocumentRelationship(Uuid target) {
        setRelationship(target);
    }

    /**
     * Changes the artifact the relation points at, keeping the pinned revision.
     */
    public void setTargetId(Uuid targetId) {
        // The revision is read before the call, so only the target changes and the pinned revision
        // stays as it was.
        setRelationshipExact(targetId, getTargetRevision());
    }

    @Override
    public DocumentRelationship clone() {
        return (DocumentRelationship) super.clone();
    }
}
