package com.hp.systinet.repository.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * XMLBeans helpers.
 */
public final class XmlBeansUtil {

    private static final Log logger = LogFactory.getLog(XmlBeansUtil.class);

    private XmlBeansUtil() {
    }

    /**
     * Validates the document against the schema it was compiled from. When reportErrors is set,
     * each error is logged with its location.
     *
     * @return true when the document is valid
     */
    public static boolean validate(XmlObject xmlObject, boolean reportErrors) {
        List<XmlError> errors = new ArrayList<XmlError>();
        // XMLBeans adds each validation error to the list given as the error listener.
        XmlOptions options = new XmlOptions();
        options.setErrorListener(errors);
        boolean valid = xmlObject.validate(options);
        // Errors are logged only when validation fails and reportErrors is set. Otherwise the list
        // is dropped.
        if (!valid && reportErrors) {
            for (XmlError error : errors) {
                logger.error("XML validation error: " + error);
            }
        }
        return valid;
    }
}
