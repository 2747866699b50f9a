/*
 * Keeps two in-memory lookup tables for crypto instruments, one of precision settings keyed by
 * security code and one of trade settings keyed by stock code, and answers formatting and
 * tradability questions from them. When the object is first used, each table is decoded from a
 * string in the app cache, or from a bundled JSON resource when that string is blank. A loop on
 * the global scope then refetches both lists from the server, replaces the tables and writes the
 * new JSON back to the cache for the next start. Lookups fall back to "0.01" or null when a table
 * or entry is missing.
 */
package com.hs.kmp.biz.cryptocurrency

import com.hs.kmp.baselib.FileStorage.FileStorage
import com.hs.kmp.baselib.cache.getHsCache
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.HSDecimal
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.baselib.utils.formatCompactEn
import com.hs.kmp.baselib.utils.formatWithCompactUnit
import com.hs.kmp.baselib.utils.getContent
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.ext.launchLoop
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.datacenter.DcInstanceHolder
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

object CryptocurrencyUtil {
    /** Callers reach this object as `CryptocurrencyUtil.instance`. */
    val instance: CryptocurrencyUtil get() = this


    //股票代码与精度对应
    private var configBySecurityCode: Map<String, CryptocurrencyConfigBean>? = null

    /**
     * Starts false and changes only through setConfigReady.
     */
    private var configReady = false

    private var tradeConfigByStockCode: Map<String, CryptocurrencyTradeConfigBean>? = null

    init {
        //加载配置文件
        val cacheConfig = getHsCache().getString("CACHE_KEY_CRYPTO_CONFIG")
        // A blank cache string, as on first launch, means the bundled resource is used instead.
        val json = if (cacheConfig.isBlank()) {
            FileStorage.getFallbackResource("crypto_config.json").getContent()
                .also {
                    HSKLog.d("Config", "使用内置配置文件:crypto_config.json")
                }
        } else {
            cacheConfig
        }
        // On a decode failure the error is logged and the table stays null, so every getter
        // returns its default.
        val configList = try {
            JsonUtils.decodeFromStringOrThrow(
                ListSerializer(CryptocurrencyConfigBean.serializer().nullable).nullable,
                json
            )
        } catch (e: Exception) {
            HSKLog.error("JSON字符串 $json 解码异常", e, JsonUtils.getTag())
            null
        }
        // Null entries are dropped, a null securityCode is keyed as "", and with duplicate codes
        // the last entry wins.
        configBySecurityCode = configList
            ?.filterNotNull()
            ?.associateBy { it.securityCode.orEmpty() }
        val cacheTradeConfig = getHsCache().getString("CACHE_KEY_CRYPTO_TRADE_CONFIG")
        val tradeConfigJson = if (cacheTradeConfig.isBlank()) {
            FileStorage.getFallbackResource("crypto_trade_config.json").getContent()
                .also {
                    HSKLog.d("Config", "使用内置配置文件:crypto_trade_config.json")
                }
        } else {
            cacheTradeConfig
        }
        val tradeConfigList = try {
            JsonUtils.decodeFromStringOrThrow(
                CryptocurrencyTradeConfigListBean.serializer().nullable,
                tradeConfigJson
            )
        } catch (e: Exception) {
            HSKLog.error("JSON字符串 $tradeConfigJson 解码异常", e, JsonUtils.getTag())
            null
        }
        tradeConfigByStockCode = tradeConfigList
            ?.stockCodeInfoList?.associateBy { it.stockCode.orEmpty() }

        // Refreshes both tables on a loop with an interval of 3 * 60_000 = 180,000 ms, three
        // minutes.
        getGlobalScope().launchLoop(3 * 60_000L) {
            loadConfigs()
        }
    }

    /**
     * Public, so callers can force a refresh. The two requests are independent, and each callback
     * replaces only its own table.
     */
    fun loadConfigs() {
        fetchConfigList()
        fetchTradableList()
    }

    /**
     * 获取加密货币配置列表
     */
    private fun fetchConfigList() {
        DcInstanceHolder.getCommonData<List<CryptocurrencyConfigBean?>>(
            HSAppUrl.GlobalHq,
            "/global/base/hq/queryTickSizeAndBaseAssetList"
        )
            .config {
                enabled = false
                // Data comes from the server only, so the cached copy read in init is the one this
                // object writes itself.
                readStrategy = DcReadStrategyType.ONLY_SERVER
            }
            .start({ list ->
                //更新内存缓存
                configBySecurityCode = list
                    ?.filterNotNull()
                    ?.associateBy { it.securityCode.orEmpty() }
                //保存最新的
                if (list != null) {
                    // Only a non-null response is persisted. A null response has already cleared
                    // the in-memory table above, while the cached JSON stays for the next start.
                    val cacheJson = try {
                        // Encoded with the same element serializer that init decodes with, so the
                        // cached string can be read back on the next start.
                        JsonUtils.json.encodeToString(
                            ListSerializer(CryptocurrencyConfigBean.serializer().nullable),
                            list
                        )
                    } catch (e: Exception) {
                        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                        null
                    }
                    if (cacheJson != null) {
                        getHsCache().putString("CACHE_KEY_CRYPTO_CONFIG", cacheJson)
                    }
                }
            })
    }

