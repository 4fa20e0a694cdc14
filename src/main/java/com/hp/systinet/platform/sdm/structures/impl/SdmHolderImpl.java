/*
 * Loads four XML configuration documents, the SDM config, property types, default values and
 * logical hierarchy, and serves each as a parsed DOM Node. Each synchronized node getter checks
 * its SoftReference cache. On a miss it opens the document with the matching stream method and
 * parses it through getDomNode with the Parser the constructor assigned. Three stream methods give
 * a system property priority over the location set through a setter; those setters only log a
 * warning when such a property is present. A cached node can be reclaimed under memory pressure
 * and is then reparsed from whatever location is current, so locations should be set before the
 * first getter call.
 */
package com.hp.systinet.platform.sdm.structures.impl;

import com.hp.systinet.platform.sdm.l10n.L10nModel;
import com.hp.systinet.platform.sdm.xmlbeans.SdmConfigurationDocumentBean;
import com.hp.systinet.platform.xmlbeans.defaultvalues.DefaultValuesDocumentBean;
import com.hp.systinet.platform.xmlbeans.propertytypes.PropertyTypesDocumentBean;
import com.hp.systinet.repository.sdm.exceptions.SdmException;
import com.hp.systinet.repository.structures.SdmHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.w3c.dom.Node;

public class SdmHolderImpl implements SdmHolder {

    private static final String PROPERTYTYPES_LOCATION_SYS_PROPERTY = "propertytypes.location";
    private static final String SDMCONFIG_NG_LOCATION_SYS_PROPERTY = "sdmconfig.ng.location";
    private static final String LOGICAL_HIERARCHY_LOCATION_SYS_PROPERTY = "logical.hierarchy.location";
    /**
     * Unlike the other override properties, this one is read as a URL, not as a file path or
     * classpath resource.
     */
    private static final String SDMCONFIG_NG_LOCATION_REMOTE = "sdmconfig.ng.location.remote";

    private static final Log logger = LogFactory.getLog(SdmHolderImpl.class);

    private String sdmConfigLocationResource;
    private String propertyTypesConfigLocation;
    private String defaultValuesLocation;
    private String logicalHierarchyLocation;
    private Parser propertyTypesParser;
    private Parser defaultValuesParser;
    private Parser sdmConfigParser;
    private Parser logicalHierarchyParser;
    /**
     * Soft-referenced caches of the parsed configuration nodes.
     */
    private SoftReference<Node> sdmConfigNodeCache = new SoftReference<Node>(null);
    /**
     * Each cache starts out holding null, so the first get() misses and forces a parse.
     */
    private SoftReference<Node> defaultValuesNodeCache = new SoftReference<Node>(null);
    private SoftReference<Node> propertyTypesNodeCache = new SoftReference<Node>(null);
    private SoftReference<Node> logicalHierarchyNodeCache = new SoftReference<Node>(null);
    
    /**
     * The first three parsers use their document type's XMLBeans factory, while the logical
     * hierarchy uses the generic XmlObject factory and accepts any well-formed XML. Every parser
     * returns the DOM node of the parsed document.
     */
    public SdmHolderImpl() {
        this.sdmConfigParser = new Parser(){
            public Node parse(InputStream stream) throws XmlException, IOException {
                return SdmConfigurationDocumentBean.Factory.parse(stream).getDomNode();
            }
            
        };
        this.propertyTypesParser = new Parser(){
            public Node parse(InputStream stream) throws XmlException, IOException {
                return PropertyTypesDocumentBean.Factory.parse(stream).getDomNode();
            }
        };
        this.defaultValuesParser = new Parser() {
            public Node parse(InputStream stream) throws XmlException,IOException {
                return DefaultValuesDocumentBean.Factory.parse(stream).getDomNode();
            }
        };
        this.logicalHierarchyParser = new Parser(){
            public Node parse(InputStream stream) throws XmlException, IOException {
                return  XmlObject.Factory.parse(stream).getDomNode();
            }
        };
    }

    /** {@inheritDoc} */
    public synchronized Node getSdmConfigNode() {        
        // Copying the referent into a local keeps a strong reference, so the collector cannot
        // clear the node between the null check and the return. The synchronized getter makes a
        // second caller wait and then find the cached node instead of parsing again.
        Node cache = sdmConfigNodeCache.get();
        if (cache == null) {
            // Mandatory is true, so a missing stream is passed to the parser instead of returning
            // null.
            sdmConfigNodeCache = new SoftReference<Node>(cache = getDomNode(sdmConfigParser, getSdmConfigStream(), "sdmconfig_cannot_parse", true));
        }
        return cache;
    }

    /** {@inheritDoc} */
    public synchronized Node getPropertyTypesConfigNode() {
        Node cache = propertyTypesNodeCache.get();
        if (cache == null) {
            propertyTypesNodeCache = new SoftReference<Node>(cache = getDomNode(propertyTypesParser, getPropertyTypesConfigStream(), "propertytypes_config_cannot_parse", true));
        }
        return cache;
    }

