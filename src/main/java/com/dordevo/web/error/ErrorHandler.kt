/*
 * Runs domain-failover error handling for one WebView page. The constructor tags the view with the
 * start URL, logs a page_open event and asks WebDomainPool for a rule. The rule callback applies
 * the rule on the main thread: it installs a connect-error handler with a blank-page or bridge
 * checker, then replays errors that came in earlier. onReceivedError passes each error through the
 * handlers in list order, and queues it instead while no rule is applied. After a failover reload,
 * the page callbacks and the checker's health signal together decide when the back history is
 * cleared.
 */
package com.dordevo.web.error

import android.os.Handler
import android.os.Looper
import app.domain.DomainReplacer
import app.log.Logger
import com.dordevo.network.dns.LocalDnsBean
import com.dordevo.network.dns.WebDomainPool
import com.dordevo.web.R
import com.dordevo.web.otc.otcRecord
import com.dordevo.webkit.WebView
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

/**
 * onDeferredErrorUnresolved runs once for each replayed error that no handler accepts, as long as
 * the page is neither cancelled nor destroyed.
 */
class ErrorHandler(
    url: String?,
    web: WebView,
    private val onDeferredErrorUnresolved: Runnable
) {
    private val initialUrl: String? = url
    /**
     * Random per instance; it ties together every tracker event this page emits.
     */
    val pageId = UUID.randomUUID().toString()
    private val webView: WebView = web
    private val handlers: MutableList<IErrorHandler> = mutableListOf()

    /**
     * Stays false until applyRule installs handlers, or until it finds no rule while the pool is
     * not downloading; while false, onReceivedError queues errors.
     */
    @Volatile
    private var ruleApplied = false

    /**
     * Set only by onSecurityIntercept and never reset.
     */
    @Volatile
    private var cancelled = false

    @Volatile
    private var destroyed = false
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Each callback call takes a higher number, and a posted call applies only if its number is
     * still the latest. Example: background calls 1 and 2 are both posted; when call 1 runs, the
     * counter reads 2, so call 1 is discarded and only call 2 applies.
     */
    private val callbackSequence = AtomicInteger()

    // Errors received before the rule is known are queued and replayed once it is installed.
    private val deferredErrors = mutableListOf<Pair<String, WebError>>()

    // A callback posted from a background thread is dropped if a newer one arrived meanwhile.
    private val ruleCallback: (Boolean?, LocalDnsBean?) -> Unit = { white, bean ->
        val sequence = callbackSequence.incrementAndGet()
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            applyRule(white, bean)
        } else {
            mainHandler.post {
                if (sequence == callbackSequence.get()) {
                    applyRule(white, bean)
                } else {
                    WebDomainFailoverTracker.shared.track(
                        stage = "rule_callback_discarded",
                        pageId = pageId,
                        rawUrl = initialUrl,
                        extra = mapOf("reason" to "superseded")
                    )
                }
            }
        }
    }

    init {
        // onReceivedError reads this tag back when an error carries no URL.
        web.setTag(R.id.web_loading_url, initialUrl)
        WebDomainFailoverTracker.shared.track(
            stage = "page_open",
            pageId = pageId,
            rawUrl = initialUrl,
            extra = mapOf("rule_callback_id" to System.identityHashCode(ruleCallback).toString())
        )
        // onSecurityIntercept and destroy unregister this same callback instance.
        WebDomainPool.isWhite(initialUrl, ruleCallback)
    }

    /**
     * After this, getValidDomain and getCachedDomain return null and tryHandleError declines every
     * error until new handlers are installed.
     */
    private fun destroyHandlers() {
        for (handler in handlers) handler.onDestroy()
        handlers.clear()
    }

    private fun applyRule(white: Boolean?, bean: LocalDnsBean?) {
        if (cancelled || destroyed) {
            WebDomainFailoverTracker.shared.track(
                stage = "rule_callback_discarded",
                pageId = pageId,
                rawUrl = initialUrl,
                extra = mapOf("reason" to if (destroyed) "page_destroyed" else "page_cancelled")
            )
            return
        }

        // Counts the bean's backup hosts, leaving out blank entries and the page's own host; a
        // missing URL or host, or an exception, gives 0. Example: backups [b.com, "", page host]
        // give 1.
        val backupCount = runCatching {
            val host = initialUrl?.toHttpUrlOrNull()?.host
            bean?.getBakList(host)?.count { it.isNotBlank() && it != host } ?: 0
        }.getOrDefault(0)
        // matched needs both values; otherwise it is pending while the pool is still downloading,
        // and missed after that.
        val state = when {
            white == null || bean == null -> if (WebDomainPool.isDownloading()) "pending" else "missed"
            else -> "matched"
        }
        WebDomainFailoverTracker.shared.track(
            stage = "rule_installed",
            pageId = pageId,
            rawUrl = initialUrl,
            extra = mapOf(
                "rule_state" to state,
                "rule_callback_id" to System.identityHashCode(ruleCallback).toString(),
                "polling_eligible" to when {
                    // true only when the rule matched and at least one usable backup exists.
                    white == null || bean == null -> if (WebDomainPool.isDownloading()) "pending" else "false"
                    else -> (backupCount > 0).toString()
                },
                "candidate_count" to backupCount.toString(),
                "strategy" to when (white) {
                    null -> "none"
                    true -> "white"
                    false -> "bridge"
                }
            )
        )
        val strategy = when (white) {
            null -> "none"
            true -> "white"
            false -> "bridge"
        }
        // backups here is the raw bakList size, so it can exceed candidate_count, which drops
        // blanks and the page's own host.
        Logger.info(
            "WebDomainFailover",
            "rule host=${initialUrl?.toHttpUrlOrNull()?.host} strategy=$strategy backups=${bean?.bakList?.size ?: 0}"
        )

        if (white != null && bean != null) {
            // Old handlers are destroyed first, so a repeated rule replaces the set rather than
            // adding to it.
            destroyHandlers()
            initialUrl.otcRecord(
                "web_detection_strategy",
                "web检测策略",
                "isBridge" to !white
            )
            // onFailoverReloadStarted is passed in so that this handler's reloads start the
            // history-clearing phase.
            val connectErrorHandler = NewConnectErrorHandler(bean, pageId, ::onFailoverReloadStarted)
            // A white rule checks for a blank page; a bridge rule uses ReplyBridgeHandler with the
            // start URL. Both report success through onFailoverHealthy.
            val checkerHandler = if (white) {
                BlankPageHandler(::onFailoverHealthy)
            } else {
                ReplyBridgeHandler(initialUrl, ::onFailoverHealthy)
            }
            // Links the two handlers in both directions, checker to connect handler and connect
            // handler to checker.
            checkerHandler.addProxyHandlers(connectErrorHandler)
            connectErrorHandler.setCheckHandler(checkerHandler)
            // Order matters: tryHandleError offers each error to the connect handler before the
            // checker, and getValidDomain uses the first IDomainDetection in the list.
            handlers.add(connectErrorHandler)
            handlers.add(checkerHandler)
            for (handler in handlers) handler.init(webView)
            // Set before the replay, so errors raised during the replay are handled rather than
            // queued again.
            ruleApplied = true
            replayDeferredErrors()
            return
        }

        // No rule: with the handlers gone, later errors all go unhandled.
        destroyHandlers()
        // The pool is still loading, so errors keep queuing until the callback runs again.
        if (WebDomainPool.isDownloading()) {
            ruleApplied = false
            Logger.info("WebDomainFailover", "rule pending host=${initialUrl?.toHttpUrlOrNull()?.host} reason=pool-loading")
            return
        }

        // The pool has finished without a rule. Every queued error is replayed against an empty
        // handler list, so each one triggers onDeferredErrorUnresolved.
        ruleApplied = true
        replayDeferredErrors()
    }
    /**
     * URL of the failover reload in progress. It is set by onFailoverReloadStarted and cleared
     * after the history clear, a security intercept or destroy.
     */
    private var pendingUrl: String? = null
    /**
     * URL that onPageStarted or onHistoryVisited saw during the pending reload; onPageFinished
     * accepts only this URL.
     */
    private var clearedUrl: String? = null
    /**
     * Set by every error and reset by the next onPageFinished; it only controls the
     * page_finished_after_error event.
     */
    private var errorReceived = false
    /**
     * An error during the pending reload blocks the history clear until the next reload resets
     * this flag.
     */
    private var hadError = false
    private var pageFinished = false
    private var healthPassed = false

    fun getWeb(): WebView = webView

    /**
     * Cancels the page for good. ConnectErrorHandler instances are flagged as destroyed, but the
     * handlers stay in the list and onDestroy is not called.
     */
    fun onSecurityIntercept() {
        cancelled = true
        pendingUrl = null
        WebDomainFailoverTracker.shared.track(
            stage = "page_cancelled",
            pageId = pageId,
            rawUrl = initialUrl,
            extra = mapOf("reason" to "security_intercept")
        )
        deferredErrors.clear()
        WebDomainPool.removeRuleCallback(ruleCallback)
        handlers.filterIsInstance<ConnectErrorHandler>().forEach { it.destroyed = true }
    }

    /**
     * Returns the replacement host only when the bean lists both the original and the replacement
     * host. Example: a.com is in the bean and DomainReplacer maps it to b.com; the result is b.com
     * if the bean contains b.com, otherwise null.
     */
    fun getCachedDomain(url: String): String? {
        if (cancelled || destroyed) return null
        val connectHandler = handlers.filterIsInstance<NewConnectErrorHandler>().firstOrNull() ?: return null
        val bean = connectHandler.bean ?: return null
        val host = url?.toHttpUrlOrNull()?.host ?: return null
        if (!bean.containsHost(host)) return null
        val replaced = DomainReplacer.getReplacement(host)
        val selected = replaced?.takeIf { bean.containsHost(it) }
        if (selected != null) {
            Logger.info("WebDomainFailover", "initial host=$host selected=$selected source=cache")
            WebDomainFailoverTracker.shared.track(
                stage = "initial_selection",
                pageId = pageId,
                rawUrl = url,
                extra = mapOf(
                    "source" to "cache",
                    "selected_host" to selected
                )
            )
        }
        return selected
    }

    /**
     * Null when the page is stopped or no handler implements IDomainDetection.
     */
    fun getValidDomain(url: String): String? {
        if (cancelled || destroyed) return null
        return (handlers.firstOrNull { it is IDomainDetection } as? IDomainDetection)?.getValidDomain(url)
    }

    fun hasPendingNavigation(): Boolean = pendingUrl != null

    /**
     * Can be called more than once, but the event is tracked only on the first call.
     * removeCallbacksAndMessages drops any rule callbacks still posted.
     */
    fun destroy() {
        if (!destroyed) {
            WebDomainFailoverTracker.shared.track("page_destroyed", pageId, initialUrl)
        }
        destroyed = true
        pendingUrl = null
        deferredErrors.clear()
        WebDomainPool.removeRuleCallback(ruleCallback)
        mainHandler.removeCallbacksAndMessages(null)
        destroyHandlers()
    }

    fun onErrorViewShown() {
        if (destroyed) return
        WebDomainFailoverTracker.shared.track("error_view_shown", pageId, initialUrl)
    }

    /**
     * During a pending reload, the page counts as finished only when the reported URL, the WebView
     * URL, the current history entry and clearedUrl all match.
     */
    fun onPageFinished(pageUrl: String?) {
        if (pendingUrl != null) {
            val history = webView.copyBackForwardList()
            val current = history.getItemAtIndex(history.currentIndex)?.url
            if (pageUrl != null &&
                pageUrl == webView.url &&
                pageUrl == current &&
                pageUrl == clearedUrl
            ) {
                pageFinished = true
                clearHistoryIfHealthy()
            }
        }
        // Reports only the first page finish after one or more errors.
        if (errorReceived && !destroyed) {
            errorReceived = false
            WebDomainFailoverTracker.shared.track(
                stage = "page_finished_after_error",
                pageId = pageId,
                rawUrl = pageUrl,
                extra = mapOf("about_blank" to (pageUrl == "about:blank").toString())
            )
        }
    }

    /**
     * Returns false only when no URL can be found; it returns true while the error is deferred,
     * and otherwise returns the handlers' verdict.
     */
    fun onReceivedError(url: String?, error: WebError): Boolean {
        Logger.info(
            "WebDomainFailover",
            "received error url=$url code=${error.errorCode} message=${error.errorInfo}"
        )
        errorReceived = true
        val targetUrl = url?.takeIf { it.isNotEmpty() }
            ?: webView.getTag(R.id.web_loading_url)?.toString()
            ?: return false
        // An error during the pending reload blocks the history clear for that reload.
        if (pendingUrl != null) hadError = true
        if (!cancelled && !destroyed) {
            WebViewProbe.onWebFailure(targetUrl, "load_error", error.errorCode)
        }
        if (!ruleApplied) {
            // Duplicates are skipped by URL and error code: the same URL with the same code is
            // queued once, while different codes are each queued.
            if (deferredErrors.none { it.first == targetUrl && it.second.errorCode == error.errorCode }) {
                deferredErrors += targetUrl to error
            }
            Logger.info(
                "WebDomainFailover",
                "error deferred url=$targetUrl code=${error.errorCode} pending=${deferredErrors.size} reason=rule-pending"
            )
            WebDomainFailoverTracker.shared.track(
                stage = "error_decision",
                pageId = pageId,
                rawUrl = targetUrl,
                extra = mapOf(
                    "rule_state" to "pending",
                    "can_switch_now" to "false",
                    "reason" to "rule_pending",
                    "error_code" to error.errorCode.toString(),
                    "pending_count" to deferredErrors.size.toString()
                )
            )
            return true
        }
        val handled = tryHandleError(targetUrl, error)
        if (!handled) {
            WebDomainFailoverTracker.shared.track(
                stage = "error_decision",
                pageId = pageId,
                rawUrl = targetUrl,
                extra = mapOf(
                    "can_switch_now" to "false",
                    "reason" to if (handlers.isEmpty()) "no_rule_handler" else "handler_declined",
                    "error_code" to error.errorCode.toString()
                )
            )
        }
        return handled
    }

    fun onPageStarted(pageUrl: String?) {
        if (pendingUrl != null && !pageUrl.isNullOrEmpty() && !cancelled && !destroyed) {
            pageFinished = false
            clearedUrl = pageUrl
        }
    }

    /**
     * Acts only when the current history entry is this URL. It records the URL and resets
     * pageFinished, so onPageFinished for that URL must follow before a clear.
     */
    fun onHistoryVisited(pageUrl: String?) {
        if (pendingUrl != null && !pageUrl.isNullOrEmpty() && !cancelled && !destroyed) {
            val history = webView.copyBackForwardList()
            if (history.getItemAtIndex(history.currentIndex)?.url == pageUrl) {
                pageFinished = false
                clearedUrl = pageUrl
                Logger.info(
                    "WebDomainFailover",
                    "history-clear phase=visited host=${pageUrl?.toHttpUrlOrNull()?.host} index=${history.currentIndex} size=${history.size}"
                )
                clearHistoryIfHealthy()
            }
        }
    }

    /**
     * The first handler that returns true ends the search.
     */
    private fun tryHandleError(url: String, error: WebError): Boolean {
        for (handler in handlers) {
            if (handler.handle(webView, url, error)) return true
        }
        return false
    }

    private fun replayDeferredErrors() {
        if (deferredErrors.isEmpty() || cancelled || destroyed) return
        // The queue is copied and emptied before the loop, so handlers that report more errors do
        // not change the list being iterated.
        val pending = deferredErrors.toList()
        deferredErrors.clear()
        for ((url, error) in pending) {
            val handled = tryHandleError(url, error)
            Logger.info(
                "WebDomainFailover",
                "error replayed url=$url code=${error.errorCode} handled=$handled"
            )
            WebDomainFailoverTracker.shared.track(
                stage = "error_replayed",
                pageId = pageId,
                rawUrl = url,
                extra = mapOf(
                    "handled" to handled.toString(),
                    "error_code" to error.errorCode.toString(),
                    "rule_state" to if (handlers.isEmpty()) "missed" else "matched"
                )
            )
            // The flags are checked again because a handler can cancel or destroy the page partway
            // through the loop.
            if (!handled && !cancelled && !destroyed) onDeferredErrorUnresolved.run()
        }
    }

    /**
     * Needs a finished page, a passed health check and no error during the reload; the clear then
     * ends the pending phase.
     */
    private fun clearHistoryIfHealthy() {
        if (pageFinished && healthPassed && !hadError && !cancelled && !destroyed) {
            val history = webView.copyBackForwardList()
            Logger.info(
                "WebDomainFailover",
                "history-clear phase=healthy host=${webView.url?.toHttpUrlOrNull()?.host} index=${history.currentIndex} size=${history.size}"
            )
            webView.clearHistory()
            pendingUrl = null
            clearedUrl = null
        }
    }

    /**
     * Starts a new pending phase and resets every condition that clearHistoryIfHealthy checks.
     */
    private fun onFailoverReloadStarted(url: String) {
        if (cancelled || destroyed) return
        pendingUrl = url
        clearedUrl = null
        hadError = false
        pageFinished = false
        healthPassed = false
        Logger.info(
            "WebDomainFailover",
            "history-pending host=${url?.toHttpUrlOrNull()?.host}"
        )
    }

    private fun onFailoverHealthy(url: String) {
        // Health signals for any URL other than the pending one are ignored.
        if (url != pendingUrl || cancelled || destroyed) return
        healthPassed = true
        Logger.info(
            "WebDomainFailover",
            "history-health-passed host=${url?.toHttpUrlOrNull()?.host} finished=$pageFinished"
        )
        clearHistoryIfHealthy()
    }
}
