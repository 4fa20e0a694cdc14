/*
 * Implements the base artifact on top of the named-property store inherited from
 * AbstractArtifactBase. Each getter reads one named property and each setter writes one. System
 * properties such as _uuid, _revision and _deleted go through setSystemProperty, while name,
 * description, bags and keyword lists use the plain or multi-value helpers. Identity rests only on
 * the UUID, and the secondary accessors forward to the primary ones.
 */
package com.hp.systinet.platform.sdm.impl;

import com.hp.systinet.platform.sdm.l10n.L10nModel;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.properties.Uuid;
import com.hp.systinet.repository.sdm.propertytypes.BooleanProperty;
import com.hp.systinet.repository.sdm.propertytypes.Category;
import com.hp.systinet.repository.sdm.propertytypes.CategoryBag;
import com.hp.systinet.repository.sdm.propertytypes.DateProperty;
import com.hp.systinet.repository.sdm.propertytypes.DocumentRelationship;
import com.hp.systinet.repository.sdm.propertytypes.IdentifierBag;
import com.hp.systinet.repository.sdm.propertytypes.IntegerProperty;
import com.hp.systinet.repository.sdm.propertytypes.StringProperty;
import com.hp.systinet.repository.sdm.propertytypes.UuidProperty;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ArtifactBaseImpl extends AbstractArtifactBase {
    private static final List<Category> UNMODIFIABLE_EMPTY_LIST = Collections
        .unmodifiableList(Collections.<Category>emptyList());


    /**
     * Uses the SDM name "artifactBase", which ArtifactFactoryConstructor treats as a system
     * artifact without looking at its annotations.
     */
    public ArtifactBaseImpl() {
        super("artifactBase");
    }

    public ArtifactBaseImpl(String artifactSdmName) {
        super(artifactSdmName);
    }

    /**
     * Returns null when no _uuid property is stored; otherwise it unwraps the UuidProperty, whose
     * value may be a UuidProperty.UuidNull that hashCode and equals treat as missing.
     */
    public Uuid get_uuid() {
        UuidProperty uuidProperty = (UuidProperty)getProperty("_uuid");
        return uuidProperty == null ? null : uuidProperty.getValue();
    }

    /**
     * Keeps _internalUuidForRelations in step with the stored property; passing null clears both.
     */
    public void set_uuid(Uuid uuid) {
        setSystemProperty("_uuid", uuid != null ? new UuidProperty(uuid) : null);
        _internalUuidForRelations = uuid;    
    }


	public String getDescription() {
		return getStringProperty("description");
	}

	public String getName() {
		return getStringProperty("name");
	}

	public String get_owner() {
		return getStringProperty("_owner");
	}

    public Integer get_revision() {
		return getIntegerProperty("_revision");
    }

	/**
	 * A null value clears the property by passing null instead of wrapping it; the other system
	 * setters below follow the same pattern.
	 */
	public void set_revision(Integer revision) {
        if (revision != null) {
            setSystemProperty("_revision", new IntegerProperty(revision));
        } else {
            setSystemProperty("_revision", null);
        }
	}


    public String get_revisionCreator() {
		return getStringProperty("_revisionCreator");
    }

	public void set_revisionCreator(String revisionCreator) {
        if (revisionCreator != null) {
            setSystemProperty("_revisionCreator", new StringProperty(revisionCreator));
        } else {
            setSystemProperty("_revisionCreator", null);
        }
	}


    public Date get_revisionTimestamp() {
		return getDateProperty("_revisionTimestamp");
    }

	public void set_revisionTimestamp(Date revisionTimestamp) {
        if (revisionTimestamp != null) {
            setSystemProperty("_revisionTimestamp", new DateProperty(revisionTimestamp));
        } else {
            setSystemProperty("_revisionTimestamp", null);
        }
	}


    /**
     * Reads the same _deleted property as get_deleted, so the two always return the same value.
     */
    public Boolean is_deleted() {
		return getBooleanProperty("_deleted");
    }

    public Boolean get_deleted() {
		return getBooleanProperty("_deleted");
    }

    public String get_domainId() {
		return getStringProperty("_domainId");
    }
    
	public void set_domainId(String domainId) {
        if (domainId != null) {
            setSystemProperty("_domainId", new StringProperty(domainId));
        } else {
            setSystemProperty("_domainId", null);
        }
	}


	public void set_deleted(Boolean deleted) {
        if (deleted != null) {
            setSystemProperty("_deleted", new BooleanProperty(deleted));
        } else {
            setSystemProperty("_deleted", null);
        }
	}


	public void setDescription(String description) {
		setStringProperty("description", description);
	}

	public void setName(String name) {
		setStringProperty("name", name);
	}
    
    public CategoryBag getCategoryBag() {
        return (CategoryBag)getProperty("categoryBag");
    }

    public void setCategoryBag(CategoryBag categoryBag) {
        setProperty("categoryBag", categoryBag);
    }

    public IdentifierBag getIdentifierBag() {
        return (IdentifierBag)getProperty("identifierBag");
    }

    public void setIdentifierBag(IdentifierBag identifierBag) {
        setProperty("identifierBag", identifierBag);
    }

    /**
     * Keywords form one multi-valued property named keyword: setKeywordGroup replaces the whole
     * list, and addKeyword appends one entry.
     */
    public List<Category> getKeywordGroup() {
        return getMultiProperty("keyword");
    }

    public void setKeywordGroup(List<Category> propertyKeywordGroup) {
        setMultipleProperty("keyword", propertyKeywordGroup);
    }

    @SuppressWarnings("unchecked")
    public List<Category> addKeyword(Category keyword) {
        return (List<Category>) addProperty("keyword", keyword);
    }
    
    /**
     * A null or UuidNull UUID makes hashing throw, so an artifact needs a UUID before it is used
     * as a hash key. For a UUID whose hashCode is 5, the result is 31 * 1 + 5 = 36.
     */
    public final int hashCode() {
        Uuid uuid = get_uuid() instanceof UuidProperty.UuidNull ? null : get_uuid();
        if (uuid == null) {
            throw new IllegalStateException(new L10nModel("artifactBaseImpl_cannot_hashCode").getString());
        }
        final int prime = 31;
        int result = 1;
        result = prime * result + uuid.hashCode();
        return result;
    }


    /**
     * The same object is equal at once, and a non-artifact never is. It throws when both UUIDs are
     * missing and returns false when only this one is. Otherwise it defers to Uuid.equals with the
     * other UUID, which may be null.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ArtifactBase)) {
            return false;
        }
        ArtifactBase other = (ArtifactBase) obj;
        Uuid thisUuid = get_uuid() instanceof UuidProperty.UuidNull ? null : get_uuid();
        Uuid otherUuid = other.get_uuid() instanceof UuidProperty.UuidNull ? null : other.get_uuid();
        
        if (thisUuid == null && otherUuid == null) {
            throw new IllegalStateException(new L10nModel("artifactBaseImpl_cannot_equals").getString());
        } else if (thisUuid == null && otherUuid != null) {
            return false;
        }
        return thisUuid.equals(otherUuid);
    }

    public List<DocumentRelationship> getExternalDefinitionGroup() {
        return getMultiProperty("externalDefinition");
    }

    public void setExternalDefinitionGroup(List<DocumentRelationship> externalDefinitionGroup) {
        setMultipleProperty("externalDefinition", externalDefinitionGroup);
    }

	/**
	 * Forwards to the inherited presentId accessors, so both names share one value.
	 */
	public Long get_presentIdSecondary() {
		return get_presentId();	
	}
	
	public void set_presentIdSecondary(Long id) {
		set_presentId(id);
	}

	/**
	 * These private name and description aliases only forward to the public accessors.
	 */
	private void set_nameSecondary(String name) {
		setName(name);
	}
	
	private String get_nameSecondary() {
		return getName();
	}
	
	
	private void set_descriptionSecondary(String description) {
		setDescription(description);
	}
	
	private String get_descriptionSecondary() {
		return getDescription();
	}

    /**
     * Always reports a data length of zero.
     */
    public Integer getDataLength() {
        return new Integer(0);
    }
}
