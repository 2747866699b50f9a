/*
 * Fetches financial statement data for a security through the balance-sheet, income and cash-flow
 * net helpers. Each list query picks a comma-joined report-type string by market, requests it, and
 * turns a successful Result into a FinanceSheetBean, or null on failure. queryFinanceInfo gathers
 * all three statement summaries into one list in fixed order. Small helpers compare report-type
 * codes and read list entries by index without throwing.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.github.kittinunf.result.getOrNull
import com.hs.kmp.biz.quote.biz.financial.bean.FinanceSheetBean
import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetItemBean
import com.hs.kmp.biz.util.MarketTypeChecker

object FinancialUtil {

    /**
     * Each isReportType check puts the literal first, so a null reportType simply yields false.
     */
    fun isReportType596006(reportType: String?): Boolean {
        return "596006" == reportType
    }

    fun isReportType596002(reportType: String?): Boolean {
        return "596002" == reportType
    }

    fun isReportType596003(reportType: String?): Boolean {
        return "596003" == reportType
    }

    fun isReportType596007(reportType: String?): Boolean {
        return "596007" == reportType
    }

    fun isReportType596005(reportType: String?): Boolean {
        return "596005" == reportType
    }

    fun isReportType596004(reportType: String?): Boolean {
        return "596004" == reportType
    }

    fun isReportType596001(reportType: String?): Boolean {
        return "596001" == reportType
    }


    suspend fun queryBalanceList(securityCode: String?, dataType: String?): FinanceSheetBean? {
        // A US dataType gets 596001,596003,596004,596007. A-market and every other value,
        // including null, share the same fallback list.
        val reportTypes: String = if (MarketTypeChecker.isUsMarket(dataType)) {
            "596001,596003,596004,596007"
        } else if (MarketTypeChecker.isAMarket(dataType)) {
            "596001,596002,596003,596007"
        } else "596001,596002,596003,596007"
        // The literals "50" and "0" are passed positionally, and all three list queries use the
        // same pair.
        val result = BalanceSheetNetUtil.queryBalanceList(
            securityCode,
            dataType,
            reportTypes,
            "50",
            "0"
        )
        // A failed Result becomes null through getOrNull. Otherwise the payload is converted using
        // the same dataType.
        return result.getOrNull()?.let { rst ->
            return BalanceSheetNetUtil.toFinanceSheet(rst, dataType)
        }
    }

    suspend fun queryCashFlowList(
        securityCode: String?,
        dataType: String?
    ): FinanceSheetBean? {
        val reportTypes: String = if (MarketTypeChecker.isUsMarket(dataType)) {
            // joinToString yields "596001,596003,596004,596005,596006", the same US list
            // queryIncomeList builds.
            listOf("596001", "596003", "596004", "596005", "596006").joinToString(",")
        } else if (MarketTypeChecker.isAMarket(dataType)) {
            "596001,596002,596003,596007"
        } else "596001,596002,596003,596007"
        val result = CashFlowSheetNetUtil.queryCashFlowList(
            securityCode,
            dataType,
            reportTypes,
            "50",
            "0"
        )
        return result.getOrNull()?.let { rst ->
            return CashFlowSheetNetUtil.buildFinanceSheet(rst, dataType)
        }
    }


    suspend fun queryFinanceInfo(
        securityCode: String?,
        dataType: String?
    ): List<List<FinancialSheetItemBean>> {
        // The three queries run one after another in this coroutine. Each null result becomes an
        // empty list, so the output always holds exactly three entries: index 0 balance, 1 income,
        // 2 cash flow.
        val balance = BalanceSheetNetUtil.queryBalanceInfo(securityCode, dataType)
        val income = InComeSheetNetUtil.queryInComeInfo(securityCode, dataType)
        val cashFlow = CashFlowSheetNetUtil.queryCashFlowInfo(securityCode, dataType)
        return buildList {
            add(balance.orEmpty())
            add(income.orEmpty())
            add(cashFlow.orEmpty())
        }
    }


    suspend fun queryIncomeList(securityCode: String?, dataType: String?): FinanceSheetBean? {
        val reportTypes: String = if (MarketTypeChecker.isUsMarket(dataType)) {
            listOf("596001", "596003", "596004", "596005", "596006").joinToString(",")
        } else if (MarketTypeChecker.isAMarket(dataType)) {
            "596001,596002,596003,596007"
        } else "596001,596002,596003,596007"
        val result = InComeSheetNetUtil.queryIncomeList(
            securityCode,
            dataType,
            reportTypes,
            "50",
            "0"
        )
        return result.getOrNull()?.let { rst ->
            InComeSheetNetUtil.buildSheetBean(rst, dataType)
        }
    }


    /**
     * Out-of-range indexes return an empty map instead of throwing. For example, a list of size 2
     * with index 2 or -1 returns an empty map.
     */
    fun <K, V> safeGetMap(list: List<Map<K, V>>, index: Int): Map<K, V> {
        if (index >= 0 && index < list.size) {
            return list.get(index)
        }
        return mapOf()
    }
}
