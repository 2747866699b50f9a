/*
 * Supplies 19 label/key pairs through BasicAction for this quote type. Each pair joins the result
 * of calling toLocal() on an MR.strings resource to a key string, and the list is rebuilt on every
 * call and returned in the order written.
 */
package com.hs.kmp.biz.quote.biz.basic.impl

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.biz.basic.base.BasicAction

/**
 * 恒生内证基础信息接口
 */
internal class HKInternalEvidenceBasic : BasicAction {
    /**
     * After the same first six entries as HKWarrantBasic, it lists ceiling and floor keys, their
     * "toCeilingPrice" and "toFloorPrice" counterparts, and street-good and leverage keys. The
     * qt_last_trading label maps to "lastTradingDay" and qt_due_date maps to "dueDate", as in
     * HKWarrantBasic.
     */
    override fun getBasicInfo(): List<Pair<String, String>> {
        return listOf(
            Pair(MR.strings.qt_highest_price.toLocal(), "highestPrice"),
            Pair(MR.strings.qt_open_price.toLocal(), "openPrice"),
            Pair(MR.strings.qt_volume.toLocal(), "volume"),
            Pair(MR.strings.qt_lowest_price.toLocal(), "lowestPrice"),
            Pair(MR.strings.qt_pre_close_price.toLocal(), "preClosePrice"),
            Pair(MR.strings.qt_turnover.toLocal(), "turnOver"),
            Pair(MR.strings.qt_ceiling_price.toLocal(), "ceilingPrice"),
            Pair(MR.strings.qt_floor_price.toLocal(), "floorPrice"),
            Pair(MR.strings.qt_street_good_ratio.toLocal(), "streetGoodRatio"),
            Pair(MR.strings.qt_to_ceiling_price.toLocal(), "toCeilingPrice"),
            Pair(MR.strings.qt_to_floor_price.toLocal(), "toFloorPrice"),
            Pair(MR.strings.qt_leverage_ratio.toLocal(), "leverageRatio"),
            Pair(MR.strings.qt_potential_return_rate.toLocal(), "potentialReturnRate"),
            Pair(MR.strings.qt_potential_loss_rate.toLocal(), "potentialLossRate"),
            Pair(MR.strings.qt_street_good_quantity.toLocal(), "streetGoodQuantity"),
            Pair(MR.strings.qt_last_trading.toLocal(), "lastTradingDay"),
            Pair(MR.strings.qt_due_date.toLocal(), "dueDate"),
            Pair(MR.strings.qt_exchange_ratio.toLocal(), "exchangeRatio"),
            Pair(MR.strings.qt_lot_size.toLocal(), "lotSize")
        )
    }
}
