/*
 * Decides, for each web load error, whether the page should be retried on another host, and
 * records every decision. init binds the WebView and reads the loading URL from its tag. After
 * that, handle checks each error in order: destroyed, replacement disabled, a repeat error for the
 * original URL, and finally whether the error code is eligible. The first error that passes the
 * early checks is reported once. Eligible codes are handed to the subclass's tryReload. Subclasses
 * also use reportLog, trackSwitchResult and isCancelled.
 */
package com.dordevo.web.error

import app.domain.DomainReplacer
import com.dordevo.bizlog.vlogAt
import com.dordevo.lib.basekit.BaseApp
import com.dordevo.lib.basekit.utils.replace
import com.dordevo.web.R
import com.dordevo.web.otc.otcRecord
import com.dordevo.webkit.WebView
import app.log.Logger
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Web 连接错误处理。
 *
 * 【域名轮询】Web 加载失败时检测错误码，遇到符合轮询条件的异常时，
 * 由子类替换 URL 中的 host 重新加载页面。
 */
abstract class ConnectErrorHandler(
    protected val pageId: String
) : IErrorHandler,
    IDomainDetection {
    /**
     * Set by the first error that gets past the early checks and never cleared, so the load error
     * is reported at most once per handler. Combined with loadingUrl, it swallows repeat errors.
     */
    private var reported = false

    /**
     * Filled by init from the WebView tag. While it is null, no report is sent and the duplicate
     * check cannot match.
     */
    private var loadingUrl: String? = null

    companion object {
        private const val TAG = "Web"
    }

    var destroyed = false

    /**
     * When false, handle records replacement_disabled and returns false without reporting or
     * reloading.
     */
    private var replacementEnabled = true

    protected abstract fun tryReload(
        web: WebView,
        url: String
    )

    /**
     * 判断当前错误是否能通过换域名解决，是则返回true，否则返回false
     * @param code 错误代码
     */
    private fun isEligibleErrorCode(code: Int): Boolean {
        // 被轮询的主机代码为如下错误码中的一个(-1,-2,-6,-8和403)
        val eligibleErrors = arrayOf(-1, -2, -6, -8, 403)
        // For example, code -11 counts as eligible only in debug builds.
        if (BaseApp.isDebug()) {
            // 调试包额外包含 -11
            return eligibleErrors.plus(-11).contains(code)
        }
        return eligibleErrors.contains(code)
    }

    private fun reportConnectError(
        web: WebView,
        error: WebError
    ) {
        Logger.info(TAG, "report web connect error")
        val url = loadingUrl
        if (url != null) {
            Reporter().reportLoadError(web, url, error)
        }
    }

    override fun addProxyHandlers(handler: IErrorHandler) {
        ErrorHandlers.linkHandler(this, handler)
    }

    override fun handle(
        web: WebView,
        url: String,
        error: WebError
    ): Boolean {
        // A destroyed handler returns true, so the error counts as handled but nothing is
        // reloaded.
        if (destroyed) {
            trackDecision(url, eligible = false, reason = "cancelled", remaining = 0, errorCode = error.errorCode)
            return true
        }
        if (!replacementEnabled) {
            trackDecision(url, eligible = false, reason = "replacement_disabled", remaining = 0, errorCode = error.errorCode)
            return false
        }
        // Example: the original URL fails, so reported becomes true. Another error for that same
        // URL then returns true with no reload. An error for any other URL passes its host to
        // DomainReplacer.removeReplacement and continues.
        if (reported && url == loadingUrl) {
            trackDecision(url, eligible = false, reason = "duplicate_original_error", remaining = 0, errorCode = error.errorCode)
            return true
        } else {
            DomainReplacer.removeReplacement(url?.toHttpUrlOrNull()?.host)
        }
        Logger.info(TAG, "ConnectErrorHandler $error")
        if (!reported) {
            reportConnectError(web, error)
        }
        reported = true
        // 当前加载是否需要轮询域名
        if (isEligibleErrorCode(error.errorCode)) {
            Logger.info("WebDomainFailover", "error host=${url?.toHttpUrlOrNull()?.host} code=${error.errorCode} action=try-next")
            // eligible is null here, which becomes an empty can_switch_now value. The subclass's
            // tryReload then proceeds with the reload.
            trackDecision(url, eligible = null, reason = "eligible_error", remaining = 0, errorCode = error.errorCode)
            tryReload(web, url)
            return true
        }
        trackDecision(url, eligible = false, reason = "unsupported_error_code", remaining = 0, errorCode = error.errorCode)
        return false
    }

    override fun init(web: WebView) {
        // 进入到加载WEB的地址
        ErrorHandlers.bindWebView(this, web)
        // init must run before handle, or loadingUrl stays null.
        loadingUrl = web.getTag(R.id.web_loading_url)?.toString()
    }

    override fun onDestroy() {
        destroyed = true
    }

    protected fun reportLog(map: Map<String, String>, url: String?) {
        // 上报事件 DomainHijacking
        vlogAt("DomainHijacking", map)
        // Keys are passed through replace(" ", "_") before the OTC record; the vlog event gets the
        // map unchanged.
        url.otcRecord(
            "DomainHijacking",
            "OTC-Web域名轮训",
            map.mapKeys { (key, _) -> key.replace(" ", "_") ?: "" }.toMutableMap<String, Any>())
    }

    protected fun isCancelled() = destroyed

    protected fun trackSwitchResult(url: String, switched: Boolean, reason: String, remaining: Int) {
        WebDomainFailoverTracker.track(
            stage = "switch_result",
            pageId = pageId,
            rawUrl = url,
            extra = mapOf(
                "can_switch_now" to switched.toString(),
                "reason" to reason,
                "candidate_remaining" to remaining.toString()
            )
        )
    }

    protected fun trackDecision(
        url: String,
        eligible: Boolean?,
        reason: String,
        remaining: Int,
        errorCode: Int? = null
    ) {
        // A null eligible or errorCode is tracked as an empty string.
        WebDomainFailoverTracker.track(
            stage = "error_decision",
            pageId = pageId,
            rawUrl = url,
            extra = mapOf(
                "can_switch_now" to (eligible?.toString() ?: ""),
                "reason" to reason,
                "candidate_remaining" to remaining.toString(),
                "error_code" to (errorCode?.toString() ?: "")
            )
        )
    }

    override abstract fun getValidDomain(url: String): String?
}
