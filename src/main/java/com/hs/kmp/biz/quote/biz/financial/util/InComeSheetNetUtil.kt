/*
 * Requests income-sheet data for a security and turns it into display models. The top-level
 * queryInComeInfo builds a form-JSON POST to the global quote host, wraps it in a cache-capable
 * data-center provider, and suspends until one of the provider's start callbacks resumes it with a
 * map or null. InComeSheetNetUtil exposes that call as a Result through requestNotNull and
 * converts the map per market. Its buildSheetBean groups a list response into report periods,
 * matching each row with its year-over-year map by index. The two private function classes turn
 * the requests into suspend blocks for requestNotNull.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.getOrNull
import com.hs.kmp.biz.quote.biz.financial.bean.FinanceSheetBean
import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetGroupBean
import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetItemBean
import com.hs.kmp.biz.quote.biz.financial.bean.PeriodEntity
import com.hs.kmp.biz.quote.biz.financial.bean.SheetListDataBean
import com.hs.kmp.biz.quote.biz.financial.bean.TimeEntity
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException

/**
 * 获取企业详情-利润表
 */
suspend fun queryInComeInfo(
    dataType: String? = null,
    securityCode: String? = null,
): Map<String?, String?>? {
    // The whole request is wrapped in a suspend lambda that is invoked at the end, so whatever
    // value the provider resumes with becomes the return value.
    val result = suspend {
        val baseUrl = HSAppUrl.GlobalHq
        val urlPath = FinancialNetExtension.addApiPrefix("fin/financial/queryIncomeInfo", dataType)
        // Only non-null arguments become form fields: with a securityCode and a null dataType the
        // map holds just securityCode. The same map feeds both setUrlParams and queryServer.
        val requestParams = buildMap<String, String> {
            if (securityCode != null) {
                put("securityCode", securityCode)
            }
            if (dataType != null) {
                put("dataType", dataType)
            }
        }
        val requestType = HSRequestType.FormJson
        // Suspends the caller until a start callback resumes this continuation with a map or null.
        suspendCancellableCoroutine<Map<String?, String?>?> { continuation ->
            val provider = object : DcCommonApiProvider<Map<String?, String?>?>() {
                // Writes the data to the local cache when caching is enabled
                override fun cacheData(data: Map<String?, String?>?) {
                    // Writing happens only when the provider's config has caching enabled. It is
                    // launched on the global scope on IO, so the caller never waits for the
                    // insert.
                    if (config.enabled) {
                        // memoryKey is read before launching and passed as both of the first two
                        // arguments of insertOrReplaceItem. If encoding fails, null text is stored
                        // under that key.
                        val key = memoryKey()
                        getGlobalScope().launch(Dispatchers.IO) {
                            val commonRepository = DcCacheUtil.commonRepository
                            val text = try {
                                JsonUtils.json.encodeToString<Map<String?, String?>?>(data)
                            } catch (e: Exception) {
                                HSKLog.e("encodeToString throw Exception", e, JsonUtils.getTag())
                                null
                            }
                            commonRepository.insertOrReplaceItem(key, key, text)
                        }
                    }
                }

                // Reads on the global scope on IO and bridges back through a continuation, taking
                // only the first emission of the select flow and the first row's value_.
                override suspend fun queryCache(): Map<String?, String?>? =
                    suspendCancellableCoroutine { cacheContinuation ->
                        getGlobalScope().launch(Dispatchers.IO) {
                            var text = ""
                            try {
                                val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                                val cached = rows.getOrNull(0)?.value_
                                if (cached != null) {
                                    text = cached
                                }
                            } catch (e: Exception) {
                                // A failed cache read falls back to decoding an empty string
                            }
                            // A decoding failure, including the empty text left when no row
                            // exists, is logged and yields null instead of throwing.
                            val decoded = try {
                                JsonUtils.json.decodeFromString<Map<String?, String?>?>(text)
                            } catch (e: Exception) {
                                HSKLog.e("JSON\u5b57\u7b26\u4e32 $text \u89e3\u7801\u5f02\u5e38", e, JsonUtils.getTag())
                                null
                            }
                            cacheContinuation.resume(decoded)
                        }
                    }

                // Server path: posts requestParams to baseUrl plus urlPath as FormJson on IO, then
                // adapts the Requests result for the provider with dcConvert.
                override suspend fun queryServer() = withContext(Dispatchers.IO) {
                    val params = ApiParams()
                    params.baseUrl = baseUrl
                    params.urlPath = urlPath
                    params.params = requestParams
                    params.method = HSHttpMethod.post
                    params.type = requestType
                    params.enabled = false
                    params.timeoutMillis = null
                    Requests.request<Map<String?, String?>?>(params)
                }.dcConvert()
            }
            // Cache use, the CACHE_SERVER read strategy and the URL parameters are all set on the
            // provider before config and start are called.
            provider.dcApiConfig.enabled = true
            provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            provider.setUrlParams(baseUrl, urlPath, requestParams, requestType)
            // IncomeListApiConfigInitializer(false) sets enabled off, ONLY_SERVER and the default
            // dispatcher on the config it receives. The first two start callbacks resume with the
            // value they get. The third ignores its two arguments and resumes with null, so that
            // path returns null rather than throwing.
            provider.config(IncomeListApiConfigInitializer(false)).start(
                IncomeListSuccessResumer(continuation),
                IncomeListSuccessResumerAlt(continuation),
                { _, _ -> continuation.resume(null) },
            )
        }
    }
    return result()
}

