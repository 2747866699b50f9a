/*
 * Supplies stock detail quotes for a list of StockParam values, reading them from the shared
 * DcCacheUtil.quotesMap or fetching them from the server, and writing server results back into
 * that map. setStockParams must be called first, because queryCache returns null and queryServer
 * returns an error result while the parameters are null or empty. queryServer picks one of three
 * endpoints: a crypto batch endpoint when any parameter is crypto, a single-detail endpoint for
 * one parameter, and a batch-detail endpoint otherwise. cacheData merges each bean into quotesMap
 * and calls write2DB once the shared version counter reaches 100.
 */
package com.hs.kmp.biz.quote.provider.http

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.constant.CRYPTO
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.RequestJsonEncoder
import com.hs.kmp.biz.quote.biz.financial.util.FinancialNetExtension
import com.hs.kmp.biz.quote.stockCenter.bean.StockDetailBatchQuoteBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockDetailQuoteBean
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.cache.getQuotesListInner
import com.hs.kmp.datacenter.DcInstanceHolder
import com.hs.kmp.datacenter.DcUtilHolder
import com.hs.kmp.datacenter.model.StockParam
import com.hs.kmp.datacenter.provider.DcQuotesApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.biz.calculation.DecimalStrings

import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.serializer

/**
 * 行情详情数据提供者（支持批量+拆分查询）
 */
class DetailApiProvider : DcQuotesApiProvider<List<StockDetailQuoteBean>>() {

    /** 查询参数列表 */
    private var stockParams: List<StockParam>? = null

    /**
     * 设置查询参数
     */
    fun setStockParams(params: List<StockParam>?) {
        // Replaces the whole parameter list; queryCache and queryServer both read this field.
        this.stockParams = params
    }

