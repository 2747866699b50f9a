/*
 * Sends HTTP HEAD probes to hosts, times each one, and passes the result to DomainHijackDetector
 * and MonitoringReporter. asyncSingleDialTest and batchDialTest start singleDialTest on a shared
 * IO scope and return at once. For hosts in the detector's config, a failed status or an exception
 * marks the host as failed, and a success clears an earlier mark. Every result is logged locally,
 * but it is reported remotely only while the gray-scale gate is on.
 */
package com.hs.kmp.biz.monitoring

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.getDevice
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.net.logger.MonitoringReporter
import io.ktor.client.HttpClient
import io.ktor.client.request.head
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

object MonitoringUtil {
    private val client = HttpClient()
    /**
     * SupervisorJob keeps one failing probe from cancelling the scope and the other probes of a
     * batch.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val platformType: String
        get() = getDevice().platformType()
    /**
     * Both getters are read again on every report, so a deviceId set later is picked up; a null
     * deviceId is sent as an empty string.
     */
    private val deviceId: String
        get() = ApplicationConfig.deviceId.orEmpty()

    /**
     * When the gate is off, the message is dropped, while the HSKLog lines in singleDialTest are
     * still written.
     */
    private fun reportDialResult(msg: String, level: String) {
        if (isGrayScaleEnabled) {
            MonitoringReporter.reportMonitoring(
                platformType,
                deviceId,
                "/dial-test",
                msg,
                level
            )
        }
    }


    fun asyncSingleDialTest(host: String) {
        scope.launch {
            singleDialTest(host)
        }
    }


    /**
     * Starts one coroutine per entry, including duplicates, and does not wait for any of them; an
     * empty list starts nothing.
     */
    fun batchDialTest(hosts: List<String>) {
        hosts.forEach {
            asyncSingleDialTest(it)
        }
    }

    /**
     * Checked on each access, so a change in GrayScaleManager applies to the next report.
     */
    val isGrayScaleEnabled: Boolean
        get() {
            if (GrayScaleManager.checkGrayScale("100")) {
                return true
            } else {
                return false
            }
        }

    suspend fun singleDialTest(host: String) {
        // Taken before the request, so the time covers the whole HEAD round trip, or the time
        // until the exception in the catch block.
        val startTime = Clock.System.now().toEpochMilliseconds()
        try {
            HSKLog.d("MonitoringUtil", "Starting dial test for host: $host")
            val statement = client.head(host)
            val response = statement
            val endTime = Clock.System.now().toEpochMilliseconds()
            val responseTimeMs = endTime - startTime
            // Any status outside 2xx counts as a failure; for example, a 404 after 120 ms is
            // reported as WARN with "response time: 120ms".
            if (response.status.isSuccess()) {
                HSKLog.d(
                    "MonitoringUtil",
                    "Dial test successful for $host, response time: ${responseTimeMs}ms"
                )
                val detector = DomainHijackDetector
                if (detector.isDomainInConfig(host)) {
                    // Only a host already marked failed is cleared, so a success on a healthy host
                    // leaves the detector unchanged.
                    if (detector.isDomainFailed(host)) {
                        detector.removeRecoveredDomain(host)
                    }
                }
                reportDialResult(
                    msg = "Dial test successful for $host, response time: ${responseTimeMs}ms",
                    level = "INFO"
                )
            } else {
                HSKLog.w(
                    "MonitoringUtil",
                    "Dial test failed for $host, status: ${response.status}"
                )
                val detector = DomainHijackDetector
                if (detector.isDomainInConfig(host)) {
                    detector.recordFailedDomain(host)
                }
                reportDialResult(
                    msg = "Dial test failed for $host, status: ${response.status}, response time: ${responseTimeMs}ms",
                    level = "WARN"
                )
            }
        } catch (e: Exception) {
            // Connection and other request errors land here; the detector treats them like a
            // failed status, but they are reported at ERROR level.
            val endTime = Clock.System.now().toEpochMilliseconds()
            val responseTimeMs = endTime - startTime
            HSKLog.error(
                "Dial test exception for $host",
                e,
                "MonitoringUtil"
            )
            val detector = DomainHijackDetector
            if (detector.isDomainInConfig(host)) {
                detector.recordFailedDomain(host)
            }
            reportDialResult(
                msg = "Dial test exception for $host: ${e.message}, response time: ${responseTimeMs}ms",
                level = "ERROR"
            )
        }
    }
}
