package com.hp.systinet.platform.sdm.reflection.artifact.impl;

import com.hp.systinet.lang.Filter;
import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;
import com.hp.systinet.repository.sdm.desc.PropertyDescriptor;
import com.hp.systinet.repository.sdm.desc.PropertyGroupDescriptor;
import com.hp.systinet.repository.sdm.desc.PropertyKind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * Artifact descriptor filled in by ArtifactRegistryConstructor: its own and inherited properties
 * in the order they were added, property groups, annotations, parent and children.
 */
public class ArtifactDescriptorImpl implements ArtifactDescriptor {

    /**
     * The SDM name of the root artifact, which isArtifactBase compares against.
     */
    private static final String ARTIFACT_BASE = "artifactBase";

    private String name;

    private String modelId;

    private boolean isAbstract;

    private boolean deprecated;

    /**
     * Kept in insertion order. Adding a name again replaces its value but keeps its first
     * position.
     */
    private Map<String, String> annotations = new LinkedHashMap<String, String>();

    /**
     * Kept apart from the annotations map, so an annotation can be present without being
     * inheritable, and a name can be listed here without a value.
     */
    private Set<String> inheritableAnnotationNames = new HashSet<String>();

    private Set<String> explicitlyNonInheritableAnnotationNames = new HashSet<String>();

    private List<PropertyGroupDescriptor> propertyGroups = new ArrayList<PropertyGroupDescriptor>();

    /**
     * SDM name to descriptor, in the order the properties were added.
     */
    private Map<String, PropertyDescriptor> properties = new LinkedHashMap<String, PropertyDescriptor>();

    /**
     * SDM names of the properties declared on the artifact itself.
     */
    private Set<String> intrinsicPropertyNames = new HashSet<String>();

    private ArtifactDescriptor extendedArtifactDescriptor;

    /**
     * Empty until the registry constructor sets it. The setters store a copy, so later changes to
     * the set passed in do not show here.
     */
    private Set<ArtifactDescriptor> childrenArtifacts = Collections.emptySet();

    /**
     * Only artifacts whose parent is this one; childrenArtifacts also holds deeper descendants.
     */
    private Set<ArtifactDescriptor> directChildrenArtifacts = Collections.emptySet();

    public void setName(String name) {
        this.name = name;
    }

    public String getSdmName() {
        return name;
    }

