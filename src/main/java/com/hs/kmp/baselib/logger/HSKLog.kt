package com.hs.kmp.baselib.logger

import com.hs.kmp.baselib.FileStorage.FileStorage
import com.hs.kmp.baselib.config.HSConfig
import io.github.aakira.napier.Antilog
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Application-level logging utility.
 *
 * Features:
 * - Multi-level logging: DEBUG, INFO, WARN, ERROR
 * - JSON-based structured logging with custom extensions
 * - Dual output modes: console (via Napier) and local file storage
 *
 * Configuration:
 * - Call addAntiLog() to register custom Antilog implementations
 * - Leave output/upload parameters null to use defaults (DEBUG/INFO: disabled, WARN/ERROR: conditional)
 */
object HSKLog {

    /**
     * Runs on first access to HSKLog, so console output depends on HSConfig.isEnabled at that
     * moment.
     */
    init {
        addAntiLog(getAntiLog(HSConfig.instance.isEnabled))
    }

    object LogBaseBuilder {

        private fun currentTimestamp(): String = Clock.System.now().toString()

        /**
         * Built again for every entry, so each entry gets its own timestamp, trace id and thread
         * name.
         */
        fun build(): Map<String, Any> {
            return mapOf(
                "timestamp" to currentTimestamp(),
                "client-trace-id" to TraceContext.generateTraceId(),
                "thread" to currentThreadName()
            )
        }
    }

    private fun buildLogJson(level: String, tag: String, message: String?, ext: Map<String, Any?>? = null, location: String? = null): String {
        val baseInfo = LogBaseBuilder.build()

        // Keys are written in order, and a later put with the same key replaces an earlier one. So
        // ext can replace tag, level, timestamp, message or location.
        return buildJsonObject {
            put("tag", tag)
            put("level", level)

            putExtras(baseInfo)
            message?.let { put("message", it) }
            location?.let { put("location", it) }
            putExtras(ext)
        }.toString()
    }

    private fun JsonObjectBuilder.putExtras(map: Map<String, Any?>?) {
        // Null values are dropped, and everything else is stored as its toString() text. For
        // example, 3 becomes "3" and a nested map becomes its toString() form.
        map?.forEach { (key, value) ->
            if (value != null) put(key, value.toString())
        }
    }

    private fun log(level: String, tag: String, message: String, ext: Map<String, Any?>? = null, location: String? = null, output: Boolean, upload: Boolean) {
        val json = buildLogJson(level, tag, message, ext, location)
        // File output and upload are independent, so either, both or neither can happen.
        if (output) writeLogToFile(level, json)
        if (upload) uploadLog(level, json)
    }

    fun log(tag: String, message: String, upload: Boolean = false) = i(tag, message, upload = upload)

    /** Add custom Antilog implementation for output processing */
    fun addAntiLog(antiLog: Antilog) {
        Napier.base(antiLog)
    }

    /**
     * Logs a debug-level message with optional metadata.
     *
     * @param tag Log category identifier (e.g., class name, feature module)
     * @param message Log message content
     * @param ext Optional metadata key-value pairs to include in JSON
     * @param location Optional code location (e.g., file:line)
     * @param output Whether to write to local file (default false)
     * @param upload Whether to report via EventTracker (default false)
     *
     * @note Console output is always enabled for debug logs.
     */
    fun d(tag: String, message: String, ext: Map<String, Any?>? = null, location: String? = null, output: Boolean? = null, upload: Boolean? = null) = when (true) {
        else -> {
            Napier.d(message, null, tag)
            // A null output or upload counts as false.
            log("DEBUG", tag, message, ext, location, output == true, upload == true)
        }
    }

    /**
     * Logs an information-level message with optional metadata.
     *
     * @param tag Log category identifier
     * @param message Log message content
     * @param ext Optional metadata to include in JSON
     * @param location Optional code location
     * @param output Whether to write to local file (default false)
     * @param upload Whether to report via EventTracker (default false)
     *
     * @note Console output is always enabled for info logs.
     */
    fun i(tag: String, message: String, ext: Map<String, Any?>? = null, location: String? = null, output: Boolean? = null, upload: Boolean? = null) = when (true) {
        else -> {
            Napier.i(message, null, tag)
            log("INFO", tag, message, ext, location, output == true, upload == true)
        }
    }