    /**
     * 获取支持交易的加密货币列表
     */
    private fun fetchTradableList() {
        // Limits the server list to the crypto exchange type.
        val params = mapOf("exchangeType" to ExchangeType.CRYPTO_HBL.code)
        DcInstanceHolder.getCommonData<CryptocurrencyTradeConfigListBean>(
            HSAppUrl.Trade,
            "/stock-ext/getCryptoInfoList",
            params
        ).config {
            enabled = false
            readStrategy = DcReadStrategyType.ONLY_SERVER
        }.start({ bean ->
            //更新内存缓存
            tradeConfigByStockCode = bean?.stockCodeInfoList?.associateBy { it.stockCode.orEmpty() }
            //保存到缓存中
            if (bean != null) {
                val json = try {
                    JsonUtils.json.encodeToString(CryptocurrencyTradeConfigListBean.serializer(), bean)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                if (json != null) {
                    getHsCache().putString("CACHE_KEY_CRYPTO_TRADE_CONFIG", json)
                }
            }
        })
    }

    //根据股票获取基础精度
    private fun getBaseAssetPrecision(securityCode: String?): String {
        // An empty or null map, or a missing code, yields the "0.01" default.
        val config = configBySecurityCode?.takeIf { !it.isNullOrEmpty() }?.get(securityCode)
        return config?.baseAssetPrecision ?: "0.01"
    }

    //根据股票获取最小交易单位
    fun getStepSize(securityCode: String?): String {
        val config = configBySecurityCode?.takeIf { !it.isNullOrEmpty() }?.get(securityCode)
        return config?.stepSize ?: "0.01"
    }


    /**
     * 获取 tickSize 价差保留位数
     */
    fun getTickSizeDigits(securityCode: String?): Int {
        val tickSize = getTickSize(securityCode)
        val arr = tickSize.split(".")
        // Counts the characters after the first dot, so "0.001" gives 3, "0.01" gives 2 and "1"
        // gives 0.
        return if (arr.size > 1) arr[1].length else 0
    }


    /**
     * 获取 tickSize 价差
     */
    fun getTickSize(code: String?): String {
        // A blank code skips the lookup and returns the default "0.01".
        if (code.isNullOrBlank()) return "0.01"
        val config = configBySecurityCode?.takeIf { !it.isNullOrEmpty() }?.get(code)
        return config?.tickSize ?: "0.01"
    }

    /**
     * 根据 tickSize 格式化保留位数
     */
    fun String?.formatByTickSize(code: String?): String? {
        // For example, a tickSize of "0.05" gives 2 digits for formatWithCompactUnit.
        return this.formatWithCompactUnit(getTickSizeDigits(securityCode = code))
    }

    /**
     * 根据 baseAssetPrecision 格式化保留位数(加缩写单位)
     */
    fun String?.formatByBaseAssetPrecision(code: String?): String? {
        return this.formatWithCompactUnit(getBaseAssetPrecisionDigits(securityCode = code))
    }

    /**
     * The JvmName is needed because the member extension also compiles to a method taking two
     * Strings, which would clash on the JVM.
     */
    @JvmName("formatByTickSizeOf")
    fun formatByTickSize(value: String?, code: String?): String? = value.formatByTickSize(code)

    @JvmName("formatByBaseAssetPrecisionOf")
    fun formatByBaseAssetPrecision(value: String?, code: String?): String? = value.formatByBaseAssetPrecision(code)

    /**
     * 根据 baseAssetPrecision 截取保留位数
     */
    fun String?.truncateByBaseAssetPrecision(code: String?): String? {
        // Uses formatCompactEn with the same digit count as formatByBaseAssetPrecision.
        return this.formatCompactEn(getBaseAssetPrecisionDigits(securityCode = code))
    }

    /**
     * 根据 tickSize 价差 处理价格步进
     */
    fun roundPriceToTickSize(price: String?, code: String?): String? {
        return if (!price.isNullOrBlank()) {
            val precision = getTickSizeDigits(code)
            val decimal = HSDecimal(price)
            // A value for which hasIntegerPart is false is returned unchanged.
            if (!decimal.hasIntegerPart()) return price
            // Rounds to the number of tickSize decimals, not to a multiple of the tick. For
            // example, price "1.237" with tickSize "0.05" is set to 2 digits with ROUND mode.
            decimal.setDecimalDigits(precision, HSDecimal.DecimalType.ROUND).toString()
        } else {
            price
        }
    }

    /**
     * 获取 basetAssetPrecision 的小数位数
     */
    fun getBaseAssetPrecisionDigits(securityCode: String?): Int {
        val baseAssetPrecision = getBaseAssetPrecision(securityCode)
        val arr = baseAssetPrecision.split(".")
        return if (arr.size > 1) arr[1].length else 0
    }

    /**
     * 获取币种交易相关配置信息
     */
    fun getTradeConfig(securityCode: String?): CryptocurrencyTradeConfigBean? {
        // A null code or an unknown code returns null. Entries without a stockCode are reachable
        // only through "".
        return tradeConfigByStockCode?.get(securityCode)
    }

    fun isConfigReady(): Boolean {
        return configReady
    }

    fun isGrayScaleEnabled(): Boolean {
        return GrayScaleManager.checkGrayScale("86")
    }

    fun isAllowedPiOnly(securityCode: String?): Boolean {
        val config = getTradeConfig(securityCode)
        // True only for the exact string "Y"; a missing config gives false.
        return config?.allowedPiOnly == "Y"
    }


    //是否支持下单交易
    fun hasTradeConfig(securityCode: String?): Boolean {
        // True only when the trade table holds an entry for this code, which is taken to mean the
        // coin can be ordered.
        return !tradeConfigByStockCode.isNullOrEmpty() && getTradeConfig(securityCode) != null
    }

    fun setConfigReady(isReady: Boolean) {
        configReady = isReady
    }
}
