package com.hp.systinet.platform.sdm.reflection.properties.impl;

import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;
import com.hp.systinet.repository.sdm.desc.Cardinality;
import com.hp.systinet.repository.sdm.desc.PropertyDescriptor;
import com.hp.systinet.repository.sdm.desc.PropertyKind;
import com.hp.systinet.repository.sdm.desc.PropertyTypeDescriptor;
import com.hp.systinet.repository.sdm.properties.MultiplePropertyValue;
import com.hp.systinet.repository.sdm.properties.SinglePropertyValue;

import java.util.List;
import java.util.Map;

/**
 * <code>PropertyDescriptor</code> wrapper with configurable cardinality, deprecation flag and defaults.
 */
public class PropertyDescriptorWrapper implements PropertyDescriptor {
  /**
   * Every accessor not overridden here forwards to this delegate; the overridable fields below
   * stay null until a setter is called, and null means "use the delegate's value".
   */
  private final PropertyDescriptor delegate;
  /**
   * Null means no override, so the delegate's cardinality is reported; there is no way to override
   * to null.
   */
  private Cardinality cardinality;
  /**
   * Boxed so that null can mean "not overridden"; a primitive would always shadow the delegate.
   */
  private Boolean deprecated;
  private SinglePropertyValue defaultSingleValue;
  private MultiplePropertyValue defaultMultiValue;

  public PropertyDescriptorWrapper(PropertyDescriptor delegate) {
    this.delegate = delegate;
  }

  /**
   * Also changes what newMultiValue() allows, since that check reads getPropertyCardinality().
   */
  public void setCardinality(Cardinality cardinality) {
    this.cardinality = cardinality;
  }

  public void setDeprecated(Boolean deprecated) {
    this.deprecated = deprecated;
  }

  /**
   * The stored value is handed out only as clones, so callers cannot alter this default through
   * what they receive.
   */
  public void setDefaultSingleValue(SinglePropertyValue singleDefaultValue) {
    this.defaultSingleValue = singleDefaultValue;
  }

