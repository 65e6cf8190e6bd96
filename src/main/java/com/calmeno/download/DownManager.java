package com.calmeno.download;

import com.torbebex.basic.BasicApplication;

import java.io.File;

/**
 * Where the service puts a url's file: the finished file, and the one it writes while downloading.
 */
public class DownManager {
    public static String getTargetPath(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1).replaceAll("[?#].*", "");
        if (name.isEmpty()) {
            name = Integer.toHexString(url.hashCode()) + ".apk";
        }
        return new File(BasicApplication.getApplication().getExternalFilesDir("download"), name).getAbsolutePath();
    }

    public static String getTempPath(String url) {
        return getTargetPath(url) + ".tmp";
    }
}