    public String getArtifactSdmName() {
        return name;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelId() {
        return modelId;
    }

    public void setAbstract(boolean isAbstract) {
        this.isAbstract = isAbstract;
    }

    public boolean isAbstract() {
        return isAbstract;
    }

    public void setDeprecated(boolean deprecated) {
        this.deprecated = deprecated;
    }

    public boolean isDeprecated() {
        return deprecated;
    }

    public boolean isArtifactBase() {
        // Decided by name only; a null name gives false.
        return ARTIFACT_BASE.equals(name);
    }

    /**
     * Adds or replaces an annotation; whether it is inherited is recorded separately.
     */
    public void addAnnotation(String annotationName, String value) {
        Validate.notNull(annotationName);
        // A null value is accepted; only the name is checked.
        annotations.put(annotationName, value);
    }

    /**
     * Returns a read-only view of the annotations, own and inherited, in the order they were added.
     */
    public Map<String, String> getAnnotations() {
        return Collections.unmodifiableMap(annotations);
    }

    public void addInheritableAnnotationName(String annotationName) {
        inheritableAnnotationNames.add(annotationName);
    }

    /**
     * Tells whether children of this artifact inherit the named annotation.
     */
    public boolean isInheritableAnnotationName(String annotationName) {
        return inheritableAnnotationNames.contains(annotationName);
    }

    public void addExplicitlyNonInheritableAnnotationName(String annotationName) {
        explicitlyNonInheritableAnnotationNames.add(annotationName);
    }

    /**
     * Tells whether the artifact declared the annotation with inheritable set to false, which
     * keeps an inheritable parent annotation of the same name from making it inheritable.
     */
    public boolean isExplicitlyNonInheritableAnnotationName(String annotationName) {
        return explicitlyNonInheritableAnnotationNames.contains(annotationName);
    }

    public void addPropertyGroup(PropertyGroupDescriptor propertyGroupDescriptor) {
        Validate.notNull(propertyGroupDescriptor);
        propertyGroups.add(propertyGroupDescriptor);
    }

    /**
     * Returns a copy of the included property groups, own and inherited.
     */
    public List<PropertyGroupDescriptor> enumeratePropertyGroups() {
        // A new list each call, so callers can change it without touching this descriptor.
        return new ArrayList<PropertyGroupDescriptor>(propertyGroups);
    }

    public boolean includesPropertyGroup(String propertyGroupName) {
        for (PropertyGroupDescriptor propertyGroup : propertyGroups) {
            // Compares SDM names only, so two group descriptors with the same name count as the
            // same group.
            if (propertyGroup.getSdmName().equals(propertyGroupName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a property under its SDM name, replacing one of the same name; intrinsic properties
     * are those declared on the artifact itself rather than inherited or pulled in by a group.
     */
    public void addPropertyDescriptor(PropertyDescriptor propertyDescriptor, boolean intrinsic) {
        Validate.notNull(propertyDescriptor);
        String propertyName = propertyDescriptor.getSdmName();
        // A property with the same name replaces the earlier one but keeps its place in the order.
        // Intrinsic marks are only ever added, so replacing an intrinsic property with a
        // non-intrinsic one leaves the name intrinsic.
        properties.put(propertyName, propertyDescriptor);
        if (intrinsic) {
            intrinsicPropertyNames.add(propertyName);
        }
    }

    /**
     * Returns a copy of all properties in the order they were added.
     */
    public List<PropertyDescriptor> enumerateProperties() {
        return new ArrayList<PropertyDescriptor>(properties.values());
    }

    public List<PropertyDescriptor> enumerateIntrinsicProperties() {
        // Selects by name, so the current descriptor under an intrinsic name is returned, even if
        // it was added later without the intrinsic flag.
        return select(pd -> intrinsicPropertyNames.contains(pd.getSdmName()));
    }

    public List<PropertyDescriptor> enumerateRelations() {
        return select(pd -> pd.getPropertyKind() == PropertyKind.RELATIONSHIP);
    }

    public List<PropertyDescriptor> enumerateRelations(boolean incoming) {
        // Only relationships whose direction matches incoming; properties of other kinds are left
        // out.
        return select(pd -> pd.getPropertyKind() == PropertyKind.RELATIONSHIP && pd.isIncomingRelationship() == incoming);
    }

    public List<PropertyDescriptor> enumerateCategories() {
        return select(pd -> pd.getPropertyKind() == PropertyKind.CATEGORY);
    }

    /**
     * Returns the properties the filter accepts, in the order they were added.
     */
    private List<PropertyDescriptor> select(Filter<PropertyDescriptor> filter) {
        // A new list each call, empty when nothing passes the filter.
        List<PropertyDescriptor> result = new ArrayList<PropertyDescriptor>();
        for (PropertyDescriptor propertyDescriptor : properties.values()) {
            if (filter.accept(propertyDescriptor)) {
                result.add(propertyDescriptor);
            }
        }
        return result;
    }

    /**
     * Returns null when the artifact does not define the property.
     */
    public PropertyDescriptor getPropertyDescriptor(String propertyName) {
        return properties.get(propertyName);
    }

    public boolean isPropertyDefined(String propertyName) {
        return properties.containsKey(propertyName);
    }

    public boolean isIntrinsicPropertyDefined(String propertyName) {
        return intrinsicPropertyNames.contains(propertyName);
    }

    public void setExtendedArtifactDescriptor(ArtifactDescriptor extendedArtifactDescriptor) {
        this.extendedArtifactDescriptor = extendedArtifactDescriptor;
    }

    public ArtifactDescriptor getExtendedArtifactDescriptor() {
        return extendedArtifactDescriptor;
    }

    /**
     * True for the artifact's own name and for the name of every artifact it extends, directly or
     * not.
     */
    public boolean isInstanceOfArtifactSdmType(String artifactSdmName) {
        // Walks up the parent chain one descriptor per call and stops at the artifact with no
        // parent. The chain must not loop back on itself, or the recursion overflows the stack.
        if (name != null && name.equals(artifactSdmName)) {
            return true;
        }
        return extendedArtifactDescriptor != null
                && extendedArtifactDescriptor.isInstanceOfArtifactSdmType(artifactSdmName);
    }

    public void setChildrenArtifacts(Set<ArtifactDescriptor> childrenArtifacts) {
        // Null clears the set. Otherwise a HashSet copy is kept, which relies on the descriptors'
        // name-based hashCode.
        this.childrenArtifacts = childrenArtifacts == null
                ? Collections.<ArtifactDescriptor>emptySet() : new HashSet<ArtifactDescriptor>(childrenArtifacts);
    }

    /**
     * Returns a read-only view of every artifact extending this one, directly or not; empty
     * until the registry constructor has set it.
     */
    public Set<ArtifactDescriptor> getChildrenArtifacts() {
        // Views handed out earlier keep showing the old set after a later setChildrenArtifacts,
        // because the setter replaces the set rather than changing it.
        return Collections.unmodifiableSet(childrenArtifacts);
    }

    public void setDirectChildrenArtifacts(Set<ArtifactDescriptor> directChildrenArtifacts) {
        this.directChildrenArtifacts = directChildrenArtifacts == null
                ? Collections.<ArtifactDescriptor>emptySet() : new HashSet<ArtifactDescriptor>(directChildrenArtifacts);
    }

    /**
     * Returns a read-only view of the artifacts whose parent is exactly this one.
     */
    public Set<ArtifactDescriptor> getDirectChildrenArtifacts() {
        return Collections.unmodifiableSet(directChildrenArtifacts);
    }

    /**
     * Equal to any artifact descriptor, whatever its implementation, with the same SDM name.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Any ArtifactDescriptor implementation can be equal to this one. The comparison is
        // symmetric only if the other implementation also compares by SDM name.
        if (!(other instanceof ArtifactDescriptor)) {
            return false;
        }
        String otherName = ((ArtifactDescriptor) other).getSdmName();
        // Two descriptors without a name are equal.
        return name == null ? otherName == null : name.equals(otherName);
    }

    @Override
    public int hashCode() {
        // Uses the name only, matching equals. The name must not change while the descriptor is in
        // a hash set, such as another descriptor's children sets.
        return name == null ? 0 : name.hashCode();
    }
}
