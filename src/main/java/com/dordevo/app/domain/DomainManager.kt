/*
 * Tracks the platform and finance domains and counts failed requests per domain through
 * HttpWatcher. After ten failures in a row, and only while the internet is reachable, it asks
 * UpdateDomainTask to pick the next domain. It builds base URLs from these domains into AppConfig,
 * and applyNetworkDomains then copies them to the ApiClient clients, so updateBaseUrls has to run
 * first. All of this works only when the stored auto-switch interval is above zero. The system
 * property broker.http overrides every built URL.
 */
package com.dordevo.app.domain

import android.os.SystemClock
import com.dordevo.lib.basekit.MainThreadHandler
import com.dordevo.lib.basekit.utils.postMain
import com.draledor.network.ApiClient
import com.draledor.network.NetworkUtils2
import com.draledor.network.http.HttpWatcher
import concurrent.CommonExecutors
import http.log.HttpLogger
import okhttp3.HttpUrl
import app.quotes.AppConfig
import java.util.LinkedHashMap
import java.util.LinkedList
import kotlin.jvm.JvmStatic

object DomainManager : HttpWatcher.OnCompleteListener {
    val config: DomainConfig = DomainConfig()
    /**
     * These defaults stay until updateDomains finds a non-empty value that differs.
     */
    var platformDomain: String = "broker.example"
        get() {
            return field
        }
        private set
    var financeDomain: String = "broker.example"
        get() {
            return field
        }
        private set

    /**
     * Holds, per domain, the elapsedRealtime of each failure since the last success or switch; it
     * is only touched inside the synchronized onComplete.
     */
    private val failureTimes = LinkedHashMap<String, LinkedList<Long>>()
    /**
     * Read once when the object is created, where 0 (also used for unset or invalid) disables the
     * initial load, the listener and scheduling, and makes allowDownload always pass.
     */
    private val autoSwitchInterval = config.getDomainAutoSwitchInterval() ?: 0

    init {
        // Disk is passed first, so a stored domain wins over the asset one, and each slot is
        // decided on its own.
        if (isAutoSwitchEnabled()) {
            // 从磁盘或者 assets json 导入最新的 domain
            updateDomains(FetchFromDisk(), FetchFromAsset())

            HttpWatcher.addOnCompleteListener(this)
        }
    }

    /**
     * A success clears the list, so only consecutive failures count. On the tenth failure with the
     * internet reachable, the domain is switched and the count restarts. Without internet the list
     * keeps growing, and each later failure repeats the check.
     */
    @Synchronized
    override fun onComplete(url: HttpUrl, success: Boolean) {
        // Matching is by substring and tries platformDomain first, so a host matching both domains
        // is counted under the platform one.
        val domain = matchDomain(url.host) ?: return
        val failureTimes = failureTimes.getOrPut(domain) { LinkedList() }
        if (success) {
            failureTimes.clear()
            return
        }

        failureTimes.add(SystemClock.elapsedRealtime())
        HttpLogger.writeDebug("Domain", "$domain 失败" + failureTimes.size + "次", true)
        if (failureTimes.size >= 10) {
            if (NetworkUtils2.isInternetReachable()) {
                pickNextDomain(domain)
                failureTimes.clear()
            }
        }
    }

    private fun matchDomain(host: String): String? {
        for (domain in arrayOf(platformDomain, financeDomain)) {
            if (host.contains(domain)) {
                return domain
            }
        }
        return null
    }

    private fun isAutoSwitchEnabled(): Boolean {
        return autoSwitchInterval > 0
    }

    private fun pickNextDomain(domain: String) {
        fun pick(key: String) {
            HttpLogger.writeDebug("Domain", "$key 选择下一个主域名", true)
            UpdateDomainTask().pickNext(key)
        }

        // Both checks run, so when the two domains are equal (as with the defaults), both keys are
        // switched.
        if (domain == platformDomain) pick("DOMAIN_PLATFORM")
        if (domain == financeDomain) pick("DOMAIN_FINANCE")
    }

    @JvmStatic
    fun updateBaseUrls() {
        AppConfig.quoteBaseUrl = buildPlatformUrl(BaseUrls.basePrefix)
        AppConfig.extBaseUrl = buildPlatformUrl(BaseUrls.extPrefix)
        AppConfig.sessionKey = buildPlatformUrl(BaseUrls.ubaPrefix)
        AppConfig.deviceToken = buildPlatformUrl(BaseUrls.snsPrefix)
        AppConfig.pushToken = buildPlatformUrl(BaseUrls.newsPrefix)
    }

