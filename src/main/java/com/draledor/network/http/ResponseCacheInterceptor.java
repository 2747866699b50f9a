/*
 * For requests carrying Key-App-Cache, strips the internal cache headers and sends the request. In
 * delay mode it returns the response as is. Otherwise it wraps the body in a tee source that
 * copies bytes into the disk cache entry as the caller reads them. The entry is finished when the
 * stream ends and aborted on a read error or an early close.
 */
package com.draledor.network.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jakewharton.disklrucache.DiskLruCache;

import em.DiskCache;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.RealResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;
import okio.Timeout;

import fx.Utils;

public class ResponseCacheInterceptor implements Interceptor {

    /**
     * Proceeds with the cache headers removed.
     */
    private Response proceedUncached(Chain chain, Request request) throws IOException {
        // The cache headers are internal, so the network never sees them.
        return chain.proceed(HttpCache.stripCacheHeaders(request));
    }

    /**
     * The entry is filled only as far as the caller reads the returned body.
     */
    private Response cacheResponse(String key, Response response) {
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            Sink cache = null;
            DiskLruCache.Editor e = HttpCache.editorFor(key);
            final CacheEditor cacheEditor = new DiskCache.Writer(e, this);
            try {
                cache = cacheEditor.body();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // If no cache sink can be opened, the original response is returned uncached.
            if (cache != null) {
                final BufferedSource source = responseBody.source();
                final BufferedSink sinkBuffer = Okio.buffer(cache);
                // Copies everything read from the network into the cache sink.
                Source teeSource = new Source() {
                    boolean done;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long bytesRead;
                        try {
                            bytesRead = source.read(sink, byteCount);
                        } catch (IOException e) {
                            // The done flag ensures abort or close runs at most once however the
                            // stream ends.
                            if (!done) {
                                done = true;
                                cacheEditor.abort();
                            }
                            throw e;
                        }

                        if (bytesRead == -1) {
                            if (!done) {
                                done = true;
                                // Closing flushes the remaining buffered bytes and closes the
                                // cache sink at end of stream.
                                sinkBuffer.close();
                            }
                            return -1;
                        }
                        // The new bytes sit at the tail of sink. Example: sink held 100 bytes
                        // after reading 40, so the copy starts at offset 60 and takes 40 bytes.
                        sink.copyTo(sinkBuffer.buffer(), sink.size() - bytesRead, bytesRead);
                        // Pushes full segments to the cache now and keeps a partial segment
                        // buffered until later.
                        sinkBuffer.emitCompleteSegments();
                        return bytesRead;
                    }

                    @Override
                    public void close() throws IOException {
                        // If closed before end of stream and Utils.discard with a 100 ms limit
                        // returns false, the cache entry is aborted.
                        if (!done && !Utils.discard(this, 100, TimeUnit.MILLISECONDS)) {
                            done = true;
                            cacheEditor.abort();
                        }
                        source.close();
                    }

                    @Override
                    public Timeout timeout() {
                        return source.timeout();
                    }
                };
                String contentType = response.header("Content-Type");
                // May be -1 when the length is unknown.
                long contentLength = responseBody.contentLength();
                return response.newBuilder()
                        .body(new RealResponseBody(contentType, contentLength, Okio.buffer(teeSource)))
                        .build();
            }
        }

        return response;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Headers headers = request.headers();
        String key = HttpCache.getKeyHeader(headers);
        // No key header means caching is disabled for this request.
        if (TextUtils.isEmpty(key)) {
            return proceedUncached(chain, request);
        }

        int cacheStrategy = HttpCache.getCacheMode(request);
        Response networkResponse = proceedUncached(chain, request);

        if (HttpCache.isDelayMode(cacheStrategy)) {
            // The original request, still carrying its cache headers, is put back on the response;
            // nothing is written to the cache here.
            return networkResponse.newBuilder().request(request).build();
        } else {
           return cacheResponse(key, networkResponse);
        }
    }
}
