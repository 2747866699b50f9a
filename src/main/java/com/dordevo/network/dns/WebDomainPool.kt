/*
 * Keeps a map from domain to LocalDnsBean, downloaded as JSON from the URL in the common config
 * key BackUpHostURL, and answers per-URL rule queries through callbacks that stay registered.
 * isWhite subscribes a callback and calls refreshPool, which detects config changes, cancels and
 * clears the old pool, then starts an OkHttp download. PoolDownloadCallback passes the outcome to
 * handleDownloadResult, which ignores any call other than pendingCall, stores the map and replays
 * every registered callback through resolveRule. The public methods and handleDownloadResult are
 * synchronized on the object, so callbacks run while its monitor is held. Each stage posts a
 * tracking event through TaskRunner.
 */
package com.dordevo.network.dns

import android.os.SystemClock
import app.log.Logger
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.OkHttp3Instrumentation
import com.hs.kmp.baselib.logger.EventTracker
import com.draledor.network.http.HttpClientManager
import com.draledor.stock.config.getCommonConfigs
import common.json.JsonParser
import task.TaskRunner
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * 域名池：通过后台配置项 BackUpHostURL 下载 JSON 域名池，本地维护域名→备用域名列表。
 * 首次调用时启动下载，失败时记录错误并等待下一次调用重试。
 * 调用 isWhite 后在回调中获取是否处于白名单及匹配的域名信息。
 */
@Instrumented
object WebDomainPool {

    private const val TAG = "WebDomainPool"

    /**
     * Stays false until the first isWhite and is never reset. Before that, refreshPool returns at
     * once, so nothing is downloaded without a subscriber.
     */
    private var subscribed = false
    /**
     * Trimmed config value, or null when the key is missing or blank. refreshPool compares it with
     * a fresh read to detect a change.
     */
    private var configUrl: String? = null
    /**
     * True only after a successful parse. While false, a lookup miss is reported as
     * pool_not_loaded rather than host_miss.
     */
    private var poolReady = false
    /**
     * The in-flight call doubles as a token: handleDownloadResult accepts only the call stored
     * here, so cancelled or replaced downloads cannot publish results.
     */
    private var pendingCall: Call? = null
    /**
     * Keyed by the lambda instance. Registering the same instance again only replaces its URL, and
     * entries stay until removeRuleCallback.
     */
    private val ruleCallbacks = mutableMapOf<(Boolean?, LocalDnsBean?) -> Unit, String?>()
    private var dnsBeans: Map<String, LocalDnsBean> = emptyMap()

    /**
     * Invokes block once per call. It runs either inside the try on a match or an early miss, or
     * after it on a path miss or exception. The called flag prevents a second call when block
     * itself throws.
     */
    private fun resolveRule(url: String?, block: (Boolean?, LocalDnsBean?) -> Unit) {
        var called = false
        try {
            val httpUrl = url?.toHttpUrlOrNull()
            if (httpUrl == null) {
                trackRuleResolved(url, block, null, null, "invalid_page_url")
                called = true
                block(null, null)
                return
            }
            // Values are searched from last to first, so if several beans contain the host, the
            // one latest in map order wins.
            val dnsBean = dnsBeans.values.reversed().firstOrNull { it.containsHost(httpUrl.host) }
            val rules = dnsBean?.rules
            if (dnsBean == null || rules.isNullOrEmpty()) {
                val path = httpUrl.encodedPath
                // An unloaded pool takes precedence: a lookup during the first download reports
                // pool_not_loaded even though the host is also absent.
                val reason = when {
                    !poolReady -> "pool_not_loaded"
                    dnsBean == null -> "host_miss"
                    else -> "rules_empty"
                }
                Logger.info(TAG, "rule miss host=${httpUrl.host} path=$path reason=host-or-rules")
                trackRuleResolved(url, block, null, null, reason)
                called = true
                block(null, null)
                return
            }
            // Rules are tried in order, and the first hit returns. A rule with no paths matches
            // unconditionally, so any rules after it are never examined.
            for (rule in rules) {
                // Only the exact string "bridge" yields false. Any other checkType, including
                // null, counts as white.
                val isWhite = !isBridge(rule.checkType)
                val strategy = if (isBridge(rule.checkType)) "bridge" else "white"
                val paths = rule.paths
                if (paths.isNullOrEmpty()) {
                    Logger.info(TAG, "rule match host=${httpUrl.host} path=${httpUrl.encodedPath} strategy=$strategy backups=${dnsBean.bakList?.size ?: 0}")
                    trackRuleResolved(url, block, isWhite, dnsBean, "rule_match")
                    called = true
                    block(isWhite, dnsBean)
                    return
                }
                for (path in paths) {
                    if (url != null && url.contains(path)) {
                        Logger.info(TAG, "rule match host=${httpUrl.host} path=${httpUrl.encodedPath} strategy=$strategy backups=${dnsBean.bakList?.size ?: 0}")
                        trackRuleResolved(url, block, isWhite, dnsBean, "path_match")
                        called = true
                        block(isWhite, dnsBean)
                        return
                    }
                }
            }
            // No path matched: the callback below runs outside the try
            Logger.info(TAG, "rule miss host=${httpUrl.host} path=${httpUrl.encodedPath} reason=path")
            trackRuleResolved(url, block, null, null, "path_miss")
        } catch (e: Exception) {
            Logger.error(TAG, "rule resolve failed url=$url error=${e.message}")
            trackRuleResolved(url, block, null, null, "rule_exception")
        }
        // Reached after a path miss or any exception in the try; skipped when block has already
        // run, including when block itself threw.
        if (!called) block(null, null)
    }

