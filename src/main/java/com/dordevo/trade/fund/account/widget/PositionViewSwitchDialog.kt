/*
 * A bottom-sheet dialog that lets the user pick one of three fund position views and returns the
 * chosen id as its confirm result. The options sit in one lazily built list that the adapter also
 * shows. updateCheckedItem sets isChecked so only the option with the given id is checked, then
 * has the adapter rebind just the check marks through payload 1. On open, the option matching the
 * mode stored in FundsSwitchOption is checked. On confirm, the checked id is written back to that
 * store and delivered through onConfirm before the dialog dismisses.
 */
package com.dordevo.trade.fund.account.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import trade.binding.DialogPositionViewSwitchBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.widget.RecyclerItemDivider
import com.dordevo.trade.common.widget.dialog.CommonDialogFragment

class PositionViewSwitchDialog : CommonDialogFragment<Int>() {

    private lateinit var binding: DialogPositionViewSwitchBinding

    /**
     * Lazy, yet created as soon as listAdapter is constructed, since the adapter takes items; the
     * adapter and updateCheckedItem therefore share one list instance.
     */
    private val items by lazy { createItems() }

    private val listAdapter = object : BaseQuickAdapter<FundsSwitchOption, BaseViewHolder>(
        R.layout.dialog_position_view_switch_item,
        items,
    ) {
        // Payload binds refresh only the check mark; each payload in the list is checked, and only
        // the value 1 has any effect.
        override fun convertPayloads(
            helper: BaseViewHolder,
            item: FundsSwitchOption,
            payloads: MutableList<Any>,
        ) {
            payloads.forEach {
                updateCheckState(helper, item, it)
            }
        }

        override fun convert(holder: BaseViewHolder, item: FundsSwitchOption) {
            holder.setText(R.id.tvName, item.nameRes.toResStr())
            holder.setText(R.id.tvDescription, item.descriptionRes.toResStr())
            // A full bind reuses the payload path with 1, so the check mark is set the same way as
            // in partial updates.
            updateCheckState(helper = holder, item, payloads = 1)
        }

        private fun updateCheckState(helper: BaseViewHolder, item: FundsSwitchOption, payloads: Any?) {
            if (payloads == 1) {
                helper.getView<View>(R.id.ivCheck)?.isSelected = item.isChecked
            }
        }
    }

    private fun createItems(): List<FundsSwitchOption> {
        return listOf(
            FundsSwitchOption(0, R.string.ts_fund_single_view, R.string.ts_fund_single_sort_description, false),
            FundsSwitchOption(1, R.string.ts_fund_risk_view, R.string.ts_fund_risk_sort_description, false),
            FundsSwitchOption(2, R.string.ts_fund_type_view, R.string.ts_fund_type_sort_description, false)
        )
    }

    private fun getSavedViewType(): Int {
        return FundsSwitchOption.fundsTypeSwitchMode
    }

    override fun getContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return DialogPositionViewSwitchBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun getConfirmResult(): Int {
        // 仅在有选中项时保存所选视图类型
        items.find { it.isChecked }?.let {
            FundsSwitchOption.setFundsTypeSwitchMode(it.id)
            return it.id
        }
        return getSavedViewType()
    }

    override fun initViews(root: View) {
        setBottomSheet(true)
        setBackgroundRes(R.drawable.bg_shape_bottom_sheet_dialog_radius_14dp)
        setHideTitle(true)
        hideButtons(true, true, true)
        with(binding.recyclerView) {
            // Marks the stored mode before the adapter is attached, so the first bind already
            // shows the right check mark.
            updateCheckedItem(getSavedViewType())
            addItemDecoration(RecyclerItemDivider(resources.getDimensionPixelSize(R.dimen.content_padding)))
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter
            // A tap only moves the check mark; nothing is saved until the confirm button calls
            // getConfirmResult.
            listAdapter.setOnItemClickListener { adapter, _, position ->
                updateCheckedItem(items[position].id)
            }
        }
        binding.closeImage.onMultiClickWithDefaults {
            dismiss()
        }
        binding.confirmButton.onMultiClickWithDefaults {
            onConfirm(getConfirmResult(), it)
            dismiss()
        }
    }

    private fun updateCheckedItem(checkedId: Int): List<FundsSwitchOption> {
        items.forEach {
            // For example, id 1 checks only the second option; an id that matches no option leaves
            // all of them unchecked.
            it.isChecked = checkedId == it.id
        }
        // Payload 1 sends rebinding through convertPayloads, so only ivCheck is refreshed and
        // names and descriptions are not rebound.
        listAdapter.notifyItemRangeChanged(0, items.size, 1)
        return items
    }
}
