/*
 * Signals that a property value has an unsuitable class. Each constructor builds a localized
 * message keyed invalid_property_class, with the class's canonical name and the problem text as
 * arguments.
 */
package com.hp.systinet.platform.sdm.exceptions;

import com.hp.systinet.annotation.api.Public;
import com.hp.systinet.repository.sdm.exceptions.SdmException;
import com.hp.systinet.platform.sdm.l10n.L10nModel;

/**
 * Problem with artifact property value
 */
@Public
public class InvalidPropertyClassException extends SdmException {
  public InvalidPropertyClassException(Class<?> incorrectValueClass, String problem) {
    super(new L10nModel("invalid_property_class", new String[]{incorrectValueClass.getCanonicalName(), problem}));
  }

  /**
   * Also keeps the underlying exception as the cause.
   */
  public InvalidPropertyClassException(Class<?> incorrectValueClass, String problem, java.lang.Exception rootCause) {
    super(new L10nModel("invalid_property_class",
            new String[]{incorrectValueClass.getCanonicalName(), problem}), rootCause);
  }
}
