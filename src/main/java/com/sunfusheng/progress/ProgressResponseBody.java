/*
 * Wraps an OkHttp ResponseBody so that reading it reports progress. Length and type come from the
 * wrapped body. source() routes reads through a ProgressSource, which posts counts tagged with url
 * to listener on the main thread.
 */
package com.sunfusheng.progress;

import android.os.Handler;
import android.os.Looper;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    /**
     * Shared by every instance and bound to the main looper, so callbacks run on the UI thread.
     */
    static final Handler handler = new Handler(Looper.getMainLooper());
    String url;
    ProgressCallback listener;

    private ResponseBody responseBody;
    private BufferedSource bufferedSource;

    ProgressResponseBody(String url, ProgressCallback listener, ResponseBody responseBody) {
        this.url = url;
        this.listener = listener;
        this.responseBody = responseBody;
    }

    @Override
    public long contentLength() {
        // OkHttp gives -1 here when the length is unknown, and ProgressSource passes this value on
        // as totalBytes.
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // Wrapped once and cached, so every read shares one ProgressSource and its running total.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ProgressSource(this, source);
    }

    interface ProgressCallback {
        void onProgress(String url, long bytesRead, long totalBytes);
    }

}
