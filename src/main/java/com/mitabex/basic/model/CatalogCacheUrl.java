package com.mitabex.basic.model;

/**
 * Where a book's catalog file can be fetched.
 */
public class CatalogCacheUrl {
    public String chapterUrl;

    public boolean checkParamsValidity() {
        return chapterUrl != null && !chapterUrl.isEmpty();
    }
}
