package com.calmeno.download.bean;

/**
 * One file to download and where to write it. Status: 0 downloading, 1 paused, 2 failed or not started.
 */
public class OkDownloadRequest {
    final String url;
    final String filePath;
    volatile int status = 2;

    private OkDownloadRequest(Builder builder) {
        this.url = builder.url;
        this.filePath = builder.filePath;
    }

    public int getStatus() {
        return status;
    }

    public static class Builder {
        private String url;
        private String filePath;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public OkDownloadRequest build() {
            return new OkDownloadRequest(this);
        }
    }
}
