package com.hp.systinet.repository.structures;

import java.io.InputStream;

import org.w3c.dom.Node;

/**
 * Locates and parses the SDM configuration documents.
 */
public interface SdmHolder {

    /**
     * Returns the parsed SDM configuration; it is mandatory.
     */
    Node getSdmConfigNode();

    /**
     * Returns the parsed property types document; it is mandatory.
     */
    Node getPropertyTypesConfigNode();

    /**
     * Returns the parsed default values document, or null when there is none.
     */
    Node getDefaultValuesNode();

    /**
     * Returns the parsed logical hierarchy document, or null when there is none.
     */
    Node getLogicalHierarchyNode();

    /**
     * Sets the classpath location of the SDM configuration.
     */
    void setSdmConfigLocation(String sdmConfigLocation);

    /**
     * Sets the classpath location of the property types document.
     */
    void setPropertyTypesConfigLocation(String propertyTypesConfigLocation);

    /**
     * Sets the classpath location of the default values document.
     */
    void setDefaultValuesLocation(String defaultValuesLocation);

    /**
     * Sets the classpath location of the logical hierarchy document.
     */
    void setLogicalHierarchyLocation(String logicalHierarchyLocation);

    /**
     * Opens the SDM configuration, or returns null when it cannot be found.
     */
    InputStream getSdmConfigStream();

    /**
     * Opens the property types document, or returns null when it cannot be found.
     */
    InputStream getPropertyTypesConfigStream();

    /**
     * Opens the default values document, or returns null when it cannot be found.
     */
    InputStream getDefaultValuesStream();

    /**
     * Opens the logical hierarchy document, or returns null when it cannot be found.
     */
    InputStream getLogicalHierarchyStream();
}
