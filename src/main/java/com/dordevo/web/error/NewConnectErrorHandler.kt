/*
 * Drives domain failover for a page whose connection failed: init records the loading URL and that
 * host's backup list, getValidDomain picks a first host, and each tryReload drops the failed host
 * and earlier ones from the list, asks hostPicker for the next, and reloads the page through
 * DomainReplacer and JsCallbackUtils. retryEnabled, candidateHosts and currentUrl are shared
 * across these calls, so init has to run before tryReload. When no candidate is left, the original
 * URL is loaded once more and handle stops claiming errors. After each reload, checkHandler is
 * initialised again.
 */
package com.dordevo.web.error

import com.dordevo.lib.basekit.utils.postMain
import com.dordevo.network.dns.LocalDns
import com.dordevo.network.dns.LocalDnsBean
import com.dordevo.web.R
import com.dordevo.webkit.WebView
import com.draledor.network.NetworkUtils2
import callback.JsCallbackUtils
import app.domain.DomainReplacer
import app.log.Logger
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * onReloadStarted receives each URL this handler reloads, whether it is a failover URL or the
 * original one.
 */
internal class NewConnectErrorHandler(
    val bean: LocalDnsBean,
    pageId: String,
    private val onReloadStarted: (String) -> Unit
) : ConnectErrorHandler(pageId) {
    private var checkHandler: IErrorHandler? = null
    private val handlerName = "ConnectErrorHandler"
    /**
     * Cleared once failover gives up; after that, handle returns false for every error.
     */
    private var retryEnabled = true
    private val hostPicker: BackupUrlHolder = BackupUrlHolder()
    /**
     * Backup hosts for the loading URL's host, filled by init. tryReload removes entries from the
     * front as hosts fail, and the list stays null when bean has none.
     */
    private var candidateHosts: MutableList<String>? = null
    /**
     * The URL that was loading when init ran. Failover URLs replace its host, and the exhausted
     * path reloads it unchanged.
     */
    private var currentUrl: String? = null
    /**
     * Returns the host that hostPicker chooses from the current host and the backup hosts, or null
     * when url has no parseable host; each selection is logged and tracked.
     */
    override fun getValidDomain(url: String): String? {
        var validDomain: String? = null
        val httpUrl = url?.toHttpUrlOrNull()
        val host = httpUrl?.host
        if (host != null) {
            // The current host is tried first, followed by the backup hosts
            val candidates = candidateHosts?.toMutableList()?.also { it.add(0, host) }
            // When candidateHosts is null the copy is null as well, so the picker gets null rather
            // than a list holding only the current host.
            validDomain = hostPicker.pollHost(candidates)
            Logger.info(
                "WebDomainFailover",
                "initial host=$host selected=$validDomain source=pool"
            )
            WebDomainFailoverTracker.track(
                "initial_selection",
                pageId,
                url,
                mapOf(
                    "source" to "pool",
                    "selected_host" to (validDomain ?: "")
                )
            )
        }
        return validDomain
    }

    override fun init(web: WebView) {
        // The loading URL is read from the view tag at call time; with no tag, currentUrl becomes
        // null and candidateHosts keeps its old value.
        val loadingUrl = web.getTag(R.id.web_loading_url)?.toString()
        currentUrl = loadingUrl
        hostPicker.setUrl(loadingUrl)
        currentUrl
            ?.let { it.toHttpUrlOrNull() }
            ?.let { req ->
                candidateHosts = bean.getBakList(req.host)?.toMutableList()
            }
    }

    fun setCheckHandler(handler: IErrorHandler) {
        checkHandler = handler
    }

    // Once failover has given up, an error is left to the page's error view.
    override fun handle(web: WebView, url: String, error: WebError): Boolean {
        if (!retryEnabled) {
            return false
        }
        return super.handle(web, url, error)
    }

    override fun tryReload(web: WebView, url: String) {
        // An offline device uses up no candidate: nothing is removed from the list, and
        // retryEnabled stays true.
        if (!NetworkUtils2.isNetworkConnected()) {
            Logger.info("WebDomainFailover", "skip reason=device-offline")
            trackSwitchResult(url, false, "device_offline", candidateHosts?.size ?: 0)
            return
        }
        val initialUrl = currentUrl?.let { it.toHttpUrlOrNull() }
        // An unparseable initial URL is tracked here and then falls through to the exhausted path
        // below.
        if (initialUrl == null) {
            trackSwitchResult(url, false, "invalid_initial_url", candidateHosts?.size ?: 0)
        }
        val message = LinkedHashMap<String, String>()
        var nextHost: String? = null
        if (initialUrl != null) {
            message["hijacked domain"] = "$url: $candidateHosts"
            // Any replacement for the original host is dropped before the next host is chosen; the
            // posted block registers the new one.
            DomainReplacer.removeReplacement(initialUrl.host)
            // Everything up to and including the failed host is discarded. With candidates [b, c,
            // d] and a failure on c, indexOf gives 1 and two items are removed, leaving [d]. A
            // host not in the list gives -1, and nothing is removed.
            val currentIndex =
                candidateHosts?.indexOf(url?.toHttpUrlOrNull()?.host).let { it ?: -1 }

            repeat(currentIndex + 1) {
                candidateHosts?.removeAt(0)
            }
            nextHost = hostPicker.pollHost(candidateHosts)
            // A null pick means no candidate is left and falls through to the exhausted path.
            if (nextHost != null) {
                Logger.info("WebDomainFailover", "candidate failed=${url?.toHttpUrlOrNull()?.host} next=${nextHost}")
                message["replaced domain"] = nextHost

                // A blank pick turns retries off and reports without reloading, so handle refuses
                // later errors.
                if (nextHost == "") {
                    retryEnabled = false
                    trackSwitchResult(url, false, "not_supported_candidate", candidateHosts?.size ?: 0)
                    reportLog(message, hostPicker.getUrl())
                    return
                }

                val ipAddress = nextHost
                WebDomainFailoverTracker.track(
                    "candidate_selected",
                    pageId,
                    url,
                    mapOf(
                        "can_switch_now" to "pending",
                        "from_host" to (url?.toHttpUrlOrNull()?.host ?: ""),
                        "to_host" to ipAddress,
                        "candidate_remaining" to (candidateHosts?.size ?: 0).toString()
                    )
                )
                val replacedUrl = initialUrl
                // The reload runs on the main thread and is skipped if the handler has been
                // cancelled in the meantime.
                postMain {
                    if (isCancelled()) {
                        trackSwitchResult(url, false, "cancelled_before_reload", candidateHosts?.size ?: 0)
                        return@postMain
                    }
                    DomainReplacer.addReplacement(replacedUrl.host, ipAddress)
                    var reloadUrl: String? = null
                    // An IP candidate is loaded with an hs-Host header carrying the original host,
                    // and a domain candidate is loaded by that domain. When the call returns null,
                    // no reload is announced and the tracked reason is reload_url_invalid.
                    reloadUrl = if (LocalDns.isIpAddress(ipAddress)) {
                        message["hs-Host"] = replacedUrl.host ?: currentUrl.orEmpty()
                        val headers = mutableMapOf<String, String>().apply {
                            put("hs-Host", replacedUrl.host)
                        }
                        JsCallbackUtils.loadUrlWithIp(web, url, ipAddress, headers["hs-Host"])
                    } else {
                        JsCallbackUtils.loadUrlWithDomain(web, url, ipAddress)
                    }

                    reloadUrl?.also {
                        onReloadStarted(it)
                        Logger.info(
                            "WebDomainFailover",
                            "reload url=$it source=failover"
                        )
                        message["after replaced domain"] = it
                        // The tag is updated so that checkHandler.init, which runs next, and any
                        // later reader of the tag see the reloaded URL.
                        web.setTag(R.id.web_loading_url, it)
                        checkHandler?.init(web)
                    }

                    val reason = reloadUrl?.let { "reload_started" } ?: "reload_url_invalid"
                    WebDomainFailoverTracker.track(
                        "switch_result",
                        pageId,
                        url,
                        mapOf(
                            "can_switch_now" to (reloadUrl != null).toString(),
                            "reason" to reason,
                            "from_host" to (url?.toHttpUrlOrNull()?.host ?: ""),
                            "to_host" to ipAddress,
                            "candidate_remaining" to (candidateHosts?.size ?: 0).toString()
                        )
                    )
                    reportLog(message, hostPicker.getUrl())
                    return@postMain
                }
                // Returning here skips the exhausted path; the switch result is tracked later from
                // the posted block.
                return
            }
        }

        Logger.info(
            "WebDomainFailover",
            "exhausted host=${url?.toHttpUrlOrNull()?.host ?: nextHost} action=retry-original"
        )
        trackSwitchResult(url, false, "candidates_exhausted", 0)
        reportLog(message, hostPicker.getUrl())

        // From here on, handle returns false, so a failure of the original URL reloaded below is
        // not retried.
        retryEnabled = false

        // The original URL is reloaded once on the main thread, unless the handler is cancelled
        // first.
        val originalUrl = currentUrl
        if (originalUrl != null) {
            postMain {
                if (!isCancelled()) {
                    onReloadStarted(originalUrl)
                    web.setTag(R.id.web_loading_url, originalUrl)
                    web.loadUrl(originalUrl)
                    checkHandler?.init(web)
                }
            }
        }
    }
}