    /**
     * Logs an error-level message with optional metadata.
     *
     * @param tag Log category identifier
     * @param message Log message content
     * @param ext Optional metadata to include in JSON
     * @param location Optional code location
     * @param output Whether to write to local file (default equals HSConfig.isEnabled())
     * @param upload Whether to report via EventTracker (default true)
     *
     * @note Console output is always enabled for error logs.
     */
    fun e(tag: String, message: String, ext: Map<String, Any?>? = null, location: String? = null, output: Boolean? = null, upload: Boolean? = null) = when (true) {
        else -> {
            Napier.e(message, null, tag)
            // output defaults to HSConfig.isEnabled. upload is skipped only when it is explicitly
            // false.
            log("ERROR", tag, message, ext, location, output ?: HSConfig.instance.isEnabled, upload == null || upload)
        }
    }

    /**
     * Logs a warning-level message with optional metadata.
     *
     * @param tag Log category identifier
     * @param message Log message content
     * @param ext Optional metadata to include in JSON
     * @param location Optional code location
     * @param output Whether to write to local file (default equals HSConfig.isEnabled())
     * @param upload Whether to report via EventTracker (default !HSConfig.isEnabled())
     *
     * @note Console output is always enabled for warning logs.
     */
    fun w(tag: String, message: String, ext: Map<String, Any?>? = null, location: String? = null, output: Boolean? = null, upload: Boolean? = null) = when (true) {
        else -> {
            Napier.w(message, null, tag)
            // By default exactly one of the two happens. When enabled, the entry goes to a file
            // and is not uploaded. When disabled, it is uploaded and not written.
            log(
                "WARN", tag, message, ext, location,
                output ?: HSConfig.instance.isEnabled, upload ?: !HSConfig.instance.isEnabled
            )
        }
    }

    // ---------- Convenience DEBUG / INFO / ERROR /  ----------
    fun d(tag: String, message: String) {
        // Four arguments select the full overload. Passing only tag and message would call this
        // function again.
        d(tag, message, null, null)
    }

    fun i(tag: String, message: String) {
        i(tag, message, null, null)
    }

    fun w(tag: String, message: String) {
        w(tag, message, null, null)
    }

    fun e(tag: String, message: String) {
        // upload = true matches the default of the full overload.
        e(tag, message, null, null, upload = true)
    }

    fun error(message: String?, throwable: Throwable? = null, tag: String? = null) {
        // A null tag or message becomes the literal text "null".
        e(tag ?: "null", message ?: "null", throwable?.let { mapOf("exception" to it.stackTraceToString()) }, null)
    }

    // Other names the callers use for the same logs.
    @JvmField val instance: HSKLog = this

    fun debug(tag: String, message: String) = d(tag, message)

    fun error(tag: String, message: String) = e(tag, message)

    fun info(tag: String, message: String) = i(tag, message)

    /** An info log under [key] with its parameters; [isMustShow] writes it to the local log file too. */
    fun info(key: String, des: String, params: Map<String, Any?>? = null, isMustShow: Boolean = false) =
        i(key, des, params, output = isMustShow)

    fun info(tag: String, message: String, ext: Map<String, Any?>?, location: String?, output: Boolean?, upload: Boolean?) =
        i(tag, message, ext, location, output, upload)

    fun warn(tag: String, message: String, ext: Map<String, Any?>?, location: String?, output: Boolean?, upload: Boolean?) =
        w(tag, message, ext, location, output, upload)

    fun exception(message: String?, throwable: Throwable? = null, tag: String? = null) = error(message, throwable, tag)

    fun e(message: String?, throwable: Throwable?, tag: String?) = error(message, throwable, tag)

    fun logException(message: String?, throwable: Throwable? = null, tag: String? = null) = error(message, throwable, tag)

    // Saves the message through EventTracker with type 1 and prints it at debug level
    fun logan(tag: String, message: String) {
        // Skips buildLogJson, so no timestamp, trace id or level fields are added.
        EventTracker.create(tag, 1).put("message", message).send()
        Napier.d(message, null, tag)
    }


    private fun writeLogToFile(level: String, json: String) {
        // One file per call. For example, level "ERROR" gives "log-error-<current instant>.log".
        val fileName = "log-${level.lowercase()}-${Clock.System.now()}.log"

        // The write is fire-and-forget, so log() returns before the file exists.
        CoroutineScope(Dispatchers.IO).launch {
            FileStorage.saveToFile(json, fileName)
        }
    }

    private fun uploadLog(level: String, json: String) {
        // The event is named "LogTrace", with the level as the property key and the whole JSON
        // entry as its value. It uses the default type 1.
        EventTracker.create("LogTrace").put(level, json).send()
    }
}
