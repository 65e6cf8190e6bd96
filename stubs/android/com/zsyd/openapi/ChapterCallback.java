/* Stand-in for the chapter-content SDK's chapter callback. */
package com.zsyd.openapi;

public interface ChapterCallback {
    void onSuccess(String content);

    void onError(Throwable e);
}
