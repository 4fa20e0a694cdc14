package com.hp.systinet.repository.sdm.properties.support;

import com.hp.systinet.lang.Pair;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.ArtifactTool;
import com.hp.systinet.repository.sdm.properties.Relation;
import com.hp.systinet.repository.sdm.properties.Uuid;

import java.util.Date;

/**
 * Base of the relation value types. Its content is the target artifact id and an optional pinned
 * revision; two relations of one class are equal when those are.
 * <p>
 * An artifact stamps each relation it hands out with the property name, the direction and the
 * artifact at its end through the one-argument setters declared here (setIncoming, setName,
 * setSourceId, setSourceSdmName, setSourceArtifact, setTargetArtifact). They are not public, are
 * found by name and called through reflection, and work on read-only values too, since they record
 * where the value was read rather than change it. Each name must stay declared exactly once here.
 */
public abstract class AbstractRelation extends AbstractSinglePropertyValue implements Relation {

    private static final long serialVersionUID = -6377536936547007420L;

    private Uuid targetId;

    private Integer targetRevision;

    private Date sliceTime;

    /**
     * Name, direction and source are stamped rather than content: they take no part in equality,
     * yet they are serialized.
     */
    private String name;

    private boolean incoming;

    private Uuid sourceId;

    private String sourceSdmName;

    /**
     * The artifacts at the ends are known only while the value lives in memory.
     */
    private transient ArtifactBase sourceArtifact;

    private transient ArtifactBase targetArtifact;

    /**
     * The read-only copy last handed out for this relation.
     */
    private transient AbstractRelation readonlyCopy;

    public Uuid getTargetId() {
        return targetId;
    }

    public Integer getTargetRevision() {
        return targetRevision;
    }

    /**
     * Pins the relation to a revision of its target; null means the latest revision.
     */
    public void setTargetRevision(Integer targetRevision) {
        // The revision is content, so a read-only value refuses this change.
        checkWritable();
        this.targetRevision = targetRevision;
    }

    public Date getSliceTime() {
        return sliceTime;
    }

    /**
     * Records the time slice the relation was read at. Like the stamping setters this works on
     * read-only values.
     */
    public void setSliceTime(Date sliceTime) {
        // Copies the Date so that later changes to the caller's Date leave this slice time alone;
        // there is no writability check.
        this.sliceTime = sliceTime == null ? null : (Date) sliceTime.clone();
    }

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    public boolean isIncoming() {
        return incoming;
    }

    void setIncoming(boolean incoming) {
        this.incoming = incoming;
    }

    public Uuid getSourceId() {
        return sourceId;
    }

    void setSourceId(Uuid sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceSdmName() {
        return sourceSdmName;
    }

    void setSourceSdmName(String sourceSdmName) {
        this.sourceSdmName = sourceSdmName;
    }

    public ArtifactBase getSourceArtifact() {
        return sourceArtifact;
    }

    void setSourceArtifact(ArtifactBase sourceArtifact) {
        this.sourceArtifact = sourceArtifact;
    }

    public ArtifactBase getTargetArtifact() {
        return targetArtifact;
    }

    void setTargetArtifact(ArtifactBase targetArtifact) {
        this.targetArtifact = targetArtifact;
    }

    /**
     * Returns the REST name of the target artifact, or null when the target artifact is not known
     * or has no REST properties.
     */
    public String getTargetRestName() {
        if (targetArtifact instanceof ArtifactTool.RestProperties) {
            return ((ArtifactTool.RestProperties) targetArtifact).get_restName();
        }
        return null;
    }

    /**
     * Returns the target id and revision, or null when no target is set.
     */
    @Override
    public Pair<Uuid, Integer> getRelationship() {
        // A revision set without a target still gives null.
        if (targetId == null) {
            return null;
        }
        return new Pair<Uuid, Integer>(targetId, targetRevision);
    }

    /**
     * Points the relation at the latest revision of the given artifact.
     */
    @Override
    public void setRelationship(Uuid targetId) {
        // A null revision means the latest one.
        setRelationshipExact(targetId, null);
    }

    @Override
    public void setRelationshipExact(Uuid targetId, Integer targetRevision) {
        // One check guards both fields, so a read-only value changes neither.
        checkWritable();
        this.targetId = targetId;
        this.targetRevision = targetRevision;
    }

    @Override
    public AbstractRelation clone() {
        // The slice time is a mutable Date and is copied; Uuid has only a final text and can be
        // shared. The cached read-only copy is cleared so the clone builds its own.
        AbstractRelation copy = (AbstractRelation) super.clone();
        copy.sliceTime = sliceTime == null ? null : (Date) sliceTime.clone();
        copy.readonlyCopy = null;
        return copy;
    }

    /**
     * Hands out the same read-only copy while this relation keeps its target, so that the name and
     * ends stamped on it when read from a read-only artifact last across reads.
     */
    @Override
    public AbstractRelation readonlyCopy() {
        // Equality covers only the target id and revision, so a retarget replaces the cached copy,
        // while a change of stamped fields alone keeps the old one.
        if (readonlyCopy == null || !readonlyCopy.equals(this)) {
            readonlyCopy = (AbstractRelation) super.readonlyCopy();
        }
        return readonlyCopy;
    }

    @Override
    public String toString() {
        // E.g. "Rel(uses -> id@3)"; "<-" marks an incoming relation, and no "@" part means the
        // latest revision.
        return getClass().getSimpleName() + "(" + name + (incoming ? " <- " : " -> ") + targetId
                + (targetRevision == null ? "" : "@" + targetRevision) + ")";
    }

    @Override
    protected Object[] contents() {
        // Slice time and stamped fields are left out, so a stamped read-only copy still equals the
        // relation it came from.
        return new Object[] {targetId, targetRevision};
    }
}
