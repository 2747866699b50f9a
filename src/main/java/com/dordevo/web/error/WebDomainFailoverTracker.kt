/*
 * Sends domain-failover progress events. track merges the caller's extras with the phase, page id,
 * the failed page's host and path, a timestamp and a trimmed backup-host config value, then hands
 * the sending to TaskRunner. Exceptions raised while building or sending the event are logged
 * instead of being thrown to the caller.
 */
package com.dordevo.web.error

import app.log.Logger
import com.hs.kmp.baselib.logger.EventTracker
import com.draledor.stock.config.getCommonConfigs
import task.TaskRunner
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

object WebDomainFailoverTracker {
    val shared get() = this

    fun track(
        stage: String,
        pageId: String,
        rawUrl: String?,
        extra: Map<String, String> = emptyMap()
    ) {
        try {
            val failedHttpUrl = rawUrl?.let { it.toHttpUrlOrNull() }
            val configuredList = getCommonConfigs()["BackUpHostURL"]
                ?.trim()
                .orEmpty()
            // configuredList is non-null here because of orEmpty, so a missing config gives an
            // empty string.
            val configuredHttpUrl = configuredList?.toHttpUrlOrNull()
            val backupHostUrl =
                configuredHttpUrl?.newBuilder()?.query(null)?.fragment(null)?.build()?.toString()
                    ?: configuredList.substringBefore('?').substringBefore('#')
            // The fixed keys come after extra, so they override any extra entry with the same
            // name.
            val properties = extra + mapOf(
                "phase" to stage,
                "page_id" to pageId,
                "BackUpHostURL" to backupHostUrl,
                "page_host" to (failedHttpUrl?.host.orEmpty()),
                "page_path" to (failedHttpUrl?.encodedPath.orEmpty()),
                "event_created_ms" to System.currentTimeMillis().toString()
            )
            // Sending runs through TaskRunner instead of on the calling thread, and a failure
            // there is caught and logged in sendEvent.
            TaskRunner.execute {
                sendEvent(properties)
            }
        } catch (tr: Exception) {
            Logger.error("WebDomainFailover", "track event scheduling failed: ${tr.message}")
        }
    }

    private fun sendEvent(properties: Map<String, String>) {
        try {
            EventTracker.create("WebDomainFailover").apply {
                properties.forEach { (key, value) -> put(key, value) }
                send()
            }
        } catch (ex: Exception) {
            Logger.error("WebDomainFailover", "track event failed: ${ex.message}")
        }
    }
}