    public synchronized Node getDefaultValuesNode() {
        Node cache = defaultValuesNodeCache.get();
        if (cache == null) {
            // Not mandatory: with no resource the getter returns null, and a null held by the new
            // SoftReference means the next call tries to load again.
            defaultValuesNodeCache = new SoftReference<Node>(cache = getDomNode(defaultValuesParser, getDefaultValuesStream(), "default_values_cannot_parse", false));
        }
        return cache;
    }

    public synchronized Node getLogicalHierarchyNode() {
        Node cache = logicalHierarchyNodeCache.get();
        if (cache == null) {
            // Also not mandatory, so a missing taxonomy resource yields null and is retried on
            // each call.
            logicalHierarchyNodeCache = new SoftReference<Node>(cache = getDomNode(logicalHierarchyParser, getLogicalHierarchyStream(), "logical_hierarchy_cannot_parse", false));
        }
        return cache;
    }

    /**
     * Non-mandatory documents return null when there is no stream. Parse failures become an
     * SdmException keyed by errorMessageKey. The stream is closed here.
     */
    private Node getDomNode(Parser parser, InputStream stream, String errorMessageKey, boolean mandatory) {
        // try-with-resources on the passed-in stream closes it whether parsing succeeds or throws;
        // a null resource is allowed and simply not closed.
        try (stream) {
            if (!mandatory && stream == null) {
                return null;
            }
            return parser.parse(stream);
        } catch (XmlException e) {
            // The message argument is the stream object itself, not the location it came from.
            throw new SdmException(new L10nModel(errorMessageKey).arg(stream),e);
        } catch (IOException e) {
            throw new SdmException(new L10nModel(errorMessageKey).arg(stream),e);
        }

    }


    /**
     * Lets the four document types share one parse, close and error-mapping path in getDomNode.
     */
    private interface Parser {
        public Node parse(InputStream stream) throws XmlException, IOException;
    }

    /** {@inheritDoc} */
    public void setSdmConfigLocation(String sdmConfigLocation) {
        // The override properties are read only to warn here. The given location is stored either
        // way and is used only when neither property is set at the moment the stream is opened.
        final String explicitSdmConfigLocation = System.getProperty(SDMCONFIG_NG_LOCATION_SYS_PROPERTY);
        final String explicitSdmConfigLocationRemote = System.getProperty(SDMCONFIG_NG_LOCATION_REMOTE);

        if (explicitSdmConfigLocation != null) {
            logger.warn("Location of sdmConfig-ng.xml was overridden via java property \""
                    + SDMCONFIG_NG_LOCATION_SYS_PROPERTY + "\"!");
            logger.warn("Getter of location will return \"" + explicitSdmConfigLocation + "\" till property is set!");
        }

        if (explicitSdmConfigLocationRemote != null) {
            logger.warn("Location of sdmConfig-ng.xml was overridden via java property \""
                    + SDMCONFIG_NG_LOCATION_REMOTE + "\"!");
            logger.warn("Getter of location will return \"" + explicitSdmConfigLocationRemote
                    + "\" till property is set!");
        }

        this.sdmConfigLocationResource = sdmConfigLocation;
    }

    /** {@inheritDoc} */
    public void setPropertyTypesConfigLocation(String propertyTypesConfigLocation) {
        final String explicitPropertyTypesLocation = System.getProperty(PROPERTYTYPES_LOCATION_SYS_PROPERTY);

        if (explicitPropertyTypesLocation != null) {
            logger.warn("Location of propertyTypes.xml was overridden via java property \""
                    + PROPERTYTYPES_LOCATION_SYS_PROPERTY + "\"!");
            logger.warn("Getter of location will return \"" + explicitPropertyTypesLocation
                    + "\" till property is set!");
        }

        this.propertyTypesConfigLocation = propertyTypesConfigLocation;
    }

    /** {@inheritDoc} */
    public void setDefaultValuesLocation(String defaultValuesLocation) {
        this.defaultValuesLocation = defaultValuesLocation;
    }

    /** {@inheritDoc} */
    public void setLogicalHierarchyLocation(String logicalHierarchyLocation) {
        final String explicitLogicalHierarchyLocation = System.getProperty(LOGICAL_HIERARCHY_LOCATION_SYS_PROPERTY);
        if (explicitLogicalHierarchyLocation != null) {
            logger.warn("Location of taxonomy.xml was overridden via java property \""
                    + LOGICAL_HIERARCHY_LOCATION_SYS_PROPERTY + "\"!");
            logger.warn("Getter of location will return \"" + explicitLogicalHierarchyLocation
                    + "\" till property is set!");
        }

        this.logicalHierarchyLocation = logicalHierarchyLocation;
    }