  public void setDefaultMultiValue(MultiplePropertyValue defaultMultiValue) {
    this.defaultMultiValue = defaultMultiValue;
  }

/**
 * Returns the annotations that are assigned to a property.
 *
 * @return Map of annotations
 */
public Map<String, String> getAnnotations() {
    return delegate.getAnnotations();
}


/**
 * Returns descriptor of an inverse property for the relationship property.
 *
 * @return Inverse property descriptor
 */
public PropertyDescriptor getInversePropertyDescriptor() {
    return delegate.getInversePropertyDescriptor();
}


/**
 * Returns property cardinality.
 *
 * @return Cardinality
 */
public Cardinality getPropertyCardinality() {
    if (cardinality != null) return cardinality;
    return delegate.getPropertyCardinality();
}


/**
 * Returns property kind.
 *
 * @return Property kind
 */
public PropertyKind getPropertyKind() {
    return delegate.getPropertyKind();
}


/**
 * Returns name of the property.
 *
 * @return Property name
 */
public String getPropertyName() {
    // Returns the SDM name of the delegate, so getPropertyName() and getSdmName() always agree.
    return delegate.getSdmName();
}


/**
 * Returns the descriptor of property type associated with the property.
 *
 * @return PropertyTypeDescriptor
 */
public PropertyTypeDescriptor getPropertyTypeDescriptor() {
    return delegate.getPropertyTypeDescriptor();
}


/**
 * Returns descriptors of all possible source artifact for the incoming relationship property.
 *
 * @return List of source artifact descriptors if this property is incoming relationship, empty list otherwise.
 */
public List<ArtifactDescriptor> getSourceArtifactDescriptors() {
    return delegate.getSourceArtifactDescriptors();
}


/**
 * Returns descriptors of all possible target artifact for the outgoing relationship property.
 *
 * @return List of target artifact descriptors if this property is outgoing relationship, empty list otherwise.
 */
public List<ArtifactDescriptor> getTargetArtifactDescriptors() {
    return delegate.getTargetArtifactDescriptors();
}

/**
 * Returns taxonomy URI that can be associated with the property. Some string properties have certain
 * possible valid sets of values that are defined by taxonomies. Higher level SDM components can recognize
 * this and for example use the taxonomy values in control over autocompletion.
 *
 * @return URI of taxonomy if taxonomy is associated with the property, null otherwise.
 */
public String getTaxonomyUri() {
    return delegate.getTaxonomyUri();
}


/**
 * Returns deprecation flag for the parameter.
 * If parameter is deprecated, another property should be used to obtain the information, but we want to support this
 * value as long as it's not removed from the artifact definition.
 *
 * @return true if the property is marked as deprecated, false otherwise.
 */
public boolean isDeprecated() {
  // Auto-unboxing is safe here because the null case has already been excluded.
  if (deprecated != null) return deprecated;
  return delegate.isDeprecated();
}


/**
 * Returns flag if the property is incoming.
 * That is the value of this property is stored not in this entity, but in the other entity.
 *
 * @return true if property is incoming relationship, false otherwise
 */
public boolean isIncomingRelationship() {
    return delegate.isIncomingRelationship();
}


/**
 * Returns flag whether the property is a relationship.
 *
 * @return true if property is a relationship, false otherwise
 */
public boolean isRelationship() {
    return delegate.isRelationship();
}


/**
 * <p>
 * Returns flag if property is a system property.
 * System properties, for example 'name' are presented for all artifacts.
 * </p>
 *
 * @return true if this property is a system property, false otherwise.
 */
public boolean isSystemProperty() {
    return delegate.isSystemProperty();
}


/**
 * Returns value describing default value for this property.
 * This value is copied to all new instance of the artifact.
 *
 * @return default value or null if default value is not specified
 */
public MultiplePropertyValue getDefaultMultipleValue() {
  // Cloned, as getDefaultValue() does, so each new artifact gets its own copy.
  if (defaultMultiValue != null) return defaultMultiValue.clone();
  return delegate.getDefaultMultipleValue();
}


/**
 * Returns default value for this property.
 * This value is copied to all new instance of the artifact.
 *
 * @return default value or null if default value is not specified
 */
public SinglePropertyValue getDefaultValue() {
  // Cloned so each new artifact gets its own copy; without it every artifact would share and could
  // alter one default.
  if (defaultSingleValue != null) return defaultSingleValue.clone();
  return delegate.getDefaultValue();
}


/**
 * Creates new multi value of the same type as this property.
 * Fails with a RuntimeException if the property cardinality is declared as single.
 *
 * @return newly created multiple property value; never null.
 */
public MultiplePropertyValue newMultiValue() {
  // Uses the effective cardinality, so an override set with setCardinality() is honoured before
  // delegating.
  Cardinality crd = getPropertyCardinality();
  // A null cardinality lets the call through; only a declared single cardinality is refused.
  if (crd != null && !crd.isMultiple()) {
    throw new RuntimeException("cannot call getMultiValue() on property with single cardinality declared");
  }
  // Creation itself stays with the delegate, which sees no overrides.
  return delegate.newMultiValue();
}


/**
 * Creates new single value of the same type as this property.
 *
 * @return newly created property value; never null.
 */
public SinglePropertyValue newSingleValue() {
  return delegate.newSingleValue();
}


/**
 * Method returns ID of model, where the trait is defined (if known). For most properties, it should be null, as we are operating in the usual single-model
 * world. Property can be associated with a model if model needs to be identified (for example for cross-model relationships).
 *
 * @return id of model.
 */
public String getModelId() {
    return delegate.getModelId();
}


/**
 * Method tests if the property could potentially be a cross-model relationship.
 * This is true for all relationships except for built-in and value relationships.
 *
 * @return true if the property can refer to artifact from another model.
 */
public boolean couldBeCrossModelRelationship() {
    return delegate.couldBeCrossModelRelationship();
}


  public String getSdmName() {
    return delegate.getSdmName();
  }
}
