/*
 * Parses an SDM configuration DOM node into its XMLBeans document bean, giving callers typed
 * access instead of walking the DOM.
 */
package com.hp.systinet.platform.util;

import com.hp.systinet.platform.sdm.l10n.L10nModel;
import com.hp.systinet.platform.sdm.xmlbeans.SdmConfigurationDocumentBean;
import com.hp.systinet.repository.sdm.exceptions.SdmException;

import org.apache.xmlbeans.XmlException;
import org.w3c.dom.Node;

/**
 * Given an DOM of SDM Configuration Document, will return its 'bean' representation.
 */
public class SdmConfigUtil {

    public static SdmConfigurationDocumentBean getSdmConfigurationDocumentBean(Node sdmConfigNode) {
        try {
            return SdmConfigurationDocumentBean.Factory.parse(sdmConfigNode);
        } catch (XmlException e) {
            // A parse failure becomes an SdmException with a localized message key, and the
            // original XmlException is kept as the cause.
            throw new SdmException(new L10nModel("sdmconfig_cannot_parse").arg(""), e);
        }
    }

}