    /** {@inheritDoc} */
    public InputStream getSdmConfigStream() {
        // system properties have priority
        final String explicitSdmConfigLocation = System.getProperty(SDMCONFIG_NG_LOCATION_SYS_PROPERTY);
        // Checked in order: a file path property, then a URL property, then the classpath
        // resource. If both properties are set, the file path wins. A missing file or unreachable
        // URL throws RuntimeException instead of returning null.
        if (explicitSdmConfigLocation != null) {
            if (logger.isDebugEnabled()) {
                logger.debug("Location of sdmConfig-ng.xml was overridden via java property \""
                        + SDMCONFIG_NG_LOCATION_SYS_PROPERTY + "\"!");
                logger.debug("Loading sdmconfig-ng [" + explicitSdmConfigLocation + "]");
            }
            try {
                return new FileInputStream(new File(explicitSdmConfigLocation));
            } catch (FileNotFoundException e) {
                throw new RuntimeException("Cannot find " + explicitSdmConfigLocation, e);
            }
        }
        final String explicitSdmConfigLocationRemote = System.getProperty(SDMCONFIG_NG_LOCATION_REMOTE);
        if (explicitSdmConfigLocationRemote != null) {
            if (logger.isDebugEnabled()) {
                logger.debug("Location of sdmConfig-ng.xml was overridden via java property \""
                        + SDMCONFIG_NG_LOCATION_REMOTE + "\"!");
                logger.debug("Loading sdmconfig-ng [url:" + explicitSdmConfigLocationRemote + "]");
            }
            try {
                return new URL(explicitSdmConfigLocationRemote).openStream();
            } catch (MalformedURLException e) {
                throw new RuntimeException("Cannot find " + explicitSdmConfigLocationRemote, e);
            } catch (IOException e) {
                throw new RuntimeException("Cannot find " + explicitSdmConfigLocationRemote, e);
            }
        }

        // if system property not set use default
        if (sdmConfigLocationResource != null) {
            if (logger.isDebugEnabled()) {
                logger.debug("Loading sdmconfig-ng [classpath:" + sdmConfigLocationResource + "]");
            }
            // Class.getResourceAsStream resolves a relative name against this class's package and
            // a name starting with "/" from the classpath root, returning null when nothing is
            // found. With no location set, null goes back to the caller.
            return SdmHolderImpl.class.getResourceAsStream(this.sdmConfigLocationResource);
        } else {
            return null;
        }
    }

    /** {@inheritDoc} */
    public InputStream getPropertyTypesConfigStream() {
        // system properties have priority
        final String explicitPropertyTypesLocation = System.getProperty(PROPERTYTYPES_LOCATION_SYS_PROPERTY);
        if (explicitPropertyTypesLocation != null) {
            if (logger.isDebugEnabled()) {
                logger.debug("Location of propertyTypes.xml was overridden via java property \""
                        + PROPERTYTYPES_LOCATION_SYS_PROPERTY + "\"!");
                logger.debug("Loading property types configuration [classpath:" + explicitPropertyTypesLocation + "]");
            }
            // Here the override is treated as a classpath resource, not a file path, so a wrong
            // value yields null instead of an exception.
            return SdmHolderImpl.class.getResourceAsStream(explicitPropertyTypesLocation);
        }

        // if system property not set use default
        InputStream stream = SdmHolderImpl.class.getResourceAsStream(this.propertyTypesConfigLocation);
        if (stream != null && logger.isDebugEnabled()) {
            logger.debug("Loading property types configuration [classpath:" + propertyTypesConfigLocation + "]");
        }
        return stream;
    }
    
    /** {@inheritDoc} */
    public InputStream getDefaultValuesStream() {
        // Only the configured classpath location is consulted, and a resource that is not found
        // comes back as null.
        InputStream stream = SdmHolderImpl.class.getResourceAsStream(this.defaultValuesLocation);
        if (stream != null && logger.isDebugEnabled()) {
            logger.debug("Loading default values  [classpath:"+defaultValuesLocation+"]");
        }
        return stream;
    }

    /** {@inheritDoc} */
    public InputStream getLogicalHierarchyStream() {
        // system properties have priority
        final String explicitLogicalHierarchyLocation = System.getProperty(LOGICAL_HIERARCHY_LOCATION_SYS_PROPERTY);
        if (explicitLogicalHierarchyLocation != null) {
            if (logger.isDebugEnabled()) {
                logger.debug("Location of taxonomy.xml was overridden via java property \""
                        + LOGICAL_HIERARCHY_LOCATION_SYS_PROPERTY + "\"!");
                logger.debug("Loading logical hierarchy configuration [classpath:" + explicitLogicalHierarchyLocation
                        + "]");
            }
            // Like the property types override, this one is a classpath resource and yields null
            // when not found.
            return SdmHolderImpl.class.getResourceAsStream(explicitLogicalHierarchyLocation);
        }

        // if system property not set use default
        InputStream stream = logicalHierarchyLocation == null ? null : SdmHolderImpl.class.getResourceAsStream(this.logicalHierarchyLocation);
        if (stream != null && logger.isDebugEnabled()) {
            logger.debug("Loading logical hierarchy [classpath:" + logicalHierarchyLocation + "]");
        }
        return stream;
    }

}
