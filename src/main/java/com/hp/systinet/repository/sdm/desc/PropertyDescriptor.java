package com.hp.systinet.repository.sdm.desc;

import com.hp.systinet.repository.sdm.properties.MultiplePropertyValue;
import com.hp.systinet.repository.sdm.properties.SinglePropertyValue;

import java.util.List;
import java.util.Map;

/**
 * Describes one property: its type, cardinality, flags, defaults and, for relationships, both ends.
 */
public interface PropertyDescriptor {

    /**
     * Returns the SDM name of the property.
     */
    String getSdmName();

    /**
     * Returns the name of the property.
     */
    String getPropertyName();

    /**
     * Returns the id of the model the property is seen in.
     */
    String getModelId();

    /**
     * Returns the annotations of the property, never null.
     */
    Map<String, String> getAnnotations();

    /**
     * Returns the cardinality of the property.
     */
    Cardinality getPropertyCardinality();

    /**
     * Returns the kind of the property's type.
     */
    PropertyKind getPropertyKind();

    /**
     * Returns the descriptor of the property's type.
     */
    PropertyTypeDescriptor getPropertyTypeDescriptor();

    /**
     * Returns the taxonomy URI of a category property.
     */
    String getTaxonomyUri();

    /**
     * Tells whether the property is deprecated.
     */
    boolean isDeprecated();

    /**
     * Tells whether the property is a system property, which public callers cannot write.
     */
    boolean isSystemProperty();

    /**
     * Tells whether the property is a relationship.
     */
    boolean isRelationship();

    /**
     * Tells whether the relationship is incoming, that is stored on the other end.
     */
    boolean isIncomingRelationship();

    /**
     * Returns the descriptor of the relationship's other end.
     */
    PropertyDescriptor getInversePropertyDescriptor();

    /**
     * Returns the artifacts that may be the source of the relationship.
     */
    List<ArtifactDescriptor> getSourceArtifactDescriptors();

    /**
     * Returns the artifacts that may be the target of the relationship.
     */
    List<ArtifactDescriptor> getTargetArtifactDescriptors();

    /**
     * Tells whether the relationship may join artifacts of different models.
     */
    boolean couldBeCrossModelRelationship();

    /**
     * Returns the default single value, or null.
     */
    SinglePropertyValue getDefaultValue();

    /**
     * Returns the default multiple value, or null.
     */
    MultiplePropertyValue getDefaultMultipleValue();

    /**
     * Returns a new empty single value of the property's type.
     */
    SinglePropertyValue newSingleValue();

    /**
     * Returns a new empty multiple value of the property's type; a single cardinality throws.
     */
    MultiplePropertyValue newMultiValue();
}
