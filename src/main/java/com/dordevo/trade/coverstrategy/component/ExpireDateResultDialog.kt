/*
 * Lists the expiry dates that the covered strategy view model resolves and lets the user pick one.
 * The result is resolved lazily once per dialog and shared by the adapter and the click handler: a
 * tap writes the row index into the result's defaultIndex, passes the selection to the view model
 * logic and closes the dialog. The adapter marks the row whose position equals defaultIndex.
 */
package com.dordevo.trade.coverstrategy.component

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.createViewModelLazy
import trade.binding.ChoiceItemBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.biz.quote.option.bean.ExpireDateDisplay
import com.hs.kmp.biz.quote.option.bean.ExpireDateResult
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.widget.dialog.ListDialogFragment
import com.dordevo.trade.coverstrategy.CoverStrategyMainVM
import app.quotes.AppConfig
import unnamed.getSelected

class ExpireDateResultDialog : ListDialogFragment<ExpireDateDisplay>() {

    // Shared with the parent fragment, or owned by this dialog when there is none
    private val viewModel: CoverStrategyMainVM by createViewModelLazy(
        CoverStrategyMainVM::class,
        { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory }
    )
    /**
     * Resolved on first access, in onViewCreated, then reused so that the list, the adapter and
     * the click handler all work on one object.
     */
    private val resultLazy: Lazy<ExpireDateResult?> = lazy { resolveResult() }
    private val itemsLazy: Lazy<List<ExpireDateDisplay>?> = lazy { resolveItems() }

    override fun getCustomAdapter(): BaseQuickAdapter<ExpireDateDisplay, BaseViewHolder> {
        return Adapter()
    }

    private fun resolveResult(): ExpireDateResult? {
        return viewModel.logic.resolveExpireDates()
    }

    private fun resolveItems(): List<ExpireDateDisplay>? {
        return result?.items
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setData(itemList)
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let {
                // The index is stored on the cached result before getSelected() is evaluated on
                // that same object.
                result?.defaultIndex = position
                viewModel.logic.selectExpiryDate(result?.getSelected(), true)
                dismiss()
            }
        }
    }

    override fun title(): CharSequence {
        return R.string.trade_app_4_37.toResStr()
    }

    private val itemList get() = itemsLazy.value
    private val result get() = resultLazy.value

    private inner class Adapter :
        BaseQuickAdapter<ExpireDateDisplay, BaseViewHolder>(R.layout.ts_item_cover_strategy_expire) {
        override fun convert(helper: BaseViewHolder, item: ExpireDateDisplay) {
            // Bound by position, so the row matching defaultIndex shows the check icon and the
            // numeric typeface; every other row uses the bold typeface.
            val selected = result?.defaultIndex == helper.bindingAdapterPosition
            ChoiceItemBinding.bind(helper.itemView).apply {
                tvName.text = item.buildExpireDateSpannable()
                if (selected) {
                    tvName.setTextFontType(AppConfig.typefaceNumeric)
                } else {
                    tvName.setTextFontType(AppConfig.typefaceBold)
                }
                ivSelected.visibility = if (selected) View.VISIBLE else View.GONE
            }
        }
    }

    companion object {

        fun start(fragmentManager: FragmentManager) {
            // When shown through a fragment's child manager, parentFragment is set and the view
            // model is that fragment's; otherwise the dialog owns its own.
            ExpireDateResultDialog().show(fragmentManager)
        }
    }
}
