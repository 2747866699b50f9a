/*
 * Sends signed form and multipart POST requests through one lazily built OkHttp client and reports
 * results to ResponseCallback on the main thread. The async paths enqueue a call and wrap its
 * OkHttp callback in HttpWatchingCallback. Each enqueued call's outcome goes through notifySuccess
 * or notifyFailure, which parse on the OkHttp callback thread and then post onSuccess or
 * onFailure, followed by onComplete, through mainHandler. A timeout other than 10 seconds gets a
 * client derived from the shared one through clientWithTimeout. Synchronous posts block the caller
 * and return the body text or null, and a call already canceled when its result arrives gets no
 * callback.
 */
package app.http;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.OkHttp3Instrumentation;
import com.dordevo.lib.basekit.utils.StringUtils;
import com.draledor.network.NetworkUtils2;
import com.draledor.network.http.HttpConfigurations;
import com.draledor.network.http.HttpUtils;
import com.draledor.network.http.NetworkMonitorInterceptor;
import com.draledor.network.http.RequestRecord;

import app.quotes.AppConfig;

import httpdns.HttpDnsResolver;

import callback.ResponseCallback;

import app.log.Logger;

import net.zallario.ProgressRequestBody;
import net.zallario.UploadProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CertificatePinner;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@Instrumented
public class HttpClientManager {
    /**
     * The shared client with 10-second timeouts; derived clients for other timeouts are built
     * starting from its settings.
     */
    private final OkHttpClient client;
    private static HttpClientManager instance = null;

    /**
     * Bound to the main looper so that every ResponseCallback method runs on the main thread.
     */
    private final Handler mainHandler;

    /**
     * Dedupe flags keyed by url concatenated with tag: TRUE while a request is in flight and FALSE
     * once it finished; entries are overwritten, never removed.
     */
    private final Map<String, Boolean> pendingRequests = new HashMap<>();

    /**
     * A single worker, so async posts submitted from the main thread are built and enqueued one at
     * a time, in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Computed once in the constructor, so later changes to AppConfig.appName or AppConfig.userId
     * do not reach the header.
     */
    private final String userAgent;

