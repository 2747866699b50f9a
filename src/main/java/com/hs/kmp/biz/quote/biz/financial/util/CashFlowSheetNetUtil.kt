/*
 * Turns cash-flow statement data into period-grouped models for Hong Kong, US and A-share markets.
 * buildFinanceSheet pairs each row with the yoy row at the same index, converts the pair through
 * the market's converter, and files the resulting TimeEntity into an all-periods list plus every
 * report-type bucket it matches. It then wraps the non-empty buckets as PeriodEntity tabs. The
 * suspend functions fetch the data: queryCashFlowInfo converts a summary map per market, and
 * queryCashFlowList returns the SheetListDataBean result that buildFinanceSheet takes as input.
 */
package com.hs.kmp.biz.quote.biz.financial.util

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

object CashFlowSheetNetUtil {

    /**
     * Markets are checked in order, Hong Kong first, then US, then A-share, so a dataType matching
     * several checks goes to the first. Hong Kong and US get the row's reportFormat value, A-share
     * gets enterpriseType, and an unmatched market yields null.
     */
    @Suppress("UNCHECKED_CAST")
    private fun convertSheetGroups(
        row: Map<String?, String?>,
        yoyRow: Map<String?, String?>,
        dataType: String?,
    ): List<FinancialSheetGroupBean>? {
        // Rows come from JSON as nullable-keyed maps; the converters read them by key only.
        val item = row as Map<String, String>
        // Generic types are erased at runtime, so these casts verify nothing and null keys or
        // values pass through.
        val yoy = yoyRow as Map<String, String>
        return when {
            MarketTypeChecker.isHkMarket(dataType) -> {
                // 港股
                FinaHKCashConvert.convertToFNGroup(
                    item, yoy, item.get("reportFormat")
                )
            }

            MarketTypeChecker.isUsMarket(dataType) -> {
                // 美股
                FinaUSCashConvert.convertToFNGroup(
                    item, yoy, item.get("reportFormat")
                )
            }

            MarketTypeChecker.isAMarket(dataType) -> {
                // 中国A股主板或者沪深B股
                FinaCNCashConvert.convertToFNGroup(
                    item, yoy, item.get("enterpriseType")
                )
            }


            else -> {
                null
            }
        }
    }

