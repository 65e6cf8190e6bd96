/*
 * Stand-in for the chapter-content SDK (com.zsyd.openapi): signs the app's user in and fetches a
 * chapter's text from the address in the catalog (the stand-in server serves it).
 */
package com.zsyd.openapi;

import com.zsyd.openapi.model.LoginResult;
import com.zsyd.openapi.model.OpenAPIError;
import java.io.IOException;
import java.net.URLDecoder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OpenAPIGenerator {
    private static final OpenAPIGenerator INSTANCE = new OpenAPIGenerator();
    private final OkHttpClient client = new OkHttpClient();

    public static OpenAPIGenerator getInstance() {
        return INSTANCE;
    }

    /** A user with an id is signed in; an empty id is refused. */
    public void login(String uid, OpenAPICallback<LoginResult> callback) {
        if (uid == null || uid.isEmpty()) {
            callback.onError(new OpenAPIError(401, "uid is empty"));
            return;
        }
        callback.onResult(new LoginResult(true));
    }

    /** Fetches the chapter text at the URL-encoded address. */
    public void getChapter(String encodedUrl, ChapterCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(URLDecoder.decode(encodedUrl, "UTF-8")).build();
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    if (r.isSuccessful()) {
                        callback.onSuccess(r.body().string());
                    } else {
                        callback.onError(new IOException("HTTP " + r.code()));
                    }
                }
            }
        });
    }
}
