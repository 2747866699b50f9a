/*
 * Fetches main-index financial data for a security and reshapes it for a chart. queryMainIndexList
 * returns the sheet list as is. queryMainIndexChart passes the fetched SheetListDataBean through
 * toChartBean. toChartBean takes a format code from the first period, asks getIndexKeys for the
 * index fields that fit the market and format, and builds one series of values and one of
 * year-on-year values per index, aligned with the period lists.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.getFailureOrNull
import com.github.kittinunf.result.getOrNull
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.quote.biz.financial.bean.MainIndexChartBean
import com.hs.kmp.biz.quote.biz.financial.bean.SheetListDataBean
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException

class MainIndexSheetNetUtil {

    private fun toChartBean(
        bean: SheetListDataBean?,
        dataType: String?,
    ): MainIndexChartBean? {
        if (bean == null) return null
        val keyList = bean.key
        val yoyList = bean.yoy

        // Both the period list and the yoy list must be non-empty, otherwise no chart is built.
        if (keyList.isNullOrEmpty() || yoyList.isNullOrEmpty()) {
            return null
        }

        val reportYearList = mutableListOf<String>()
        val endDateList = mutableListOf<String>()

        val first = keyList.firstOrNull()
        val currency = first?.get("currency").orEmpty()
        // Each of the two listed groups of format values maps to "1" or "2", and any other value,
        // including a missing one, maps to "0"; this code decides which HK key list applies.
        val format = if (first == null) "" else when (first["format"]) {
            "商业银行","13","594002" -> "1"
            "保险公司","35","594003" -> "2"
            else -> "0"
        }

        // Adds one report year and one formatted end date per period, with "" where a field is
        // missing, so both lists match keyList in length.
        keyList.forEach {
            reportYearList.add(it["reportYear"].orEmpty())
            endDateList.add(it["endDate"]?.let { endDate -> FinancialNetExtension.formatDateFromMillis(endDate) }.orEmpty())
        }

        val indexList = mutableListOf<List<List<String>>>()

        getIndexKeys(dataType, format).forEach { key ->
            val sheetValueList = mutableListOf<String>()
            val yoyValueList = mutableListOf<String>()
            // The two lists are added before they are filled and are filled through the same
            // references below. For 3 periods and a US security, this yields 5 entries, each a
            // pair of 3-element lists.
            indexList.add(listOf(sheetValueList, yoyValueList))

            keyList.forEachIndexed { index, keyMap ->
                val yoyMap = FinancialUtil.safeGetMap(yoyList, index)
                val sheetValue = keyMap[key].orEmpty()
                sheetValueList.add(
                    sheetValue
                )

                // Absent values become "", so every series keeps one slot per period.
                val yoyValue = yoyMap[key].orEmpty()
                yoyValueList.add(
                    yoyValue
                )
            }
        }

        return MainIndexChartBean(
            endDateList,
            reportYearList,
            currency,
            format,
            indexList
        )
    }

    /**
     * Market checks run US, then A, then HK, and the first match wins. An HK security gets keys
     * only for format "0", "1" or "2". Any other case yields an empty list, which leaves the chart
     * with dates but no series.
     */
    private fun getIndexKeys(dataType: String?, type: String): List<String> {
        return when {
            MarketTypeChecker.isUsMarket(dataType) -> listOf(
                "np",
                "revenue",
                "basicEps",
                "roe",
                "payRatio",
            )

            MarketTypeChecker.isAMarket(dataType) -> listOf(
                "profitAfterTax",
                "revenue",
                "netProfitRatio",
                "basicEps",
                "navPs",
                "ncfFromOaPs",
                "assetLiabRatio",
                "roe",
                "roa",
            )

            MarketTypeChecker.isHkMarket(dataType) && type == "0" -> listOf(
                "profitAfterTax",
                "revenue",
                "grossSellingRate",
                "basicEps",
                "navPs",
                "ncfFromOaPs",
                "assetLiabRatio",
                "roe",
                "roa",
                "payRatio",
            )

            MarketTypeChecker.isHkMarket(dataType) && type == "1" -> listOf(
                "profitAfterTax",
                "revenue",
                "basicEps",
                "navPs",
                "roe",
                "roa",
                "payRatio",
            )

            MarketTypeChecker.isHkMarket(dataType) && type == "2" -> listOf(
                "profitAfterTax",
                "revenue",
                "policyFee",
                "basicEps",
                "navPs",
                "roe",
                "roa",
                "payRatio",
            )

            else -> emptyList()
        }
    }

    /**
     * 获取主要指标图表
     * @param securityCode 证券代码
     * @param dataType 证券类型
     * @param quarters 年度、半年度、季度
     */
    suspend fun queryMainIndexChart(
        securityCode: String?,
        dataType: String?,
        quarters: String
    ): Result<MainIndexChartBean?, HsNetworkException> {
        val result = Result.requestNotNull {
            queryMainIndexChartResult(
                securityCode,
                dataType,
                quarters,
            )
        }
        // On success the bean can still become a null chart when toChartBean rejects it; a failure
        // is re-wrapped unchanged.
        return if (result.isSuccess()) {
            Result.success(toChartBean(result.getOrNull(), dataType))
        } else {
            Result.failure(result.getFailureOrNull()!!)
        }
    }

    /**
     * 获取财务数据列表
     * @param securityCode 证券代码
     * @param dataType 证券类型
     * @param quarters 年度、半年度、季度
     * @param limit 条数
     * @param offset 偏移量
     */
    suspend fun queryMainIndexList(
        securityCode: String?,
        dataType: String?,
        quarters: String,
        limit: String,
        offset: String,
    ): Result<SheetListDataBean?, HsNetworkException> {
        // Arguments reach fetchMainIndexList with dataType first and securityCode second, which is
        // not this method's own order.
        return Result.requestNotNull {
            fetchMainIndexList(
                dataType,
                securityCode,
                quarters,
                limit,
                offset
            )
        }
    }

}
