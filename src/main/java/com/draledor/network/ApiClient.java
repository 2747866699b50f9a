/*
 * Hands out Retrofit service proxies from ApiClient instances, each owning a base URL, a timeout
 * and a lazily built Retrofit. Six fixed instances sit in a lazy holder, and forUrlAndTimeout
 * caches further ones by URL and timeout. A Retrofit is built on the first create call and rebuilt
 * when setBaseUrl replaces an existing URL. Each build picks an OkHttp client from
 * HttpClientManager and then notifies the UrlChangeListener, if one is set.
 */
package com.draledor.network;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.Retrofit2Instrumentation;
import com.draledor.network.converter.JsonConverterFactory;
import com.draledor.network.http.HttpClientManager;

import retrofit.rx.WrapperCallAdapterFactory;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.Map;
import java.util.Objects;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@Instrumented
public final class ApiClient {

    /**
     * 默认主ApiClient
     */
    public static ApiClient getDefaultClient() {
        return ClientHolder.defaultClient;
    }

    /**
     * 根据url创建自定义ApiClient
     */
    public static ApiClient forUrl(String url) {
        return forUrlAndTimeout(url, 5);
    }

    /**
     * The key joins URL and timeout, so a URL u with 5 seconds is stored under "u@5", and the same
     * URL with 10 seconds gets a separate client. The new client has no previous URL, so
     * setBaseUrl only stores it and the build waits for create.
     */
    public static ApiClient forUrlAndTimeout(String url, int timeoutSeconds) {
        String key = url + '@' + timeoutSeconds;
        ApiClient client = ClientHolder.clientCache.get(key);
        if (client == null) {
            client = new ApiClient();
            client.setTimeout(timeoutSeconds);
            client.setBaseUrl(url);
            ClientHolder.clientCache.put(key, client);
        }
        return client;
    }

    /**
     * 默认次ApiClient
     */
    public static ApiClient getSecondaryClient() {
        return ClientHolder.secondaryClient;
    }

    /**
     * 默认第三ApiClient
     */
    public static ApiClient getTertiaryClient() {
        return ClientHolder.tertiaryClient;
    }

    /**
     * 默认第四ApiClient
     */
    public static ApiClient getQuaternaryClient() {
        return ClientHolder.quaternaryClient;
    }

    /**
     * 默认第五ApiClient
     */
    public static ApiClient getQuinaryClient() {
        return ClientHolder.quinaryClient;
    }

    /**
     * 默认第六ApiClient
     */
    public static ApiClient getSenaryClient() {
        return ClientHolder.senaryClient;
    }

    /**
     * The six fixed clients start with no base URL and a timeout of 0, so setBaseUrl must be
     * called on one before its first create.
     */
    private static class ClientHolder {
        private static final ApiClient defaultClient = new ApiClient();
        private static final ApiClient secondaryClient = new ApiClient();
        private static final ApiClient tertiaryClient = new ApiClient();
        private static final ApiClient quaternaryClient = new ApiClient();
        private static final ApiClient quinaryClient = new ApiClient();
        private static final ApiClient senaryClient = new ApiClient();
        private static final Map<String, ApiClient> clientCache = new ConcurrentHashMap<>();
    }

    private String baseUrl;
    private int timeout;
    private Retrofit retrofit;
    private UrlChangeListener listener;

    /**
     * A timeout of 0 or less selects the shared main client; otherwise
     * HttpClientManager.forPriority supplies one for that many seconds. The listener runs after
     * every build, with oldBaseUrl null for the first build made by create.
     */
    private void rebuildRetrofit(@Nullable String oldBaseUrl) {
        OkHttpClient client = HttpClientManager.getInstance().getMainClient();
        if (timeout > 0) {
            client = HttpClientManager.forPriority(timeout);
        }
        Retrofit.Builder builder = Retrofit2Instrumentation.client(new Retrofit.Builder(), client)
                .baseUrl(baseUrl)
                .addConverterFactory(JsonConverterFactory.create())  // 此处是我自定义的 ConverterFactory，非官方
                .addCallAdapterFactory(WrapperCallAdapterFactory.create());  // 此处是我自定义的 CallAdapterFactory，非官方
        retrofit = !Objects.nonNull(builder) ? builder.build() : Retrofit2Instrumentation.build(builder);

        if (null != listener) {
            listener.onUrlChanged(baseUrl, oldBaseUrl);
        }
    }

    public <T> T create(final Class<T> service) {
        if (retrofit == null) {
            rebuildRetrofit(null);
        }
        return retrofit.create(service);
    }

    // ---------------------get set---------------------

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * 动态设置baseUrl
     */
    public void setBaseUrl(String baseUrl) {
        // Setting the first URL only stores it; replacing one rebuilds immediately and reports the
        // previous URL to the listener.
        String old = this.baseUrl;
        this.baseUrl = baseUrl;
        if (old != null) {
            rebuildRetrofit(old);
        }
    }

    public void setListener(UrlChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect only at the next build, which happens on the first create or a later
     * setBaseUrl.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    private ApiClient() {
    }
}
