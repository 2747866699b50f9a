/*
 * Shows a bottom-sheet dialog listing futures fund entries as title and value rows. Callers set
 * dialogTitle and call setItems before the views are built. initViews then attaches a quick
 * adapter and fills it once from the stored list. Each value row is masked or shown from the
 * shared eye state at the moment it binds.
 */
package com.dordevo.trade.account.futures.accountinfo

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import binding2.RecyclerBinding

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.trade.account.securityaccount.presentation.EyeStateManager
import com.dordevo.trade.account.R
import com.dordevo.trade.account.common.setTextWithDesensitize as setMaskedAmount
import com.draledor.stock.ui.widget.dialogpop.BottomDialogFragment

/**
 * 期货账户详情 - 资金信息弹窗。
 *
 * 通用的 key-value 列表弹窗。
 * 通过 [dialogTitle] 设置标题，[setItems] 设置展示数据。
 */
class FuturesCashDetailListDialog : BottomDialogFragment() {

    /**
     * Holds the items between setItems and initViews. setItems never touches the adapter, so items
     * set after initViews are not shown until the views are built again.
     */
    private val items: MutableList<FuturesFundsInfoItem> = arrayListOf()

    var dialogTitle: CharSequence = ""

    private val adapter by lazy {
        object : BaseQuickAdapter<FuturesFundsInfoItem, BaseViewHolder>(R.layout.trade_crypto_funds_items) {
            override fun convert(holder: BaseViewHolder, item: FuturesFundsInfoItem?) {
                holder.setText(R.id.tv_title, item?.title)
                val tvValue = holder.getView<android.widget.TextView>(R.id.tv_value)
                // The mask flag is the inverse of the eye state, read at bind time, so rows bound
                // while the eye is closed show masked amounts.
                tvValue.setMaskedAmount(!EyeStateManager.isOpenEye.value, item?.value)
            }
        }
    }

    /**
     * Replaces the list rather than appending, so calling it twice keeps only the second list.
     */
    fun setItems(newItems: List<FuturesFundsInfoItem>) {
        items.clear()
        items.addAll(newItems)
    }

    override fun getContentLayoutId(): Int = R.layout.trade_futures_funds_info_dialog

    override fun handleBundle(arguments: Bundle) {}

    override fun title(): CharSequence = dialogTitle

    override fun initViews(viewGroup: View) {
        with(RecyclerBinding.bind(viewGroup)) {
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = adapter
            // This is the only point where stored items reach the adapter.
            adapter.replaceData(items)
        }
    }
}
