package com.calmeno.download.bean;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files one after another over OkHttp, appending to what a paused download already wrote
 * (HTTP Range), and tells each request's listener how it goes.
 */
public class OkDownloadManager {
    private static OkDownloadManager instance;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final AtomicInteger ids = new AtomicInteger();

    private OkDownloadManager() {
    }

    public static synchronized OkDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new OkDownloadManager();
        }
        return instance;
    }

    public void enqueue(OkDownloadRequest request, OkDownloadEnqueueListener listener) {
        int id = ids.incrementAndGet();
        request.status = 0;
        executor.execute(() -> download(id, request, listener));
    }

    /** The running download stops at its next chunk and reports onPause. */
    public void pause(OkDownloadRequest request, OkDownloadEnqueueListener listener) {
        if (request.status == 0) {
            request.status = 1;
        }
    }

    private void download(int id, OkDownloadRequest request, OkDownloadEnqueueListener listener) {
        if (request.status != 0) {
            listener.onPause();
            return;
        }
        File file = new File(request.filePath);
        long finished = file.exists() ? file.length() : 0;
        if (OkDatabaseHelp.getInstance().has(request.url)) {
            listener.onRestart();
        } else {
            listener.onStart(id);
        }
        Request.Builder http = new Request.Builder().url(request.url);
        if (finished > 0) {
            http.header("Range", "bytes=" + finished + "-");
        }
        try (Response response = client.newCall(http.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IllegalStateException("HTTP " + response.code());
            }
            boolean append = response.code() == 206;
            if (!append) {
                finished = 0;
            }
            long total = finished + body.contentLength();
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file, append)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (request.status != 0) {
                        OkDatabaseHelp.getInstance().save(request.url, request.filePath, finished, total);
                        listener.onPause();
                        return;
                    }
                    out.write(buffer, 0, read);
                    finished += read;
                    OkDatabaseHelp.getInstance().save(request.url, request.filePath, finished, total);
                    listener.onProgress(id, finished, total);
                }
            }
            request.status = 2;
            OkDatabaseHelp.getInstance().delete("url", request.url);
            listener.onFinish();
        } catch (Exception e) {
            request.status = 2;
            listener.onError(new OkDownloadError(e.getMessage()));
        }
    }
}