/**
 * Converts income data into sheet models and exposes the two income requests as Results.
 */
object InComeSheetNetUtil {

    /**
     * 辅助函数：根据市场类型将数据转换为目标模型列表。
     */
    private fun convertToGroups(
        map: Map<String, String>,
        yoyMap: Map<String, String>,
        dataType: String?,
    ): List<FinancialSheetGroupBean>? = when {
        // Market checks run in the order HK, US, A-share, and the first match wins. HK and US
        // converters get the row's reportFormat, and the A-share converter gets its
        // enterpriseType. Any other dataType gives null, which leaves that period's list null.
        MarketTypeChecker.isHkMarket(dataType) -> FinaHKIncomeConvert.convertToFNGroup(
            map, yoyMap, map["reportFormat"]
        )

        MarketTypeChecker.isUsMarket(dataType) -> FinaUSIncomeConvert.convertToFNGroup(
            map, yoyMap, map["reportFormat"]
        )

        MarketTypeChecker.isAMarket(dataType) -> FinaCNIncomeConvert.convertToFNGroup(
            map, yoyMap, map["enterpriseType"]
        )

        else -> null
    }

    /**
     * 辅助函数：构建标注模型
     */
    fun buildSheetBean(
        bean: SheetListDataBean?, dataType: String?,
    ): FinanceSheetBean? {
        // A null bean, or a missing or empty key or yoy list, produces no sheet at all rather than
        // an empty one.
        if (bean == null) return null
        val mapList = bean.key
        val yoy = bean.yoy

        if (mapList.isNullOrEmpty() || yoy.isNullOrEmpty()) {
            return null
        }

        // Periods
        val allPeriod = mutableListOf<TimeEntity>()
        val year = mutableListOf<TimeEntity>()
        val halfYear = mutableListOf<TimeEntity>()
        val firstQuarter = mutableListOf<TimeEntity>()
        val secondQuarter = mutableListOf<TimeEntity>()
        val thirdQuarter = mutableListOf<TimeEntity>()
        val fourthQuarter = mutableListOf<TimeEntity>()

        // Each row becomes one TimeEntity, added to allPeriod and to every bucket whose check
        // passes, so the same object can sit in several lists. The yoy map is taken at the row's
        // own index through FinancialUtil.safeGetMap, so key and yoy must be in the same order.
        mapList.forEachIndexed { index, map ->
            val reportType = map["reportType"]
            val timeEntity = TimeEntity().apply {
                time = map["endDate"]
                currency = map["currency"]
                list = convertToGroups(
                    map as Map<String, String>,
                    FinancialUtil.safeGetMap(yoy as List<Map<String, String?>>, index) as Map<String, String>,
                    dataType
                )?.toMutableList()
            }
            allPeriod.add(timeEntity)

            if (FinancialUtil.isReportType596001(reportType)) year.add(timeEntity)
            if (FinancialUtil.isReportType596002(reportType)) halfYear.add(timeEntity)
            if (FinancialUtil.isReportType596003(reportType)) firstQuarter.add(timeEntity)
            if (FinancialUtil.isReportType596004(reportType)) secondQuarter.add(timeEntity)
            // For US data the third-quarter bucket is filled through isReportType596005; for all
            // other data it uses isReportType596007.
            if (MarketTypeChecker.isUsMarket(dataType)) {
                if (FinancialUtil.isReportType596005(reportType)) thirdQuarter.add(timeEntity)
            } else {
                if (FinancialUtil.isReportType596007(reportType)) thirdQuarter.add(timeEntity)
            }
            if (FinancialUtil.isReportType596006(reportType)) fourthQuarter.add(timeEntity)
        }

        // Periods
        val periods = mutableListOf<PeriodEntity>().apply {
            if (allPeriod.isNotEmpty()) {
                add(PeriodEntity("全部", "All", "全部", "ALL", allPeriod))
            }
            if (year.isNotEmpty()) {
                add(
                    PeriodEntity(
                        "年报",
                        "Annual",
                        "年報",
                        "596001",
                        year
                    )
                )
            }
            if (halfYear.isNotEmpty()) {
                add(
                    PeriodEntity(
                        "中报",
                        "Interim",
                        "中報",
                        "596002",
                        halfYear
                    )
                )
            }
            if (firstQuarter.isNotEmpty()) {
                add(
                    PeriodEntity(
                        "一季报",
                        "Q1",
                        "一季報",
                        "596003",
                        firstQuarter
                    )
                )
            }
            if (secondQuarter.isNotEmpty()) {
                add(
                    PeriodEntity(
                        "二季报",
                        "Q2",
                        "二季報",
                        "596004",
                        secondQuarter
                    )
                )
            }
            if (thirdQuarter.isNotEmpty()) {

                // The third-quarter entry carries the code matching the check used to fill the
                // bucket. Its labels come from passing that code back through isReportType596005,
                // which picks between the plain texts and the 累计 texts.
                val reportType =
                    if (MarketTypeChecker.isUsMarket(dataType)) "596005" else "596007"

                addAll(
                    listOf(
                        PeriodEntity(
                            name = if (FinancialUtil.isReportType596005(reportType)) "三季报" else "三季报(累计)",
                            nameEn = if (FinancialUtil.isReportType596005(reportType)) "Q3" else "Q3(9M)",
                            nameFt = if (FinancialUtil.isReportType596005(reportType)) "三季報" else "三季報(累計)",
                            type = reportType,
                            detail = thirdQuarter
                        ),
                    )
                )
            }
            if (fourthQuarter.isNotEmpty()) {
                add(
                    PeriodEntity(
                        "四季报",
                        "Q4",
                        "四季報",
                        "596006",
                        fourthQuarter
                    )
                )
            }
        }.toList()

        // The sheet is marked with type 1 and holds only the period list built above.
        return FinanceSheetBean().apply {
            this.type = 1
            this.periodEntity = periods
        }
    }

