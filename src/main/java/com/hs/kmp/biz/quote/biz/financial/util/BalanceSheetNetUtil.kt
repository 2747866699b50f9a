/*
 * Turns balance-sheet list data into a FinanceSheetBean grouped by report period, and wraps two
 * network queries whose results depend on the market. toFinanceSheet walks the "key" rows and
 * pairs each with the "yoy" row at the same index, passing both to convertGroups. convertGroups
 * picks the HK, US or A-share converter from dataType. queryBalanceInfo sends one info row through
 * the same market choice, and queryBalanceList returns the raw list result that toFinanceSheet
 * takes.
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

/**
 * 资产负债
 */
internal object BalanceSheetNetUtil {

    @Suppress("UNCHECKED_CAST")
    private fun convertGroups(row: Map<String?, String?>, yoyRow: Map<String?, String?>, dataType: String?): List<FinancialSheetGroupBean>? {
        // Rows come from JSON as nullable-keyed maps; the converters read them by key only.
        val mapData = row as Map<String, String>
        val map = yoyRow as Map<String, String>
        // The market checks run in HK, US, A order and the first match wins; any other dataType
        // gives null groups. HK and US converters take the "reportFormat" field, while A-share
        // takes "enterpriseType".
        return when {
            MarketTypeChecker.isHkMarket(dataType) -> FinaHKBalanceConvert.convertToFNGroup(mapData, map, mapData["reportFormat"])
            MarketTypeChecker.isUsMarket(dataType) -> FinaUSBalanceConvert.convertToFNGroup(mapData, map, mapData["reportFormat"])
            MarketTypeChecker.isAMarket(dataType) -> FinaCNBalanceConvert.convertToFNGroup(mapData, map, mapData["enterpriseType"])
            else -> null
        }
    }

    fun toFinanceSheet(sheetData: SheetListDataBean?, dataType: String?): FinanceSheetBean? {
        if (sheetData == null) return null
        val data = sheetData.key
        // Both the rows and their year-on-year rows are required; a null or empty list on either
        // side yields no sheet.
        val yoyData = sheetData.yoy ?: return null

        if (data.isNullOrEmpty() || yoyData.isNullOrEmpty()) {
            return null
        }
        val all = mutableListOf<TimeEntity>()
        val annual = mutableListOf<TimeEntity>()
        val interim = mutableListOf<TimeEntity>()
        val q1 = mutableListOf<TimeEntity>()
        val q2 = mutableListOf<TimeEntity>()
        val q3 = mutableListOf<TimeEntity>()
        val q4 = mutableListOf<TimeEntity>()

        // Every row lands in the all bucket in input order, and also in each period bucket whose
        // check matches its reportType; a row with an unmatched type appears only under All.
        data.forEachIndexed { index, map ->
            val reportType = map["reportType"]
            val time = TimeEntity()
            time.time = map["endDate"]
            time.currency = map["currency"]
            // A row whose market is not recognised still gets a TimeEntity, with a null list.
            time.list = convertGroups(map, FinancialUtil.safeGetMap(yoyData, index), dataType)?.toMutableList()

            all.add(time)

            if (FinancialUtil.isReportType596001(reportType)) {
                // 年报
                annual.add(time)
            }
            if (FinancialUtil.isReportType596002(reportType)) {
                // 中报
                interim.add(time)
            }
            if (FinancialUtil.isReportType596003(reportType)) {
                // 一季报
                q1.add(time)
            }
            if (FinancialUtil.isReportType596004(reportType)) {
                // 二季报
                q2.add(time)
            }
            if (FinancialUtil.isReportType596007(reportType)) {
                // 三季报
                q3.add(time)
            }
            if (FinancialUtil.isReportType596006(reportType)) {
                // 四季报
                q4.add(time)
            }
        }

        // Buckets that stayed empty are left out, so two annual rows and one Q1 row give All (3
        // entries), Annual (2) and Q1 (1), in the fixed order below.
        val info = FinanceSheetBean().apply {
            type = 0
            periodEntity = buildList {
                if (all.isNotEmpty()) {
                    add(
                        PeriodEntity("全部", "All", "全部", "ALL", all)
                    )
                }
                if (annual.isNotEmpty()) {
                    add(
                        PeriodEntity("年报", "Annual", "年報", "596001", annual)
                    )
                }
                if (interim.isNotEmpty()) {
                    add(
                        PeriodEntity("中报", "Interim", "中報", "596002", interim)
                    )
                }
                if (q1.isNotEmpty()) {
                    add(
                        PeriodEntity("一季报", "Q1", "一季報", "596003", q1)
                    )
                }
                if (q2.isNotEmpty()) {
                    add(
                        PeriodEntity("二季报", "Q2", "二季報", "596004", q2)
                    )
                }
                if (q3.isNotEmpty()) {
                    // Each entry carries the same code as the predicate that filled its bucket, so
                    // Q3 uses 596007 and Q4 uses 596006.
                    add(
                        PeriodEntity("三季报", "Q3", "三季報", "596007", q3)
                    )
                }
                if (q4.isNotEmpty()) {
                    add(
                        PeriodEntity("四季报", "Q4", "四季報", "596006", q4)
                    )
                }
            }
        }
        return info
    }

    suspend fun queryBalanceInfo(
        securityCode: String?,
        dataType: String?,
    ): List<FinancialSheetItemBean>? {
        // The package-level function is named in full because an unqualified call here would
        // resolve to this member and recurse. A result with no value from getOrNull yields null,
        // and a null dataType becomes the string "null" through toString before the market checks.
        return Result.requestNotNull { com.hs.kmp.biz.quote.biz.financial.util.queryBalanceInfo(dataType, securityCode) }.getOrNull()?.let {
            @Suppress("UNCHECKED_CAST")
            it as Map<String, String>
            when {
                MarketTypeChecker.isHkMarket(dataType.toString()) -> FinaHKBalanceConvert.convertToInfo(it)
                MarketTypeChecker.isUsMarket(dataType.toString()) -> FinaUSBalanceConvert.convertToInfo(it)
                MarketTypeChecker.isAMarket(dataType.toString()) -> FinaCNBalanceConvert.convertToInfo(it)
                else -> null
            }
        }
    }

    /**
     * Returns the Result as is and leaves failures to the caller; its success value is the input
     * toFinanceSheet expects.
     */
    suspend fun queryBalanceList(
        securityCode: String?,
        dataType: String?,
        quarters: String,
        limit: String,
        offset: String,
    ): Result<SheetListDataBean, HsNetworkException> =
        Result.requestNotNull { BalanceListQuery(dataType, securityCode, quarters, limit, offset).query() }
}
