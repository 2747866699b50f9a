/*
 * Shows the trade period choices as a list dialog and writes the user's pick into the shared
 * TradePeriodLogic. The ViewModel comes from the parent fragment when there is one, so the dialog
 * and its host read and write the same logic state. Rows are filled from getTradePeriodList once
 * at view creation, and each row highlights itself by comparing against tradePeriodTypeFlow's
 * value at bind time. A tap runs selectPeriod and then dismisses the dialog. Picking NIGHT on a US
 * limit order while isFirstQuotes2 is false first opens a two-button confirmation widget, and each
 * button stores a different period.
 */
package com.dordevo.trade.placeorder.component.tradeperiod

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.createViewModelLazy
import trade.binding.SelectItemBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.trade.execution.component.ordertype.OrderType
import com.hs.kmp.trade.execution.component.tradeperiod.TradePeriodLogic
import com.hs.kmp.trade.execution.component.tradeperiod.TradePeriodType
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResColor
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.ext.two.usePlaceHolder
import com.dordevo.trade.common.widget.dialog.ListDialogFragment
import com.draledor.controls.dialog.DialogWidget

class TradePeriodListDialog : ListDialogFragment<TradePeriodType>() {

    // 优先与父 Fragment 共享 ViewModel
    private val viewModel: TradePeriodVM by createViewModelLazy(
        TradePeriodVM::class,
        { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory }
    )

    override fun title(): CharSequence {
        return toResStr(R.string.trade_app_1000_1_9)
    }

    override fun getCustomAdapter(): BaseQuickAdapter<TradePeriodType, BaseViewHolder> {
        return Adapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is set only here, so later changes to the available periods do not reach an
        // open dialog.
        setData(viewModel.logic.getTradePeriodList())
        // A null item from getItem is ignored. dismiss runs right after selectPeriod returns, even
        // when selectPeriod has just shown the confirmation widget.
        adapter.setOnItemClickListener { _, view, position ->
            adapter.getItem(position)?.let {
                selectPeriod(select = it)
                dismiss()
            }
        }
    }

    private fun selectPeriod(select: TradePeriodType) {
        // Example: NIGHT with US_LIMIT and isFirstQuotes2 false opens the confirmation. NIGHT with
        // any other order type, or any non-NIGHT period, goes straight to setTradePeriodType.
        val isSelectNightAndAdvertiseNotNull = select == TradePeriodType.NIGHT &&
            //  美股限价单选择夜盘时弹窗确认
            (viewModel.logic.orderTypeFlow.value == OrderType.US_LIMIT &&
                !viewModel.logic.isFirstQuotes2)

        if (isSelectNightAndAdvertiseNotNull) {
            val widget = DialogWidget(context)
            widget.addTitledView(toResStr(R.string.trade_app_1000_1_21), toResStr(R.string.trade_app_1000_1_24), true)
            // The left button keeps the NIGHT choice the user tapped.
            widget.setLeftButton(toResStr(R.string.trade_app_1000_1_25)) {
                viewModel.logic.setTradePeriodType(select)
                widget.dismiss()
            }
            // The right button stores EXTENDED instead of the tapped NIGHT.
            widget.setRightButton(toResStr(R.string.trade_app_1000_1_26)) {
                viewModel.logic.setTradePeriodType(TradePeriodType.EXTENDED)
                widget.dismiss()
            }
            widget.show()
            // Returning here leaves the period unchanged until one of the widget's buttons is
            // pressed.
            return
        }
        viewModel.logic.setTradePeriodType(select)
    }

    private inner class Adapter : BaseQuickAdapter<TradePeriodType, BaseViewHolder>(R.layout.ts_item_trade_period) {
        override fun convert(helper: BaseViewHolder, item: TradePeriodType) {
            // This is read per bind, not observed, so a row's highlight only changes when the row
            // is bound again.
            val selectTradePeriodType = viewModel.logic.tradePeriodTypeFlow.value
            val isSelected = selectTradePeriodType == item
            val itemBinding = SelectItemBinding.bind(helper.itemView)
            // The name and description resources depend on both the item's type and the logic's
            // dataType, so the same period can show different text.
            val (nameRes, descRes) = TradePeriodLogic.getTradePeriodName(item.type, viewModel.logic.dataType)
            itemBinding.run {
                name.text = toLocal(nameRes)
                name.setTextColor(
                    if (isSelected) {
                        R.color.hszq_text_theme.toResColor()
                    } else {
                        R.color.hs_text_primary.toResColor()
                    }
                )
                // The description template's "time" placeholder is filled with the period's time
                // text after usePlaceHolder.
                description.text = descRes.toLocal(
                    mapOf("time" to viewModel.logic.getTradePeriodTime2(item).usePlaceHolder())
                )
                selectedIcon.isVisible = isSelected
            }
        }
    }

    companion object {
        fun start(fragmentManager: FragmentManager) {
            TradePeriodListDialog().show(fragmentManager)
        }
    }
}
