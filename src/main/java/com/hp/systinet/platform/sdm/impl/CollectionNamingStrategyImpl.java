/*
 * Maps artifact names to default collection names, loaded from an XML mapping document by init and
 * extended with add. The public add and getCollectionName are final and route through the
 * protected put and get, so a subclass can change storage only there. Unknown names return null.
 */
package com.hp.systinet.platform.sdm.impl;

import com.hp.systinet.platform.sdm.l10n.L10nModel;
import com.hp.systinet.platform.sdm.xmlbeans.artifactcollectionmapping.ArtifactCollectionMappingDocumentBean;
import com.hp.systinet.platform.sdm.xmlbeans.artifactcollectionmapping.ArtifactMappingDocumentBean;
import com.hp.systinet.repository.sdm.CollectionNamingStrategy;
import com.hp.systinet.repository.sdm.exceptions.SdmException;
import com.hp.systinet.repository.structures.FileLocationHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.xmlbeans.XmlException;

public class CollectionNamingStrategyImpl implements CollectionNamingStrategy {
    private FileLocationHolder collectionMappingLocation;
    private Map<String, String> names;

    /**
     * Loads the artifact-to-default-collection map; collectionMappingLocation must be set first.
     * A document that cannot be read or parsed fails with an SdmException.
     */
    public void init() {

        ArtifactCollectionMappingDocumentBean acmdb = null;
        // Created here, so init must run before add or getCollectionName; calling init again
        // discards entries added earlier.
        names = new HashMap<String, String>();
        // The stream is closed either way, and parse and read failures both surface as
        // collection_mapping_cannot_parse.
        try (InputStream stream = collectionMappingLocation.getInputStream()) {
            acmdb = ArtifactCollectionMappingDocumentBean.Factory.parse(stream);
        } catch (XmlException e) {
            throw new SdmException(new L10nModel("collection_mapping_cannot_parse"), e);
        } catch (IOException e) {
            throw new SdmException(new L10nModel("collection_mapping_cannot_parse"), e);
        }
        ArtifactMappingDocumentBean.ArtifactMapping[] list = acmdb.getArtifactCollectionMapping().getArtifactMappingArray();
        for (ArtifactMappingDocumentBean.ArtifactMapping am : list) {
            // A later mapping for the same artifact name overwrites an earlier one.
            put(am.getArtifactName(), am.getArtifactDefaultCollection());
        }

    }

    public final void add(String artifactName, String collectionName) {
        put(artifactName, collectionName);
    }

    public final String getCollectionName(String artifactName) {
        return get(artifactName);
    }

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
