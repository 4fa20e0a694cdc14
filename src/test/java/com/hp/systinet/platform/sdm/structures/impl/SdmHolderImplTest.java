/*
 * Checks SdmHolderImpl, which loads the SDM configuration, property types, default values and
 * logical hierarchy documents from set locations, and the system properties that override those
 * locations. The helpers parse the returned nodes to count declared properties and property types,
 * or to read the hierarchy's uri attribute. Overrides are JVM-wide system properties, so
 * clearOverrides removes every name in OVERRIDES after each test to keep later tests unaffected.
 */
package com.hp.systinet.platform.sdm.structures.impl;

import static org.junit.Assert.*;

import com.hp.systinet.platform.sdm.SampleContext;
import com.hp.systinet.platform.util.SdmConfigUtil;
import com.hp.systinet.platform.xmlbeans.propertytypes.PropertyTypesDocumentBean;
import com.hp.systinet.repository.sdm.exceptions.SdmException;
import com.hp.systinet.repository.structures.SdmHolder;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.w3c.dom.Document;

public class SdmHolderImplTest {

    /**
     * Each override name the tests may set; clearOverrides clears them all.
     */
    private static final String[] OVERRIDES = {"sdmconfig.ng.location", "sdmconfig.ng.location.remote",
            "propertytypes.location", "logical.hierarchy.location"};

    @After
    public void clearOverrides() {
        for (String name : OVERRIDES) {
            System.clearProperty(name);
        }
    }

    @Test
    public void sampleHolderLoadsAndCachesEveryDocument() {
        SdmHolder holder = SampleContext.bean("sdmHolder", SdmHolder.class);
        // The sample configuration declares 23 properties, and two calls return the same node, so
        // it is loaded once and kept.
        assertEquals(23, propertyCount(holder));
        assertSame(holder.getSdmConfigNode(), holder.getSdmConfigNode());
        assertEquals(12, typeCount(holder));
        assertNotNull(holder.getDefaultValuesNode());
        assertEquals("urn:sdm:taxonomy:artifactTypes", hierarchyUri(holder));
    }

    @Test
    public void systemPropertiesOverrideLocations() throws Exception {
        // An absolute file path for the local override, while the remote override gets a file:
        // URL.
        File config = new File(getClass().getResource("/registries/sdmConfig.xml").toURI());
        String remote = getClass().getResource("/registries/noProperties.xml").toString();
        assertTrue(remote.startsWith("file:"));
        System.setProperty("sdmconfig.ng.location.remote", remote);
        System.setProperty("sdmconfig.ng.location", config.getPath());
        // With both set, the local file wins, giving the 5 properties of sdmConfig.xml. Once it is
        // cleared, the remote noProperties document gives 0.
        assertEquals(5, propertyCount(sampleHolder()));
        System.clearProperty("sdmconfig.ng.location");
        assertEquals(0, propertyCount(sampleHolder()));

        // A missing file is reported when the node is requested, not when the holder is made, and
        // the message names the path.
        System.setProperty("sdmconfig.ng.location", config.getPath() + ".absent");
        RuntimeException e = assertThrows(RuntimeException.class, () -> sampleHolder().getSdmConfigNode());
        assertTrue(e.getMessage().contains("sdmConfig.xml.absent"));

        // These two overrides take classpath-style paths, unlike the file path and URL above.
        System.setProperty("propertytypes.location", "/registries/noTypes.xml");
        System.setProperty("logical.hierarchy.location", "/registries/hierarchy.xml");
        SdmHolder holder = sampleHolder();
        assertEquals(0, typeCount(holder));
        assertEquals("urn:t:hierarchy", hierarchyUri(holder));
    }

    @Test
    public void optionalDocumentsGiveNullWhenAbsent() {
        // Only a missing default values location is set, and the hierarchy location is left unset;
        // both getters give null rather than throwing.
        SdmHolderImpl holder = new SdmHolderImpl();
        holder.setDefaultValuesLocation("/registries/absent.xml");
        assertNull(holder.getDefaultValuesNode());
        assertNull(holder.getLogicalHierarchyNode());
    }

    @Test
    public void unparsableDocumentsRaiseSdmException() {
        SdmHolderImpl holder = new SdmHolderImpl();
        // A malformed configuration gives an SdmException mentioning the SDM configuration. A
        // well-formed SDM configuration used as property types gives one mentioning property
        // types.
        holder.setSdmConfigLocation("/registries/malformed.xml");
        SdmException e = assertThrows(SdmException.class, holder::getSdmConfigNode);
        assertTrue(e.getMessage().contains("SDM configuration"));
        holder.setPropertyTypesConfigLocation("/registries/sdmConfig.xml");
        e = assertThrows(SdmException.class, holder::getPropertyTypesConfigNode);
        assertTrue(e.getMessage().contains("property types"));
    }

    /**
     * The /sdm resources, which the system properties replace when set.
     */
    private static SdmHolder sampleHolder() {
        SdmHolderImpl holder = new SdmHolderImpl();
        holder.setSdmConfigLocation("/sdm/sdmConfig.xml");
        holder.setPropertyTypesConfigLocation("/sdm/propertyTypes.xml");
        holder.setDefaultValuesLocation("/sdm/defaultValues.xml");
        holder.setLogicalHierarchyLocation("/sdm/logicalHierarchy.xml");
        return holder;
    }

    private static int propertyCount(SdmHolder holder) {
        return SdmConfigUtil.getSdmConfigurationDocumentBean(holder.getSdmConfigNode()).getSdmConfiguration()
                .getProperties().sizeOfPropertyArray();
    }

    /**
     * XmlException is turned into AssertionError so callers need not declare it.
     */
    private static int typeCount(SdmHolder holder) {
        try {
            return PropertyTypesDocumentBean.Factory.parse(holder.getPropertyTypesConfigNode()).getPropertyTypes()
                    .sizeOfPropertyTypeArray();
        } catch (org.apache.xmlbeans.XmlException e) {
            throw new AssertionError(e);
        }
    }

    private static String hierarchyUri(SdmHolder holder) {
        // The hierarchy node is cast to a DOM Document, and the uri attribute is read from its
        // root element.
        return ((Document) holder.getLogicalHierarchyNode()).getDocumentElement().getAttribute("uri");
    }
}
