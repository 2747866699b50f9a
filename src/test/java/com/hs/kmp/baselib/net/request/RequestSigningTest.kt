/*
 * Sends an ApiParams request through InterceptorChain with a RealCallInterceptor over a Ktor
 * MockEngine, captures the outgoing HttpRequestData, and compares its signature with an HmacSHA1
 * computed here. @Before installs a secret provider and a basic-params provider on the global
 * HSNetwork, and @After clears both so later tests do not inherit them.
 */
package com.hs.kmp.baselib.net.request

import com.hs.kmp.baselib.net.chain.InterceptorChain
import com.hs.kmp.baselib.net.config.HSBasicParamsProvider
import com.hs.kmp.baselib.net.config.HSSecretProvider
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.url.HSBaseUrl
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.engine.mock.toByteArray
import io.ktor.client.request.HttpRequestData
import io.ktor.http.parseUrlEncodedParameters
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test

class RequestSigningTest {
    private val base = object : HSBaseUrl {
        override val baseUrl = "https://api.example.test"
    }
    private var sent: HttpRequestData? = null

    /**
     * Builds the expected signature for both tests: the HMAC-SHA1 of the content keyed by the
     * secret's bytes, Base64 encoded.
     */
    private fun hmac(content: String, key: String): String {
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(key.toByteArray(), "HmacSHA1")) }
        return Base64.getEncoder().encodeToString(mac.doFinal(content.toByteArray()))
    }

    private fun send(type: HSRequestType, method: HSHttpMethod): HttpRequestData = runBlocking {
        // The mock engine stores each request in sent before answering "{}", so sent is filled by
        // the time proceed returns.
        val client = HttpClient(MockEngine { request -> sent = request; respond("{}") })
        val params = ApiParams().apply {
            baseUrl = base
            urlPath = "quote/list"
            this.method = method
            this.type = type
            // a=x/y checks that the slash is signed as is, not percent-encoded; none=null checks
            // that null values are dropped.
            this.params = mapOf("b" to "2", "a" to "x/y", "none" to null)
        }
        val wrapper = HSRequestWrapper.create { it.apiParams = params }
        wrapper.interceptors = listOf(RealCallInterceptor(client))
        InterceptorChain(0, wrapper).proceed(wrapper)
        sent!!
    }

    @Before
    fun providers() {
        HSNetwork.secretProvider = object : HSSecretProvider {
            override fun getSecret(baseUrl: HSBaseUrl) = "secret"
        }
        HSNetwork.basicParamsProvider = object : HSBasicParamsProvider {
            override fun getParams(baseUrl: HSBaseUrl, requestType: HSRequestType) = mapOf<String, Any?>("lang" to "en")
        }
    }

    @After
    fun clear() {
        HSNetwork.secretProvider = null
        HSNetwork.basicParamsProvider = null
    }

    @Test
    fun formGetSignsSortedNonNullParamsIntoQuery() {
        val request = send(HSRequestType.Form, HSHttpMethod.get)
        assertEquals("https://api.example.test/quote/list", request.url.toString().substringBefore('?'))
        val query = request.url.parameters
        assertFalse(query.contains("none"))
        assertEquals("en", query["lang"])
        // Signed content: keys sorted as a, b, lang, the null none left out, lang merged in from
        // the basic-params provider, and pairs joined as key=value with &.
        assertEquals(hmac("a=x/y&b=2&lang=en", "secret"), query["_sign"])
    }

    @Test
    fun formJsonPostSignsBaseAndBuzzInBody() {
        val request = send(HSRequestType.FormJson, HSHttpMethod.post)
        val form = runBlocking { String(request.body.toByteArray()) }.parseUrlEncodedParameters()
        assertEquals("""{"lang":"en"}""", form["base"])
        val buzz = Json.parseToJsonElement(form["buzz"]!!).jsonObject
        assertEquals("x/y", buzz["a"]!!.jsonPrimitive.content)
        assertFalse(buzz.containsKey("none"))
        // For FormJson the signed text is the fixed sequence base, buzz, format=json, built from
        // the exact JSON strings sent in the body.
        assertEquals(hmac("base=${form["base"]}&buzz=${form["buzz"]}&format=json", "secret"), form["sign"])
    }
}
