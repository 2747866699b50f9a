/*
 * Builds the longest row set here, 29 label-and-key pairs, for the CNIndividual case under
 * BasicAction. The list opens with the same first six rows as CNETFBasic, HKBearBasic and
 * HKBondBasic, then adds share counts, valuation, dividend and risk figures. Labels are resolved
 * through toLocal() on each call, while keys stay fixed literals.
 */
package com.hs.kmp.biz.quote.biz.basic.impl

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.biz.basic.base.BasicAction

internal class CNIndividualBasic :BasicAction{



    /**
     * Two P/E rows coexist and are told apart only by key: the static label maps to peRatio and
     * the TTM label maps to peRatioTTM. The 52-week and history extremes each appear as separate
     * highest and lowest rows, spread through the list rather than placed side by side.
     */
    override fun getBasicInfo(): List<Pair<String, String>> {
        return listOf(
            Pair((MR.strings.qt_highest_price).toLocal(),"highestPrice"),
            Pair((MR.strings.qt_open_price).toLocal(),"openPrice"),
            Pair((MR.strings.qt_volume).toLocal(),"volume"),
            Pair((MR.strings.qt_lowest_price).toLocal(),"lowestPrice"),
            Pair((MR.strings.qt_pre_close_price).toLocal(),"preClosePrice"),
            Pair((MR.strings.qt_turnover).toLocal(),"turnOver"),
            Pair((MR.strings.qt_turnover_ratio).toLocal(),"turnOverRatio"),
            Pair((MR.strings.qt_pe_ratio_ttm).toLocal(),"peRatioTTM"),
            Pair((MR.strings.qt_total_market_cap).toLocal(),"totalMarketCap"),
            Pair((MR.strings.qt_swing).toLocal(),"swing"),
            Pair((MR.strings.qt_pe_ratio_static).toLocal(),"peRatio"),
            Pair((MR.strings.qt_circulating_market_cap).toLocal(),"circulatingMarketCap"),
            Pair((MR.strings.qt_highest_52_weeks).toLocal(),"highest52Weeks"),
            Pair((MR.strings.qt_pb_ratio).toLocal(),"pbRatio"),
            Pair((MR.strings.qt_circulating_shares).toLocal(),"circulatingShares"),
            Pair((MR.strings.qt_lowest_52_weeks).toLocal(),"lowest52Weeks"),
            Pair((MR.strings.qt_entrust_ratio).toLocal(),"entrustRatio"),
            Pair((MR.strings.qt_total_shares).toLocal(),"totalShares"),
            Pair((MR.strings.qt_highest_history).toLocal(),"highestHistory"),
            Pair((MR.strings.qt_volume_ratio).toLocal(),"volumeRatio"),
            Pair((MR.strings.qt_dividend_ttm).toLocal(),"dividendTTM"),
            Pair((MR.strings.qt_lowest_history).toLocal(),"lowestHistory"),
            Pair((MR.strings.qt_eps_ttm).toLocal(),"epsTTM"),
            Pair((MR.strings.qt_dividend_ratio_ttm).toLocal(),"dividendRatioTTM"),
            Pair((MR.strings.qt_ten_day_return_rate).toLocal(),"tenDayReturnRate"),
            Pair((MR.strings.qt_risk_rate).toLocal(),"riskRate"),
            Pair((MR.strings.qt_return_risk).toLocal(),"returnRisk"),
            Pair((MR.strings.qt_lot_size).toLocal(),"lotSize"),
            Pair((MR.strings.qt_beta).toLocal(),"beta"),


        )
    }
}
