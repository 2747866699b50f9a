package com.dordevo.trade.order.order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.order.R

/**
 * 空占位 Adapter
 *
 * @param emptyText 空提示文本，默认为"暂无数据"
 */
class EmptyPlaceholderAdapter(
    private val emptyText: String? = "暂无数据"
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_order_empty_placeholder) {

    override fun convert(helper: BaseViewHolder, item: String) {
        // Shows the configured hint text; each list entry becomes one placeholder row.
        helper.setText(R.id.tvEmptyText, emptyText)
    }
}
