/*
 * Renders the header row above the unfinished-order list. On each bind it shows the order count in
 * the title, rotates the arrow and shows the column header only when it is enabled, the list is
 * expanded and the count is positive. Sorting can live in one of two places: the sort cell of the
 * column header or a separate sort button. bindHeaderState picks one based on onSortClick and
 * isShowColumnHeader. orderState is the only mutable field, and setOrderState rebinds position 0
 * when it changes.
 */
package com.dordevo.trade.order.order.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dordevo.trade.order.R
import com.draledor.expand.toResStr

import app.fund.binding.UnfinishedOrderHeaderBinding

/**
 * 未成交订单区域Header适配器
 *
 * 仅负责未成交订单区域Header的UI渲染。
 * 数据变更时通过局部刷新仅更新未成交标题区域。
 *
 * @param isShowColumnHeader 是否显示列表头，默认显示
 * @param onSortClick 排序点击回调，传null时不显示排序图标和触发点击事件
 * @param onToggle 展开/收起回调
 */
class UnfinishedHeaderAdapter(
    private val isShowColumnHeader: Boolean = true,
    private val onSortClick: (() -> Unit)? = null,
    private val onToggle: (Boolean) -> Unit
) : BaseOrderHeaderAdapter<UnfinishedOrderHeaderBinding>() {

    /** 排序状态，用于设置排序图标 */
    private var orderState: Boolean? = null

    /**
     * 更新排序状态，同步刷新排序图标
     *
     * 仅在orderState确实发生变化时才触发UI刷新。
     *
     * @param state 排序状态
     */
    fun setOrderState(state: Boolean?) {
        // Null counts as a distinct state; for example, false to null triggers a rebind.
        if (orderState != state) {
            orderState = state
            notifyItemChanged(0)
        }
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): UnfinishedOrderHeaderBinding {
        return UnfinishedOrderHeaderBinding.inflate(inflater, parent, false)
    }

    override fun UnfinishedOrderHeaderBinding.onBind(
        isExpanded: Boolean,
        count: Int
    ) {
        // 标题区域点击：展开/收起
        layoutUnfinishedTitle.setOnClickListener {
            // The whole title area toggles, passing the inverse of the state at bind time.
            onToggle(!isExpanded)
        }

        // For example, a count of 150 gives "99+" and a count of 7 gives "7".
        val displayCount = if (count > 99) "99+" else count.toString()
        // A count of zero or less drops the parenthesised suffix, so the title never reads "(0)".
        tvUnfinishedTitle.text = if (count > 0) {
            "${R.string.txt_incomplete.toResStr()}" + "(${displayCount})"
        } else {
            R.string.txt_incomplete.toResStr()
        }

        // 箭头旋转：展开时0度，收起时180度
        ivArrow.rotation = if (isExpanded) 0f else 180f

        // 列表头显隐：展开 + 有数据 + 调用方要求显示时才显示
        header.root.visibility =
            if (isShowColumnHeader && isExpanded && count > 0) View.VISIBLE else View.GONE

        // 排序相关UI状态管理
        bindHeaderState(this)
    }

    /**
     * 绑定Header控件状态
     *
     * 三个条件同时影响排序相关控件的显隐：
     * 1. onSortClick == null → 隐藏所有排序控件
     * 2. isShowColumnHeader == true → 显示列表头排序行，隐藏单独排序按钮
     * 3. isShowColumnHeader == false → 显示单独排序按钮
     *
     * @param binding 主绑定实例
     */
    private fun bindHeaderState(binding: UnfinishedOrderHeaderBinding) {
        // Every branch sets the visibility of layoutCondSort, so a rebind never leaves a stale
        // separate button showing.
        if (onSortClick == null) {
            // 条件1：不显示排序图标，取消点击，隐藏单独排序按钮
            binding.header.tvNameDirection.setCompoundDrawables(null, null, null, null)
            binding.header.layoutNameDirection.setOnClickListener(null)
            // Removing the listener does not clear clickable, so it is reset by hand.
            binding.header.layoutNameDirection.isClickable = false
            binding.layoutCondSort.visibility = View.GONE
        } else if (isShowColumnHeader) {
            // 条件2：列表头排序生效，单独排序按钮隐藏
            binding.header.tvNameDirection.setOrderType(orderState)
            // onSortClick smart-casts to non-null here because it is a private val checked above.
            binding.header.layoutNameDirection.setOnClickListener {
                onSortClick.invoke()
            }
            binding.layoutCondSort.visibility = View.GONE
        } else {
            // 其他情况：单独排序按钮生效
            binding.layoutCondSort.visibility = View.VISIBLE
            // In this branch onBind has hidden the column header because isShowColumnHeader is
            // false, so the separate button's label carries the sort icon instead.
            binding.tvCondSortName.setOrderType(orderState)
            binding.layoutCondSort.setOnClickListener {
                onSortClick.invoke()
            }
        }
    }
}
