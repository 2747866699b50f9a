/*
 * Builds a Retrofit proxy for this interface on the shared main HTTP client via the
 * instrumentation helper, with a fixed base URL, JSON converter and wrapper call adapter.
 */
package com.dordevo.trade.net

import com.welvilio.sdk.agent.engine.external.Retrofit2Instrumentation
import com.draledor.network.converter.JsonConverterFactory
import com.draledor.network.http.HttpClientManager
import retrofit.rx.WrapperCallAdapterFactory

interface YapiTestApi {
    companion object {
        @JvmStatic
        val api: YapiTestApi
            get() = Retrofit2Instrumentation.build(
                Retrofit2Instrumentation.client(
                    retrofit2.Retrofit.Builder(), HttpClientManager.getInstance().mainClient
                ).baseUrl("http://yapi.example/mock/60/")
                    .addConverterFactory(JsonConverterFactory.create())
                    .addCallAdapterFactory(
                        WrapperCallAdapterFactory.create()
                    )
            ).create(YapiTestApi::class.java)
    }
}
