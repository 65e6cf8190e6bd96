package com.calmeno.download.bean;

/**
 * Why a download failed.
 */
public class OkDownloadError {
    private final String message;

    public OkDownloadError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
