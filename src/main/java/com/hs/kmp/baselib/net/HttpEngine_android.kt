/*
 * Creates the Android Ktor engine: an OkHttp engine whose preconfigured client comes from a
 * builder with HSDnsAdapter, passed through OkHttp3Instrumentation.builderInit. Connect, read and
 * write timeouts all come from HSHttpConfig.timeoutMillis.
 */
@file:Instrumented

package com.hs.kmp.baselib.net

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.OkHttp3Instrumentation
import com.hs.kmp.baselib.net.config.HSHttpConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.engine.okhttp.OkHttpConfig
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

fun httpClientEngine(config: HSHttpConfig): HttpClientEngine {
    return OkHttp.create {
        configureOkHttp(config)
    }
}

private fun OkHttpConfig.configureOkHttp(config: HSHttpConfig) {
    config {
        applyTimeouts(config)
    }
    // Ktor starts its client from preconfigured and then runs the config block, so the timeouts
    // set above still reach the final client.
    preconfigured =
        OkHttp3Instrumentation.builderInit(OkHttpClient.Builder().dns(HSDnsAdapter()))
}

private fun OkHttpClient.Builder.applyTimeouts(config: HSHttpConfig) {
    connectTimeout(config.timeoutMillis, TimeUnit.MILLISECONDS)
    readTimeout(config.timeoutMillis, TimeUnit.MILLISECONDS)
    writeTimeout(config.timeoutMillis, TimeUnit.MILLISECONDS)
}
