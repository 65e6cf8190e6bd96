package com.calmeno.webview.jsbridge;

/**
 * Parses the bridge URLs. The page answers a native "javascript:WebViewJavascriptBridge.NAME(...)"
 * call by navigating to "wkd://return/NAME/DATA".
 */
public class BridgeUtil {
    public static final String RETURN_PREFIX = "wkd://return/";
    private static final String JS_PREFIX = "javascript:WebViewJavascriptBridge.";

    /** "wkd://return/_fetchQueue/[...]" gives "_fetchQueue". */
    public static String getFunctionFromReturnUrl(String url) {
        String rest = url.replace(RETURN_PREFIX, "");
        int slash = rest.indexOf('/');
        return slash < 0 ? rest : rest.substring(0, slash);
    }

    /** "wkd://return/_fetchQueue/[...]" gives "[...]"; no data gives null. */
    public static String getDataFromReturnUrl(String url) {
        String rest = url.replace(RETURN_PREFIX, "");
        int slash = rest.indexOf('/');
        return slash < 0 || slash == rest.length() - 1 ? null : rest.substring(slash + 1);
    }

    /** "javascript:WebViewJavascriptBridge._fetchQueue();" gives "_fetchQueue". */
    public static String parseFunctionName(String jsUrl) {
        String rest = jsUrl.replace(JS_PREFIX, "");
        int paren = rest.indexOf('(');
        return paren < 0 ? rest : rest.substring(0, paren);
    }
}
