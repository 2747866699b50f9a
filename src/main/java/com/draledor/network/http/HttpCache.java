/*
 * Caches JSON API responses on disk, keyed by the request path plus its multipart values. The
 * App-Cache request header picks the mode: absent, non-numeric or negative turns caching off, 0
 * caches immediately, and a positive value selects delay mode. fetchFromCache reads an entry on an
 * io thread, parses it and hands it to the observer. A CacheStatus for that read moves 1 → 2, and
 * the delivered body is registered in a weak map until release. putWithDelay feeds successful
 * results through one debounced PendingWrite per key. Each PendingWrite serializes the last value
 * and calls writeCache, which stores it and drops the pending entry; while an entry is pending,
 * delay-mode reads are refused.
 */
package com.draledor.network.http;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.draledor.network.converter.Wrapper;
import com.jakewharton.disklrucache.DiskLruCache;

import em.DiskCache;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.internal.http.RealResponseBody;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import retrofit2.Response;

public class HttpCache {
    /**
     * Keys matching this (lowercase letters, digits, '_' or '-', 1 to 64 chars) are used as they
     * are; buildKey hashes any other key with MD5.
     */
    private static final Pattern keyPattern = Pattern.compile("[a-z0-9_-]{1,64}");
    /**
     * Keys are weak, so an entry disappears once its delivered response body is no longer
     * referenced. The map is synchronized because fetchFromCache writes to it from an io thread.
     */
    private static Map<Object, CacheStatus> requestStatuses = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Guarded by synchronizing on the list itself; it holds at most one PendingWrite per key until
     * writeCache removes it.
     */
    private static List<PendingWrite> pendingWrites = new ArrayList<>();
    /**
     * Created lazily by initCache, or replaced by setDirectory.
     */
    private static DiskCache diskCache;
    private static void initCache() {
        if (diskCache == null) {
            diskCache = new DiskCache("http");
        }
    }
    static Map getRequestStatuses() {
        return requestStatuses;
    }

    /**
     * min is in seconds and the debounce is 20% longer: min 5 → 5000 ms × 1.2 = 6000 ms. Each call
     * within that window restarts the debounce, so only the last wrapper is written. Empty keys
     * and wrappers that fail HttpUtils.isOk are ignored.
     */
    public static <T> void putWithDelay(String key, int min, T wrapper) {
        if (!TextUtils.isEmpty(key) && HttpUtils.isOk(wrapper)) {
            PendingWrite result;
            long delay = (long) (TimeUnit.SECONDS.toMillis(min) * 1.2f);
            // Lookup and insert share one lock so two threads with the same key cannot create two
            // PendingWrites.
            synchronized (pendingWrites) {
                result = findPending(key);
                if (result == null) {
                    result = new PendingWrite(key, delay);
                    pendingWrites.add(result);
                }
            }
            result.emit(wrapper);
        }
    }

    /**
     * The key is the response body that fetchFromCache registered; releasing it marks that read's
     * status complete.
     */
    public static void release(Object key) {
        CacheStatus status = requestStatuses.remove(key);
        if (status != null) {
            status.setValue(2);
        }
    }

    /**
     * fetchFromCache treats a null stream, or one with nothing available, as a miss.
     */
    public static InputStream readStream(String key) {
        initCache();
        return diskCache.openStream(key);
    }

