/*
 * Groups numeric sub-type codes into lookup lists that decide which capital records show a helper,
 * option transfer, internal transfer or extra detail.
 */
package com.dordevo.trade.garlalin.bean.constant

import java.util.Arrays

object CapitalBizSubType {
    /**
     * 需要展示帮助的类型
     */
    val LIST_NEED_SHOW_HELPER: List<Int> =
        Arrays.asList(36, 40, 166, 206, 207, 208, 209)

    /**
     * 需要显示期权转入转出
     */
    val LIST_OPTION_TYPE_TRANSFER: List<Int> = Arrays.asList(206, 207, 208, 209)

    /**
     * 需要有内部转账类型详情
     */
    val LIST_NEED_SHOW_TRANSFER: List<Int> = Arrays.asList(167, 168, 188, 189)

    /**
     * 股票交易类型
     */
    val LIST_STOCK_TRADE_TYPES: List<Int> = Arrays.asList(5, 6, 98, 99, -5, -6, 206, 207, 208, 209, -1)

    /**
     * 其他需要显示详情的
     */
    val LIST_OTHER_NEED_SHOW_DETAIL: List<Int> = Arrays.asList(21, 48, 29, 30, 86, 196, 281)
}
