/*
 * Reports download progress per URL for responses fetched through the shared OkHttpClient. Callers
 * register a ProgressListener under the exact string that request.url().toString() will yield for
 * the request. The client's network interceptor wraps each response body in a ProgressResponseBody
 * tagged with that string. Reads of that body feed responseListener, which looks up the listener,
 * turns the byte counts into a percentage, and drops the listener once the percentage reaches 100.
 */
package com.sunfusheng.progress;

import android.text.TextUtils;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.OkHttp3Instrumentation;

import j$.util.DesugarCollections;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@Instrumented
public class ProgressManager {

    /**
     * Synchronized so that single puts, gets and removes from different threads do not interleave;
     * there is one listener per URL, so registering the same URL again replaces the earlier
     * listener.
     */
    private static Map<String, ProgressListener> listeners = DesugarCollections.synchronizedMap(new HashMap<String, ProgressListener>());

    public static void addListener(String url, ProgressListener progressListener) {
        if (!TextUtils.isEmpty(url) && progressListener != null) {
            listeners.put(url, progressListener);
            // Reports 1 percent with zero bytes at once, before any data arrives.
            progressListener.update(false, 1, 0, 0);
        }
    }

    public static void removeListener(String url) {
        if (!TextUtils.isEmpty(url)) {
            listeners.remove(url);
        }
    }

    public static ProgressListener getListener(String url) {
        if (!TextUtils.isEmpty(url) && listeners != null && listeners.size() != 0) {
            ProgressListener progressListener = listeners.get(url);
            if (progressListener != null) {
                return progressListener;
            }
        }
        return null;
    }

    private static final ProgressResponseBody.ProgressCallback responseListener = new ProgressResponseBody.ProgressCallback() {
        @Override
        public void onProgress(String url, long bytesRead, long totalBytes) {
            ProgressListener listener = getListener(url);
            if (listener != null) {
                // Float math, e.g. 512 of 2048 bytes gives 0.25 * 100 = 25; the cast truncates, so
                // 2047 of 2048 gives 99 and only the final bytes reach 100.
                int percentage = (int) ((bytesRead * 1.0f / totalBytes) * 100f);
                boolean loadingIsComplete = percentage >= 100;
                listener.update(loadingIsComplete, percentage, bytesRead, totalBytes);
                if (loadingIsComplete) {
                    // After removal, later callbacks for this URL find no listener and do nothing.
                    removeListener(url);
                }
            }
        }
    };

    private static OkHttpClient client;
    public static OkHttpClient getClient() {
        // Built on the first call and reused after that.
        if (client == null) {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            Response response = chain.proceed(request);
                            // Only the body is replaced; status and headers carry over from the
                            // original response.
                            return response.newBuilder()
                                    .body(new ProgressResponseBody(request.url().toString(), responseListener, response.body()))
                                    .build();
                        }
                    });
            // builder was just created, so Objects.nonNull is true and the client always comes
            // from OkHttp3Instrumentation.builderInit.
            client = !Objects.nonNull(builder) ? builder.build() : OkHttp3Instrumentation.builderInit(builder);
        }
        return client;
    }

}
