/*
 * Bottom sheet that lets the user pick one of two bond position views. The checked state lives on
 * the BondSwitchItem list and is set from the stored mode when the content is created. It is then
 * refreshed in place through a partial-bind payload. A tap checks the chosen row, stores its id as
 * the mode, passes the id to the registered listener and closes the sheet.
 */
package com.dordevo.trade.account.security.asset.positions.bond

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.account.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.core.widget.dialog.BaseBottomSheetDialogFragment
import binding2.PositionSwitchContentBinding

class BondPositionViewSwitchDialog : BaseBottomSheetDialogFragment() {
    companion object

    /**
     * Renamed so its JVM setter does not clash with the public setOnItemSelectedListener, which
     * has the same signature.
     */
    @set:JvmName("assignOnItemSelectedListener")
    private var onItemSelectedListener: ((Int) -> Unit)? = null
    private lateinit var mBinding: PositionSwitchContentBinding
    @get:JvmName("itemsLazy")
    private val items by lazy { createItems() }
    /**
     * Built at construction and calls getItems(), so the items delegate declared above must
     * already be initialized; moving this property above items would fail.
     */
    private val listAdapter = object : BaseQuickAdapter<BondSwitchItem, BaseViewHolder>(
        R.layout.trade_item_position_view_switch,
        getItems(),
    ) {
        override fun convert(helper: BaseViewHolder, item: BondSwitchItem) {
            helper.setText(R.id.tvName, item.nameRes.toResStr())
            helper.setText(R.id.tvDescription, item.descriptionRes.toResStr())
            helper.itemView.isSelected = item.checked
            helper.getView<View>(R.id.ivCheck).isVisible = item.checked
        }

        // Payload 1, sent by updateChecked, refreshes only the selection marks without rebinding
        // texts.
        override fun convertPayloads(helper: BaseViewHolder, item: BondSwitchItem, payloads: MutableList<Any>) {
            if (payloads.contains(1)) {
                helper.itemView.isSelected = item.checked
                helper.getView<View>(R.id.ivCheck).isVisible = item.checked
            }
        }
    }

    override val title: String
        get() = R.string.ts_view_switch.toResStr()

    override fun onContentViewCreated(contentView: View) {
        // Uses mBinding, which is lateinit and only set in onCreateContentView, so that must run
        // first; the stored mode, 0 if unset, picks the checked row.
        updateChecked(BondSwitchItem.mode)
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        mBinding.recyclerView.adapter = listAdapter
        listAdapter.setOnItemClickListener { adapter, view, position ->
            val item = getItems()[position]
            updateChecked(item.id)
            BondSwitchItem.mode = item.id
            onItemSelectedListener?.invoke(item.id)
            dismiss()
        }
    }

    private fun getItems(): List<BondSwitchItem> {
        return items
    }

    /**
     * For checkedId 1 the first item is unchecked and the second checked, then both rows are
     * rebound with payload 1; an id with no match leaves all unchecked.
     */
    private fun updateChecked(checkedId: Int) {
        getItems().forEach {
            it.checked = checkedId == it.id
        }
        listAdapter.notifyItemRangeChanged(0, getItems().size, 1)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        mBinding = PositionSwitchContentBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    /**
     * 创建开关选择对话框数据
     */
    private fun createItems(): List<BondSwitchItem> {
        return listOf(
            BondSwitchItem(
                0,
                R.string.trade_app_10_211,
                R.string.trade_app_10_212,
                false,
            ),
            BondSwitchItem(
                1,
                R.string.trade_app_10_209,
                R.string.trade_app_10_213,
                false,
            ),
        )
    }

    fun setOnItemSelectedListener(listener: (Int) -> Unit) {
        onItemSelectedListener = listener
    }
}
