/*
 * Describes one property of an artifact type: its cardinality, name, model id, flags and property
 * type. Depending on the kind reported by the property type descriptor, it also holds either a
 * taxonomy URI (category) or source and target artifact lists, a direction and an inverse
 * (relationship). Separate constructors fill the fields for plain, category and relationship
 * kinds, and the copy constructor behind clone copies only the fields that match the source's
 * kind. Getters for kind-specific fields check the kind and throw RuntimeException otherwise, so
 * the property type descriptor must be set before they are called. Default values are handed out
 * as clones, and new values come from the property type descriptor or the values factory.
 */
package com.hp.systinet.platform.sdm.reflection.properties.impl;

import com.hp.systinet.repository.sdm.ValuesFactory;
import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;
import com.hp.systinet.repository.sdm.desc.Cardinality;
import com.hp.systinet.repository.sdm.desc.PropertyDescriptor;
import com.hp.systinet.repository.sdm.desc.PropertyKind;
import com.hp.systinet.repository.sdm.desc.PropertyTypeDescriptor;
import com.hp.systinet.repository.sdm.properties.MultiplePropertyValue;
import com.hp.systinet.repository.sdm.properties.SinglePropertyValue;
import com.hp.systinet.repository.util.DescriptorsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class PropertyDescriptorImpl implements PropertyDescriptor {
    private Cardinality cardinality;

    private String modelId;

    private String name;

    private boolean deprecated;

    private boolean systemProperty;

    private PropertyTypeDescriptor propertyTypeDescriptor;

	/**
	 * Only meaningful for relationship kinds; isIncomingRelationship throws for any other kind.
	 */
	private boolean incomingRelationship;

	/**
	 * May be null; the getter turns null into an empty list. The relationship constructor and the
	 * setters store an unmodifiable wrapper.
	 */
	private List<ArtifactDescriptor> sourceArtifactDescriptors;

	/**
	 * The relationship and copy constructors store a mutable copy, while the setters store an
	 * unmodifiable or singleton list, so whether this list can be changed depends on how it was
	 * last set.
	 */
	private List<ArtifactDescriptor> targetArtifactDescriptors;

    /**
     * equals compares inverses only by property name, and toString prints only that name.
     */
    private PropertyDescriptorImpl inversePropertyDescriptor;

    /**
     * Read through getTaxonomyUri only when the kind is CATEGORY.
     */
    private String taxonomyUri;

    /**
     * Null means no default. It is stored as given and handed out only as a clone.
     */
    private SinglePropertyValue defaultSinglePropertyValue;

    private MultiplePropertyValue defaultMultiplePropertyValue;

    /**
     * Created lazily by addAnnotation; while null, getAnnotations reports an empty map.
     */
    private Map<String, String> annotations;

    /**
     * Every constructor except the no-arg one requires this to be non-null; newMultiValue passes
     * it to each new multi value.
     */
    private ValuesFactory valuesFactory;

    /**
     * Filled by addTargetArtifactDescriptorName and kept separate from the target descriptor list;
     * it starts empty rather than null.
     */
    private List<String> targetArtifactDescriptorNames = new LinkedList<String>();


    /**
     * Leaves every reference field null except the names list. The property type descriptor must
     * therefore be set before any kind-dependent method runs, because isRelationship dereferences
     * it.
     */
    public PropertyDescriptorImpl() {
    }

    /**
     * For non-relationship based property types.
     */
    public PropertyDescriptorImpl(Cardinality cardinality, String modelId, String name,
                                  boolean deprecated, boolean systemProperty,
                                  PropertyTypeDescriptor propertyTypeDescriptor,
                                  ValuesFactory valuesFactory) {

        // Validate.notNull throws IllegalArgumentException, so a missing factory fails at
        // construction time rather than on the first newMultiValue.
        Validate.notNull(valuesFactory);
        this.valuesFactory = valuesFactory;
        this.cardinality = cardinality;
        this.name = name;
        this.modelId = modelId;
        this.deprecated = deprecated;
        this.systemProperty = systemProperty;
        this.propertyTypeDescriptor = propertyTypeDescriptor;

		// Unlike the relationship constructor, this one does not check the kind. If a relationship
		// type is passed, the lists stay null and their getters report empty lists.
		this.incomingRelationship = false;
		this.sourceArtifactDescriptors = null;
		this.targetArtifactDescriptors = null;
	}

    /**
     * For category based property types.
     */
    public PropertyDescriptorImpl(Cardinality cardinality, String modelId, String name,
                                  boolean deprecated, boolean systemProperty,
                                  PropertyTypeDescriptor propertyTypeDescriptor,
                                  String taxonomyURI,
                                  ValuesFactory valuesFactory) {

        Validate.notNull(valuesFactory);
        this.valuesFactory = valuesFactory;
        this.cardinality = cardinality;
        this.name = name;
        this.modelId = modelId;
        this.deprecated = deprecated;
        this.systemProperty = systemProperty;
        this.propertyTypeDescriptor = propertyTypeDescriptor;
        // Stored whatever the kind; getTaxonomyUri returns it only when the kind is CATEGORY.
        this.taxonomyUri = taxonomyURI;

        this.incomingRelationship = false;
        this.sourceArtifactDescriptors = null;
        this.targetArtifactDescriptors = null;
    }

    /**
     * For relationship based property types.
	 *
	 * @throws RuntimeException if non relationship based property type used.
     */
    public PropertyDescriptorImpl(Cardinality cardinality, String modelId, String name,
                                  boolean deprecated, boolean incomingRelationship, boolean systemProperty,
                                  PropertyTypeDescriptor propertyTypeDescriptor,
                                  List<ArtifactDescriptor> sourceArtifactDescriptors,
                                  List<ArtifactDescriptor> targetArtifactDescriptors,
                                  ValuesFactory valuesFactory) {
        // The kind check runs before the factory check, so a wrong kind throws RuntimeException
        // even when the factory is null, and a null type descriptor throws NullPointerException
        // here.
        if (propertyTypeDescriptor.getPropertyKind() != PropertyKind.RELATIONSHIP) {
            throw new RuntimeException("cannot use relationship constructor for non-relationship based propertytype");
        }

        Validate.notNull(valuesFactory);
        this.valuesFactory = valuesFactory;
        this.cardinality = cardinality;
        this.name = name;
        this.modelId = modelId;
        this.deprecated = deprecated;
        this.systemProperty = systemProperty;
        this.propertyTypeDescriptor = propertyTypeDescriptor;
        this.incomingRelationship = incomingRelationship;
		// The source list is only wrapped, so later changes to the caller's list show through it;
		// the target list is copied. Both arguments must be non-null.
		this.sourceArtifactDescriptors = Collections.unmodifiableList(sourceArtifactDescriptors);
		this.targetArtifactDescriptors = new LinkedList<ArtifactDescriptor>(targetArtifactDescriptors);
	}

    /**
     * Copy constructor. Annotations are copied only when non-empty, otherwise the field stays null
     * and getAnnotations() reports an empty map. The default values are copied.
     */
    public PropertyDescriptorImpl(PropertyDescriptorImpl propertyDescriptor, ValuesFactory valuesFactory) {
        Validate.notNull(valuesFactory);
        this.valuesFactory = valuesFactory;
        this.cardinality = propertyDescriptor.getPropertyCardinality();
        this.name = propertyDescriptor.getPropertyName();
        this.deprecated = propertyDescriptor.isDeprecated();
        this.systemProperty = propertyDescriptor.isSystemProperty();
        this.propertyTypeDescriptor = propertyDescriptor.getPropertyTypeDescriptor();
        this.modelId = propertyDescriptor.getModelId();
        // The getters return clones, so the copy never shares its default value objects with the
        // original.
        this.defaultSinglePropertyValue = propertyDescriptor.getDefaultValue();
        this.defaultMultiplePropertyValue = propertyDescriptor.getDefaultMultipleValue();
        // getAnnotations never returns null, so isEmpty is safe to call here; an empty source
        // leaves this copy's map null.
        if (!propertyDescriptor.getAnnotations().isEmpty()) {
            this.annotations = new HashMap<String, String>(propertyDescriptor.getAnnotations());
        }
        // Guarded by the kind because getTaxonomyUri throws for any kind other than CATEGORY.
        if (propertyDescriptor.getPropertyKind() == PropertyKind.CATEGORY) {
            this.taxonomyUri = propertyDescriptor.getTaxonomyUri();
        }
        // The relationship getters throw for other kinds, hence the guard. For other kinds the
        // copy keeps a fresh, empty names list. The inverse descriptor is shared, not copied.
        if (propertyDescriptor.isRelationship()) {
            this.incomingRelationship = propertyDescriptor.isIncomingRelationship();
            this.sourceArtifactDescriptors = Collections.unmodifiableList(propertyDescriptor.getSourceArtifactDescriptors());
            this.targetArtifactDescriptors = new ArrayList<ArtifactDescriptor>(propertyDescriptor.getTargetArtifactDescriptors());
            this.inversePropertyDescriptor = propertyDescriptor.getInversePropertyDescriptor();
            // The names are copied into a new list so adding to the copy does not change the
            // original.
            targetArtifactDescriptorNames = new LinkedList<String>(propertyDescriptor.getTargetArtifactDescriptorNames());
        }
    }

    /**
     * @param valuesFactory factory used to create property values
     */
    public void setValuesFactory(ValuesFactory valuesFactory) {
        this.valuesFactory = valuesFactory;
    }

    public ValuesFactory getValuesFactory() {
        return valuesFactory;
    }

	public String getSdmName() {
        return this.name;
	}
    
	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public String getModelId() {
		return modelId;
	}

    /**
     * Appends to the live list; duplicates and nulls are kept.
     */
    public void addTargetArtifactDescriptorName(String artifactName) {
        targetArtifactDescriptorNames.add(artifactName);
    }

    /**
     * Returns the live list, so changes made by the caller affect this descriptor.
     */
    public List<String> getTargetArtifactDescriptorNames() {
        return targetArtifactDescriptorNames;
    }


	public void setCardinality(Cardinality cardinality) {
		this.cardinality = cardinality;
	}

	/**
	 * Throws for non-relationship kinds, and may return null when no inverse was set.
	 */
	public PropertyDescriptorImpl getInversePropertyDescriptor() {
		if (!isRelationship())
			throw new RuntimeException("invalid call submitted on non-relationship property");
		return inversePropertyDescriptor;
	}

	public void setInversePropertyDescriptor(PropertyDescriptorImpl inversePropertyDescriptor) {
		this.inversePropertyDescriptor = inversePropertyDescriptor;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Set if property is deprecated. */
	public void setDeprecated(boolean deprecated) {
		this.deprecated = deprecated;
	}

    /** Set if property is system property. */
    public void setSystemProperty(boolean systemProperty) {
        this.systemProperty = systemProperty;
    }

	public void setPropertyTypeDescriptor(PropertyTypeDescriptor propertyTypeDescriptor) {
		this.propertyTypeDescriptor = propertyTypeDescriptor;
	}

	public void setIncomingRelationship(boolean incomingRelationship) {
		this.incomingRelationship = incomingRelationship;
	}

	public void setSourceArtifactDescriptors(List<ArtifactDescriptor> sourceArtifactDescriptors) {
		// Collections.unmodifiableList throws NullPointerException on a null argument, so this
		// setter cannot clear the list.
		this.sourceArtifactDescriptors = Collections.unmodifiableList(sourceArtifactDescriptors);
	}

	public void setSourceArtifactDescriptor(ArtifactDescriptor sourceArtifactDescriptor) {
		// The singleton list is immutable, and a null argument gives a one-element list that holds
		// null.
		this.sourceArtifactDescriptors = Collections.singletonList(sourceArtifactDescriptor);
	}

	public void setTargetArtifactDescriptors(List<ArtifactDescriptor> targetArtifactDescriptors) {
		this.targetArtifactDescriptors = Collections.unmodifiableList(targetArtifactDescriptors);
	}

	public void setTargetArtifactDescriptor(ArtifactDescriptor targetArtifactDescriptor) {
		this.targetArtifactDescriptors = Collections.singletonList(targetArtifactDescriptor);
	}

	public Cardinality getPropertyCardinality() {
		return this.cardinality;
	}

	public PropertyKind getPropertyKind() {
		// Delegates to the property type descriptor, so the kind cannot differ from it, and a null
		// descriptor throws NullPointerException.
		return this.getPropertyTypeDescriptor().getPropertyKind();
	}

	public String getPropertyName() {
		return this.name;
	}

	public PropertyTypeDescriptor getPropertyTypeDescriptor() {
		return this.propertyTypeDescriptor;
	}

	public List<ArtifactDescriptor> getSourceArtifactDescriptors() {
		if (!isRelationship())
			throw new RuntimeException("invalid call submitted on non-relationship property");
		// Null falls back to the shared immutable empty list, so callers never receive null but
		// also cannot add to the result.
		return (this.sourceArtifactDescriptors != null ? this.sourceArtifactDescriptors : Collections.EMPTY_LIST);
	}

	public List<ArtifactDescriptor> getTargetArtifactDescriptors() {
		if (!isRelationship())
			throw new RuntimeException("invalid call submitted on non-relationship property");
		return (this.targetArtifactDescriptors != null ? this.targetArtifactDescriptors : Collections.EMPTY_LIST);
	}

	/** Query if property is deprecated. */
	public boolean isDeprecated() {
		return deprecated;
	}

	public boolean isIncomingRelationship() {
		if (!isRelationship())
			throw new RuntimeException("invalid call submitted on non-relationship property");
		return incomingRelationship;
	}

	public boolean isRelationship() {
		// Every relationship-only method depends on this check.
		return this.propertyTypeDescriptor.getPropertyKind() == PropertyKind.RELATIONSHIP;
	}

    /** Query if property is system property. */
    public boolean isSystemProperty() {
        return systemProperty;
    }

	/** Get URI of taxonomy that given property is referencing. */
	public String getTaxonomyUri() {
		// For a category with no URI set, this returns null rather than throwing.
		if (getPropertyKind() != PropertyKind.CATEGORY)
			throw new RuntimeException("invalid call submitted on non-category property");
		return taxonomyUri;
	}

    public void setTaxonomyUri(String taxonomyUri) {
        this.taxonomyUri = taxonomyUri;
    }

    public SinglePropertyValue getDefaultValue() {
        // Each call returns a new copy, so callers can change it without touching the stored
        // default; without a default, it returns null.
        return defaultSinglePropertyValue == null ? null : defaultSinglePropertyValue.clone();
    }


    /**
     * Like the single default, this is returned as a copy; null stays null.
     */
    public MultiplePropertyValue getDefaultMultipleValue() {
        return defaultMultiplePropertyValue == null ? null : defaultMultiplePropertyValue.clone();
    }

    public void setDefaultValue(SinglePropertyValue defaultSinglePropertyValue) {
        // Stored as given, not copied, so later changes by the caller to this object alter the
        // default.
        this.defaultSinglePropertyValue = defaultSinglePropertyValue;
    }

    public void setDefaultMultipleValue(MultiplePropertyValue defaultMultiplePropertyValue) {
        this.defaultMultiplePropertyValue = defaultMultiplePropertyValue;
    }

	public SinglePropertyValue newSingleValue() {
		// Uses only the property type descriptor; neither the cardinality nor the values factory
		// is consulted.
		return getPropertyTypeDescriptor().newValue();
	}

	public MultiplePropertyValue newMultiValue() {
		Cardinality crd=getPropertyCardinality();
		// A null cardinality is allowed through; only a cardinality that is set and not multiple
		// is rejected.
		if(crd!=null && !crd.isMultiple())
			throw new RuntimeException("cannot call getMultiValue() on property with single cardinality declared");
		
		return new MultiplePropertyValueImpl(getPropertyTypeDescriptor().getPropertyTypeClass(), getValuesFactory());
	}
    
	public Object clone() {
		// Goes through the copy constructor with this descriptor's own factory, so the clone's
		// fields follow the same kind-based copying.
		return new PropertyDescriptorImpl(this, getValuesFactory());
	}


	/**
	 * Booleans add 1231 or 1237, as Boolean.hashCode does; for example, deprecated true adds 1231
	 * and false adds 1237. The model id, inverse, annotations, defaults and names list take no
	 * part.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((cardinality == null) ? 0 : cardinality.hashCode());
		result = prime * result + (deprecated ? 1231 : 1237);
		result = prime * result + (incomingRelationship ? 1231 : 1237);
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result
				+ ((propertyTypeDescriptor == null) ? 0 : propertyTypeDescriptor.hashCode());
		// Only the list size is hashed, not its contents, so descriptors with different lists of
		// the same size hash alike. Example: null or empty gives 0, three entries give 1237 * 3 = 3711.
		result = prime
				* result
				+ ((sourceArtifactDescriptors == null) ? 0 : 1237
						* sourceArtifactDescriptors.size());
		result = prime * result + (systemProperty ? 1231 : 1237);
		result = prime
				* result
				+ ((targetArtifactDescriptors == null) ? 0 : 1237
						* targetArtifactDescriptors.size());
		result = prime * result
				+ ((taxonomyUri == null) ? 0 : taxonomyUri.hashCode());
		return result;
	}



	/**
	 * instanceof lets subclasses compare equal. The other side is read through its getters, which
	 * throw when the other side's kind does not match the branch taken.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof PropertyDescriptorImpl))
			return false;
		PropertyDescriptorImpl other = (PropertyDescriptorImpl) obj;
		if (cardinality == null) {
			if (other.getPropertyCardinality() != null)
				return false;
		} else if (!cardinality.equals(other.getPropertyCardinality()))
			return false;

		if (this.deprecated != other.isDeprecated())
			return false;

		if (name == null) {
			if (other.getPropertyName() != null)
				return false;
		} else {
			if (!name.equals(other.getPropertyName()))
				return false;
			// Property types are compared only by name, and only when both property names are
			// non-null.
			if (!this.propertyTypeDescriptor.getName().equals(other.getPropertyTypeDescriptor().getName()))
				return false;
		}

		if (this.systemProperty != other.isSystemProperty())
			return false;

		// The taxonomy URI counts only when this descriptor is a category.
		if( this.getPropertyKind() == PropertyKind.CATEGORY) {
			if( this.taxonomyUri == null) {
				if( other.getTaxonomyUri() != null)
					return false;
			} else if( !this.taxonomyUri.equals(other.getTaxonomyUri()))
				return false;
		}
		// Direction, inverse name and artifact lists count only when this descriptor is a
		// relationship.
		if( this.getPropertyKind() == PropertyKind.RELATIONSHIP) {
			if( this.incomingRelationship != other.isIncomingRelationship())
				return false;
			if( this.inversePropertyDescriptor == null) {
				if( other.getInversePropertyDescriptor() != null)
					return false;
			} else if( other.getInversePropertyDescriptor() == null)
				return false;
			else if( !this.inversePropertyDescriptor.getPropertyName().equals(other.getInversePropertyDescriptor().getPropertyName()))
				return false;
			if( this.sourceArtifactDescriptors == null) {
				// The other side's getter never returns null, so a null list here equals an empty
				// one.
				if( !other.getSourceArtifactDescriptors().isEmpty())
					return false;
			} else if( other.getSourceArtifactDescriptors() == null)
				return false;
			else if( !DescriptorsUtil.sameArtifactDescriptorNames(this.sourceArtifactDescriptors, other.getSourceArtifactDescriptors()))
				return false;
			// Target lists follow the same rule as the source lists above.
			if( this.targetArtifactDescriptors == null) {
				if( !other.getTargetArtifactDescriptors().isEmpty())
					return false;
			} else if( other.getTargetArtifactDescriptors() == null)
				return false;
			else if( !DescriptorsUtil.sameArtifactDescriptorNames(this.targetArtifactDescriptors, other.getTargetArtifactDescriptors()))
				return false;
		}
		return true;
	}

	/**
	 * Returns true as soon as two artifact descriptors among the sources and targets report
	 * different model ids. For example, sources in model A and a target in model B give true,
	 * while everything in A, or two empty lists, give false.
	 */
	public boolean couldBeCrossModelRelationship() {
		if (!isRelationship()) {
			throw new RuntimeException("invalid call submitted on non-relationship property");
		}
		String modelId = null;
		List<ArtifactDescriptor> artifactDescriptors = getSourceArtifactDescriptors();
		// The first pass walks the sources and the second the targets, and the first model id seen
		// is kept across both passes.
		for (int i = 0; i < 2; i++) {
			for (ArtifactDescriptor artifactDescriptor : artifactDescriptors) {
				if (modelId == null) {
					modelId = artifactDescriptor.getModelId();
				} else if (!modelId.equals(artifactDescriptor.getModelId())) {
					return true;
				}
			}
			artifactDescriptors = getTargetArtifactDescriptors();
		}
		return false;
	}


	public String toString() {
		final String TAB = "\n    ";

		String retValue = "";

        // A null property type descriptor makes this throw NullPointerException.
        retValue = "PropertyDescriptorImpl ( "
            + "cardinality = " + this.cardinality + TAB
            + "name = " + this.name + TAB
            + "deprecated = " + this.deprecated + TAB
            + "systemProperty = " + this.systemProperty + TAB
            + "propertyTypeDescriptor = " + this.propertyTypeDescriptor.getName() + TAB;

		if(getPropertyKind() == PropertyKind.RELATIONSHIP) {
			// The inverse is printed by name only, and null when there is none.
			retValue += "incomingRelationship = " + this.incomingRelationship + TAB
				+ "inversePropertyDescriptor = " + (this.inversePropertyDescriptor == null ? null : this.inversePropertyDescriptor.getPropertyName()) + TAB
				+ "sourceArtifactDescriptors = ";

				for (ArtifactDescriptor sourceArtifactDescriptor : getSourceArtifactDescriptors()) {
					retValue += sourceArtifactDescriptor.getSdmName() + TAB;
				}
			retValue+="targetArtifactDescriptors = ";
				for (ArtifactDescriptor targetArtifactDescriptor : getTargetArtifactDescriptors()) {
					retValue += targetArtifactDescriptor.getSdmName() + TAB;
				}
		}
		if( getPropertyKind() == PropertyKind.CATEGORY) {
			// Safe here because the kind has just been checked to be CATEGORY.
			retValue += "taxonomyUri = " + this.getTaxonomyUri() + TAB;
		}
        retValue += " )\n";

        return retValue;
	}

    public Map<String, String> getAnnotations() {
        // An unmodifiable view, so callers must use addAnnotation to change the annotations.
        return annotations != null ? Collections.unmodifiableMap(annotations) : Collections.EMPTY_MAP;
    }

    public void addAnnotation(String name, String value) {
        // The map is created on the first add, and a repeated name replaces the earlier value.
        if( annotations == null)
           annotations = new HashMap<String, String>();
        annotations.put(name, value);
    }
}
