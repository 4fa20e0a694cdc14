package com.hp.systinet.repository.structures;

import com.hp.systinet.repository.sdm.properties.Uuid;

import java.util.List;

/**
 * One tree of artifacts; implemented by the library's caller.
 */
public interface ArtifactTreeRecord {

    /**
     * Returns the uuids of the artifacts in the tree, in tree order.
     */
    List<Uuid> toUuidList();
}