    // Keeps the task off the main thread: called from it, the task goes to the executor, else it runs directly.
    private void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(task);
        } else {
            task.run();
        }
    }

    private HttpClientManager() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // Both lists are added as application interceptors, and OkHttp runs those in the order
        // added, so the end list runs after the main list on each call.
        for (Interceptor intercepter : HttpConfigurations.get().getInterceptors()) {
            okHttpClientBuilder.addInterceptor(intercepter);
        }
        for (Interceptor intercepter : HttpConfigurations.get().getEndInterceptors()) {
            okHttpClientBuilder.addInterceptor(intercepter);
        }

        // These 10-second timeouts are the default that clientWithTimeout and postAsync refer to
        // by the literal 10.
        okHttpClientBuilder
                .addNetworkInterceptor(new NetworkMonitorInterceptor())
                .readTimeout(10L, TimeUnit.SECONDS)
                .connectTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS);
        // A DNS supplied by the configuration wins; otherwise hostnames resolve through
        // HttpDnsResolver.
        if (HttpConfigurations.get().getOutDns() != null) {
            okHttpClientBuilder.dns(HttpConfigurations.get().getOutDns());
        } else {
            okHttpClientBuilder.dns(new HttpDnsResolver());
        }

        // Pins are applied only when both the pinner config and its pinner are non-null; otherwise
        // the client keeps OkHttp's default with no pins.
        if (HttpConfigurations.get().getPinnerConfig() != null) {
            CertificatePinner pinner = HttpConfigurations.get().getPinnerConfig().getCertificatePinner();
            Logger.debug("HttpClient", "manager config pinner set");
            if(pinner != null) {
                okHttpClientBuilder.certificatePinner(pinner);
            }
        } else {
            Logger.debug("HttpClient", "config is null");
        }

        client = OkHttp3Instrumentation.builderInit(okHttpClientBuilder);
        mainHandler = new Handler(Looper.getMainLooper());
        userAgent = buildUserAgent();
    }


    /**
     * Creates the singleton on the first call; the class lock is taken only while the instance is
     * still null, and the inner check stops two racing threads from both constructing it.
     */
    public static HttpClientManager getInstance() {
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a signed form POST from params and enqueues it. A blank url returns without any
     * callback. With requestDedupe, a second call with the same url and tag made while the first
     * is still pending is dropped silently, also without a callback.
     */
    private void doPostAsync(final String url, final Object tag,
                             final HashMap<String, Object> params,
                             final ResponseCallback callback, int timeout, boolean requestDedupe) {
        if (StringUtils.isBlank(url)) {
            return;
        }

        final String requestId;
        if (requestDedupe) {
            requestId = url + tag;
            if (pendingRequests.get(requestId) != null) {
                if (pendingRequests.get(requestId).booleanValue()) {
                    return;
                }
            }
            pendingRequests.put(requestId, Boolean.TRUE);
        } else {
            requestId = null;
        }

        RequestRecord requestRecord = new RequestRecord();
        // The caller's tag becomes the plain tag that cancelByTag matches, and the RequestRecord
        // is stored under its own class key so notifySuccess can read it back; the form builder
        // also writes the JSON params into that record.
        Request request = new Request.Builder()
                .url(url)
                .tag(tag)
                .tag(RequestRecord.class , requestRecord)
                .addHeader("Host", NetworkUtils2.getHost(url))
                .addHeader("User-Agent", userAgent)
                .post(RequestBodyBuilder.buildFormBodyWithCallback(params, requestRecord))
                .build();
        HttpUtils.logRequest(request.url());
        // A timeout of 10 reuses the shared client; any other value builds a derived client for
        // this one call.
        OkHttpClient currentClient = clientWithTimeout(timeout);
        Call call;
        if (Objects.nonNull(currentClient)) {
            call = OkHttp3Instrumentation.newCall(currentClient, request);
        } else {
            call = currentClient.newCall(request);
        }
        call.enqueue(HttpWatchingCallback.wrap(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (requestDedupe) {
                    // The flag is cleared before the result is posted, so a retry started from the
                    // callback is not dropped as a duplicate.
                    pendingRequests.put(requestId, Boolean.FALSE);
                }
                notifyFailure(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (requestDedupe) {
                    pendingRequests.put(requestId, Boolean.FALSE);
                }
                // Non-2xx responses are reported as failures. A parse error in notifySuccess is
                // also reported as a failure, so the callback still gets onComplete.
                if (response.isSuccessful()) {
                    try {
                        notifySuccess(call, response, callback);
                    } catch (Exception e) {
                        notifyFailure(call, e, callback);
                    }
                } else {
                    notifyFailure(call, new CommonDataDefaultOwner(response), callback);
                }
            }

        }));
    }

    /**
     * Reports a failure to the callback on the main thread, unless the call was canceled.
     */
    private void notifyFailure(@Nullable Call call, final Exception exception,
                               final ResponseCallback callback) {
        // A null callback, a null call or a canceled call ends here with nothing reported, so
        // onComplete is not called either.
        if (callback == null || call == null) {
            return;
        }
        if (call.isCanceled()) {
            return;
        }

        final HttpUrl url = call.request().url();
        HttpUtils.logResponse(url, null, exception);

        Logger.printStdout("response failed " + url + "\n" + exception);

        // onFailure and onComplete run in the same main-thread task, in that order.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(call, exception);
                callback.onComplete();
            }
        });
    }

    /**
     * Runs on the OkHttp callback thread. It attaches the request's RequestRecord to the callback,
     * parses the body there, and only then posts onSuccess and onComplete to the main thread. A
     * parse exception propagates to the caller, which reports it as a failure. When the result is
     * dropped, the response is closed here to release it.
     */
    private void notifySuccess(@Nullable Call call, final Response response,
                               final ResponseCallback callback) throws Exception {
        if (callback == null || call == null) {
            response.close();
            return;
        }
        if (call.isCanceled()) {
            response.close();
            return;
        }
        RequestRecord record = call.request().tag(RequestRecord.class);
        callback.setRequestRecord(record);
        final Object object = callback.parseResponse(response);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(object);
                callback.onComplete();
            }
        });
    }


    /**
     * Synchronous POST; returns null if the request failed.
     */
    private Response executeSync(String url, Object tag, int timeout, HashMap<String, Object> params) {
        // Blocks the calling thread until the call completes and returns a response of any status,
        // including non-2xx. Unlike doPostAsync, this path adds no User-Agent header.
        Response response = null;
        RequestRecord requestRecord = new RequestRecord();
        Request request = new Request.Builder()
                .url(url)
                .tag(tag)
                .tag(RequestRecord.class , requestRecord)
                .addHeader("Host", NetworkUtils2.getHost(url))
                .post(RequestBodyBuilder.buildFormBodyWithCallback(params, requestRecord))
                .build();
        HttpUtils.logRequest(request.url());
        try {
            OkHttpClient currentClient = clientWithTimeout(timeout);
            Call call;
            if (Objects.nonNull(currentClient)) {
                call = OkHttp3Instrumentation.newCall(currentClient, request);
            } else {
                call = currentClient.newCall(request);
            }
            // An IOException, including a timeout, is caught and leaves response null.
            response = call.execute();
            HttpUtils.logResponse(request.url(), response, null);
        } catch (IOException e) {
            e.printStackTrace();
            HttpUtils.logResponse(request.url(), null, e);
        }
        return response;
    }


    /**
     * Asynchronous POST with the default timeout of 10 seconds.
     */
    public void postAsync(String url, Object tag, HashMap<String, Object> params, ResponseCallback callback) {
        // 10 matches the shared client's timeouts, so no derived client is built.
        postAsyncWithTimeout(url, tag, params, callback, 10);
    }

    /**
     * Asynchronous POST with a timeout in seconds.
     */
    public void postAsyncWithTimeout(final String url, final Object tag,
                                     final HashMap<String, Object> params,
                                     final ResponseCallback callback, final int timeout) {
        // When called from the main thread, the request is built on the executor; from any other
        // thread it is built inline. Deduplication is off on this path.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                doPostAsync(url, tag, params, callback, timeout, false);
            }
        });
    }

    /**
     * Uploads a list of files under one form field.
     */
    public void uploadFiles(String url, Object tag, HashMap<String, String> params,
                            String fieldName, List<File> files, MediaType mediaType, ResponseCallback callback) {
        // Each file becomes its own part under fieldName, after the signed common fields.
        RequestBody requestBody = RequestBodyBuilder.buildFileMultipartBody(params, fieldName, files, mediaType);
        Request request = new Request.Builder()
                .url(url)
                .tag(tag)
                .addHeader("Host", NetworkUtils2.getHost(url))
                .post(requestBody)
                .build();
        // Uploads get longer limits, 30 seconds for read and write and 15 for connect, on a client
        // built fresh for each call.
        OkHttpClient.Builder builder = client.newBuilder().readTimeout(30l, TimeUnit.SECONDS).connectTimeout(15l, TimeUnit.SECONDS)
                .writeTimeout(30l, TimeUnit.SECONDS);
        OkHttpClient newClient;
        if (Objects.nonNull(builder)) {
            newClient = OkHttp3Instrumentation.builderInit(builder);
        }else {
            newClient = builder.build();
        }
        Call call;
        if (Objects.nonNull(newClient)) {
            call = OkHttp3Instrumentation.newCall(newClient, request);
        } else {
            call = newClient.newCall(request);
        }
        call.enqueue(HttpWatchingCallback.wrap(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any response, including a non-2xx one, goes to notifySuccess, because the status
                // is not checked on this path.
                try {
                    notifySuccess(call, response, callback);
                } catch (Exception e) {
                    notifyFailure(call, e, callback);
                }
            }
        }));
    }

    /**
     * Uploads files keyed by form field and reports the upload progress.
     */
    public void uploadFileMapWithProgress(String url, Object tag, HashMap<String, String> params, HashMap<String, File> files,
                                          MediaType mediaType, ResponseCallback callback, UploadProgressListener listener) {
        RequestBody requestBody = RequestBodyBuilder.buildMultipartFilesBody(params, files, mediaType);
        requestBody = new ProgressRequestBody(requestBody, listener);
        Request request = new Request.Builder()
                .url(url)
                .tag(tag)
                .post(requestBody)
                .build();
        // Uses the shared client, so this upload keeps the 10-second timeouts, unlike uploadFiles.
        Call c;
        if(Objects.nonNull(client)) {
            c = OkHttp3Instrumentation.newCall(client, request);
        }else {
            c = client.newCall(request);
        }
        c.enqueue(HttpWatchingCallback.wrap(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    notifySuccess(call, response, callback);
                } catch (Exception e) {
                    notifyFailure(call, e, callback);
                }
            }
        }));
    }

    /**
     * Enqueues a caller-built request unchanged on the shared client; no Host or User-Agent header
     * is added and no status check is made.
     */
    public void enqueueRequest(Request request, ResponseCallback callback) {
        Call c;
        if(Objects.nonNull(client)) {
            c = OkHttp3Instrumentation.newCall(client, request);
        }else {
            c = client.newCall(request);
        }
        c
                .enqueue(HttpWatchingCallback.wrap(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        notifyFailure(call, e, callback);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            notifySuccess(call, response, callback);
                        } catch (Exception e) {
                            notifyFailure(call, e, callback);
                        }
                    }
                }));
    }

    public void uploadFileMap(String url, Object tag, HashMap<String, String> params, HashMap<String, File> files,
                              MediaType mediaType, ResponseCallback callback) {
        // Unlike uploadFileMapWithProgress, params travel as one JSON buzz field rather than as
        // separate parts.
        RequestBody requestBody = RequestBodyBuilder.buildMultipartFilesBodyWithBuzz(params, files, mediaType);
        Request request = new Request.Builder()
                .url(url)
                .tag(tag)
                .post(requestBody)
                .build();
        Call c;
        if(Objects.nonNull(client)) {
            c = OkHttp3Instrumentation.newCall(client, request);
        }else {
            c = client.newCall(request);
        }
        c.enqueue(HttpWatchingCallback.wrap(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // As on the other upload paths, a parse exception is reported as a failure, so
                // the callback still gets onComplete.
                if (response.isSuccessful()) {
                    try {
                        notifySuccess(call, response, callback);
                    } catch (Exception e) {
                        notifyFailure(call, e, callback);
                    }

                } else {
                    notifyFailure(call, new CommonDataDefaultOwner(response), callback);
                }
            }
        }));
    }

    /**
     * Cancels each queued and running call on the shared client's dispatcher whose plain tag
     * equals tag, so tag must be non-null. A canceled call then gets no ResponseCallback, because
     * notifySuccess and notifyFailure check isCanceled.
     */
    public void cancelByTag(Object tag) {
        //cancel queued
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        //cancel running
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Returns the shared client for 10; otherwise it builds a new client whose read, connect and
     * write timeouts all equal timeout seconds, for example 5 from postSyncDefault. OkHttp treats
     * 0 as no timeout.
     */
    public OkHttpClient clientWithTimeout(int timeout) {
        if(timeout == 10) {
            return client;
        }
        OkHttpClient.Builder builder = client.newBuilder()
                .readTimeout(timeout, TimeUnit.SECONDS)
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS);
        OkHttpClient newClient;
        if (Objects.nonNull(builder)) {
            newClient = OkHttp3Instrumentation.builderInit(builder);
        }else {
            newClient = builder.build();
        }
        return newClient;
    }

    /**
     * Example: appName demo and userId 42 on Android 13 give EXAMPLEAPP/demo AGENTID/42
     * ANDROID/13.
     */
    public String buildUserAgent() {
        StringBuffer sb = new StringBuffer();
        sb.append("EXAMPLEAPP/").append(AppConfig.appName).append(" ")
                .append("AGENTID/").append(AppConfig.userId).append(" ")
                .append("ANDROID/").append(Build.VERSION.RELEASE);
        return sb.toString();
    }

    /**
     * Returns the body text of any response, whatever its status. It returns null when the call
     * failed, when the body was null or when reading it threw; string() reads the whole body and
     * closes it.
     */
    @Nullable
    public String postSync(String url, Object tag, int timeout, HashMap<String, Object> params) {
        Response response = executeSync(url, tag, timeout, params);
        if (response != null && response.body() != null) {
            try {
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Nullable
    public String postSyncDefault(String url, Object tag, HashMap<String, Object> params) {
        // 5 differs from the shared 10, so each call builds a derived client.
        return postSync(url, tag, 5, params);
    }

}