    // 查询利润表概要（Info）
    suspend fun queryInComeInfo(securityCode: String?, dataType: String?): List<FinancialSheetItemBean>? =
        Result.requestNotNull(QueryInComeInfoResult(dataType, securityCode)).getOrNull()?.let { map ->
            when {
                MarketTypeChecker.isHkMarket(dataType.toString()) -> FinaHKIncomeConvert.convertToInfo(map as Map<String, String>)
                MarketTypeChecker.isUsMarket(dataType.toString()) -> FinaUSIncomeConvert.convertToInfo(map as Map<String, String>)
                MarketTypeChecker.isAMarket(dataType.toString()) -> FinaCNIncomeConvert.convertToInfo(map as Map<String, String>)
                else -> null
            }
        }

    // 查询利润表标注
    suspend fun queryIncomeList(securityCode: String?, dataType: String?, quarters: String, limit: String,
                                offset: String): Result<SheetListDataBean, HsNetworkException> = Result.requestNotNull(
        QueryIncomeListResult(dataType, securityCode, quarters, limit, offset))
}

// The two requests above as blocks for requestNotNull.
private class QueryInComeInfoResult(
    private val dataType: String?,
    private val securityCode: String?,
) : suspend () -> Map<String?, String?>? {
    /**
     * Passes dataType first to match the top-level function's parameter order, whereas
     * InComeSheetNetUtil.queryInComeInfo takes securityCode first.
     */
    override suspend fun invoke(): Map<String?, String?>? = queryInComeInfo(dataType, securityCode)
}

private class QueryIncomeListResult(
    private val dataType: String?,
    private val securityCode: String?,
    private val quarters: String,
    private val limit: String,
    private val offset: String,
) : suspend () -> SheetListDataBean? {
    /**
     * Delegates to queryIncomeListSuspend, passing the constructor arguments in the same order.
     */
    override suspend fun invoke(): SheetListDataBean? = queryIncomeListSuspend(dataType, securityCode, quarters, limit, offset)
}
