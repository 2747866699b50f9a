/*
 * Shows the buy and sell sides of an option combo as a two-cell BuySellShortButton and reports
 * clicks and selection changes through the two constructor callbacks. Each cell index maps into
 * the fixed directions list, which decides the cell's text and colors. The selected cell takes its
 * side's trading color with white text. Callers push the current side in through selectDirection,
 * which asks the base adapter to check the matching index.
 */
package com.dordevo.trade.placeorder.component.direction

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.trade.execution.component.combodirection.ComboDirection
import com.dordevo.trade.R
import com.dordevo.trade.placeorder.component.submitbutton.BaseCellAdapter
import com.dordevo.trade.placeorder.component.submitbutton.BuySellShortButton
import com.draledor.common.tools.ResourceUtils

/**
 * 期权组合买卖方向按钮的 Adapter
 * 用于显示买入/卖出两个选项
 */
class ComboDirectionCellAdapter(
    button: BuySellShortButton,
    private val isEditable: Boolean,
    private val onDirectionClicked: (ComboDirection) -> Unit,
    private val onDirectionSelected: (ComboDirection) -> Unit
) : BaseCellAdapter(button) {

    /**
     * Index 0 is BUY and index 1 is SELL, and every index-based override and selectDirection
     * depend on this order.
     */
    private val directions = listOf(ComboDirection.BUY, ComboDirection.SELL)

    init {
        // Registers this adapter with the button during construction, so the button can query the
        // overrides as soon as the adapter exists.
        button.setAdapterBase(this)
    }

    override fun getCount(): Int {
        return directions.size
    }

    /**
     * Editability is all or nothing, because both cells follow the same isEditable flag.
     */
    override fun isIndexEnabled(index: Int): Boolean {
        return isEditable
    }

    /**
     * For example, with SELL selected, index 1 gets hs_trans_sell and index 0 gets the unselected
     * color, whose shade depends on isEditable.
     */
    override fun getBackgroundColor(index: Int): Int {
        return if (index == getCurrentIndex()) {
            val direction = directions[index]
            when (direction) {
                ComboDirection.BUY -> ResourceUtils.getColor(R.color.hs_trans_buy)
                ComboDirection.SELL -> ResourceUtils.getColor(R.color.hs_trans_sell)
            }
        } else {
            ResourceUtils.getColor(
                if (isEditable) R.color.ts_combo_direction_unselected else R.color.ts_combo_direction_unselected_modify
            )
        }
    }

    override fun getBackgroundAlpha(index: Int): Int {
        return 0xFF
    }

    override fun getTextColor(index: Int): Int {
        return if (index == getCurrentIndex()) {
            // 选中状态：白色文字（背景是买入或卖出的颜色）
            ResourceUtils.getColor(R.color.white)
        } else {
            // 未选中状态：使用通用次要文字颜色
            ResourceUtils.getColor(R.color.hs_text_second)
        }
    }

    override fun getTextAlpha(index: Int): Int {
        return 0xFF
    }

    override fun getText(index: Int): String {
        val direction = directions[index]
        return when (direction) {
            ComboDirection.BUY -> MR.strings.trade_app_18_7.toLocal()
            ComboDirection.SELL -> MR.strings.trade_app_18_8.toLocal()
        }
    }

    /**
     * Runs the base handling first, then reports the direction mapped from the new index.
     */
    override fun onCurrentIndexChanged(index: Int) {
        super.onCurrentIndexChanged(index)
        // 更新选中状态
        onDirectionSelected(directions[index])
    }

    /**
     * Only reports the clicked side and does not change the selection here, so the caller must
     * update it, for example through selectDirection.
     */
    override fun onItemClicked(index: Int) {
        // 触发点击回调
        onDirectionClicked(directions[index])
    }

    /**
     * 根据当前买卖方向，选中对应的按钮
     */
    fun selectDirection(direction: ComboDirection?) {
        direction ?: return
        val index = directions.indexOf(direction)
        // Skipping the index that is already current avoids notifying a selection the button
        // already shows, and a null direction has already returned above.
        if (index >= 0 && index != getCurrentIndex()) {
            // 选中对应索引
            notifyCheckIndex(index, true)
        }
    }
}
