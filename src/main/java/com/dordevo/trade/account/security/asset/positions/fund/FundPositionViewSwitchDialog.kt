/*
 * A bottom sheet that lets the user pick one of four fund position view modes. The option list is
 * built lazily and given to the adapter at construction. When the content is created, the saved
 * mode is marked checked. A tap marks the new choice, saves it through FundSwitchItem, notifies
 * the listener and closes the sheet. Checked state lives in the items themselves and is refreshed
 * with payload 1, so only the selection visuals rebind.
 */
package com.dordevo.trade.account.security.asset.positions.fund

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.account.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.core.widget.dialog.BaseBottomSheetDialogFragment
import binding2.PositionSwitchContentBinding

class FundPositionViewSwitchDialog : BaseBottomSheetDialogFragment() {
    /**
     * Optional; if none is set, a selection is still saved and the sheet still closes.
     */
    private var itemSelectedListener: ((Int) -> Unit)? = null
    private lateinit var mBinding: binding2.PositionSwitchContentBinding
    private val itemsLazy = lazy {
        listOf(
            FundSwitchItem(MODE_NONE, R.string.trade_app_14_1, R.string.trade_app_14_2, false),
            FundSwitchItem(MODE_CASH, R.string.trade_app_14_3, R.string.trade_app_14_4, false),
            FundSwitchItem(MODE_AGGREGATE, R.string.trade_app_14_5, R.string.trade_app_14_6, false),
            FundSwitchItem(MODE_GROUP, R.string.trade_app_14_7, R.string.trade_app_14_8, false),
        )
    }
    private val items: List<FundSwitchItem> by itemsLazy

    /**
     * Built from items at construction, which forces the lazy list to be created as soon as the
     * dialog is created.
     */
    private val listAdapter =
        object : BaseQuickAdapter<FundSwitchItem, BaseViewHolder>(
            R.layout.trade_item_position_view_switch,
            items
        ) {
            override fun convert(helper: BaseViewHolder, item: FundSwitchItem) {
                helper.setText(R.id.tvName, toResStr(item.nameRes))
                helper.setText(R.id.tvDescription, toResStr(item.descriptionRes))
                helper.itemView.isSelected = item.checked
                helper.getView<View>(R.id.ivCheck).visibility =
                    if (item.checked) View.VISIBLE else View.GONE
            }

            override fun convertPayloads(
                helper: BaseViewHolder,
                item: FundSwitchItem,
                payloads: MutableList<Any>
            ) {
                // Payload 1 is the one updateChecked sends. It refreshes only the selected state
                // and the check icon, leaving the name and description untouched.
                if (payloads.contains(1)) {
                    helper.itemView.isSelected = item.checked
                    helper.getView<View>(R.id.ivCheck).visibility =
                        if (item.checked) View.VISIBLE else View.GONE
                }
            }
        }

    override val title: String
        get() = toResStr(R.string.ts_view_switch)

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        mBinding = binding2.PositionSwitchContentBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onContentViewCreated(contentView: View) {
        // The checked flags are set before the adapter is attached, so the first bind already
        // shows the saved mode.
        updateChecked(FundSwitchItem.getFundSwitchMode())
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        mBinding.recyclerView.adapter = listAdapter
        // The position indexes items directly, but IDs do not follow list order. For example,
        // tapping the second row gives MODE_CASH, which is 3, not 1.
        listAdapter.setOnItemClickListener { _, _, position ->
            val id = items[position].id
            // The steps run in order: the checked state is updated, then the mode is persisted,
            // then the listener gets the ID, and finally the sheet is dismissed.
            updateChecked(id)
            FundSwitchItem.setFundSwitchMode(id)
            itemSelectedListener?.invoke(id)
            dismiss()
        }
    }

    /**
     * Exactly one item ends up checked when checkedId matches an ID. An unknown ID leaves none
     * checked.
     */
    private fun updateChecked(checkedId: Int) {
        items.forEach { item ->
            item.checked = checkedId == item.id
        }
        // Every row is notified with payload 1 so that convertPayloads handles the change.
        listAdapter.notifyItemRangeChanged(0, items.size, 1)
    }

    fun setOnItemSelectedListener(listener: (Int) -> Unit) {
        itemSelectedListener = listener
    }

    /**
     * These are the stored mode values. The list shows them in the order NONE, CASH, AGGREGATE,
     * GROUP.
     */
    companion object {
        const val MODE_NONE = 0
        const val MODE_AGGREGATE = 1
        const val MODE_GROUP = 2
        const val MODE_CASH = 3
    }
}
