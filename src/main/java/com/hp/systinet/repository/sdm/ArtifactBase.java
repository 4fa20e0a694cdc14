package com.hp.systinet.repository.sdm;

import com.hp.systinet.repository.sdm.properties.PropertyValue;
import com.hp.systinet.repository.sdm.properties.Relation;
import com.hp.systinet.repository.sdm.properties.Uuid;

import java.util.Date;
import java.util.List;

/**
 * An artifact: a set of properties described by its artifact descriptor.
 */
public interface ArtifactBase {

    /**
     * Returns the artifact's uuid, or null when it has none.
     */
    Uuid get_uuid();

    /**
     * Tells whether the property has been given a value, null included; an undefined property
     * throws InvalidPropertyException.
     */
    boolean isPropertyInitialized(String propertyName);

    /**
     * Returns the property's value, or null for a property set to null; an undefined property
     * throws InvalidPropertyException, an uninitialized one ArtifactPartNotInitializedException.
     */
    PropertyValue getProperty(String propertyName);

    /**
     * Returns the relations held by the initialized relationship properties.
     */
    List<Relation> getRelations();

    /**
     * Returns the time of the artifact's last change.
     */
    Date get_changeTimestamp();

    /**
     * Returns the id of the domain the artifact belongs to.
     */
    String get_domainId();

    /**
     * Returns the time the artifact's revision was made.
     */
    Date get_revisionTimestamp();
}
