/*
 * Builds a Retrofit service for a given interface and base URL. An OkHttp builder with a 5-second
 * read timeout becomes the client through OkHttp3Instrumentation. The Retrofit builder is wired to
 * that client and given RxJava2 call adapters and Gson conversion.
 */
package com.dordevo.bizlog

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.OkHttp3Instrumentation
import com.welvilio.sdk.agent.engine.external.Retrofit2Instrumentation
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.Objects
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Instrumented
object HttpLog1 {

    /**
     * Nothing is cached, so each call creates a new client and a new service instance.
     */
    fun <T> getApi(t: Class<T>, host: String): T {
        val client = OkHttpClient.Builder().let { builder ->
            builder.readTimeout(5, TimeUnit.SECONDS)
            // A freshly created builder is never null, so the client always comes from
            // builderInit.
            if (Objects.nonNull(builder)) OkHttp3Instrumentation.builderInit(builder) else builder.build()
        }
        return Retrofit2Instrumentation.client(Retrofit.Builder(), client).let { builder ->
            builder.baseUrl(host)
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            builder.addConverterFactory(GsonConverterFactory.create())
            if (Objects.nonNull(builder)) Retrofit2Instrumentation.build(builder) else builder.build()
        }.create(t)
    }
}
