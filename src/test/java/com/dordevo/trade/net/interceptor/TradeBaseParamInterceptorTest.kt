/*
 * Runs TradeBaseParamInterceptor inside a real OkHttp chain and checks that a form body it passes
 * on keeps a field it did not put there. config, run before each test, sets up JsonUtils2's parser
 * and HttpConfigurations, which gets a single basic parameter and quote status hooks that do
 * nothing. The form joins the fields RequestBodyBuilder.buildFormBody makes from a JSON string
 * with an extra channel field.
 */
package com.dordevo.trade.net.interceptor

import android.app.Application
import app.http.RequestBodyBuilder
import app.json.JsonUtils2
import com.draledor.network.http.HttpConfigurations
import com.draledor.network.http.RequestRecord
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TradeBaseParamInterceptorTest {

    @Before
    fun config() {
        JsonUtils2.initParserConfig()
        HttpConfigurations.init(HttpConfigurations.Builder().apply {
            basicParamsProvider = object : HttpConfigurations.IBasicParamsProvider {
                override val basicParams: Map<String, String?> = mapOf("lang" to "en")
            }
            quotesStatusAction = object : HttpConfigurations.QuotesStatusAction {
                override fun onStatusStart(attachInfo: RequestRecord?, status: String?) {}
                override fun onStatusEnd(attachInfo: RequestRecord?, status: String?) {}
            }
        })
    }

    @Test
    fun formWithBuzzKeepsItsOtherFields() {
        val signed = RequestBodyBuilder.buildFormBody("{\"exchangeType\":\"K\",\"stockCode\":\"00700\"}")
        val form = FormBody.Builder().apply {
            for (i in 0 until signed.size) add(signed.name(i), signed.value(i))
            add("channel", "app")
        }.build()
        var sent: Request? = null
        // Application interceptors run in the order added, so the lambda after
        // TradeBaseParamInterceptor captures the request as that one left it and answers 200 with
        // an empty JSON object without calling proceed, so nothing goes to the network.
        OkHttpClient.Builder()
            .addInterceptor(TradeBaseParamInterceptor())
            .addInterceptor { chain ->
                sent = chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body("{}".toResponseBody()).build()
            }
            .build()
            .newCall(Request.Builder().url("http://127.0.0.1/stock/entrust").post(form).build())
            .execute()
            .close()
        // The cast throws ClassCastException if the body reaching the lambda is no longer a
        // FormBody.
        val body = sent!!.body as FormBody
        val fields = (0 until body.size).associate { body.name(it) to body.value(it) }
        assertEquals("app", fields["channel"])
    }
}
