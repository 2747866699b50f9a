/*
 * Downloads a domain config file and rotates the stored platform and finance hosts through its
 * candidate lists. run fetches the file from the primary base URL and retries once from the backup
 * base URL on failure; a non-empty download is renamed into place, the fallback flags are set so
 * each key restarts at its first candidate, and the lists are applied. pickNext moves one key to
 * the entry after its stored host, reading the downloaded file or else the bundled asset. The
 * updating guard and the fallback flags live in the companion, so all instances share them.
 */
package com.dordevo.app.domain

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.lib.basekit.utils.FileUtils
import com.draledor.network.http.HttpClientManager
import app.json.JsonUtils2
import app.assets.AssetJsonLoader
import http.log.HttpLogger
import net.zendezo.FileDownloader
import okhttp3.OkHttpClient
import java.io.File

@Instrumented
class UpdateDomainTask() : Runnable {

    companion object {
        /**
         * While set, applyDomains ignores any further call.
         */
        private var updating = false

        //域名降级标记
        private val fallbackFlags = HashMap<String, Boolean>(2)
    }

    private val httpClient: OkHttpClient = HttpClientManager.getInstance().shortTimeoutClient

    private fun downloadConfig(url: String, ignorePeriod: Boolean) {
        // The backup retry passes true, so it skips this period check.
        if (!ignorePeriod && !DomainManager.allowDownload()) {
            return
        }
        // The download goes to a temporary name, so the existing config is replaced only after a
        // successful, non-empty download.
        FileDownloader.create(url, "app_main_conf.json.tmp")
            .setDirectory(DomainConfig.getContext().filesDir.path)
            .setClient(HttpClientManager.getInstance().shortTimeoutClient)
            .enqueue(object : FileDownloader.DownloadCallback() {
                override fun onSuccess(downloaded: File) {
                    if (downloaded.exists() && downloaded.length() > 0) {
                        val config = File(downloaded.parent, "app_main_conf.json")
                        downloaded.renameTo(config)
                        resetFallbackFlags()
                        loadConfig(config)
                    }
                }

                override fun onFailure() {
                    val backupBaseUrl = DomainManager.updateBackupBaseUrl
                    // The retry URL contains the backup base, so a failed retry does not start
                    // another one.
                    if (!url.contains(backupBaseUrl)) {
                        downloadConfig("$backupBaseUrl/app_main_conf.json", true)
                    }
                }
            })
    }

    private fun defaultDomain(key: String): String = when (key) {
        "DOMAIN_FINANCE" -> DomainManager.financeDomain
        else -> DomainManager.platformDomain
    }

    private fun domainIndex(key: String, domains: List<String>): Int {
        //是否需要降级处理
        if (fallbackFlags[key] == true) return 0
        val domain = DomainConfig.getString(key) ?: defaultDomain(key)
        // Returns the position after the stored host. With [a, b, c] and b stored, indexOf gives
        // 1, so the result 2 selects c. An unknown host gives -1 + 1 = 0, the first entry.
        return domains.indexOf(domain) + 1
    }

    private fun loadConfig(config: File) {
        val domain = JsonUtils2.parseBean(FileUtils.readFileToString(config), AppMainDomain::class.java)
        applyDomains(
            "DOMAIN_PLATFORM" to domain?.api_main_domain?.platforms,
            "DOMAIN_FINANCE" to domain?.api_main_domain?.finances
        )
    }

    private fun resetFallbackFlags() {
        fallbackFlags["DOMAIN_PLATFORM"] = true
        fallbackFlags["DOMAIN_FINANCE"] = true
    }

    private fun selectDomain(key: String, domains: List<String>?) {
        if (domains == null) {
            return
        }
        val index = domainIndex(key, domains)
        // If the stored host is the last entry, index equals size and the fallback host is stored
        // instead; the flag set here makes the next call start again at 0.
        val value = if (domains.isNotEmpty() && index < domains.size) {
            fallbackFlags[key] = false
            domains[index]
        } else {
            // 使用兜底域名
            fallbackFlags[key] = true
            HttpLogger.writeDebug("Domain", "使用兜底域名", true)
            "fallback.example"
        }
        if (value.isNullOrEmpty()) {
            return
        }
        DomainConfig.getPrefs().putString(key, value, true)
    }

    private fun applyDomains(vararg domains: Pair<String, List<String>?>) {
        if (updating) {
            return
        }
        updating = true
        domains.forEach { domain ->
            selectDomain(domain.first, domain.second)
        }
        DomainManager.loadDomainsFromDisk()
        updating = false
    }

    fun pickNext(key: String) {
        val config = File(DomainConfig.getContext().filesDir, "app_main_conf.json")
        // Runs when no config has been downloaded yet or the key currently holds the fallback
        // host.
        if (!config.exists() || DomainConfig.getString(key) == "fallback.example") {
            HttpLogger.writeDebug("Domain", "下载域名配置文件", true)
            // 下载域名配置文件
            DomainManager.cancelPendingUpdate()
        }
        val domain = if (config.exists()) {
            JsonUtils2.parseBean(FileUtils.readFileToString(config), AppMainDomain::class.java)
        } else {
            AssetJsonLoader.getInstance().readValue("app_main_conf.json", AppMainDomain::class.java)
        }
        applyDomains(
            key to when (key) {
                "DOMAIN_PLATFORM" -> domain?.api_main_domain?.platforms
                "DOMAIN_FINANCE" -> domain?.api_main_domain?.finances
                else -> null
            }
        )
    }

    override fun run() {
        downloadConfig("${DomainManager.updateBaseUrl}/app_main_conf.json", false)
    }
}
