package com.hp.systinet.platform.sdm.structures.impl;

import com.hp.systinet.repository.structures.ArtifactData;

import java.io.InputStream;

/**
 * Artifact data: a stream with its content type, {@link #DEFAULT_CONTENT_TYPE} unless set.
 */
public class ArtifactDataImpl implements ArtifactData {

    /** The content type of data whose type is not given. */
    public static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";

    private InputStream inputStream;

    /**
     * Starts at the default so data whose type is never set still reports one;
     * setContentType(null) replaces it with null.
     */
    private String contentType = DEFAULT_CONTENT_TYPE;

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
