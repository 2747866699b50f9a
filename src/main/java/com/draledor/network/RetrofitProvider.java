/*
 * Builds two Retrofit instances against the same fixed base URL, both using Gson conversion and
 * RxJava2 call adaptation. The default one gets its own OkHttp client with 15-second read and
 * 10-second connect timeouts, plus an interceptor that strips resume headers. The secondary one
 * reuses HttpClientManager's long-timeout client. A nested holder creates both instances together
 * on the first call to either getter.
 */
package com.draledor.network;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.OkHttp3Instrumentation;
import com.welvilio.sdk.agent.engine.external.Retrofit2Instrumentation;
import com.draledor.network.http.HttpClientManager;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {

    private static String baseUrl = "http://example.com/api/";

    /**
     * Package-private, so other classes in this package read the same base URL that both instances
     * are built with.
     */
    static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * 默认 Retrofit 实例
     */
    public static Retrofit getDefaultRetrofit() {
        return RetrofitHolder.defaultRetrofit;
    }

    /**
     * 次级 Retrofit 实例
     */
    public static Retrofit getSecondaryRetrofit() {
        return RetrofitHolder.secondaryRetrofit;
    }

    @Instrumented
    private static class RetrofitHolder {
        private static final Retrofit defaultRetrofit = createDefaultRetrofit();
        private static final Retrofit secondaryRetrofit = createSecondaryRetrofit();
    }

    private static Retrofit createDefaultRetrofit() {
        // newBuilder keeps the returned client's existing settings, so the timeouts and
        // interceptor below are added on top of them.
        OkHttpClient.Builder httpClientBuilder = OkHttp3Instrumentation.init().newBuilder();

        httpClientBuilder.readTimeout(15, TimeUnit.SECONDS);
        httpClientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        // 去掉断点续传相关的请求头
        httpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                return chain.proceed(request.newBuilder()
                        .removeHeader("Range")
                        .removeHeader("If-Range")
                        .method(request.method(), request.body()).build());
            }
        });
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(getBaseUrl());
        OkHttpClient client = OkHttp3Instrumentation.builderInit(httpClientBuilder);
        Retrofit.Builder retrofitBuilder = (!Objects.nonNull(builder) ? builder.client(client)
                : Retrofit2Instrumentation.client(builder, client))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        if (!Objects.nonNull(retrofitBuilder)) {
            return retrofitBuilder.build();
        }
        return Retrofit2Instrumentation.build(retrofitBuilder);
    }

    private static Retrofit createSecondaryRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(getBaseUrl());
        // Unlike the default instance, no timeouts or interceptor are added here;
        // HttpClientManager's client is used as it is.
        OkHttpClient client = HttpClientManager.getInstance().getLongTimeoutClient();
        Retrofit.Builder retrofitBuilder = (!Objects.nonNull(builder) ? builder.client(client)
                : Retrofit2Instrumentation.client(builder, client))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        if (!Objects.nonNull(retrofitBuilder)) {
            return retrofitBuilder.build();
        }
        return Retrofit2Instrumentation.build(retrofitBuilder);
    }
}