    /**
     * 构建财务数据报表对象
     */
    fun buildFinanceSheet(
        bean: SheetListDataBean?, dataType: String?
    ): FinanceSheetBean? {
        // Returns null rather than an empty sheet; rows with no yoy list at all also give null.
        if (bean == null) {
            return null
        }

        val dataList = bean.key
        val yoyList = bean.yoy

        if (dataList.isNullOrEmpty() || yoyList.isNullOrEmpty()) {
            return null
        }

        // 全部
        val allTimeList = ArrayList<TimeEntity>()
        // 年报
        val year296001TimeList = ArrayList<TimeEntity>()
        // 中报
        val year296002TimeList = ArrayList<TimeEntity>()
        // 一季
        val year296003TimeList = ArrayList<TimeEntity>()
        // 二季
        val year296004TimeList = ArrayList<TimeEntity>()
        // 三季
        val year296005TimeList = ArrayList<TimeEntity>()
        // 四季
        val year296006TimeList = ArrayList<TimeEntity>()

        // Rows and yoy rows are paired only by position i, so both lists must share one order.
        dataList.forEachIndexed { i, item ->
            val reportType = item["reportType"]

            // One TimeEntity instance is shared by the all list and every bucket it joins, so a
            // later change shows in each tab.
            val timeEntity = TimeEntity()
            timeEntity.time = item["endDate"]
            timeEntity.currency = item["currency"]
            // Stays null for an unrecognised market, since convertSheetGroups then returns null.
            timeEntity.list = convertSheetGroups(
                item, FinancialUtil.safeGetMap(yoyList, i), dataType
            )?.toMutableList()

            allTimeList.add(timeEntity)

            // These are independent ifs, so a row matching several predicates lands in several
            // buckets, and a row matching none still appears in the all list.
            if (FinancialUtil.isReportType596001(reportType)) {
                year296001TimeList.add(timeEntity)
            }
            if (FinancialUtil.isReportType596002(reportType)) {
                year296002TimeList.add(timeEntity)
            }
            if (FinancialUtil.isReportType596003(reportType)) {
                year296003TimeList.add(timeEntity)
            }
            if (FinancialUtil.isReportType596004(reportType)) {
                year296004TimeList.add(timeEntity)
            }
            // 三季度报表
            if (MarketTypeChecker.isUsMarket(dataType)) { // 美股
                // US rows fill the third-quarter bucket by the 596005 check, other markets by
                // 596007, both into year296005TimeList.
                if (FinancialUtil.isReportType596005(reportType)) {
                    year296005TimeList.add(timeEntity)
                }
            } else { // 中国或者香港
                if (FinancialUtil.isReportType596007(reportType)) {
                    year296005TimeList.add(timeEntity)
                }

            }
            if (FinancialUtil.isReportType596006(reportType)) {
                year296006TimeList.add(timeEntity)
            }

        }

        // 构建对象
        val billBean = FinanceSheetBean()
        billBean.type = 2

        // Tabs appear only for non-empty buckets, in fixed order with All first; rows that all
        // match only the 596002 check give exactly two tabs, All and Interim.
        val periodList = buildList<PeriodEntity> {
            if (allTimeList.isNotEmpty()) {
                add(PeriodEntity("全部", "All", "全部", "ALL", allTimeList))
            }
            if (year296001TimeList.isNotEmpty()) {
                add(PeriodEntity("年报", "Annual", "年報", "596001", year296001TimeList))
            }
            if (year296002TimeList.isNotEmpty()) {
                add(PeriodEntity("中报", "Interim", "中報", "596002", year296002TimeList))
            }
            if (year296003TimeList.isNotEmpty()) {
                add(PeriodEntity("一季报", "Q1", "一季報", "596003", year296003TimeList))
            }
            if (year296004TimeList.isNotEmpty()) {
                add(PeriodEntity("二季报", "Q2", "二季報", "596004", year296004TimeList))
            }
            if (year296005TimeList.isNotEmpty()) {
                // 三季度报表
                var type: String
                var name: String
                var nameEn: String
                var nameFt: String
                if (MarketTypeChecker.isUsMarket(dataType)) { // 美股
                    type = "596005"
                } else {
                    type = "596007"
                }
                // The label comes from passing the chosen type string through isReportType596005,
                // not from the market check directly.
                if (FinancialUtil.isReportType596005(type)) { // 美股
                    name = "三季报"
                    nameEn = "Q3"
                    nameFt = "三季報"
                } else {
                    name = "三季报(累计)"
                    nameEn = "Q3(9M)"
                    nameFt = "三季報(累計)"
                }
                add(
                    PeriodEntity(
                        name, nameEn, nameFt, type, year296005TimeList
                    )
                ) // 三季度报表
            }
            if (year296006TimeList.isNotEmpty()) {
                add(PeriodEntity("四季报", "Q4", "四季報", "596006", year296006TimeList))
            }
        }
        billBean.periodEntity = periodList

        return billBean
    }

    // 获取财务分析-现金流量表概要
    suspend fun queryCashFlowInfo(
        securityCode: String?, dataType: String?
    ): List<FinancialSheetItemBean>? {
        // The qualified name calls the package-level queryCashFlowInfo, not this member, and that
        // function takes dataType before securityCode.
        val result = Result.requestNotNull {
            com.hs.kmp.biz.quote.biz.financial.util.queryCashFlowInfo(dataType, securityCode)
        }
        // A failed request or null payload gives null; wrong value types surface only when a
        // converter reads them.
        @Suppress("UNCHECKED_CAST")
        val infoMap = result.getOrNull() as Map<String, String>? ?: return null

        return when {
            // toString() turns a null dataType into the text "null" before the checks; unmatched
            // markets return null.
            MarketTypeChecker.isHkMarket(dataType.toString()) -> {
                // 港股
                FinaHKCashConvert.convertToInfo(infoMap)
            }

            MarketTypeChecker.isUsMarket(dataType.toString()) -> {
                // 美股
                FinaUSCashConvert.convertToInfo(infoMap)
            }

            MarketTypeChecker.isAMarket(dataType.toString()) -> {
                // 中国A股主板或者沪深B股
                FinaCNCashConvert.convertToInfo(infoMap)
            }

            else -> return null
        }
    }

    // 获取现金流量表分析数据-list
    suspend fun queryCashFlowList(
        securityCode: String?, dataType: String?, quarters: String, limit: String, offset: String
    ): Result<SheetListDataBean, HsNetworkException> {
        // The lambda object is built and invoked at once, its outcome wrapped as a Result with
        // HsNetworkException as the error type.
        return Result.requestNotNull {
            CashFlowListSuspendLambda(dataType, securityCode, quarters, limit, offset)()
        }
    }

}
