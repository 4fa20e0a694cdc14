package com.hp.systinet.platform.sdm.impl;

import com.hp.systinet.platform.sdm.xmlbeans.artifactcollectionmapping.ArtifactCollectionMappingDocumentBean;
import com.hp.systinet.platform.sdm.xmlbeans.artifactcollectionmapping.ArtifactMappingDocumentBean;
import com.hp.systinet.repository.sdm.CollectionNamingStrategy;
import com.hp.systinet.repository.structures.FileLocationHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.xmlbeans.XmlException;

public class CollectionNamingStrategyImpl implements CollectionNamingStrategy {
    private FileLocationHolder collectionMappingLocation;
    private Map<String, String> names;

    /**
     * Loads the artifact-to-default-collection map; collectionMappingLocation must be set first.
     * Parse errors are only printed, and the following line then fails with a NullPointerException
     * because acmdb stays null.
     */
    public void init() {

        ArtifactCollectionMappingDocumentBean acmdb = null;
        names = new HashMap<String, String>();
        try {
            acmdb = ArtifactCollectionMappingDocumentBean.Factory.parse(collectionMappingLocation.getInputStream());
        } catch (XmlException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ArtifactMappingDocumentBean.ArtifactMapping[] list = acmdb.getArtifactCollectionMapping().getArtifactMappingArray();
        for (ArtifactMappingDocumentBean.ArtifactMapping am : list) {
            // A later mapping for the same artifact name replaces an earlier one.
            put(am.getArtifactName(), am.getArtifactDefaultCollection());
        }

    }

    public final void add(String artifactName, String collectionName) {
        put(artifactName, collectionName);
    }

    /**
     * Returns null for an artifact with no mapping.
     */
    public final String getCollectionName(String artifactName) {
        return get(artifactName);
    }

    /**
     * add and getCollectionName are final and go through put and get, so subclasses change the
     * storage only by overriding these two.
     */
    protected void put(String artifactName, String collectionName) {
        names.put(artifactName, collectionName);
    }

    protected String get(String artifactName) {
        return names.get(artifactName);
    }

    public void setCollectionMappingLocation(FileLocationHolder collectionMappingLocation) {
        this.collectionMappingLocation = collectionMappingLocation;
    }
}
