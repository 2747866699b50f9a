/*
 * Single-choice list adapter. Tapping a row marks it as the selected one among the clickable
 * items, then refreshes every row with a payload so that only the selection state and the end icon
 * update. The end icon shows item.descIcon only while the item is selected, on full binds through
 * convert and on payload binds alike. Selection is held in each item's isSelected flag, which is
 * changed in place on the items of currentList rather than by submitting a new list.
 */
package com.dordevo.hs_design_token.widget.listinfo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dordevo.hs_design_token.widget.uibase.DTBindingViewHolder

import viewbinding.ListInfoItemCommonBinding

/**
 * RecyclerView 通用 ListInfo 适配器
 * 支持单选列表 + 选中高亮 + 局部刷新
 */
internal class DTListInfoCheckAdapter :
    DTListInfoBaseAdapter<ListInfoItemCommonBinding>() {

    // ========== 常量 ==========
    /** 单选 payload 标识 */
    private val selectionPayload = 1

    // ========== 基类：创建 ViewBinding ==========
    override fun createBinding(parent: ViewGroup, viewType: Int): ListInfoItemCommonBinding {
        val inflater = LayoutInflater.from(parent.context)
        return ListInfoItemCommonBinding.inflate(inflater, parent, false)
    }

    // ========== 基类：获取当前项视图 ==========
    override fun getListInfoItemView(holder: DTBindingViewHolder<ListInfoItemCommonBinding>): DTListInfoItemView {
        return holder.viewBinding.root
    }

    // ========== 基类：列表项点击（单选逻辑） ==========
    override fun onItemClick(
        holder: DTBindingViewHolder<ListInfoItemCommonBinding>,
        v: View,
        item: DTListInfoItem,
    ) {
        // 1. 更新数据层：可点击项中仅选中当前项，取消其他项
        currentList.forEach { oldItem ->
            if (oldItem.isClickable) {
                // Non-clickable items keep their flag. Example: items a, b and c, where b is
                // non-clickable and selected. Tapping c leaves a false, b true and c true.
                oldItem.isSelected = oldItem.id == item.id
            }
        }
        // 2. 局部刷新：以单选 payload 刷新全部项
        notifyItemRangeChanged(0, currentList.size, selectionPayload)
    }

    // ========== 基类：核心样式转换（每次绑定都执行） ==========
    override fun convert(holder: DTBindingViewHolder<ListInfoItemCommonBinding>, item: DTListInfoItem) {
        // 选中时显示结束图标，未选中隐藏
        updateIconEnd(holder, item)
    }

    // ========== 基类：局部刷新 ==========
    override fun convert(
        holder: DTBindingViewHolder<ListInfoItemCommonBinding>,
        item: DTListInfoItem,
        payloads: MutableList<Any>,
    ) {
        // Merged binds can deliver several payloads. Each matching payload reapplies the selection
        // state and end icon, and other payloads are ignored.
        payloads.forEach { payload ->
            when (payload) {
                // 单选状态变化 → 更新选中状态 + 结束图标
                selectionPayload -> {
                    setStatusChanged(holder, item)
                    updateIconEnd(holder, item)
                }
            }
        }
    }

    /** 更新结束图标 */
    private fun updateIconEnd(holder: DTBindingViewHolder<ListInfoItemCommonBinding>, item: DTListInfoItem) {
        // When the item is not selected, null is passed as the icon, which hides the end icon. Its
        // size still comes from dtListInfo and its visibility flag from the item.
        getListInfoItemView(holder).setIconEnd(
            if (item.isSelected) item.descIcon else null,
            dtListInfo.endIconWidth,
            dtListInfo.endIconHeight,
            item.isVisible
        )
    }
}
