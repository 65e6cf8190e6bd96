/* Stand-in for the chapter-content SDK's error. */
package com.zsyd.openapi.model;

public class OpenAPIError {
    private final int code;
    private final String message;

    public OpenAPIError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
