/*
 * Builds and holds OkHttp clients. forPriority keeps one manager per priority 1–10, and
 * getInstance keeps a default one with a 10 s read timeout and 20 max requests. Each manager's
 * main client runs the configured interceptors, then the header interceptor, the cache interceptor
 * and the configured end interceptors, plus the network-monitor interceptor. It uses the
 * configured DNS or HttpDnsResolver and an optional certificate pinner. The long- and
 * short-timeout clients are built lazily on first use and carry none of that interceptor, DNS or
 * pinner setup.
 */
package com.draledor.network.http;

import android.util.SparseArray;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.OkHttp3Instrumentation;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import httpdns.HttpDnsResolver;

import app.log.Logger;

@Instrumented
public final class HttpClientManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile HttpClientManager instance;
    /**
     * Accessed only inside the class-locked forPriority.
     */
    private static final SparseArray<HttpClientManager> clientsByPriority = new SparseArray<>();
    private OkHttpClient shortTimeoutClient;
    private OkHttpClient longTimeoutClient;
    private CookieJar cookieJar;
    private final OkHttpClient mainClient;

    /**
     * Example: priority 1 → 20 s read timeout and 5 max requests, 10 → 5 s and 32, 2–9 → 10 s and
     * 20; anything outside 1–10 throws. Each priority's client is built once and reused.
     */
    public static synchronized OkHttpClient forPriority(int priority) {
        int timeoutSeconds, maxRequests;
        if (priority >= 1 && priority <= 10) {
            HttpClientManager clientManager = clientsByPriority.get(priority);
            if (clientManager == null) {
                switch (priority) {
                    case 1:
                        timeoutSeconds = 20;
                        maxRequests = 5;
                        break;
                    case 10:
                        timeoutSeconds = 5;
                        maxRequests = 32;
                        break;
                    default:
                        timeoutSeconds = 10;
                        maxRequests = 20;
                }

                clientManager = new HttpClientManager(timeoutSeconds, maxRequests);
                clientsByPriority.put(priority, clientManager);
            }

            return clientManager.mainClient;
        } else {
            throw new IllegalArgumentException("priority is invalid");
        }
    }

    private HttpClientManager(int timeoutSeconds, int maxRequests) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Order matters: RequestHeaderInterceptor adds the Key-App-Cache header that
        // ResponseCacheInterceptor reads, so it must be added first.
        List<Interceptor> interceptors = HttpConfigurations.get().getInterceptors();
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        builder.addInterceptor(new RequestHeaderInterceptor());
        builder.addInterceptor(new ResponseCacheInterceptor());
        // As a network interceptor it sees the rebuilt request, including the RequestRecord tag
        // set by the header interceptor.
        builder.addNetworkInterceptor(new NetworkMonitorInterceptor());
        List<Interceptor> endInterceptors = HttpConfigurations.get().getEndInterceptors();
        for (Interceptor interceptor : endInterceptors) {
            builder.addInterceptor(interceptor);
        }
        CertificatePinner certificatePinner;
        // A pinner is applied only when a pinner config exists and it yields a non-null pinner.
        if (Objects.nonNull(HttpConfigurations.get().getPinnerConfig())) {
            certificatePinner = HttpConfigurations.get().getPinnerConfig().getCertificatePinner();
            Logger.debug("HttpClient", "config pinner set");
            if (Objects.nonNull(certificatePinner))
                builder.certificatePinner(certificatePinner);
        } else {
            Logger.debug("HttpClient", "config is null");
        }

        if (HttpConfigurations.get().getOutDns() != null) {
            builder.dns(HttpConfigurations.get().getOutDns());
        } else {
            builder.dns(new HttpDnsResolver());
        }
        // Only the read timeout differs between managers; the other timeouts stay at OkHttp
        // defaults.
        builder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
        mainClient = !Objects.nonNull(builder) ? builder.build() : (OkHttp3Instrumentation.builderInit(builder));
        // Caps concurrent calls in this client's dispatcher, e.g. 5 for priority 1.
        mainClient.dispatcher().setMaxRequests(maxRequests);
    }

    public static HttpClientManager getInstance() {
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager(10, 20);
                }
            }
        }
        return instance;
    }

    /**
     * Read timeout 3600 s (one hour). The cookie jar is applied only if setCookieJar ran before
     * this first call.
     */
    public OkHttpClient getLongTimeoutClient() {
        if (longTimeoutClient == null) {
            synchronized (HttpClientManager.class) {
                if (longTimeoutClient == null) {
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    clientBuilder.readTimeout(3600, TimeUnit.SECONDS);
                    if (cookieJar != null) {
                        clientBuilder.cookieJar(cookieJar);
                    }
                    longTimeoutClient = !Objects.nonNull(clientBuilder) ? clientBuilder.build() : (OkHttp3Instrumentation.builderInit(clientBuilder));
                }
            }
        }
        return longTimeoutClient;
    }

    public OkHttpClient getMainClient() {
        return mainClient;
    }

    /**
     * 10 s connect and read timeouts, and no retry when a connection fails.
     */
    public OkHttpClient getShortTimeoutClient() {
        if (shortTimeoutClient == null) {
            synchronized (HttpClientManager.class) {
                if (shortTimeoutClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectTimeout(10, TimeUnit.SECONDS);
                    builder.readTimeout(10, TimeUnit.SECONDS);
                    builder.retryOnConnectionFailure(false);
                    shortTimeoutClient = !Objects.nonNull(builder) ? builder.build() : (OkHttp3Instrumentation.builderInit(builder));
                }
            }
        }
        return shortTimeoutClient;
    }

    /**
     * Affects only the long-timeout client, and only if it has not been built yet.
     */
    public void setCookieJar(CookieJar cookieJar) {
        this.cookieJar = cookieJar;
    }
}
