/*
 * Wraps another artifact descriptor so it answers under a fixed model id. Property descriptors it
 * hands out are re-tagged with that id, child artifact sets keep only children of that model, and
 * other queries go straight to the wrapped descriptor. Nothing is cached: each call reads the
 * delegate again and builds a new list or set, so changes in the delegate show through at once.
 */
package com.hp.systinet.platform.sdm.reflection.artifact.impl;

import com.hp.systinet.platform.sdm.reflection.properties.impl.PropertyDescriptorModelAware;
import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;
import com.hp.systinet.repository.sdm.desc.PropertyDescriptor;
import com.hp.systinet.repository.sdm.desc.PropertyGroupDescriptor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ArtifactDescriptorModelAwareImpl implements ArtifactDescriptor {

    /**
     * Descriptor that every call is forwarded to; this class never reassigns it after
     * construction.
     */
    ArtifactDescriptor delegate;

    /**
     * Model id reported by getModelId and stamped on property descriptors. filteredChildren and
     * equals call methods on it, so a null id makes them throw NullPointerException.
     */
    String modelId;

    public ArtifactDescriptorModelAwareImpl(ArtifactDescriptor delegate, String modelId) {
        this.delegate = delegate;
        this.modelId = modelId;
    }

    public String getModelId() {
        return modelId;
    }

    /**
     * Returns a new list of the same size and order and leaves the input untouched. A descriptor
     * whose model id is the same String object as this one is kept as is; any other is wrapped in
     * PropertyDescriptorModelAware with this id. Empty input gives an empty list, and null input
     * throws NullPointerException.
     */
    public List<PropertyDescriptor> changeModelId(List<PropertyDescriptor> list) {
        List<PropertyDescriptor> newList = new ArrayList<PropertyDescriptor>();

        for (PropertyDescriptor pd : list) {
            if (pd.getModelId() != modelId) {
                newList.add(new PropertyDescriptorModelAware(pd, modelId));
            } else {
                newList.add(pd);
            }
        }

        return newList;
    }

    /**
     * Keeps only children whose model id equals this one, so children with a null id are dropped.
     * The result is a fresh HashSet of the delegate's own descriptors, not wrapped in this class.
     * For example, children tagged a, b and a under model a give the two a-tagged descriptors.
     */
    public Set<ArtifactDescriptor> filteredChildren(Set<ArtifactDescriptor> children) {
        Set<ArtifactDescriptor> filteredChildren = new HashSet<ArtifactDescriptor>();
        for (ArtifactDescriptor ad : children) {
            if (modelId.equals(ad.getModelId())) {
                filteredChildren.add(ad);
            }
        }

        return filteredChildren;
    }

    @Override
    public Set<ArtifactDescriptor> getChildrenArtifacts() {
        return filteredChildren(delegate.getChildrenArtifacts());
    }

    @Override
    public Set<ArtifactDescriptor> getDirectChildrenArtifacts() {
        return filteredChildren(delegate.getDirectChildrenArtifacts());
    }

    /**
     * The enumerate methods differ only in which delegate list they pass through changeModelId.
     */
    public List<PropertyDescriptor> enumerateRelations() {
        return changeModelId(delegate.enumerateRelations());
    }

    public List<PropertyDescriptor> enumerateCategories() {
        return changeModelId(delegate.enumerateCategories());
    }

    public List<PropertyDescriptor> enumerateIntrinsicProperties() {
        return changeModelId(delegate.enumerateIntrinsicProperties());
    }

    public List<PropertyDescriptor> enumerateRelations(boolean incoming) {
        return changeModelId(delegate.enumerateRelations(incoming));
    }

    public List<PropertyDescriptor> enumerateProperties() {
        return changeModelId(delegate.enumerateProperties());
    }

    /**
     * Looks the name up on the delegate, then applies the changeModelId rule to that single
     * result.
     */
    public PropertyDescriptor getPropertyDescriptor(String propertyName) {
        PropertyDescriptor pd = delegate.getPropertyDescriptor(propertyName);

        if (pd.getModelId() != modelId) {
            return new PropertyDescriptorModelAware(pd, modelId);
        }

        return pd;
    }

    public ArtifactDescriptor getDelegate() {
        return delegate;
    }

    /**
     * From here on calls go to the delegate unchanged, so property groups, annotations and the
     * extended artifact descriptor come back without this model id applied.
     */
    public List<PropertyGroupDescriptor> enumeratePropertyGroups() {
        return delegate.enumeratePropertyGroups();
    }

    public Map<String, String> getAnnotations() {
        return delegate.getAnnotations();
    }

    public String getArtifactSdmName() {
        return delegate.getArtifactSdmName();
    }

    public ArtifactDescriptor getExtendedArtifactDescriptor() {
        return delegate.getExtendedArtifactDescriptor();
    }

    public boolean includesPropertyGroup(String propertyGroupName) {
        return delegate.includesPropertyGroup(propertyGroupName);
    }

    public boolean isAbstract() {
        return delegate.isAbstract();
    }

    public boolean isArtifactBase() {
        return delegate.isArtifactBase();
    }

    public boolean isDeprecated() {
        return delegate.isDeprecated();
    }

    public boolean isInstanceOfArtifactSdmType(String artifactSdmName) {
        return delegate.isInstanceOfArtifactSdmType(artifactSdmName);
    }

    public boolean isIntrinsicPropertyDefined(String propertyName) {
        return delegate.isIntrinsicPropertyDefined(propertyName);
    }

    public boolean isPropertyDefined(String propertyName) {
        return delegate.isPropertyDefined(propertyName);
    }

    public String getSdmName() {
        return delegate.getSdmName();
    }

    /**
     * Equal only when the model ids are equal and the delegate equals the other object, or the
     * other wrapper's delegate. A null model id on this instance throws NullPointerException.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ArtifactDescriptor)) {
            return false;
        }
        ArtifactDescriptor otherDescriptor = (ArtifactDescriptor) other;
        return getModelId().equals(otherDescriptor.getModelId())
                && delegate.equals(other instanceof ArtifactDescriptorModelAwareImpl
                        ? ((ArtifactDescriptorModelAwareImpl) other).delegate : otherDescriptor);
    }

    /**
     * Uses the delegate's hash alone, which keeps equal wrappers on equal hashes. Wrappers of one
     * delegate under different model ids share a hash, but equals still separates them.
     */
    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

}