    /**
     * Each slot takes the first non-null value in loader order. An empty string still fills its
     * slot, blocking later loaders, yet it is not applied. Returns true when either domain
     * changed.
     */
    private fun updateDomains(vararg loaders: IFetchDomain): Boolean {
        var platformDomain: String? = null
        var financeDomain: String? = null

        loaders.forEach {
            val (platDomain, fnDomain) = it.fetch()
            if (platformDomain == null) platformDomain = platDomain
            if (financeDomain == null) financeDomain = fnDomain
        }

        var updated = false
        if (platformDomain?.isNotEmpty() == true && DomainManager.platformDomain != platformDomain) {
            DomainManager.platformDomain = platformDomain!!
            HttpLogger.writeDebug("Domain", "更新平台主域名：" + DomainManager.platformDomain, true)
            updated = true
        }
        if (financeDomain?.isNotEmpty() == true && DomainManager.financeDomain != financeDomain) {
            DomainManager.financeDomain = financeDomain!!
            HttpLogger.writeDebug("Domain", "更新金融主域名：" + DomainManager.financeDomain, true)
            updated = true
        }

        if (!updated) {
            HttpLogger.writeDebug("Domain", "域名无变化，无需更新 $platformDomain $financeDomain", true)
        }
        return updated
    }

    /**
     * The setting broker.http (a base URL), where given, stands for every host built from the
     * domains.
     */
    @JvmStatic
    val settingUrl: String? get() = System.getProperty("broker.http")

    private fun buildPlatformUrl(prefix: String): String {
        return settingUrl ?: "https://$prefix.$platformDomain"
    }

    @JvmStatic
    fun getFinanceBaseUrl(): String {
        // Pairs basePrefix with financeDomain rather than platformDomain.
        return settingUrl ?: ("https://" + BaseUrls.basePrefix + "." + financeDomain)
    }

    @JvmStatic
    fun getQuotesBaseUrl(): String {
        // Uses a fixed host, so domain switching does not affect this URL.
        return settingUrl ?: ("https://" + BaseUrls.quotesPrefix + ".broker.example")
    }


    @JvmStatic
    fun applyNetworkDomains() {
        ApiClient.getDefaultClient().setBaseUrl(AppConfig.quoteBaseUrl)
        ApiClient.getTertiaryClient().setBaseUrl(getFinanceBaseUrl())//金融接口域名

        ApiClient.getSenaryClient().setBaseUrl(AppConfig.deviceToken)
        ApiClient.getQuinaryClient().setBaseUrl(AppConfig.pushToken)
        ApiClient.getSecondaryClient().setBaseUrl(AppConfig.extBaseUrl)
    }

    /**
     * A single lambda instance lets cancelPendingUpdate remove exactly the callback that
     * scheduleDomainUpdate posted.
     */
    private val updateTask: () -> Unit = {
        CommonExecutors.executeOnCommonPool(UpdateDomainTask())
    }

    @JvmStatic
    fun scheduleDomainUpdate() {
        if (isAutoSwitchEnabled()) {
            postMain(updateTask, 60 * 1000L)
        }
    }


    /**
     * Replaces any pending delayed update with one posted at once, even when auto switching is
     * off.
     */
    fun cancelPendingUpdate() {
        val mainHandler = MainThreadHandler.getInstance()
        mainHandler.removeCallbacks(updateTask)
        postMain(updateTask)
    }

    private var lastDownloadTime: Long = 0
    fun allowDownload(): Boolean {
        val time = System.currentTimeMillis()
        // With an interval of 300 s, a call 200,000 ms after the last allowed one returns false
        // and does not move the timestamp.
        if (time - lastDownloadTime < autoSwitchInterval * 1000L) {
            HttpLogger.writeDebug("Domain", "下载太频繁【被忽略】", true)
            return false
        }

        lastDownloadTime = time
        return true
    }

    val updateBackupBaseUrl: String
        get() = settingUrl ?: ("https://" + BaseUrls.updatePrefix + "1.broker.example")

    val updateBaseUrl: String
        get() = settingUrl ?: ("https://" + BaseUrls.updatePrefix + ".broker.example")

    /**
     * Re-reads only the disk values, and rebuilds URLs and client bases only when a domain
     * actually changed.
     */
    fun loadDomainsFromDisk() {
        if (updateDomains(FetchFromDisk())) {
            updateBaseUrls()
            applyNetworkDomains()
        }
    }


}
