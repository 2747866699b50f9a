/*
 * Backs a drag-to-reorder list of position tabs, where each row shows its exchange's localized
 * name. When the touch callback reports a move, the two entries are swapped in the adapter's data,
 * the view is told of the move, and the listener gets the new order of exchange types.
 */
package com.dordevo.trade.account.positionset.ui.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.positionset.presentation.model.TabItemUiModel
import com.dordevo.trade.account.R
import com.dordevo.trade.account.accountsettings.accountmanage.ItemTouchCallback
import java.util.Collections

class PositionTabSortAdapter :
    BaseQuickAdapter<TabItemUiModel, BaseViewHolder>(R.layout.item_position_tab_sort),
    ItemTouchCallback.ItemTouchChange {

    private var sortListener: ((List<ExchangeType>) -> Unit)? = null

    override fun moveItem(fromPosition: Int, toPosition: Int): Boolean {
        Collections.swap(data, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        // The whole current order is sent on every swap, not just the moved pair.
        sortListener?.invoke(data.map { it.tabType })
        return true
    }

    fun setOnSortChangedListener(listener: ((List<ExchangeType>) -> Unit)?) {
        sortListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: TabItemUiModel) {
        helper.setText(R.id.tvTabName, item.tabType.exchangeNameId.toLocal())
    }
}
