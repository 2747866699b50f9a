/*
 * Keeps a pool of LocalDnsBean entries keyed by domain and, through lookup, returns the backup IP
 * addresses of the entry covering a host. init loads the pool from a bundled JSON asset, starts an
 * asynchronous download that replaces it when a BackUpHostURL config exists, and registers an
 * HttpWatcher listener. That listener feeds failed requests into reportError, which counts errors
 * per pooled host against the entry's maxErrorCount.
 */
package com.dordevo.network.dns

import app.assets.AssetJsonLoader
import app.log.Logger
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.OkHttp3Instrumentation
import com.google.gson.Gson
import com.draledor.network.NetworkUtils2
import com.draledor.network.http.HttpClientManager
import com.draledor.network.http.HttpWatcher
import com.draledor.stock.config.getCommonConfigs
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

@Instrumented
object LocalDns : HsDns {
    /**
     * A static field, so Java callers can write LocalDns.instance.
     */
    @JvmField val instance = this


    /**
     * Status codes as decimal strings; a non-200, non-403 response whose code matches one here
     * counts against its host.
     */
    private val retryCodes = mutableListOf<String>()
    /**
     * Per-host error counts; a host gets an entry only if it is in hostPool at its first report,
     * and counts only grow here.
     */
    private val errorCounts = HashMap<String, Int>()
    /**
     * Keyed by domain; filled from the asset, then replaced from the download callback while
     * lookup reads it.
     */
    private val hostPool = ConcurrentHashMap<String, LocalDnsBean>()
    private var initialized = false

    /**
     * 加载的ip池
     */
    private val loadHostPool: Unit
        get() {
            // A getter with side effects: each read loads the asset, skips entries without a
            // domain and lets a later entry overwrite an earlier one with the same domain.
            val resultBean =
                AssetJsonLoader.getInstance().readValue("hs_back_host_pool.json", IpPoolData::class.java)
            if (resultBean != null) {
                Logger.debug("LocalDns", "loadAssert success, size: " + resultBean.data?.size)
                resultBean.data?.let {
                    it.filter { item ->
                        item.domain != null
                    }.forEach { item ->
                        hostPool[item.domain!!] = item
                    }
                } ?: Logger.debug("LocalDns", "loadAssert fail")
            } else {
                Logger.debug("LocalDns", "loadAssert fail")
            }

            //线上配置
            val url = getCommonConfigs()["BackUpHostURL"]
            if (url != null) {
                val client = HttpClientManager.getInstance().longTimeoutClient
                val request: Request = Request.Builder().url(url).build()
                val call = if (!Objects.nonNull(client)) client.newCall(request)
                else OkHttp3Instrumentation.newCall(client, request)
                // Asynchronous, so init does not wait; the asset entries serve lookups until
                // HostPoolDownloader replaces them.
                call.enqueue(HostPoolDownloader(url))
            }
        }

    /**
     * Synchronized so concurrent reports do not lose increments. Example: with maxErrorCount 3,
     * the first two reports return false and the third returns true; an uncounted host missing
     * from the pool returns false and stays uncounted.
     */
    @Synchronized
    fun reportError(host: String?): Boolean {
        Logger.debug("LocalDns", "errorHandle,host=$host")
        host?.let {
            val count = errorCounts[it]
            if (count != null) errorCounts[it] = count + 1
            else if (hostPool[it] != null) errorCounts[it] = 1
            return isOverErrorLimit(it)
        }
        return false
    }

    private fun isOverErrorLimit(host: String): Boolean {
        val count = errorCounts[host] ?: return false
        // No count means false; a host missing from the pool or without maxErrorCount compares
        // against Int.MAX_VALUE.
        return count >= (hostPool[host]?.maxErrorCount ?: Int.MAX_VALUE)
    }

    fun init() {
        if (initialized) return
        initialized = true

        Logger.debug("LocalDns", "local dns init")
        // Not a no-op: reading the property runs the loading getter.
        loadHostPool
        HttpWatcher.addOnCompleteListener1(RequestResultListener())
    }

