/*
 * Builds https base URLs of the form prefix-basePrefix.domain, with an optional port looked up per
 * key in subdomain_port.json. The per-key prefix comes from subdomain.json, and basePrefix plus
 * the other prefixes are set once through setBaseUrlPrefix. That call must come before any builder
 * or lazy value reads basePrefix, or the lateinit access throws. When DomainManager.settingUrl is
 * set, every builder returns it unchanged.
 */
package com.dordevo.app.domain

import app.assets.AssetJsonLoader
import kotlin.jvm.JvmStatic

object BaseUrls {

    lateinit var basePrefix: String
        private set

    lateinit var quotesPrefix: String
        private set

    lateinit var snsPrefix: String
        private set

    lateinit var newsPrefix: String
        private set

    lateinit var updatePrefix: String
        private set

    lateinit var extPrefix: String
        private set

    lateinit var ubaPrefix: String
        private set


    private val subdomainMap = AssetJsonLoader.getInstance()
        .readMap("subdomain.json", String::class.java, String::class.java)
    private val subdomainPortMap = AssetJsonLoader.getInstance()
        .readMap("subdomain_port.json", String::class.java, Integer.TYPE)


    fun getCommonUrlWithG(key: String, domain: String): String {
        DomainManager.settingUrl?.let { return it }
        val port: Int? = subdomainPortMap?.get(key)
        val sb = StringBuilder()
        sb.append("https://")
        sb.append(basePrefix)
        sb.append("-g.")
        sb.append(domain)

        if (port != null) {
            sb.append(":")
            sb.append(port)
        }

        return sb.toString()
    }

    fun getBaseUrl(key: String): String {
        return getBaseUrl(key, DomainManager.platformDomain)
    }

    fun getBaseUrl(key: String, domain: String): String {
        DomainManager.settingUrl?.let { return it }
        val prefix = subdomainMap[key]
        val port: Int? = subdomainPortMap?.get(key)

        val sb = StringBuilder()
        sb.append("https://")
        sb.append(prefix)
        sb.append("-")
        sb.append(basePrefix)
        sb.append(".")
        sb.append(domain)

        if (port != null) {
            sb.append(":")
            sb.append(port)
        }

        return sb.toString()
    }

    /**
     * Computed on the first read of msg from the platformDomain at that moment, so a later domain
     * switch does not change it.
     */
    private val msgLazy: String by lazy { getBaseUrl("msg") }

    val msg: String
        get() {
            return msgLazy
        }


    fun setBaseUrlPrefix(
        base: String,
        quotes: String,
        sns: String,
        news: String,
        update: String,
        ext: String,
        uba: String
    ) {
        // Only the first call takes effect, and later calls leave every prefix as it was.
        if (::basePrefix.isInitialized) return
        basePrefix = base
        quotesPrefix = quotes
        snsPrefix = sns
        newsPrefix = news
        updatePrefix = update
        extPrefix = ext
        ubaPrefix = uba
    }

    @JvmStatic
    fun setQuotesBaseUrl(url: String) {
        // Passes the url on to SessionUpdater and changes no field in this object.
        SessionUpdater.setToken(url)
    }


}
