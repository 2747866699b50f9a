/*
 * Renders the header row above the finished-order list. On each bind it wires the arrow, filter
 * and history clicks to the constructor callbacks, fills in the title, filter label and optional
 * history text, and rotates the arrow. The column header is shown only when it is enabled, the
 * list is expanded and data is present. Callers set the filter label, data flag and sort state
 * through setters that store the value and request a rebind of position 0, so the next onBind
 * reads the latest values.
 */
package com.dordevo.trade.order.order.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dordevo.trade.order.R
import com.draledor.expand.toResStr

import app.fund.binding.HeaderFinishedOrderBinding

/**
 * 已完成订单区域Header适配器
 *
 * 仅负责已完成订单区域Header的UI渲染。
 * 数据变更时通过局部刷新仅更新已完成标题区域。
 *
 * @param isShowColumnHeader 是否显示列表头，默认显示
 * @param onToggle 展开/收起回调
 * @param onFilterClick 筛选按钮点击回调（传入被点击的View）
 * @param onHistoryClick 历史订单点击回调
 * @param txtHistory 历史订单文案（为空时使用XML中的默认文案）
 * @param onSortClick 排序点击回调，传null时不显示排序图标和触发点击事件
 */
class FinishedHeaderAdapter(
    private val isShowColumnHeader: Boolean = true,
    private val onToggle: (Boolean) -> Unit,
    private val onFilterClick: (android.view.View) -> Unit,
    private val onHistoryClick: () -> Unit,
    private val txtHistory: String? = null,
    private val onSortClick: (() -> Unit)? = null
) : BaseOrderHeaderAdapter<HeaderFinishedOrderBinding>() {

    /** 标题筛选文本，默认为 txt_all 文案加"(-)" */
    private var filterLabel: String = "${R.string.txt_all.toResStr()}(-)"

    /** 是否有数据，控制列表头显隐 */
    private var hasData: Boolean = false

    /** 排序状态，用于设置排序图标 */
    private var orderState: Boolean? = null

    /**
     * 更新筛选标题文本
     *
     * @param text 新的筛选标题文本
     */
    fun setFilterLabel(text: String) {
        // Always rebinds, even when the text is unchanged, unlike the other two setters, which
        // compare first.
        filterLabel = text
        notifyItemChanged(0)
    }

    /**
     * 更新是否有数据
     *
     * @param hasData 是否有数据
     */
    fun setHasData(hasData: Boolean) {
        // Only a real change triggers a rebind. The flag feeds the column-header visibility in
        // onBind.
        if (this.hasData != hasData) {
            this.hasData = hasData
            notifyItemChanged(0)
        }
    }

    /**
     * 更新排序状态，同步刷新排序图标
     *
     * @param state 排序状态
     */
    fun setOrderState(state: Boolean?) {
        // The != check treats null as its own state, so a move from true to null also rebinds and
        // redraws the sort icon.
        if (orderState != state) {
            orderState = state
            notifyItemChanged(0)
        }
    }

    /**
     * attachToParent is false because the list attaches the view itself, while passing parent
     * still supplies its layout params.
     */
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): HeaderFinishedOrderBinding {
        return HeaderFinishedOrderBinding.inflate(inflater, parent, false)
    }

    override fun HeaderFinishedOrderBinding.onBind(
        isExpanded: Boolean,
        count: Int
    ) {
        // 箭头点击：展开/收起
        ivArrowFinished.setOnClickListener {
            // Reports the opposite of the state seen at bind time and leaves the actual toggling
            // to the callback. The listener is replaced on every bind, so it uses the current
            // value.
            onToggle(!isExpanded)
        }

        // 筛选按钮点击：触发筛选回调
        tvFilter.setOnClickListener { view ->
            onFilterClick(view)
        }

        // 历史订单区域点击
        layoutHistory.setOnClickListener {
            onHistoryClick()
        }

        // 历史订单文案由外部传入时覆盖XML默认值
        txtHistory?.let {
            // When txtHistory is null the text view is left as it is.
            tvHistory.text = it
        }

        // 已完成标题固定文案
        tvFinishedTitle.text = R.string.txt_completed.toResStr()

        // 设置标题筛选文本
        tvFilter.text = filterLabel

        // 箭头旋转：展开时0度，收起时180度
        ivArrowFinished.rotation = if (isExpanded) 0f else 180f

        // 列表头显隐：展开 + 有数据 + 调用方要求显示时才显示
        includeHeader.root.visibility =
            if (isShowColumnHeader && isExpanded && hasData) View.VISIBLE else View.GONE

        // 排序区域：onSortClick不为null时才显示排序图标并处理点击
        bindSortArea(this)
    }

    /**
     * 绑定排序区域状态
     *
     * onSortClick为null时：移除排序图标、取消点击、设置clickable=false
     * onSortClick不为null时：通过 setOrderType 设置排序图标
     *
     * @param binding 主绑定实例，用于访问includeHeader内的控件
     */
    private fun bindSortArea(binding: HeaderFinishedOrderBinding) {
        val nameDirection = binding.includeHeader.tvNameDirection
        val layoutNameDirection = binding.includeHeader.layoutNameDirection
        if (onSortClick != null) {
            // 设置排序图标
            nameDirection.setOrderType(orderState)
            // A private val smart-casts to non-null after the check above, so invoke needs no null
            // handling.
            layoutNameDirection.setOnClickListener {
                onSortClick.invoke()
            }
        } else {
            // 移除排序图标
            nameDirection.setCompoundDrawables(null, null, null, null)
            layoutNameDirection.setOnClickListener(null)
            // Passing null to setOnClickListener does not reset clickable, so clickable is cleared
            // explicitly.
            layoutNameDirection.isClickable = false
        }
    }
}
