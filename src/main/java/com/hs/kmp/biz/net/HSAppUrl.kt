/*
 * Resolves base URLs for backend services from a per-environment map held in the companion. On
 * every read, each object looks up its own key under the current ApplicationConfig.env name, so a
 * change to env or urlMap takes effect at once. A missing map, environment or key yields an empty
 * string. GlobalHq and Hq return a URL given through setUrl before they consult the map, and
 * configDomains fills the map.
 */
package com.hs.kmp.biz.net

import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.biz.application.ApplicationConfig

sealed class HSAppUrl : HSBaseUrl {

    companion object {
        /**
         * The outer key is the environment name and the inner key a service name such as Quotation
         * or Gateway; the value stays null until configDomains runs.
         */
        var urlMap: Map<String, Map<String, String>>? = null
    }

    data object GlobalHq : HSAppUrl() {
        private var cachedUrl: String? = null
        /**
         * Null or blank input is ignored, so once an override is set, this method cannot clear it
         * and it takes precedence over urlMap from then on.
         */
        fun setUrl(url: String?) {
            if (!url.isNullOrBlank()) {
                cachedUrl = url
            }
        }
        override val baseUrl: String
            get() = cachedUrl
                ?: urlMap?.get(ApplicationConfig.env.name())?.get("GlobalQuotation")
                ?: ""
    }

    data object Hq : HSAppUrl() {
        private var cachedUrl: String? = null
        fun setUrl(url: String?) {
            if (!url.isNullOrBlank()) {
                cachedUrl = url
            }
        }
        override val baseUrl: String
            get() = cachedUrl
                ?: urlMap?.get(ApplicationConfig.env.name())?.get("Quotation")
                ?: ""
    }


    data object Gateway : HSAppUrl() {
        override val baseUrl: String
            get() = urlMap?.get(ApplicationConfig.env.name())?.get("Gateway") ?: ""
    }

    data object Trade : HSAppUrl() {
        override val baseUrl: String
            get() = urlMap?.get(ApplicationConfig.env.name())?.get("Trade") ?: ""
    }

    data object Finance : HSAppUrl() {
        override val baseUrl: String
            get() = urlMap?.get(ApplicationConfig.env.name())?.get("Finance") ?: ""
    }

    data object Fintools : HSAppUrl() {
        override val baseUrl: String
            get() = urlMap?.get(ApplicationConfig.env.name())?.get("Fintools") ?: ""
    }

    data object NEWS : HSAppUrl() {
        override val baseUrl: String
            get() = urlMap?.get(ApplicationConfig.env.name())?.get("ExtNews") ?: ""
    }

    /**
     * Built with a caller-given domain instead of a map lookup; a null domain gives an empty base
     * URL.
     */
    data class Custom(
        val domain: String?
    ) : HSAppUrl() {
        override val baseUrl: String
            get() = domain ?: ""
    }

    data object Platform : HSAppUrl() {
        override val baseUrl: String
            get() = urlMap?.get(ApplicationConfig.env.name())?.get("Main") ?: ""
    }

    data object UBA : HSAppUrl() {
        override val baseUrl: String
            get() = urlMap?.get(ApplicationConfig.env.name())?.get("UBA") ?: ""
    }

    data object ExtPlatform : HSAppUrl() {
        override val baseUrl: String
            get() = urlMap?.get(ApplicationConfig.env.name())?.get("ExtPlatform") ?: ""
    }

}

/**
 * Each call replaces the whole map rather than merging into the previous one. Where the setting
 * broker.http (a base URL) is given, it stands for every service's URL in every environment.
 */
fun HSAppUrl.Companion.configDomains(block: (domainsConfig: HSDomainsConfig) -> Unit) {
    val host = System.getProperty("broker.http")
    // A null mapper leaves urlMap null, so every map-backed service then resolves to an empty
    // string. When broker.http is set to some host H, the environment and service keys are kept
    // but every value becomes H; for example, Gateway under any environment resolves to H.
    urlMap = HSDomainsConfig().apply { block(this) }.mapper
        ?.mapValues { (_, urls) -> if (host == null) urls else urls.mapValues { host } }
}
