/*
 * Binds each ranking entry to a grid cell that shows the entry's name and a rank image chosen by
 * level. Tapping a cell opens the market rank list screen with the entry's name and the fragment's
 * data type.
 */
package com.draledor.stock.ui.rankings

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import app.router.RouterUtils
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.quotes.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@Instrumented
class StockRankingsAdapter(private val fragment: StockRankingsFragment, context: Context?, resLayout: Int) :
    HeaderFooterAdapter<RankingsBean>(context, resLayout) {
    override fun convert(helper: ItemViewHolder, item: RankingsBean) {
        val tvName = helper.itemView.findViewById<TextView>(R.id.tv_name)
        tvName.text = item.rankName

        val ivRank: ImageView = helper.itemView.findViewById(R.id.iv_rankings)
        // rankNum must parse as an integer, or toInt throws NumberFormatException. The parsed
        // value picks the drawable level, so "3" selects level 3.
        ivRank.setImageLevel(item.rankNum.toInt())

        // Each bind replaces the listener, so a recycled cell opens the entry it currently shows.
        helper.itemView.setOnClickListener { v:View -> onItemClick(fragment, item, v) }
    }

    companion object {
        @SensorsDataInstrumented
        private fun onItemClick(fragment: StockRankingsFragment, bean: RankingsBean, v: View) {
            MethodInfo.onClickEventEnter(v, StockRankingsAdapter::class.java)
            val context = fragment.context
            val bundle = Bundle().apply {
                putString("tabName", bean.rankName)
                // Read from the fragment at click time, so it matches the value taken from the
                // fragment's arguments.
                putInt("dataType", fragment.dataType)
                putInt("from", 5)
            }
            RouterUtils.navigate(context, "/rankings/marketRankList", bundle)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            MethodInfo.onClickEventEnd()
        }
    }
}
