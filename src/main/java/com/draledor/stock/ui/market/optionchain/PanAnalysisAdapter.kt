/*
 * Binds each label in the pan's analysis list and highlights the one the title currently ends
 * with. Clicking a label rewrites the title, posts a profit-loss type chosen by row position and
 * dismisses the pan's indicator popup.
 */
package com.draledor.stock.ui.market.optionchain

import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.binding8.OptionChainLegPanBinding
import com.dordevo.quotes.R
import com.draledor.stock.bus.PanProfitLossType
import events.EventBusHelper

class PanAnalysisAdapter(
    private val binding: OptionChainLegPanBinding,
    private val pan: OptionChainSingleLegPan,
    activity: FragmentActivity, data: List<String>, layoutRes: Int
) : HeaderFooterAdapter<String>(activity, data, layoutRes) {

    override fun convert(helper: ItemViewHolder, item: String) {
        val tv = helper.findView<TextView>(R.id.tv)
        tv.text = item
        // The current choice is read back from the title text, so a label counts as selected
        // whenever the title ends with it.
        if (binding.panPlaTitle.text.endsWith(item)) {
            tv.setTextColor(pan.resources.getColor(R.color.qt_deep_exchange_text))
        } else {
            tv.setTextColor(pan.textSecondaryColor)
        }

        tv.setOnClickListener {
            binding.panPlaTitle.text = pan.getString(R.string.option_chain_pan_analysis).format(item)
            // Positions 0 to 3 map to LAST, MID, BID and ASK; any other position posts nothing, so
            // the list order must match.
            when (helper.position) {
                0 -> EventBusHelper.post(PanProfitLossType("LAST"))
                1 -> EventBusHelper.post(PanProfitLossType("MID"))
                2 -> EventBusHelper.post(PanProfitLossType("BID"))
                3 -> EventBusHelper.post(PanProfitLossType("ASK"))
            }
            pan.indicatorPopup?.dismiss()
        }
    }
}