    /**
     * Null or empty falls back to the plain "http" directory. The previous DiskCache instance is
     * dropped for all later reads and writes.
     */
    public static void setDirectory(String directory) {
        if (!TextUtils.isEmpty(directory)) {
            diskCache = new DiskCache("http" + File.separator + directory);
        }else{
            diskCache = new DiskCache("http");
        }
    }
    /**
     * Example: "App-Cache: 30" → 30 (delay mode), "App-Cache: 0" → 0, a missing or non-numeric
     * header → -1 (disabled).
     */
    public static int getCacheMode(Request request) {
        String mode = request.header("App-Cache");
        if (mode != null) {
            try {
                return Integer.parseInt(mode);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * The lock is re-entrant, so calling this from inside putWithDelay's synchronized block is
     * fine.
     */
    private static PendingWrite findPending(String key) {
        synchronized (pendingWrites) {
            for (PendingWrite result : pendingWrites) {
                if (key.equals(result.key)) {
                    return result;
                }
            }
        }

        return null;
    }

    /**
     * ResponseCacheInterceptor uses the editor to stream a live network body into the entry.
     */
    public static DiskLruCache.Editor editorFor(String key) {
        initCache();
        return diskCache.edit(key);
    }

    /**
     * Example: path /quote/List with multipart values "a" and "1" gives "quote_list_a1", which
     * matches keyPattern and is kept. Values are appended raw with no separator, so anything with
     * quotes, upper case or over 64 chars becomes an MD5 hex string.
     */
    public static String buildKey(Request request) {
        StringBuilder keyBuf = new StringBuilder();
        List<String> segments = request.url().pathSegments();
        for (String segment : segments) {
            keyBuf.append(segment.toLowerCase());
            keyBuf.append('_');
        }

        RequestBody requestBody = request.body();
        if (requestBody instanceof MultipartBody) {
            int count = ((MultipartBody) requestBody).size();
            for (int i = 0; i < count; i++) {
                keyBuf.append(HttpUtils.readPartBody(((MultipartBody) requestBody).part(i)));
            }
        }

        if (!keyPattern.matcher(keyBuf).matches()) {
            return HttpUtils.md5(keyBuf.toString());
        }

        return keyBuf.toString();
    }

    /**
     * RequestHeaderInterceptor sets this header from buildKey whenever the request has an enabled
     * cache mode.
     */
    public static String getKeyHeader(Headers headers) {
        return headers.get("Key-App-Cache");
    }

    /**
     * True from the moment a cached body is delivered until release is called with it.
     */
    public static boolean containsStatus(Object key) {
        return requestStatuses.containsKey(key);
    }

    @SuppressLint("CheckResult")
    public static <T> CacheStatus fetchFromCache(final Observer<? super Response<Wrapper<T>>> observer, final Request request, final Type type) {
        final int cacheMode = getCacheMode(request);
        if (!isEnabled(cacheMode)) {
            return null;
        }

        Observable<Response<Wrapper<T>>> observable = Observable.create(emitter -> {
            // The key is built inside the subscription, so reading multipart bodies also happens
            // off the caller's thread.
            String key = buildKey(request);
            if (TextUtils.isEmpty(key)) {
                emitter.onError(new IllegalArgumentException("Key is empty"));
                return;
            }

            PendingWrite pending = findPending(key);
            // In delay mode a pending write means newer data is about to replace the entry, so the
            // read fails instead; the error consumer then sets status 2.
            if (isDelayMode(cacheMode) && pending != null) {
                emitter.onError(new IllegalStateException("Ignored delay cache"));
                return;
            }

            InputStream cache = readStream(key);
            ResponseBody responseBody = null;
            try {
                int availableBytes;
                // available() acts as both the emptiness check and the content length; an empty
                // stream is closed and treated as a miss.
                if (cache != null && (availableBytes= cache.available()) > 0) {
                    Source fileSource = Okio.source(cache);
                    BufferedSource source = Okio.buffer(fileSource);
                    // The body now owns the stream; CacheReader.parse closes it.
                    responseBody = new RealResponseBody("application/json;charset=UTF-8", availableBytes, source);
                } else if (cache != null) {
                    cache.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (responseBody != null) {
                CacheReader reader = new CacheReader(type);
                T value = reader.parse(responseBody);
                if (value != null) {
                    // The raw JSON text is passed along with the parsed value.
                    emitter.onNext(Response.success(new Wrapper<T>(value, reader.json, true)));
                }
            }

            emitter.onComplete();
        });

        // Created before subscribing so it can be returned while the read is still running.
        final CacheStatus status = new CacheStatus();
        status.setValue(1);
        observable.subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Response<Wrapper<T>>>() {
                               @Override
                               public void accept(Response<Wrapper<T>> response) throws Exception {
                                   // The body is registered before the observer sees it, so
                                   // containsStatus(body) already holds inside the observer's
                                   // onNext.
                                   requestStatuses.put(response.body(), status);
                                   observer.onNext(response);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Any error, such as an empty key, a refused delay read or a
                                // runtime parse exception, marks the status complete; the observer
                                // is not told about errors.
                                status.setValue(2);
                            }
                        });
        return status;
    }

    /**
     * -1, getCacheMode's default, is the disabled value.
     */
    public static boolean isEnabled(int cacheType) {
        return cacheType >= 0;
    }

    public static boolean hasCacheMode(Request request) {
        return isEnabled(getCacheMode(request));
    }

    /**
     * 0 is enabled but not delay mode; ResponseCacheInterceptor then caches the network body
     * directly.
     */
    public static boolean isDelayMode(int cacheStrategy) {
        return cacheStrategy > 0;
    }

    /**
     * App-Cache and Key-App-Cache are internal to this client and are removed before the request
     * is sent.
     */
    public static Request stripCacheHeaders(Request request) {
        return request.newBuilder()
                .removeHeader("App-Cache")
                .removeHeader("Key-App-Cache")
                .build();
    }



    /**
     * Removes every entry with the key and skips null elements.
     */
    private static void removePending(String cacheKey) {
        synchronized (pendingWrites) {
            Iterator<PendingWrite> iterator = pendingWrites.iterator();
            while (iterator.hasNext()) {
                PendingWrite pending = iterator.next();
                if (pending != null && cacheKey.equals(pending.key)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * The pending entry is removed only after the put, so delay-mode reads keep being refused
     * until the new content is on disk.
     */
    public static void writeCache(String cacheKey, String content) {
        initCache();
        diskCache.put(cacheKey, content);
        removePending(cacheKey);
    }

    /**
     * Holds an emitter whose stream is debounced by delay, then serialized to JSON and written
     * under key on an io thread.
     */
    private static class PendingWrite<T> {
        final String key;
        final long delay;
        ObservableEmitter<T> emitter;

        @SuppressLint("CheckResult")
        PendingWrite(final String cacheKey, long delay) {
            this.key = cacheKey;
            this.delay = delay;
            // Without subscribeOn, create's callback runs during the subscribe call below, so
            // emitter is set before the constructor returns.
            Observable.create(new ObservableOnSubscribe<T>() {
                @Override
                public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                    PendingWrite.this.emitter = emitter;
                }
            })
                    .debounce(delay, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<T>() {
                        @Override
                        public void accept(T data) throws Exception {
                            String content = null;
                            try {
                                // If serialization throws, the error is logged and nothing is
                                // written.
                                content = FastJsonInstrumentation.toJSONString(data);
                            } catch (Exception err) {
                                err.printStackTrace();
                            }

                            if (content != null) {
                                writeCache(cacheKey, content);
                            }
                        }
                    });
        }

        /**
         * Emit value to cache.
         *
         * @param val Data from network
         */
        private void emit(T val) {
            // The field is read once into a local, so the null check and the call use the same
            // emitter.
            Emitter emitter = this.emitter;
            if (emitter != null) {
                emitter.onNext(val);
            }
        }
    }


    /**
     * Keeps the raw JSON after parse so fetchFromCache can pass it to the Wrapper.
     */
    private static class CacheReader {
        String json;
        final Type type;

        CacheReader(Type type) {
            this.type = type;
        }

        /**
         * The body is closed in every case. An IOException yields null, while fastjson's runtime
         * exceptions propagate to the caller.
         */
        public <T> T parse(ResponseBody body) {
            T data = null;
            try {
                json = body.string();
                data = JSON.parseObject(json, type);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                body.close();
            }
            return data;
        }
    }

    /**
     * 0 means not started, 1 means reading and 2 means complete. The field is volatile because it
     * is set on io threads and read elsewhere.
     */
    public static class CacheStatus {
        private volatile int value;

        public boolean isComplete() {
            return value == 2;
        }

        public void setValue(int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "Status{" +
                    "value=" + value +
                    '}';
        }
    }
}
