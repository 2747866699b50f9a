/*
 * Builds a fixed SearchAllBean of five tabs of feature items, in the same shape the all-services
 * request returns, so screens can be filled without a network call. One helper derives each item's
 * code from its English label, and the object keeps no state between calls.
 */
package com.dordevo.search.viewmodel

import com.hs.kmp.bizsearch.bean.FeatureItem
import com.hs.kmp.bizsearch.bean.SearchAllBean
import com.hs.kmp.bizsearch.bean.TabItem

object SearchAllMockData {

    /**
     * Only nameCh and nameEn feed the result: nameCh becomes the display name and nameEn the
     * feature code.
     */
    private fun makeFeatureItem(nameCh: String, nameTo: String, nameEn: String): FeatureItem {
        // Each single space becomes an underscore before lowercasing, so "Unified Buying Power"
        // gives "unified_buying_power" and "ETF" gives "etf"; other whitespace is kept as it is.
        val code = nameEn.replace(" ", "_").lowercase()
        return FeatureItem(
            featureCode = code,
            name = nameCh,
            icon = "",
        )
    }

    /**
     * Each call builds new tab and item objects, so no two callers share instances.
     */
    fun getMockData(): SearchAllBean {
        // Some features appear in more than one tab, such as Deposit, Transfer In, Earnings and
        // ETF, so a feature code is unique within a tab but not across the whole bean.
        return SearchAllBean(
            tabList = listOf(
                TabItem(
                    name = "精选",
                    featureList = listOf(
                        makeFeatureItem("选股器", "選股器", "Stock Picker"),
                        makeFeatureItem("新股中心", "新股中心", "IPO Center"),
                        makeFeatureItem("快捷开户", "快捷開戶", "Open Account"),
                        makeFeatureItem("存入资金", "存入資金", "Deposit"),
                        makeFeatureItem("转入股票", "轉入股票", "Transfer In"),
                        makeFeatureItem("财报站", "財報站", "Earnings"),
                        makeFeatureItem("ETF", "ETF", "ETF"),
                    ),
                ),
                TabItem(
                    name = "快捷操作",
                    featureList = listOf(
                        makeFeatureItem("存入资金", "存入資金", "Deposit"),
                        makeFeatureItem("提取资金", "提取資金", "Withdraw"),
                        makeFeatureItem("转出股票", "轉出股票", "Transfer Out"),
                        makeFeatureItem("转入股票", "轉入股票", "Transfer In"),
                        makeFeatureItem("统一购买力", "統一購買力", "Unified Buying Power"),
                        makeFeatureItem("查询我的结单", "查詢我的結單", "Statements"),
                    ),
                ),
                TabItem(
                    name = "行情",
                    featureList = listOf(
                        makeFeatureItem("ETF", "ETF", "ETF"),
                        makeFeatureItem("美股行情", "美股行情", "US Quotes"),
                        makeFeatureItem("港股行情", "港股行情", "HK Quotes"),
                        makeFeatureItem("期货", "期貨", "Futures"),
                        makeFeatureItem("期权", "期權", "Options"),
                        makeFeatureItem("债券", "債券", "Bonds"),
                    ),
                ),
                TabItem(
                    name = "分析工具",
                    featureList = listOf(
                        makeFeatureItem("财经日历", "財經日曆", "Calendar"),
                        makeFeatureItem("财报站", "財報站", "Earnings"),
                        makeFeatureItem("估值分析", "估值分析", "Valuation"),
                        makeFeatureItem("股票榜单", "股票榜單", "Rankings"),
                        makeFeatureItem("资金流向", "資金流向", "Capital Flow"),
                        makeFeatureItem("数仓分析", "數倉分析", "Warehouse Analysis"),
                    ),
                ),
                TabItem(
                    name = "其他",
                    featureList = listOf(
                        makeFeatureItem("行情商城", "行情商城", "Market Store"),
                        makeFeatureItem("社区", "社區", "Community"),
                        makeFeatureItem("我的客服", "我的客服", "Customer Service"),
                    ),
                ),
            ),
        )
    }
}
