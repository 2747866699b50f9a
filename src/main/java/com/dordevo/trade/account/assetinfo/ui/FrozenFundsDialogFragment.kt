/*
 * Shows a bottom dialog that lists frozen-fund entries, one row per item with its name and its
 * formatted value. The list comes in through setFrozenItems and is copied into the adapter only
 * when initViews builds the content. It must therefore be set before the dialog's views are
 * created. The bundle is not used.
 */
package com.dordevo.trade.account.assetinfo.ui

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.trade.R
import com.dordevo.trade.R.ViewIds
import com.dordevo.trade.account.assetinfo.bean.FrozenFundsItem
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.ui.widget.dialogpop.BottomDialogFragment

/**
 * 冻结资金对话框
 */
open class FrozenFundsDialogFragment : BottomDialogFragment() {

    private var frozenItems: List<FrozenFundsItem>? = null

    /**
     * Only stores the reference; calling it after initViews has run does not update the adapter
     * that is already showing.
     */
    fun setFrozenItems(items: List<FrozenFundsItem>?) {
        frozenItems = items
    }

    private lateinit var recyclerView: RecyclerView

    /**
     * Created on first access in initViews, using the fragment's context at that moment.
     */
    private val adapter: FrozenFundsAdapter by lazy {
        FrozenFundsAdapter(context, R.layout.item_dialog_frozen_funds)
    }
    override fun title(): CharSequence = ResourceUtils.getStringById(R.string.ts_frozen_capital)

    override fun handleBundle(bundle: Bundle) {

    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_frozen_funds
    }

    override fun initViews(contentView: View) {
        titleView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        recyclerView = contentView.findViewById(ViewIds.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        adapter.setData(frozenItems)
    }

    class FrozenFundsAdapter(context: Context?, layoutId: Int) : HeaderFooterAdapter<FrozenFundsItem>(context, layoutId) {
        override fun convert(holder: ItemViewHolder, item: FrozenFundsItem) {
            holder.setText3(ViewIds.tvKey, item.itemName)
            // The raw itemValue goes through StringUtils2.formatGroupedTwoDecimalsString before
            // display, while the name is shown unchanged.
            holder.setText3(ViewIds.tvValue, StringUtils2.formatGroupedTwoDecimalsString(item.itemValue))
        }
    }
}
