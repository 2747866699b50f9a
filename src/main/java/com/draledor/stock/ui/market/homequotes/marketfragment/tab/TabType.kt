/*
 * Lists the market quote tabs, each with a string key, its own integer type code and a title
 * string resource id; the companion lookups search the entries in declaration order.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.tab

import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.common.R
import com.dordevo.quotes.R as QtR

/**
 * tab and type are independent codes: OPTIONS has tab "2" but type 7.
 */
enum class TabType(val tab: String, val type: Int, val tabName: Int) {
    EXPLORE("9", 9, MR.strings.market_app_1_1.resourceId),
    HK("0", 0, QtR.string.qt_market_tab_hk),
    US("1", 1, QtR.string.qt_market_tab_us),
    OPTIONS("2", 7, QtR.string.options),
    ETF("7", 4, QtR.string.qt_market_tab_etf),
    FUTURES("5", 6, QtR.string.qt_forward),
    CRYPTO("8", 8, R.string.qt_market_title_crypto),
    CN("3", 2, QtR.string.qt_market_tab_hs),
    CONNECT("4", 3, QtR.string.qt_market_tab_hsgt),
    BONDS("6", 5, QtR.string.qt_bond);

    companion object {
        // 根据tab获取对应的枚举值
        fun getTabTypeByTab(tab: String): TabType? {
            return values().firstOrNull { it.tab == tab }
        }

        // 根据tabName获取对应的枚举值
        fun findByTabName(tabName: Int): TabType? {
            return values().firstOrNull { it.tabName == tabName }
        }

        //获取所有支持的行情品种
        fun getAllTabs(): List<Int> {
            // Titles come back in declaration order, so the title of EXPLORE is first.
            return values().map { it.tabName }
        }
    }
}
