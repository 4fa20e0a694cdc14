package com.hp.systinet.platform.sdm.impl;

import com.hp.systinet.repository.sdm.properties.PropertyValue;

import java.util.Map;

/**
 * This interface allows to introspect state of an artifacts even if the method names are not known.
 */
public interface ArtifactIntrospector {
    /**
     * Inform that a given artifact is being visited.
     *
     * @param artifact the artifact being visited.
     */
    void visit(AbstractArtifactBase artifact);

    /**
     * Inform the introspector that this artifact contains a property holder, and that's what we are visiting.
     *
     * @param properties the field with the properties.
     */
    void visitPropertiesHolder(Map<String, PropertyValue> properties);

    /**
     * Advice the incoming relationships holder.
     * @param incomingRelationship the incoming relationship holder.
     */
    void visitIncomingRelationshipHolder(Map<Long, String> incomingRelationship);

    /**
     * Advice an outgoing relationships holder.
     * @param outgoingRelationship the outgoing relationship holder.
     */
    void visitOutgoingRelationshipHolder(Map<Long, String> outgoingRelationship);

    /**
     * Advice the proxy holder.
     * @param proxyHolder the proxy holder.
     */
    void visitProxies(Map<String,Object> proxyHolder);
}
