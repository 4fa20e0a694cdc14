package com.hp.systinet.repository.util;

import com.hp.systinet.repository.sdm.properties.Uuid;
import com.hp.systinet.repository.structures.ArtifactTreeRecord;

import java.util.List;

/**
 * Flattens forests of artifact trees.
 */
public interface ArtifactTreeLister {

    /**
     * Returns the uuids of every tree in the forest, tree after tree.
     */
    List<Uuid> forestToList(List<? extends ArtifactTreeRecord> forest);
}
