/*
 * Probes a host after a WebView page fails to load. onWebFailure runs only for an http/https host
 * in the domain config while grayscale monitoring is on, and only when WebViewProbeLimiter grants
 * that host a slot. It then gives probe to TaskRunner. probe sends one HEAD request over a client
 * that never follows redirects and records the outcome as status, stage and err_type entries in a
 * single property map. Its finally block adds the elapsed time, reports the map and logs a
 * summary. report wraps the map with device and network fields into a JSON event.
 */
package com.dordevo.web.error

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.monitoring.DomainHijackDetector
import com.hs.kmp.biz.monitoring.MonitoringUtil
import com.draledor.network.NetworkUtils2
import com.draledor.stock.global.AppGlobals
import app.quotes.AppConfig
import app.log.Logger
import app.network2.NetworkType
import task.TaskRunner
import java.io.IOException
import java.io.InterruptedIOException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

@Instrumented
object WebViewProbe {

    /**
     * Every timeout is 1.5 s. Redirects are off so that a 3xx reaches the response handling, where
     * its Location target is checked.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .callTimeout(1500, TimeUnit.MILLISECONDS)
        .connectTimeout(1500, TimeUnit.MILLISECONDS)
        .readTimeout(1500, TimeUnit.MILLISECONDS)
        .followRedirects(false)
        .followSslRedirects(false)
        .build()

    private fun probe(host: String, trigger: String, errorCode: Int) {

        // Only the host is probed, always over https, even when the failing page was http; the
        // page's path and query are dropped.
        val url = HttpUrl.Builder()
            .scheme("https")
            .host(host)
            .build()

        // Mutable because the outcome adds http_code, stage, status, err_type, redirect_to and
        // elapsed_ms to these base fields.
        val props = mutableMapOf(
            "originalDomain" to host,
            "state" to "whitelist",
            "url" to url.toString(),
            "trigger" to trigger,
            "web_error_code" to errorCode.toString()
        )

        // The monotonic clock keeps elapsed_ms unaffected by wall-clock changes.
        val startTime = android.os.SystemClock.elapsedRealtime()

        var stage: String
        var errType: String
        var redirectTo: String? = null

        try {
            val request = Request.Builder()
                .url(url)
                .head()
                .header("User-Agent", "Probe/1.0")
                .build()

            client.newCall(request).execute().use { response ->
                val code = response.code
                props["http_code"] = code.toString()
                props["stage"] = "HTTP"

                when (code) {
                    in 200..299, 304 -> {
                        props["status"] = "OK"
                    }
                    in 300..399 -> {
                        val locationHeader = response.header("Location")
                        // A relative Location is resolved against the probe URL. A value that
                        // cannot be resolved gives null, and null counts as not in the whitelist.
                        val redirectUrl = locationHeader?.let { url.resolve(it) }
                        redirectTo = redirectUrl?.host
                        redirectTo?.let { props["redirect_to"] = it }

                        // A missing Location header also ends as FAIL with REDIRECT_SUSPECT.
                        val inWhitelist = redirectTo != null &&
                                DomainHijackDetector.isDomainInConfig(redirectTo!!)

                        props["status"] = if (inWhitelist) "OK" else "FAIL"
                        if (!inWhitelist) {
                            props["err_type"] = "REDIRECT_SUSPECT"
                        }
                    }
                    in 400..499 -> {
                        props["status"] = "FAIL"
                        props["err_type"] = "HTTP_4XX"
                    }
                    in 500..599 -> {
                        props["status"] = "FAIL"
                        props["err_type"] = "HTTP_5XX"
                    }
                    else -> {
                        props["status"] = "FAIL"
                        props["err_type"] = "IO_ERR"
                    }
                }
            }

        } catch (e: IOException) {

            // No response arrived on this path, so http_code is never set.
            props["status"] = "FAIL"

            // The specific subclasses are tested before the generic fallback. A
            // SocketTimeoutException is an InterruptedIOException, so it is classed as TIMEOUT.
            val classify = when (e) {
                is UnknownHostException -> "DNS" to "DNS_FAIL"
                is SSLException -> "TLS" to "TLS_FAIL"
                is InterruptedIOException -> "HTTP" to "TIMEOUT"
                else -> "HTTP" to "IO_ERR"
            }

            stage = classify.first
            errType = classify.second

            props["stage"] = stage
            props["err_type"] = errType
        } finally {

            // Runs whether the request returned or threw, so each started probe yields one report
            // and one log line.
            val elapsed = android.os.SystemClock.elapsedRealtime() - startTime
            props["elapsed_ms"] = elapsed.toString()

            report(props)

            Logger.info("WebViewProbe",
                "result host=$host status=${props["status"]} err=${props["err_type"]}")
        }
    }

    private fun report(properties: Map<String, String>) {
        // Any failure here, including the network-type lookup, is logged and swallowed rather than
        // passed to the probe.
        try {
            val netType = NetworkUtils2.getNetworkType(AppGlobals.getContext())

            // Network types other than the three listed map to Unknown.
            val netStr = when (netType) {
                NetworkType.NETWORK_WIFI -> "WiFi"
                NetworkType.NETWORK_MOBILE -> "Mobile"
                NetworkType.NETWORK_NONE -> "NotReachable"
                else -> "Unknown"
            }

            // The probe properties go under eventProperties; app, OS, device, network and language
            // fields go under publicProperties.
            val eventPayload = JSONObject()
                .put("trackName", "wv_probe")
                .put("eventProperties", JSONObject(properties))
                .put("publicProperties", JSONObject(mapOf(
                    "platformType" to "Android",
                    "appVersion" to AppConfig.appVersionName,
                    "osVersion" to android.os.Build.VERSION.RELEASE,
                    "deviceModel" to android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL,
                    "networkType" to netStr,
                    "language" to AppConfig.language
                )))

            Logger.verboseLevel("", eventPayload.toString(), 1)
        } catch (e: Exception) {
            Logger.errorThrowable("WebViewProbe", "report failed", e)
        }
    }

    fun onWebFailure(pageUrl: String, trigger: String, errorCode: Int) {

        // A URL that cannot be parsed ends here without a probe.
        val parsed = pageUrl?.toHttpUrlOrNull() ?: return

        if (parsed.scheme != "https" && parsed.scheme != "http") return

        val host = parsed.host

        // These checks run before tryAcquire, so a host outside the config, or any host while
        // grayscale is off, never uses up its rate-limit slot.
        if (!DomainHijackDetector.isDomainInConfig(host)) return
        if (!MonitoringUtil.isGrayScaleEnabled) return

        // At most one probe per host every two hours; a refused attempt is only logged.
        if (!WebViewProbeLimiter.tryAcquire(host)) {
            Logger.info("WebViewProbe", "skip host=$host reason=frequency_limit")
            return
        }

        Logger.info("WebViewProbe", "trigger host=$host source=$trigger code=$errorCode")

        // probe makes a blocking network call, so it is handed to TaskRunner instead of running
        // inline.
        TaskRunner.execute {
            probe(host, trigger, errorCode)
        }
    }
}
