/* Stand-in for the chapter-content SDK's result callback. */
package com.zsyd.openapi;

import com.zsyd.openapi.model.OpenAPIError;

public interface OpenAPICallback<T> {
    void onResult(T result);

    void onError(OpenAPIError error);
}
