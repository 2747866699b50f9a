/*
 * Gives BasicAction the longest list in this package: 29 label/key pairs for this individual-stock
 * quote type. Each first element is toLocal() applied to an MR.strings resource, each second is a
 * key string, and the list is returned in the order written.
 */
package com.hs.kmp.biz.quote.biz.basic.impl

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.biz.basic.base.BasicAction

/**
 * 恒生个股信息接口
 */
internal class HKIndividualBasic : BasicAction {
    /**
     * Two price-to-earnings entries sit side by side: qt_pe_ratio_ttm pairs with "peRatioTTM" and
     * qt_pe_ratio_static pairs with "peRatio", so any label change must keep the key it belongs
     * to. In the same way, qt_pb_mrq maps to "pbRatio". Each call rebuilds all 29 pairs and reads
     * every label again through toLocal().
     */
    override fun getBasicInfo(): List<Pair<String, String>> {
        // Unlike most lists here, the last entry has no trailing comma, so adding an entry after
        // it needs one.
        return listOf(
            Pair(MR.strings.qt_highest_price.toLocal(), "highestPrice"),
            Pair(MR.strings.qt_open_price.toLocal(), "openPrice"),
            Pair(MR.strings.qt_volume.toLocal(), "volume"),
            Pair(MR.strings.qt_lowest_price.toLocal(), "lowestPrice"),
            Pair(MR.strings.qt_pre_close_price.toLocal(), "preClosePrice"),
            Pair(MR.strings.qt_turnover.toLocal(), "turnOver"),
            Pair(MR.strings.qt_turnover_ratio.toLocal(), "turnOverRatio"),
            Pair(MR.strings.qt_pe_ratio_ttm.toLocal(), "peRatioTTM"),
            Pair(MR.strings.qt_total_market_cap.toLocal(), "totalMarketCap"),
            Pair(MR.strings.qt_swing.toLocal(), "swing"),
            Pair(MR.strings.qt_pe_ratio_static.toLocal(), "peRatio"),
            Pair(MR.strings.qt_circulating_market_cap.toLocal(), "circulatingMarketCap"),
            Pair(MR.strings.qt_highest_52_weeks.toLocal(), "highest52Weeks"),
            Pair(MR.strings.qt_pb_mrq.toLocal(), "pbRatio"),
            Pair(MR.strings.qt_circulating_shares.toLocal(), "circulatingShares"),
            Pair(MR.strings.qt_lowest_52_weeks.toLocal(), "lowest52Weeks"),
            Pair(MR.strings.qt_entrust_ratio.toLocal(), "entrustRatio"),
            Pair(MR.strings.qt_total_shares.toLocal(), "totalShares"),
            Pair(MR.strings.qt_highest_history.toLocal(), "highestHistory"),
            Pair(MR.strings.qt_volume_ratio.toLocal(), "volumeRatio"),
            Pair(MR.strings.qt_dividend_ttm.toLocal(), "dividendTTM"),
            Pair(MR.strings.qt_lowest_history.toLocal(), "lowestHistory"),
            Pair(MR.strings.qt_eps_ttm.toLocal(), "epsTTM"),
            Pair(MR.strings.qt_dividend_ratio_ttm.toLocal(), "dividendRatioTTM"),
            Pair(MR.strings.qt_ten_day_return_rate.toLocal(), "tenDayReturnRate"),
            Pair(MR.strings.qt_risk_rate.toLocal(), "riskRate"),
            Pair(MR.strings.qt_return_risk.toLocal(), "returnRisk"),
            Pair(MR.strings.qt_lot_size.toLocal(), "lotSize"),
            Pair(MR.strings.qt_beta.toLocal(), "beta")
        )
    }
}
