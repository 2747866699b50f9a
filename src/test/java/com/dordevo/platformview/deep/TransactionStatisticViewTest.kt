/*
 * Feeds a TransactionStatisticView two history deals and checks two text fields: the summed
 * turnover and the A-share time-range heading. The deal helper makes beans that differ only in
 * businessBalance, so the total depends on that field alone.
 */
package com.dordevo.platformview.deep

import android.app.Activity
import android.widget.TextView
import com.dordevo.platformview.R
import com.dordevo.platformview.deep.bean.DsHistoryDealBean
import com.dordevo.trade.order.historydeal.bean.HistoryDealBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The deal-statistics card of a deep share sums the deals' turnover exactly and heads A-share deals with their time range. */
@RunWith(RobolectricTestRunner::class)
class TransactionStatisticViewTest {
    /**
     * Every deal shares amount, time, exchange type "v" and entrustBs 1; only the balance string
     * changes from call to call.
     */
    private fun deal(balance: String) = HistoryDealBean().apply {
        businessBalance = balance
        businessAmount = "1000"
        businessTime = "2026-05-11"
        exchangeType = "v"
        entrustBs = 1
    }

    @Test
    fun twoADealsShowTheirExactTurnoverAndTimeRange() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val card = TransactionStatisticView(activity)
        card.initData(DsHistoryDealBean("v,t", "2026/05/11 15:00", listOf(deal("680000.35"), deal("520000.40"))))
        // Worked sum: 680000.35 + 520000.40 = 1200000.75, and the exact string fixes both decimal
        // digits of the shown total.
        assertEquals("1200000.75", card.findViewById<TextView>(R.ViewIds.tv_total_turnover).text.toString())
        // The heading is the string resource, a full-width colon and only the date part of
        // "2026/05/11 15:00" given to DsHistoryDealBean; the time is dropped.
        assertEquals(activity.getString(R.string.sc_text_stock_trade_statistics_time_range) + "：2026/05/11",
            card.findViewById<TextView>(R.ViewIds.tv_stock_time).text.toString())
    }
}
