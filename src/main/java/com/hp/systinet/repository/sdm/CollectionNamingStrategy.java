package com.hp.systinet.repository.sdm;

/**
 * Maps artifact SDM names to the names of their default collections.
 */
public interface CollectionNamingStrategy {

    /**
     * Maps the artifact to the collection, replacing any earlier mapping.
     */
    void add(String artifactName, String collectionName);

    /**
     * Returns the default collection of the artifact, or null when it has none.
     */
    String getCollectionName(String artifactName);
}
