package com.hp.systinet.repository.sdm.desc;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Describes an artifact type: its properties, property groups, annotations, parent and children.
 */
public interface ArtifactDescriptor {

    /**
     * Returns the SDM name of the artifact.
     */
    String getSdmName();

    /**
     * Returns the SDM name of the artifact.
     */
    String getArtifactSdmName();

    /**
     * Returns the id of the model the artifact belongs to.
     */
    String getModelId();

    /**
     * Returns the annotations of the artifact, inherited ones included.
     */
    Map<String, String> getAnnotations();

    /**
     * Tells whether the artifact is abstract and cannot be instantiated.
     */
    boolean isAbstract();

    /**
     * Tells whether the artifact is deprecated.
     */
    boolean isDeprecated();

    /**
     * Tells whether this is the root artifact, artifactBase.
     */
    boolean isArtifactBase();

    /**
     * Returns the descriptor of the artifact this one extends, or null for the root.
     */
    ArtifactDescriptor getExtendedArtifactDescriptor();

    /**
     * Tells whether the artifact is the named artifact or extends it.
     */
    boolean isInstanceOfArtifactSdmType(String artifactSdmName);

    /**
     * Returns every artifact that extends this one, directly or not.
     */
    Set<ArtifactDescriptor> getChildrenArtifacts();

    /**
     * Returns the artifacts that extend this one directly.
     */
    Set<ArtifactDescriptor> getDirectChildrenArtifacts();

    /**
     * Returns every property of the artifact.
     */
    List<PropertyDescriptor> enumerateProperties();

    /**
     * Returns the properties declared on the artifact itself.
     */
    List<PropertyDescriptor> enumerateIntrinsicProperties();

    /**
     * Returns the relationship properties.
     */
    List<PropertyDescriptor> enumerateRelations();

    /**
     * Returns the incoming or the outgoing relationship properties.
     */
    List<PropertyDescriptor> enumerateRelations(boolean incoming);

    /**
     * Returns the category properties.
     */
    List<PropertyDescriptor> enumerateCategories();

    /**
     * Returns the named property, or null when the artifact does not define it.
     */
    PropertyDescriptor getPropertyDescriptor(String propertyName);

    /**
     * Tells whether the artifact defines the property.
     */
    boolean isPropertyDefined(String propertyName);

    /**
     * Tells whether the artifact declares the property itself.
     */
    boolean isIntrinsicPropertyDefined(String propertyName);

    /**
     * Returns the property groups the artifact includes.
     */
    List<PropertyGroupDescriptor> enumeratePropertyGroups();

    /**
     * Tells whether the artifact includes the named property group.
     */
    boolean includesPropertyGroup(String propertyGroupName);
}
