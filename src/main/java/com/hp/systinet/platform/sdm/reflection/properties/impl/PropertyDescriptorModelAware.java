/*
 * Wraps another property descriptor and reports a fixed model id in its place, passing every other
 * query straight to the wrapped one. The inverse descriptor is wrapped as well when its model id
 * differs, so moving from a relationship to its inverse keeps reporting this wrapper's model id.
 * Defaults, new values and artifact lists come unchanged from the delegate.
 */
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

public class PropertyDescriptorModelAware implements PropertyDescriptor {
	private final PropertyDescriptor delegate;
	private final String modelId;

	/**
	 * Neither argument is checked. A null delegate fails on first use, and a null model id makes
	 * getInversePropertyDescriptor throw NullPointerException whenever an inverse exists.
	 */
	public PropertyDescriptorModelAware(PropertyDescriptor delegate, String modelId) {
		this.delegate = delegate;
		this.modelId = modelId;
	}

	public String getModelId() {
		return modelId;
	}

	public PropertyDescriptor getInversePropertyDescriptor() {
		PropertyDescriptor ipd = delegate.getInversePropertyDescriptor();
		// No inverse gives null, not a wrapper.
		if (ipd == null) {
			return null;
		}
		// The inverse is returned as it is when it already has this model id; otherwise it is
		// wrapped so it reports this wrapper's model id.
		if (modelId.equals(ipd.getModelId())) {
			return ipd;
		}
		return new PropertyDescriptorModelAware(ipd, modelId);
	}

	public Map<String, String> getAnnotations() {
		return delegate.getAnnotations();
	}

	public Cardinality getPropertyCardinality() {
		return delegate.getPropertyCardinality();
	}

	public PropertyKind getPropertyKind() {
		return delegate.getPropertyKind();
	}

	public String getPropertyName() {
		// Reads the delegate's getSdmName rather than its getPropertyName. In
		// PropertyDescriptorImpl both return the same name field.
		return delegate.getSdmName();
	}

	public PropertyTypeDescriptor getPropertyTypeDescriptor() {
		return delegate.getPropertyTypeDescriptor();
	}

	public List<ArtifactDescriptor> getSourceArtifactDescriptors() {
		return delegate.getSourceArtifactDescriptors();
	}

	public List<ArtifactDescriptor> getTargetArtifactDescriptors() {
		return delegate.getTargetArtifactDescriptors();
	}

	public String getTaxonomyUri() {
		return delegate.getTaxonomyUri();
	}

	public boolean isDeprecated() {
		return delegate.isDeprecated();
	}

	public boolean isIncomingRelationship() {
		return delegate.isIncomingRelationship();
	}

	public boolean isRelationship() {
		return delegate.isRelationship();
	}

	public boolean isSystemProperty() {
		return delegate.isSystemProperty();
	}

	public MultiplePropertyValue getDefaultMultipleValue() {
		return delegate.getDefaultMultipleValue();
	}

	public SinglePropertyValue getDefaultValue() {
		return delegate.getDefaultValue();
	}

	public MultiplePropertyValue newMultiValue() {
		return delegate.newMultiValue();
	}

	public SinglePropertyValue newSingleValue() {
		return delegate.newSingleValue();
	}

	public boolean couldBeCrossModelRelationship() {
		// The check uses the model ids of the delegate's artifact descriptors, not the id held by
		// this wrapper.
		return delegate.couldBeCrossModelRelationship();
	}

	public String getSdmName() {
		return delegate.getSdmName();
	}
}
