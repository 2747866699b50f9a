/*
 * Carries one dated record of Shanghai and Shenzhen flows to Hong Kong and back, the northbound
 * and southbound totals, and three index quotes with their changes.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.vm

import com.draledor.common.domain.IBean

/**
 * Every field is a nullable String, so callers must handle null and parse any numbers themselves,
 * since nothing here validates or converts them.
 */
data class FundCycleHistoryV2Content(
    val date: String?,                      // 日期
    val sH2HK: String?,                     // 上证->hk
    val sZ2HK: String?,                     // 深证->hk
    val shIndex: String?,                   // 上证现价
    val shIndexHighAndLowLimit: String?,    // 上证涨跌幅
    val szIndex: String?,                   // 深证现价
    val szIndexHighAndLowLimit: String?,    // 深证涨跌幅
    val northMoney: String?,                // 北向资金
    val hK2SH: String?,                     // hk->上证
    val hK2SZ: String?,                     // hk->深证
    val hsiIndex: String?,                  // 恒生指数现价
    val hsiIndexHighAndLowLimit: String?,   // 恒生指数涨幅
    val southMoney: String?,                // 南向资金
) : IBean