    /**
     * 含冒号视为IPv6；否则不含'A'及以上字符时视为IPv4
     */
    fun isIpAddress(host: String): Boolean = host.contains(":") || !host.toCharArray().any { it.code >= 65 }

    /**
     * @see WebDomainPool.isWhite
     */
    @Deprecated("Use WebDomainPool.isWhite")
    fun isWhite(url: String?, block: (Boolean?, LocalDnsBean?) -> Unit) {
        WebDomainPool.isWhite(url, block)
    }

    override fun lookup(hostname: String?): MutableList<String> {
        // An empty pool or empty host name yields an empty list, never null.
        if (hostPool.isEmpty() || hostname.isNullOrEmpty()) return mutableListOf()

        // Takes the first entry, in reversed map iteration order, whose containsHost accepts the
        // name; if that entry has no backups the result is empty without trying others. Backups
        // containing any character from 'A' upward and no colon are dropped by isIpAddress.
        hostPool.values.reversed().firstOrNull { it.containsHost(hostname) }?.let {
            if (it.bakList.isNullOrEmpty()) return mutableListOf()
            else return it.bakList!!.filter { item -> isIpAddress(item) }.toMutableList()
        }
        return mutableListOf()
    }

    /**
     * @see WebDomainPool.removeRuleCallback
     */
    @Deprecated("Use WebDomainPool.removeRuleCallback")
    fun removeRuleCallback(block: (Boolean?, LocalDnsBean?) -> Unit) {
        WebDomainPool.removeRuleCallback(block)
    }

    /**
     * A failed download only logs, leaving the current pool in place.
     */
    private class HostPoolDownloader(private val url: String?) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Logger.error("LocalDns", "download fail,url=${url}, e: ${e.message}")
        }

        override fun onResponse(call: Call, response: Response) {
            try {
                // Any status other than 200 leaves the pool as it was; a missing body throws
                // before the pool is touched and is only logged.
                if (response.code == 200) {
                    val responseData = response.body!!.string()
                    Logger.debug("LocalDns", "download success,url=${url}, responseData: $responseData")
                    if (responseData.isNotEmpty()) {
                        // Cleared first, so the download replaces the asset entries instead of
                        // merging; an empty body leaves lookup with nothing.
                        hostPool.clear()
                        Gson().fromJson(responseData, IpPoolData::class.java).data?.let {
                            it.filter { item ->
                                item.domain != null
                            }.forEach { item ->
                                hostPool[item.domain!!] = item
                            }
                        }
                    } else hostPool.clear()
                }
            } catch (e: Exception) {
                Logger.error("LocalDns", "download fail,url=${url}, e: ${e.message}")
            }
        }
    }

    private class RequestResultListener internal constructor() : HttpWatcher.OnCompleteListener1 {
        override fun onSuccess(req: Request, response: Response?) {
            response?.let {
                // A 403 always counts against the request's host; other non-200 codes, including
                // other 2xx codes, count only if listed in retryCodes.
                if (it.code != 200) {
                    if (it.code == 403) {
                        val host = req.url.host
                        reportError(host)
                    } else {
                        for (code in retryCodes) {
                            if (code == it.code.toString()) {
                                val host = req.url.host
                                reportError(host)
                            }
                        }
                    }
                }
            }
        }

        override fun onFail(req: Request, t: Throwable?) {
            val url: String = req.url.toString()
            Logger.debug("LocalDns", "onerror,url=$url,t=" + t?.message)
            t?.let {
                // Nothing is counted while offline; otherwise only unknown-host and timeout errors
                // count, and a null throwable is ignored.
                if (!NetworkUtils2.isNetworkConnected()) {
                    //网络不通不记录
                } else if (
                    t is UnknownHostException ||
                    t is SocketTimeoutException
                ) {
                    val host = req.url.host
                    reportError(host)
                }
            }
        }
    }

}
