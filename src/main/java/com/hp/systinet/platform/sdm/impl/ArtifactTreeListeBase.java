/*
 * Flattens a forest of artifact tree records into one UUID list by appending each tree's own list
 * in forest order; subclasses supply the rest of ArtifactTreeLister.
 */
package com.hp.systinet.platform.sdm.impl;

import com.hp.systinet.repository.sdm.properties.Uuid;
import com.hp.systinet.repository.structures.ArtifactTreeRecord;
import com.hp.systinet.repository.util.ArtifactTreeLister;

import java.util.LinkedList;
import java.util.List;

public abstract class ArtifactTreeListeBase implements ArtifactTreeLister {

    public List<Uuid> forestToList(List<? extends ArtifactTreeRecord> forest) {
        List<Uuid> uuidList = new LinkedList<Uuid>();
        for (ArtifactTreeRecord artifactTreeRecord : forest) {
            // Duplicates across trees are kept; an empty forest gives an empty list.
            uuidList.addAll(artifactTreeRecord.toUuidList());
        }
        return uuidList;
    }
}
