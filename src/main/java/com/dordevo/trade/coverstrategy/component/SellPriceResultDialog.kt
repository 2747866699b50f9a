/*
 * Shows a bottom list of sell prices for the cover strategy and writes the tapped one back to the
 * shared CoverStrategyMainVM. The list is read once from the view model's sellPriceListFlow when
 * the view is created. Each row is drawn against the currently selected sell price in
 * sellPriceFlow. Rows whose price parses to 0.0 are greyed, disabled and cannot be picked. A valid
 * tap calls selectSellPrice, redraws the rows and closes the dialog.
 */
package com.dordevo.trade.coverstrategy.component

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.createViewModelLazy
import trade.binding.StrikePriceItemBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.baselib.utils.formatRule_0
import com.hs.kmp.biz.quote.option.bean.SellPriceDisplay
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResColor
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.widget.dialog.ListDialogFragment
import com.dordevo.trade.coverstrategy.CoverStrategyMainVM
import com.draledor.common.tools.getDefault
import com.draledor.common.tools.parseAmount

class SellPriceResultDialog : ListDialogFragment<SellPriceDisplay>() {

    companion object {
        fun start(fragmentManager: FragmentManager) {
            SellPriceResultDialog().show(fragmentManager)
        }
    }

    /** 期权组合策略, shared with the parent fragment when there is one */
    private val coverStrategyViewModel: CoverStrategyMainVM by createViewModelLazy(
        CoverStrategyMainVM::class,
        { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory }
    )

    /**
     * Lazy, so it is read on first use in onViewCreated. Later emissions of sellPriceListFlow do
     * not reach an open dialog.
     */
    private val sellPriceItems by lazy { loadSellPrices() }

    override fun getCustomAdapter(): BaseQuickAdapter<SellPriceDisplay, BaseViewHolder> = Adapter()

    override fun title(): CharSequence {
        return R.string.trade_app_5_16.toResStr()
    }

    override fun initTitle(topView: View) {
        super.initTitle(topView)

        // titleExtraView is nullable, so the safe call does nothing when the base layout has no
        // extra title view.
        titleExtraView?.visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setData(sellPriceItems)

        adapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val sellPrice = adapter.getItem(position) ?: return@setOnItemClickListener

            // A zero price is never selectable. The tap is ignored and the dialog stays open,
            // matching the disabled grey rows drawn in convert.
            if (sellPrice.sellPrice.parseAmount() == 0.0) return@setOnItemClickListener

            coverStrategyViewModel.logic.selectSellPrice(sellPrice)
            // Rows are redrawn before dismiss so the highlight follows the new selection, which
            // convert reads back from sellPriceFlow.
            adapter.notifyDataSetChanged()
            dismiss()
        }
    }

    /** 加载Sell Price列表 */
    private fun loadSellPrices(): List<SellPriceDisplay> {
        // A null flow value gives an empty list, and null entries are dropped. For example, [a,
        // null, b] becomes [a, b].
        return coverStrategyViewModel.logic.sellPriceListFlow.value?.filterNotNull().orEmpty()
    }

    private inner class Adapter : BaseQuickAdapter<SellPriceDisplay, BaseViewHolder>(
        R.layout.ts_item_cover_strategy_strike_price
    ) {
        override fun convert(helper: BaseViewHolder, item: SellPriceDisplay) {
            // A var because convert forces it to false for zero-price rows, even if that item
            // equals the stored selection.
            var select = item == coverStrategyViewModel.logic.sellPriceFlow.value

            StrikePriceItemBinding.bind(helper.itemView).apply {
                // A zero price is passed to formatRule_0 as null rather than as its zero string.
                // The result then goes through getDefault. The format key comes from the selected
                // call's dataType, or an empty string when no call is selected.
                val sellPrice = if (item.sellPrice.parseAmount() == 0.0) null else item.sellPrice
                tvStrikePrice.text = item.priceName + " " + sellPrice.formatRule_0(coverStrategyViewModel.logic.getSelectedCall()?.dataType.orEmpty()).getDefault()
                if (item.sellPrice.parseAmount() == 0.0) {
                    tvStrikePrice.setTextColor(R.color.hs_text_cacaca.toResColor())
                    tvStrikePrice.isEnabled = false
                    // A zero-price row never shows the check icon, even when it equals the stored
                    // selection.
                    select = false
                } else {
                    tvStrikePrice.setTextColor(if (select) R.color.hszq_text_theme.toResColor() else R.color.hs_text_primary.toResColor())
                    tvStrikePrice.isEnabled = true
                }

                selectedIcon.visibility = if (select) View.VISIBLE else View.GONE
            }
        }
    }
}
