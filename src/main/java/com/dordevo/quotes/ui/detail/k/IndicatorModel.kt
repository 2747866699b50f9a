/*
 * Supplies chart indicator settings by reading each one as JSON from ChartIndicatorPrefs the first
 * time it is asked for and keeping the parsed result in an in-memory map keyed by preference key.
 * clearCache empties both this map and IndexBeanCache, so the next read parses the prefs again.
 * The companion holds one lazily created shared instance and a fixed list of main-chart indicator
 * names.
 */
package com.dordevo.quotes.ui.detail.k

import com.draledor.stock.ui.widget.kChart.entity.index.VWAPBean
import com.draledor.stock.ui.widget.kChart.utils.ChartIndicatorPrefs
import com.draledor.stock.ui.widget.kChart.utils.IndexBeanCache
import common.json.JsonParser
import java.util.HashMap
import kotlin.LazyThreadSafetyMode

class IndicatorModel {
    private val cache: MutableMap<String?, Any?> = HashMap()
    fun clearCache() {
        cache.clear()
        IndexBeanCache.getInstance().clearCache()
    }

    /**
     * When parsing yields null, a new default VWAPBean with VWAP = 1 is returned, but null is what
     * gets cached, so the prefs are parsed again on the next call.
     */
    fun vwap(): VWAPBean =
        getCachedOrDefault("vwap_bean", VWAPBean().apply { VWAP = 1 }) as VWAPBean

    fun bbi(): Map<String, String> {
        val result = getCachedStringMap("bbi_bean")
        // A missing or empty stored map falls back to periods 3, 6, 12 and 24. This default is
        // rebuilt on each call and is never cached.
        if (result.isNullOrEmpty()) {
            val value = sortedMapOf(
                "MA1" to "3",
                "MA2" to "6",
                "MA3" to "12",
                "MA4" to "24",
                "BBI" to "1"
            )
            return value
        }
        return result
    }

    private fun getCachedOrDefault(cacheKey: String?, defaultValue: Any): Any? {
        var result = cache[cacheKey]
        if (result == null) {
            // The runtime class of defaultValue decides which type JsonParser builds.
            result = JsonParser.parseObjectWithDefaults(
                ChartIndicatorPrefs.readString(
                    cacheKey
                ), defaultValue.javaClass
            )
            cache[cacheKey] = result
        }
        return result ?: defaultValue
    }

    @Suppress("UNCHECKED_CAST")
    private fun getCachedStringMap(cacheKey: String?): Map<String, String>? {
        var result =
            cache[cacheKey]
        if (result == null) {
            result =
                JsonParser.parseMap(
                    ChartIndicatorPrefs.readString(cacheKey),
                    String::class.java, String::class.java
                )
            cache[cacheKey] = result
        }
        return result as Map<String, String>?
    }

    companion object {
        /**
         * 主图指标
         */
        private val mainIndexNames = mutableListOf(
            "MA",
            "BOLL",
            "EMA",
            "SAR",
            "BBI",
            "VWAP"
        )

        val sInstance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            IndicatorModel()
        }

        /** 主图指标  */
        fun getMainIndex(): List<String> {
            return mainIndexNames
        }
    }
}