    /**
     * 查询缓存（从 quotesMap 读取）
     */
    override suspend fun queryCache(): List<StockDetailQuoteBean>? {
        val params = stockParams
        if (params.isNullOrEmpty()) {
            return null
        }

        val securityCodes = params.map { it.securityCode }
        if (securityCodes.isEmpty()) return null

        val result = buildList<StockDetailQuoteBean> {
            for (securityCode in securityCodes) {
                if (securityCode.isNullOrEmpty()) continue

                // On a cache hit, each JsonPrimitive value is flattened to its string content and
                // any other value becomes null. The map is then re-encoded and decoded into a
                // bean; a decode failure gives null and that code is left out.
                val cacheMap = DcCacheUtil.quotesMap[securityCode]
                if (cacheMap != null) {
                    val stringMap = buildMap<String, String?> {
                        for (entry in cacheMap) {
                            put(entry.key, (entry.value as? JsonPrimitive)?.content)
                        }
                    }
                    try {
                        val json = Json { ignoreUnknownKeys = true }
                        val jsonString = json.encodeToString(stringMap)
                        json.decodeFromString(StockDetailQuoteBean.serializer(), jsonString)
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    // 内存中没有时在 IO 线程异步获取
                    suspendCancellableCoroutine<StockDetailQuoteBean?> { cont ->
                        getGlobalScope().launch(Dispatchers.IO) {
                            getQuotesListInner<StockDetailQuoteBean>(securityCode, cont)
                        }
                    }
                }?.let { add(it) }
            }
        }
        // Results keep the order of stockParams, minus codes that produced no bean.
        return result
    }

    /**
     * 查询服务端（根据市场类型选择批量或拆分查询）
     */
    override suspend fun queryServer(): DcServerResult<List<StockDetailQuoteBean>> {
        val params = stockParams
        if (params.isNullOrEmpty()) {
            return DcServerResult("404", "查询参数为空")
        }

        // 检查是否包含数字货币
        val hasDigitalCurrency = params.any {
            val dataType = it.dataType
            dataType != null && MarketTypeChecker.isCrypto(dataType)
        }

        return try {
            if (hasDigitalCurrency) {
                // 数字货币：使用 base/hq/querySimpleBySecurityCodes 批量查询
                val securityParams = params.map {
                    // Each parameter becomes a {securityCode, dataType} map, and the whole list is
                    // JSON-encoded into the single form field securityCodes; if encoding fails,
                    // the error is logged and the field is sent as "".
                    mapOf("securityCode" to it.securityCode, "dataType" to it.dataType)
                }
                val jsonData = try {
                    RequestJsonEncoder.encodeToString(
                        JsonUtils.json.serializersModule.serializer<List<Map<String, String?>>?>(),
                        securityParams
                    )
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                val paramsMap = mapOf("securityCodes" to (jsonData ?: ""))
                val url = with(FinancialNetExtension) {
                    "base/hq/querySimpleBySecurityCodes".addApiPrefix(CRYPTO.CRYPTO_ALL.dataType)
                }
                val list = DcUtilHolder.suspendRequest<List<StockDetailQuoteBean>>(
                    HSAppUrl.GlobalHq,
                    url,
                    paramsMap,
                    HSRequestType.Form
                )
                if (list != null) {
                    // Every returned bean gets mktTmType "1", and its highAndLowLimited is passed
                    // through DecimalStrings.calc together with "100" before the list is returned.
                    for (bean in list) {
                        bean.mktTmType = "1"
                        bean.highAndLowLimited = DecimalStrings.calc(bean.highAndLowLimited, "100")
                    }
                }
                DcServerResult(list)
            } else if (params.size == 1) {
                // 非数字货币单个：使用单个详情接口
                val first = params.first()
                // A null code or type is sent as an empty string; the three flags are fixed values
                // on every call.
                val securityCode = first.securityCode ?: ""
                val dataType = first.dataType ?: ""
                val paramsMap = mapOf(
                    "securityCode" to securityCode,
                    "dataType" to dataType,
                    "whiteFlag" to "1",
                    "permissionFlag" to "0",
                    "ignoreBroker" to "0"
                )
                val quoteBean = DcUtilHolder.suspendRequest<StockDetailQuoteBean>(
                    HSAppUrl.Hq,
                    "/hq/queryDetailBySecurityCode",
                    paramsMap,
                    HSRequestType.FormJson
                )
                // A null response is wrapped as DcServerResult(null), not as an error result.
                DcServerResult(quoteBean?.let { listOf(it) })
            } else {
                // 非数字货币多个：使用批量详情接口
                val codes = params.map { it.securityCode }.joinToString(",")
                val types = params.map { it.dataType }.joinToString(",")
                val paramsMap = mapOf("securityCodes" to codes, "dataTypes" to types)
                val batchBeans = DcUtilHolder.suspendRequest<List<StockDetailBatchQuoteBean>>(
                    HSAppUrl.Hq,
                    "/hq/queryDetailBySecurityCodeBatch",
                    paramsMap,
                    HSRequestType.FormJson
                )
                // 将批量数据转换为标准 StockDetailQuoteBean
                val quoteList = batchBeans?.mapNotNull { it.toQuoteBean() }
                DcServerResult(quoteList)
            }
        } catch (e: Exception) {
            // An exception thrown in any of the three branches becomes a "404" result carrying the
            // exception text.
            DcServerResult("404", e.toString())
        }
    }

    /**
     * 缓存行情数据
     */
    override fun cacheData(data: List<StockDetailQuoteBean>) {
        if (data.isNullOrEmpty()) return

        for (quote in data) {
            // Each bean is round-tripped into a JsonObject so it can be merged key by key; beans
            // that fail to convert are skipped.
            val updateData = try {
                val json = Json { ignoreUnknownKeys = true }
                val jsonString = Json.encodeToString(StockDetailQuoteBean.serializer(), quote)
                json.decodeFromString(JsonObject.serializer(), jsonString)
            } catch (e: Exception) {
                null
            } ?: continue

            // Beans with no value under primaryKey() are skipped; a primitive key uses its
            // content, and any other key uses toString.
            val securityCode = updateData[primaryKey()] ?: continue
            val securityCodeStr = if (securityCode is JsonPrimitive) securityCode.content else securityCode.toString()

            val innerMap = DcCacheUtil.quotesMap[securityCodeStr]
            // A new key inserts the object and bumps version; an existing entry holding
            // primaryKey() is merged, with new values overriding old ones for the same keys and no
            // version bump; an existing entry without primaryKey() is replaced and bumps version.
            if (innerMap == null) {
                DcCacheUtil.quotesMap[securityCodeStr] = updateData.toMutableMap()
                DcCacheUtil.version++
            } else if (innerMap.containsKey(primaryKey())) {
                DcCacheUtil.quotesMap[securityCodeStr] = innerMap + updateData
            } else {
                DcCacheUtil.quotesMap[securityCodeStr] = updateData.toMutableMap()
                DcCacheUtil.version++
            }

            // version is shared through DcCacheUtil: when it reaches 100 it is reset to 0 and the
            // map is persisted with write2DB.
            if (DcCacheUtil.version >= 100) {
                DcCacheUtil.version = 0
                DcCacheUtil.write2DB()
            }
        }
    }
}
