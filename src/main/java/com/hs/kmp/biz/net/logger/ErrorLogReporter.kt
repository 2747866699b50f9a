/*
 * Buffers maps of request-error data and uploads them in batches to the UBA event-log endpoint as
 * one "ALL_NET_REQ_ERR" event, but only while ApplicationConfig.isWhite() is true. addLog runs on
 * a background IO scope and appends to a shared pending list guarded by logMutex. It flushes early
 * when the batch's JSON text would reach 1000 characters. A repeating job flushes whatever is
 * pending every 60 seconds, and a login-status collector empties the buffer and stops that job.
 * report builds the request, parses the response and sends a tracker event on failure.
 */
package com.hs.kmp.biz.net.logger

import arrow.core.Either
import com.hs.kmp.baselib.logger.EventTracker
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.baselib.utils.advertisingId
import com.hs.kmp.baselib.utils.getDevice
import com.hs.kmp.baselib.utils.toJsonElement
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.login_vb.HSLoginStatus
import com.hs.kmp.biz.net.HSAppUrl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.format.DateTimeFormatBuilder
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

object ErrorLogReporter {
    /**
     * Guards pendingLogs and reportingJob; every read or write of either in addLog,
     * executeReportingAction and the login collector happens inside withLock.
     */
    private val logMutex = Mutex()
    /**
     * Each entry is one map given to addLog; the list is emptied on every flush and on a
     * login-status emission.
     */
    private val pendingLogs = mutableListOf<Map<String, Any?>>()
    private var reportingJob: Job? = null
    private var loginMonitorJob: Job? = null

    /**
     * SupervisorJob keeps a failure in one launched coroutine, such as a report, from cancelling
     * the periodic job or the login collector.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    val json = Json {
        configureJson()
    }

    /**
     * Output drops null-valued properties; decoding tolerates lenient syntax, unknown keys and
     * values that cannot be coerced.
     */
    private fun JsonBuilder.configureJson() {
        prettyPrint = false
        isLenient = true
        explicitNulls = false
        ignoreUnknownKeys = true
        coerceInputValues = true
    }

    /**
     * Returns at once; the gating, buffering and any early upload run later on the IO scope.
     */
    fun addLog(map: Map<String, Any?>) {
        scope.launch {
            if (!ApplicationConfig.isWhite()) return@launch

            var logsToReport: List<Map<String, Any?>>? = null

            // Starts the login collector if it is not running.
            monitorUserLoginStatus()

            var flag = false
            logMutex.withLock {
                // Starts the 60-second timer on the first add, or after a login emission has
                // cancelled it.
                startPeriodicReporting()
                // Size test, for example: pending text 950 chars plus new map 60 chars plus 1 is
                // 1011, so flush. A value that fails to encode counts as the 4-char text "null".
                if (pendingLogs.toJsonElementOrNull().toString().length + map.toJsonElementOrNull().toString().length + 1 >= 1000) {//预留 "," 的一个字符
                    flag = true
                }

                if (flag) {
                    // Restarting the timer makes the next periodic flush come a full 60 seconds
                    // after this early one.
                    reportingJob?.cancel()
                    reportingJob = null
                    startPeriodicReporting()

                    // Copies the list before clearing it, because report runs after the lock is
                    // released.
                    logsToReport = pendingLogs.toMutableList()
                    pendingLogs.clear()
                }
                // The new map goes in after the flush, so it starts the next batch rather than
                // joining the one being sent.
                pendingLogs.add(map)
            }

            // Uploads outside the lock so a slow request does not block other addLog calls.
            if (flag) {
                report(logsToReport)
            }
        }
    }

    /**
     * Callers hold logMutex; the first flush waits 60 seconds, then the loop repeats until the job
     * is cancelled.
     */
    private fun startPeriodicReporting() {
        if (reportingJob == null) {
            reportingJob = scope.launch {
                delay(60_000L)
                while (true) {
                    executeReportingAction()
                    delay(60_000L)
                }
            }
        }
    }

    /**
     * The return inside withLock leaves the whole function, so an empty buffer sends no request.
     */
    private suspend fun executeReportingAction() {
        val logsToReport = logMutex.withLock {
            if (pendingLogs.isEmpty()) return
            val logs = pendingLogs.toMutableList()
            pendingLogs.clear()
            logs
        }
        report(logsToReport)
    }

