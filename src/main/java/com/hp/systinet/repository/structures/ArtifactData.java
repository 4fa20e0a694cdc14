package com.hp.systinet.repository.structures;

import java.io.InputStream;

/**
 * The data (document content) of an artifact with its content type.
 */
public interface ArtifactData {

    /**
     * Returns the stream of the data.
     */
    InputStream getInputStream();

    /**
     * Returns the content type of the data.
     */
    String getContentType();
}
