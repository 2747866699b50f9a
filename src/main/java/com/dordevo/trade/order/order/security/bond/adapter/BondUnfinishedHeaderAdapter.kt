/*
 * Draws the unfinished section header: a title with the order count capped at "99+", an arrow
 * rotated by expanded state, and a column header shown only when expanded with at least one order.
 * Tapping the title calls onToggle with the opposite of the current state.
 */
package com.dordevo.trade.order.order.security.bond.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.fund.binding.HeaderBondUnfinishedBinding
import com.dordevo.trade.order.R
import com.dordevo.trade.order.order.base.adapter.BaseOrderHeaderAdapter
import com.draledor.expand.toResStr

/**
 * 自定义未完成债券 Header Adapter
 * 展示“未完成(count)”及其展开/收起状态
 */
class BondUnfinishedHeaderAdapter(
    private val onToggle: (Boolean) -> Unit
) : BaseOrderHeaderAdapter<HeaderBondUnfinishedBinding>() {

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): HeaderBondUnfinishedBinding {
        return HeaderBondUnfinishedBinding.inflate(inflater, parent, false)
    }

    override fun HeaderBondUnfinishedBinding.onBind(isExpanded: Boolean, count: Int) {
        layoutUnfinishedTitle.setOnClickListener { onToggle(!isExpanded) }

        // For example, a count of 150 shows "99+" and 7 shows "7". With 0 or fewer, the title has
        // no parentheses at all.
        val countStr = if (count > 99) "99+" else count.toString()
        tvUnfinishedTitle.text = if (count > 0) {
            toResStr(R.string.txt_incomplete) + "($countStr)"
        } else {
            toResStr(R.string.txt_incomplete)
        }
        
        // The arrow is upright when expanded and turned 180 degrees when collapsed.
        ivArrowUnfinished.rotation = if (isExpanded) 0f else 180f
        
        // 同步标题栏显示：仅展开且有数据时显示表头
        includeHeader.root.visibility = if (isExpanded && count > 0) View.VISIBLE else View.GONE
    }
}
