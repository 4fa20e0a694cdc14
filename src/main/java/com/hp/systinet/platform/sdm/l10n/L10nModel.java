package com.hp.systinet.platform.sdm.l10n;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.commons.lang.Validate;

/**
 * A localizable message: a key into the messages bundle of this package and the arguments that
 * fill its {0}, {1}... placeholders. Arguments are kept as text, so the model stays serializable
 * whatever was passed in.
 */
public class L10nModel implements Serializable {

    private static final String BUNDLE_NAME = "com.hp.systinet.platform.sdm.l10n.messages";

    private final String key;
    /**
     * Holds the text form of each argument, in the order added; the key is never null.
     */
    private final List<String> args = new ArrayList<String>();

    public L10nModel(String key) {
        Validate.notNull(key, "key");
        this.key = key;
    }

    public L10nModel(String key, String[] args) {
        this(key);
        if (args != null) {
            // A null array means no arguments. Null elements are kept as null and format as
            // "null".
            this.args.addAll(Arrays.asList(args));
        }
    }

    /**
     * Appends the next argument (as its string form) and returns this model, so calls chain.
     */
    public L10nModel arg(Object arg) {
        // A null argument is stored as the text "null".
        args.add(String.valueOf(arg));
        return this;
    }

    /**
     * The key's message from the bundle, formatted with the arguments; the bare key when the
     * bundle or the key is missing.
     */
    public String getString() {
        String pattern;
        try {
            pattern = ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
        } catch (MissingResourceException e) {
            // A missing bundle or key gives the key itself, unformatted, so the caller always gets
            // some text.
            return key;
        }
        // MessageFormat rules apply. A single quote in the pattern starts quoted text, and a
        // placeholder beyond the argument count stays as written, such as {2} with two arguments.
        return MessageFormat.format(pattern, args.toArray());
    }
}
