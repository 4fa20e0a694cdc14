package com.hp.systinet.repository.structures;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.lang.Validate;

/**
 * Holds the classpath location of a document, such as "/sdm/collectionMapping.xml".
 */
public class FileLocationHolder {

    private final String location;

    /**
     * The location is read from the classpath root, with or without a leading slash.
     */
    public FileLocationHolder(String location) {
        Validate.notNull(location);
        this.location = location;
    }

    /**
     * Opens the document anew on each call; a location missing from the classpath throws
     * FileNotFoundException.
     */
    public InputStream getInputStream() throws IOException {
        // For example, "sdm/x.xml" becomes "/sdm/x.xml"; without the leading slash,
        // Class.getResourceAsStream would resolve it from this class's package.
        String resource = location.startsWith("/") ? location : "/" + location;
        InputStream stream = FileLocationHolder.class.getResourceAsStream(resource);
        // getResourceAsStream answers null instead of throwing; the caller closes the stream
        // returned.
        if (stream == null) {
            throw new FileNotFoundException("classpath resource not found: " + location);
        }
        return stream;
    }
}
