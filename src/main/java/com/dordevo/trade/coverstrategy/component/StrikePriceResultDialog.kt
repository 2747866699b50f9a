/*
 * Shows a bottom list of strike prices for the cover strategy and stores the tapped one in the
 * shared CoverStrategyMainVM. The rows come once from the view model's strikePriceList. The row
 * matching strikePriceFlow's current value is highlighted with the theme colour and a check icon.
 * A tap calls selectStrikePriceDisplay, redraws the list and dismisses the dialog.
 */
package com.dordevo.trade.coverstrategy.component

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.createViewModelLazy
import trade.binding.StrikePriceItemBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.biz.quote.option.bean.StrikePriceDisplay
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResColor
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.widget.dialog.ListDialogFragment
import com.dordevo.trade.coverstrategy.CoverStrategyMainVM

class StrikePriceResultDialog : ListDialogFragment<StrikePriceDisplay>() {

    companion object {
        fun start(fragmentManager: FragmentManager) {
            StrikePriceResultDialog().show(fragmentManager)
        }
    }

    /** 期权组合策略, shared with the parent fragment when there is one */
    private val coverStrategyViewModel: CoverStrategyMainVM by createViewModelLazy(
        CoverStrategyMainVM::class,
        { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory }
    )

    /**
     * Lazy snapshot taken in onViewCreated. Changes to strikePriceList after that are not shown
     * until the dialog is opened again.
     */
    private val strikePriceItems by lazy { loadStrikePrices() }

    override fun getCustomAdapter(): BaseQuickAdapter<StrikePriceDisplay, BaseViewHolder> = Adapter()

    override fun title(): CharSequence {
        return R.string.trade_app_5_15.toResStr()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setData(strikePriceItems)

        adapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val strikePrice = adapter.getItem(position) ?: return@setOnItemClickListener

            // Unlike the sell price dialog, there is no zero-value check here. Any row the adapter
            // returns can be selected.
            coverStrategyViewModel.logic.selectStrikePriceDisplay(strikePrice)
            adapter.notifyDataSetChanged()
            dismiss()
        }
    }

    /** 加载行权价列表 */
    private fun loadStrikePrices(): List<StrikePriceDisplay> {
        // Returned as the view model holds it, with no null filtering or copying done here.
        return coverStrategyViewModel.logic.strikePriceList
    }

    private inner class Adapter : BaseQuickAdapter<StrikePriceDisplay, BaseViewHolder>(
        R.layout.ts_item_cover_strategy_strike_price
    ) {

        override fun convert(helper: BaseViewHolder, item: StrikePriceDisplay) {
            // Uses equality with the stored selection, so exactly the matching row, if any, gets
            // the highlight colour and the visible icon.
            val select = item == coverStrategyViewModel.logic.strikePriceFlow.value

            StrikePriceItemBinding.bind(helper.itemView).apply {
                tvStrikePrice.text = item.strikePrice
                tvStrikePrice.setTextColor(
                    if (select) R.color.hszq_text_theme.toResColor()
                    else R.color.hs_text_primary.toResColor()
                )

                selectedIcon.visibility = if (select) View.VISIBLE else View.GONE
            }
        }
    }
}