    private fun notifyCallbacks() {
        // Iterates over a snapshot, so a callback that registers or removes callbacks on the same
        // thread does not disturb the loop.
        for ((block, url) in ruleCallbacks.toList()) {
            resolveRule(url, block)
        }
    }

    /**
     * Remembers the call it was created for, so the result can be checked against pendingCall. It
     * also keeps the config URL that was current when the download started, for tracking.
     */
    private class PoolDownloadCallback(
        private val url: HttpUrl,
        private val requestCall: Call,
        private val startMs: Long,
        private val configUrl: String
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Logger.error(TAG, "pool download failed host=${url.host} error=${e.message}")
            // No beans are passed, so handleDownloadResult treats this as a load failure.
            handleDownloadResult(
                call = requestCall,
                httpCode = null,
                errorType = e.javaClass.simpleName,
                elapsedMs = SystemClock.elapsedRealtime() - startMs,
                callbackCallSame = call == requestCall,
                requestConfigUrl = configUrl
            )
        }

        override fun onResponse(call: Call, response: Response) {
            Logger.info(TAG, "pool response host=${url.host} code=${response.code}")
            var httpCode: Int? = response.code
            var beans: Map<String, LocalDnsBean>? = null
            var errorType: String? = null
            try {
                // use closes the response in every case. A non-200 code, a body the parser
                // rejects, or a missing data list throws IOException, which is caught below and
                // leaves beans null.
                beans = response.use { res ->
                    if (res.code != 200) throw IOException("HTTP ${res.code}")
                    val raw = res.body?.string()
                    val data = JsonParser.parseObjectWithDefaults(raw, IpPoolData::class.java)
                        ?: throw IOException("Invalid domain pool")
                    val list = data.data ?: throw IOException("Invalid domain pool")
                    // Entries with a null or blank domain are dropped. For a duplicate domain,
                    // toMap keeps the later bean.
                    list.mapNotNull { bean ->
                        bean.domain?.takeIf { it.isNotBlank() }?.let { it to bean }
                    }.toMap()
                }
            } catch (e: Exception) {
                Logger.error(TAG, "parse pool failed: ${e.message}")
                errorType = e.javaClass.simpleName
            }
            handleDownloadResult(
                call = requestCall,
                httpCode = httpCode,
                errorType = errorType,
                elapsedMs = SystemClock.elapsedRealtime() - startMs,
                callbackCallSame = call == requestCall,
                requestConfigUrl = configUrl,
                beans = beans
            )
        }
    }

    /**
     * A stale result is only tracked. It changes no state and triggers no callbacks.
     */
    @Synchronized
    private fun handleDownloadResult(
        call: Call,
        beans: Map<String, LocalDnsBean>? = null,
        httpCode: Int? = null,
        errorType: String? = null,
        elapsedMs: Long,
        callbackCallSame: Boolean,
        requestConfigUrl: String?
    ) {
        // Ignore late responses after url changed / reset
        if (pendingCall !== call) {
            trackEvent(
                phase = "pool_result",
                fields = mapOf(
                    "pool_state" to "stale_response",
                    "http_code" to (httpCode?.toString() ?: ""),
                    "request_BackUpHostURL" to requestConfigUrl.stripQueryAndFragment(),
                    "callback_call_same" to callbackCallSame.toString()
                )
            )
            return
        }
        // Clearing the token lets the next refreshPool start a download again. After a failure
        // poolReady is false, so the next isWhite retries.
        pendingCall = null
        if (beans != null) {
            poolReady = true
            dnsBeans = beans
            Logger.info(TAG, "domain pool ready=true size=${beans.size}")
        } else {
            poolReady = false
            dnsBeans = emptyMap()
            Logger.info(TAG, "domain pool ready=false size=0")
        }
        trackEvent(
            phase = "pool_result",
            fields = mapOf(
                "pool_state" to if (poolReady) "loaded" else "load_failed",
                "pool_size" to dnsBeans.size.toString(),
                "http_code" to (httpCode?.toString() ?: ""),
                "error_type" to (errorType ?: ""),
                "elapsed_ms" to elapsedMs.toString(),
                "request_BackUpHostURL" to requestConfigUrl.stripQueryAndFragment(),
                "callback_call_same" to callbackCallSame.toString()
            )
        )
        // Replays every registered callback, including those registered during the download, which
        // returned without an answer.
        notifyCallbacks()
    }

    private fun isBridge(checkType: String?): Boolean = checkType == "bridge"

    /**
     * Removes query and fragment before a URL is tracked. A string that does not parse is cut at
     * the first "?" and then the first "#": "a?b#c" becomes "a".
     */
    private fun String?.stripQueryAndFragment(): String {
        val raw = this ?: return ""
        val httpUrl = raw.toHttpUrlOrNull()
        return if (httpUrl != null) {
            httpUrl.newBuilder()
                .query(null)
                .fragment(null)
                .build()
                .toString()
        } else {
            raw.substringBefore('?').substringBefore('#')
        }
    }

    /**
     * The payload is built on the caller's thread, so it records configUrl as it is at call time.
     * On a key clash the right-hand map wins, so phase and BackUpHostURL override same-named
     * fields. Failures are only logged.
     */
    private fun trackEvent(phase: String, fields: Map<String, String>) {
        try {
            val payload = fields + mapOf(
                "phase" to phase,
                "BackUpHostURL" to configUrl.stripQueryAndFragment(),
                "event_created_ms" to System.currentTimeMillis().toString()
            )
            TaskRunner.post {
                try {
                    val tracker = EventTracker.create("WebDomainFailover")
                    payload.forEach { (k, v) -> tracker.put(k, v) }
                    tracker.send()
                } catch (e: Exception) {
                    Logger.error(TAG, "track event failed: ${e.message}")
                }
            }
        } catch (e: Exception) {
            Logger.error(TAG, "track event scheduling failed: ${e.message}")
        }
    }

    private fun trackPoolState(state: String, size: Int, httpCode: Int?) {
        trackEvent(
            phase = "pool_result",
            fields = mapOf(
                "pool_state" to state,
                "pool_size" to size.toString(),
                "http_code" to (httpCode?.toString() ?: "")
            )
        )
    }

    /**
     * candidateCount counts the backups returned by getBakList that are non-blank and differ from
     * the page host. A matched bean with zero candidates is reported with the reason no_candidates
     * instead of the given reason.
     */
    private fun trackRuleResolved(
        url: String?,
        callback: (Boolean?, LocalDnsBean?) -> Unit,
        isWhite: Boolean?,
        bean: LocalDnsBean?,
        resolveReason: String
    ) {
        try {
            val httpUrl = url?.toHttpUrlOrNull()
            val candidateCount = bean?.getBakList(httpUrl?.host)
                ?.count { it.isNotBlank() && it != httpUrl?.host } ?: 0
            val fields = mapOf(
                "page_host" to (httpUrl?.host ?: ""),
                "rule_callback_id" to System.identityHashCode(callback).toString(),
                "page_path" to (httpUrl?.encodedPath ?: ""),
                "rule_state" to if (bean != null) "matched" else "missed",
                "polling_eligible" to when {
                    // Any lookup made while a download is in flight is marked pending, even when a
                    // bean matched.
                    pendingCall != null -> "pending"
                    bean != null && candidateCount > 0 -> "true"
                    else -> "false"
                },
                "reason" to if (bean != null && candidateCount == 0) "no_candidates" else resolveReason,
                "strategy" to when (isWhite) {
                    true -> "white"
                    false -> "bridge"
                    null -> "none"
                },
                "candidate_count" to candidateCount.toString(),
                "match_mode" to "full_url_contains"
            )
            trackEvent(
                phase = "rule_resolved",
                fields = fields
            )
        } catch (e: Exception) {
            Logger.error(TAG, "track rule failed: ${e.message}")
        }
    }

    @Synchronized
    fun isDownloading(): Boolean = pendingCall != null

    /**
     * Reads the config, resets state on change, and starts at most one download. Every path that
     * ends without a download replays the callbacks, except a missing config that was already
     * missing.
     */
    @Synchronized
    fun refreshPool() {
        if (!subscribed) return
        val newUrl = getCommonConfigs()["BackUpHostURL"] as String?
        val newUrlTrimmed = newUrl?.trim()?.takeIf { it.isNotEmpty() }
        val urlChanged = configUrl != newUrlTrimmed

        // Also true the first time a config value appears, because configUrl starts as null.
        if (urlChanged) {
            // Reset early so an in-flight response cannot overwrite a newer config
            pendingCall?.cancel()
            pendingCall = null
            configUrl = newUrlTrimmed
            poolReady = false
            dnsBeans = emptyMap()
            trackEvent(
                phase = "config_changed",
                fields = mapOf("pool_state" to if (newUrlTrimmed == null) "missing_config" else "configured")
            )
        }

        if (newUrlTrimmed == null) {
            // Callbacks are replayed only when the config has just disappeared. They then resolve
            // to pool_not_loaded.
            if (urlChanged) notifyCallbacks()
            return
        }
        // Prevents a second download while one is pending or the pool is already loaded.
        if (poolReady || pendingCall != null) return

        val httpUrl = newUrlTrimmed.toHttpUrlOrNull()
        // Nothing is stored to mark the URL invalid, so every later refreshPool repeats this event
        // and replays the callbacks.
        if (httpUrl == null) {
            Logger.error(TAG, "invalid pool URL")
            trackPoolState(state = "invalid_config_url", size = 0, httpCode = null)
            notifyCallbacks()
            return
        }
        try {
            val startMs = SystemClock.elapsedRealtime()
            val client = HttpClientManager.getInstance().getLongTimeoutClient()
            val request = Request.Builder().url(httpUrl).build()
            val call = OkHttp3Instrumentation.newCall(client, request)
            // The token is set before enqueue. A fast response still matches it, because
            // handleDownloadResult waits on the monitor until this method returns.
            pendingCall = call
            Logger.info(TAG, "pool download start host=${httpUrl.host}")
            trackEvent(phase = "pool_start", fields = mapOf("pool_state" to "loading"))
            // After a config change, callbacks are replayed against the emptied pool, so earlier
            // answers are withdrawn while the new pool loads.
            if (urlChanged) notifyCallbacks()
            call.enqueue(PoolDownloadCallback(httpUrl, call, startMs, newUrlTrimmed))
        } catch (e: Exception) {
            // Clears the token so that the next refreshPool can try again.
            pendingCall = null
            Logger.error(TAG, "start pool download failed: ${e.message}")
            trackEvent(
                phase = "pool_result",
                fields = mapOf(
                    "pool_state" to "start_failed",
                    "error_type" to e.javaClass.simpleName
                )
            )
            notifyCallbacks()
        }
    }

    /**
     * 在 [block] 回调中返回：是否处于白名单、匹配到的域名信息。
     * 池首次使用时会启动异步下载；下载中注册的回调在下载完成后执行。
     * 回调会被保留，配置或域名池更新时再次执行，可用 [removeRuleCallback] 移除。
     */
    @Synchronized
    fun isWhite(url: String?, block: (Boolean?, LocalDnsBean?) -> Unit) {
        // refreshPool runs before block is registered. Otherwise a replay inside refreshPool would
        // call block, and the resolveRule below would call it a second time.
        subscribed = true
        refreshPool()
        ruleCallbacks[block] = url
        val pageHost = url?.toHttpUrlOrNull()?.host ?: ""
        trackEvent(
            phase = "rule_subscribe",
            fields = mapOf(
                "page_host" to pageHost,
                "rule_callback_id" to System.identityHashCode(block).toString(),
                "rule_state" to if (pendingCall != null) "pending" else "resolving",
                "pool_state" to when {
                    pendingCall != null -> "loading"
                    poolReady -> "loaded"
                    configUrl == null -> "missing_config"
                    else -> "not_loaded"
                }
            )
        )
        // The answer is delivered later, when handleDownloadResult replays the registered
        // callbacks.
        if (pendingCall != null) {
            // Wait for the current pool request to complete, then resolve rules.
            return
        }

        resolveRule(url, block)
    }

    /** 移除通过 isWhite 注册的回调。 */
    @Synchronized
    fun removeRuleCallback(block: (Boolean?, LocalDnsBean?) -> Unit) {
        // Lookup uses the lambda's equals, normally identity, so the same instance given to
        // isWhite must be passed here.
        ruleCallbacks.remove(block)
    }
}
