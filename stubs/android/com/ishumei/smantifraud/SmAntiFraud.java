/* Stand-in for the Shumei device-fingerprint SDK: the app never creates the SDK, so it has no device id (empty). */
package com.ishumei.smantifraud;

public final class SmAntiFraud {
    private SmAntiFraud() {
    }

    public static String getDeviceId() {
        return "";
    }
}
