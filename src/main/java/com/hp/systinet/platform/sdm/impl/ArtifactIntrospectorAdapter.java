/*
 * A no-op ArtifactIntrospector in which every visit method does nothing, so a subclass overrides
 * only the callbacks it needs.
 */
package com.hp.systinet.platform.sdm.impl;

import com.hp.systinet.repository.sdm.properties.PropertyValue;

import java.util.Map;

public class ArtifactIntrospectorAdapter implements ArtifactIntrospector {
    public void visit(AbstractArtifactBase artifact) {
    }

    public void visitIncomingRelationshipHolder(Map<Long, String> incomingRelationship) {
    }

    public void visitOutgoingRelationshipHolder(Map<Long, String> outgoingRelationship) {
    }

    public void visitPropertiesHolder(Map<String, PropertyValue> properties) {
    }

    public void visitProxies(Map<String,Object> proxyHolder) {
    }
}
