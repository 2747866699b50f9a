/*
 * Draws the single header row of the finished bond order section. It passes arrow, filter and
 * history taps to the constructor callbacks and shows the filter label and column header from its
 * own two fields. setHasData and setFilterLabel change those fields and redraw item 0, which is
 * this header.
 */
package com.dordevo.trade.order.order.security.bond.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.fund.binding.HeaderBondFinishedBinding
import com.dordevo.trade.R
import com.dordevo.trade.order.order.base.adapter.BaseOrderHeaderAdapter
import com.draledor.expand.toResStr

/**
 * 自定义已完成债券 Header Adapter
 * 增加筛选历史记录入口
 */
class BondFinishedHeaderAdapter(
    private val onToggle: (Boolean) -> Unit,
    private val onFilterClick: (View) -> Unit,
    private val onHistoryClick: () -> Unit
) : BaseOrderHeaderAdapter<HeaderBondFinishedBinding>() {

    /**
     * Shows the "all" string with "(0)" until setFilterLabel replaces it.
     */
    private var filterLabel: String = toResStr(R.string.txt_all) + "(0)"
    private var hasData = false

    fun setHasData(hasData: Boolean) {
        // Skips the redraw when the value has not changed.
        if (this.hasData != hasData) {
            this.hasData = hasData
            notifyItemChanged(0)
        }
    }

    fun setFilterLabel(text: String) {
        this.filterLabel = text
        notifyItemChanged(0)
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): HeaderBondFinishedBinding {
        return HeaderBondFinishedBinding.inflate(inflater, parent, false)
    }

    /**
     * count is not used here. The listeners are set again on each bind, so the toggle lambda
     * always negates the current isExpanded.
     */
    override fun HeaderBondFinishedBinding.onBind(isExpanded: Boolean, count: Int) {
        ivArrowFinished.setOnClickListener { onToggle(!isExpanded) }
        tvFilter.setOnClickListener { onFilterClick(it) }
        layoutHistory.setOnClickListener { onHistoryClick() }
        
        tvFinishedTitle.text = toResStr(com.dordevo.trade.order.R.string.txt_completed)
        tvFilter.text = filterLabel
        ivArrowFinished.rotation = if (isExpanded) 0f else 180f
        // The column header needs both conditions: a collapsed section or an empty list hides it.
        includeHeader.root.visibility = if (isExpanded && hasData) View.VISIBLE else View.GONE
    }
}
