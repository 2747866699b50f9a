package com.dordevo.trade.condorder.girdextension.ui.adapter

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import com.dordevo.trade.R
import com.dordevo.trade.condorder.girdextension.bean.BackTestBuySellDetailBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GridBackTestBuySellListAdapterTest {

    private val context = RuntimeEnvironment.getApplication()

    /** Binds one back-test trade as the buy/sell detail dialog shows it. */
    private fun row(item: BackTestBuySellDetailBean): (Int) -> String {
        val adapter = GridBackTestBuySellListAdapter(0)
        adapter.setNewData(listOf(item))
        val parent = FrameLayout(context)
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)
        return { id -> holder.itemView.findViewById<TextView>(id).text.toString() }
    }

    @Test
    fun tradeRowShowsDirectionVolumeAndTheTimeSplitFromTheDate() {
        val buy = row(BackTestBuySellDetailBean("2024-03-01 10:30", 1, "1050", "100", "10.5", "100", "8950", true))
        assertEquals(context.getString(R.string.ts_buy_in), buy(R.id.tv_direction))
        assertEquals("100" + context.getString(R.string.ts_unit_gu), buy(R.id.tv_number))
        assertEquals("2024-03-01", buy(R.id.tv_date))
        assertEquals("10:30", buy(R.id.tv_time))

        val sell = row(BackTestBuySellDetailBean("2024-03-02", null, "990", "100", "9.9", "0", "9940", null))
        assertEquals(context.getString(R.string.ts_sell_out), sell(R.id.tv_direction))
        assertEquals("2024-03-02", sell(R.id.tv_date))
        assertEquals("9940", sell(R.id.tv_surplus_money))
    }
}
