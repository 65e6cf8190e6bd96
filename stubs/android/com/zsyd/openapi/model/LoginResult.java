/* Stand-in for the chapter-content SDK's login result. */
package com.zsyd.openapi.model;

public class LoginResult {
    private final boolean success;

    public LoginResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
