/*
 * Fires off one monitoring log entry as a JSON array over HTTP POST without blocking the caller.
 * reportMonitoring returns right after launching a coroutine on the shared IO scope, which builds
 * the entry, encodes it with the shared Json and posts it, logging the response status or any
 * exception instead of throwing.
 */
package com.hs.kmp.biz.net.logger

import com.hs.kmp.baselib.logger.HSKLog
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

object MonitoringReporter {
    private val httpClient = HttpClient()
    /**
     * SupervisorJob keeps one failed report from cancelling the scope and later reports.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private val json = Json {
        configureJson(this)
    }

    /**
     * The timestamp default is evaluated per call, so it records when the report was requested,
     * not when it is sent.
     */
    fun reportMonitoring(
        service: String,
        serviceInstance: String,
        endpoint: String,
        message: String,
        level: String = "INFO",
        timestamp: Long = Clock.System.now().toEpochMilliseconds(),
    ) {
        HSKLog.d("MonitoringReporter", "reportMonitoring called: service=$service, endpoint=$endpoint")
        scope.launch {
            try {
                // Arguments are positional, so their order must match the entry's constructor; the
                // message becomes a text body and the level becomes a single tag.
                val logEntry = MonitoringLogEntry(
                    timestamp,
                    service,
                    serviceInstance,
                    endpoint,
                    LogBody(
                        "text",
                        LogText(message)
                    ),
                    LogTags(
                        listOf(LogTag("level", level))
                    ),
                    "GENERAL",
                )

                val url = "https://observability-uat.example/v3/logs"
                // The list wrapper makes the body a one-element array.
                val jsonBody = json.encodeToString(listOf(logEntry))
                HSKLog.d("MonitoringReporter", "Sending monitoring data to: $url")

                val response = httpClient.post(url) {
                    contentType(ContentType.Application.Json)
                    setBody(jsonBody)
                    header("User-Agent", "ktor-client")
                    header("Accept", "application/json")
                }

                HSKLog.d("MonitoringReporter", "Monitoring request completed with status: ${response.status}")
            } catch (e: Exception) {
                HSKLog.error("Failed to send monitoring data: ${e.message}", e, "MonitoringReporter")
            }
        }
    }

    private fun configureJson(builder: JsonBuilder) {
        // Keeps the posted body compact on one line.
        builder.prettyPrint = false
        builder.isLenient = true
        builder.ignoreUnknownKeys = true
        builder.coerceInputValues = true
    }
}
