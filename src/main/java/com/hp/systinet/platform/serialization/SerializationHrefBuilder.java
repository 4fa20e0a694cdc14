package com.hp.systinet.platform.serialization;

import com.hp.systinet.repository.sdm.properties.Relation;

public interface SerializationHrefBuilder {

    /**
     * Builds the XLink ("href") for the artifacts. The value returned by this
     * method is used for building the serialized representation of the
     * properties showing a relation to another artifact.
     * 
     * @param artifact
     *        to build href for
     * @param asUri
     *        the href should be returned in the full URL form (include the
     *        indication of the protocol)
     * @return serialized form of the reference to the artifact
     */
    String buildArtifactHref(Relation artifact, boolean asUri);

}