    // Encodes a value to JSON, logging and returning null on failure
    private fun Any.toJsonElementOrNull(): JsonElement? =
        try {
            toJsonElement()
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, "ErrorLogReporter")
            null
        }

    /**
     * A null or empty list sends nothing. A failed upload is not retried: the batch is dropped
     * after a tracker event.
     */
    private suspend fun report(logList: List<Map<String, Any?>>?) {
        if (logList.isNullOrEmpty()) return
        HSKLog.i("ErrorLogReporter", "report: $logList")
        val params = ApiParams()
        params.baseUrl = HSAppUrl.UBA
        params.urlPath = "/event/log/add"
        // eventValue carries the whole batch as one JSON array, or null if encoding fails;
        // eventTime is the device's local time in timeFormat.
        params.params = mapOf(
            "eventName" to "ALL_NET_REQ_ERR",
            "eventTime" to Instant.fromEpochMilliseconds(Clock.System.now().toEpochMilliseconds())
                .toLocalDateTime(TimeZone.currentSystemDefault())
                .format(timeFormat),
            "eventValue" to logList.toJsonElementOrNull(),
            "appId" to getDevice().packageName(),
            "appVersion" to getDevice().appVersion(),
            "platform" to getDevice().platformName(),
            "osVersion" to getDevice().platformVersion(),
            "advertisingId" to getDevice().advertisingId(),
            "deviceCategory" to getDevice().deviceName(),
            "deviceModel" to getDevice().deviceModel(),
        )
        params.type = HSRequestType.FormJson
        params.method = HSHttpMethod.post
        // Runs on IO and turns the raw response into Either: Left for transport, shape or decode
        // failures, Right with the parsed data.
        val result: Either<HttpError, RespData<LogResult>> = withContext(Dispatchers.IO) {
            val response = Requests.requestOriginal(params)
            if (response is Either.Left) {
                return@withContext Either.Left(response.value)
            }
            // Left has already returned above, so only the Right body string reaches parsing.
            val body = when (response) {
                is Either.Right -> response.value
                is Either.Left -> "{}"
            }
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $body")
                val element = JsonUtils.json.parseToJsonElement(body)
                if (element !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                val responseObject = Requests.fixResponseBody(element)
                // When params.enabled is set, the top-level "ro" must exist and the whole object
                // decodes as LogResult. Otherwise "ro" is optional, and a failed decode of "data"
                // is only logged and leaves the value null.
                val data = if (params.enabled) {
                    // The whole body is the payload; "ro" is required
                    val roElement = responseObject["ro"]
                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    val ro = JsonUtils.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                    val value = JsonUtils.decodeFromJsonElement(LogResult.serializer().nullable, responseObject)
                    RespData(ro, value)
                } else {
                    val ro = responseObject["ro"]?.let {
                        JsonUtils.decodeFromJsonElement(RespData.Ro.serializer(), it)
                    }
                    var value: LogResult? = null
                    val dataElement = responseObject["data"]
                    if (dataElement != null) {
                        try {
                            value = JsonUtils.decodeFromJsonElement(LogResult.serializer().nullable, dataElement)
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${responseObject["data"]}")
                        }
                    }
                    RespData(ro, value)
                }
                // The parsed data goes to responseChain before Right is returned.
                HSNetwork.responseChain(data)
                Either.Right(data)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
        // Any Left sends a "NetworkError" tracker event holding the batch's text.
        if (result.isLeft()) {
            EventTracker.create("NetworkError").put("errorNetwork", logList.toString()).send()
        }
    }

    /**
     * Launches the collector at most once while loginMonitorJob is set.
     */
    private fun monitorUserLoginStatus() {
        if (loginMonitorJob == null) {
            loginMonitorJob = scope.launch {
                HSLoginStatus.hsLoginStates.collect { status ->
                    HSKLog.i("ErrorLogReporter", "monitorUserLoginStatusq: $status")
                    logMutex.withLock {
                        // On a status emission, buffered entries are discarded and the timer
                        // stops; the next addLog restarts it.
                        pendingLogs.clear()
                        reportingJob?.cancel()
                        reportingJob = null
                    }
                    // The collector cancels its own job after handling one emission, so a later
                    // addLog launches a new one.
                    loginMonitorJob?.cancel()
                    loginMonitorJob = null
                }
            }
        }
    }

    /**
     * Joins the date part and the time part with one space.
     */
    private val timeFormat = LocalDateTime.Format {
        buildDateTimeFormat()
    }

    /**
     * Built from two nested formats so that each part is defined in its own builder.
     */
    private fun DateTimeFormatBuilder.WithDateTime.buildDateTimeFormat() {
        dateTime(
            LocalDateTime.Format {
                buildDatePart()
            }
        )

        chars(" ")

        dateTime(
            LocalDateTime.Format {
                buildTimePart()
            }
        )
    }

    /**
     * Year, month number and day of month, separated by "-".
     */
    private fun DateTimeFormatBuilder.WithDateTime.buildDatePart() {
        year()
        chars("-")
        monthNumber()
        chars("-")
        dayOfMonth()
    }

    /**
     * Hour, minute and second, separated by ":".
     */
    private fun DateTimeFormatBuilder.WithDateTime.buildTimePart() {
        hour()
        chars(":")
        minute()
        chars(":")
        second()
    }

}
