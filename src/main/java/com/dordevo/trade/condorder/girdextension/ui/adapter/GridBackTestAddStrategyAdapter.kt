/*
 * Shows back-test strategies as chips styled by each bean's type. A null type is a plain chip,
 * true is the trailing add chip, and false shows a delete icon. In normal mode, an add chip is
 * appended while there are fewer than maxCount entries, and the chip at selectedPosition is
 * highlighted. hideAddItem switches to edit mode, which drops the add chip and marks every chip
 * after the first as deletable. showAddItem returns to normal mode.
 */
package com.dordevo.trade.condorder.girdextension.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.R
import com.dordevo.trade.condorder.girdextension.bean.BackTestAddStrategyBean
import com.draledor.common.tools.ResourceUtils

class GridBackTestAddStrategyAdapter :
    BaseQuickAdapter<BackTestAddStrategyBean, BaseViewHolder>(R.layout.ts_item_grid_back_test_add_strategy) {

    companion object {
        /**
         * Limit for appending the add chip. With 3 strategies an add chip is appended as a fourth
         * row; with 4 strategies none is.
         */
        private var maxCount = 4
    }

    private var selectedPosition = 0

    private var addItemVisible = true

    override fun setNewData(newData: MutableList<BackTestAddStrategyBean>?) {
        // Mutates the caller's list: every type is reset to null and the add chip may be appended
        // before the list goes to the base adapter.
        newData?.let {
            for (index in 0 until it.size) {
                it[index].type = null
            }
            if (it.size < maxCount) {
                val addItem = BackTestAddStrategyBean(ResourceUtils.getStringById(R.string.ts_add), true)
                it.add(addItem)
            }
        }
        super.setNewData(newData)
    }

    override fun convert(helper: BaseViewHolder, item: BackTestAddStrategyBean) {
        val textView = helper.getView<TextView>(R.id.tv_strategy_name)
        val imageView = helper.getView<ImageView>(R.id.iv_add)
        textView.text = item.name
        when (item.type) {
            true -> {
                imageView.visibility = View.VISIBLE
                imageView.setImageResource(R.drawable.ts_ic_add_yellow)
                helper.itemView.setBackgroundResource(R.drawable.ts_bg_grid_back_test_add_strategy_add_item)
            }

            false -> {
                imageView.visibility = View.VISIBLE
                imageView.setImageResource(R.drawable.ts_ic_delete_strategy)
                helper.itemView.setBackgroundResource(R.drawable.ts_bg_f6f6f6_r4)
            }

            null -> {
                imageView.visibility = View.GONE
                helper.itemView.setBackgroundResource(R.drawable.ts_bg_grid_back_test_add_strategy_item)
            }
        }
        // Selection highlighting applies only in normal mode. In edit mode no chip is selected.
        if (addItemVisible) {
            if (helper.adapterPosition == selectedPosition) {
                helper.itemView.isSelected = true
                textView.setTextColor(ResourceUtils.getColor(R.color.ts_text_yellow_f5a623))
            } else {
                helper.itemView.isSelected = false
                textView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
            }
        } else {
            helper.itemView.isSelected = false
            // In edit mode the first chip keeps grey text and gets no delete type; the other chips
            // use the primary colour.
            if (helper.adapterPosition == 0) {
                textView.setTextColor(ResourceUtils.getColor(R.color.ts_text_gray_c9c9ca))
            } else {
                textView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
            }
        }
    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        notifyDataSetChanged()
    }

    fun hideAddItem() {
        // Acts only when leaving normal mode with more than one row. The last row is removed only
        // if its type is true, meaning it is the add chip.
        if (addItemVisible && data.size > 1) {
            val lastItem = data[data.size - 1]
            if (lastItem.type == true) {
                data.removeAt(data.size - 1)
            }
            for (index in 0 until data.size) {
                if (index != 0) {
                    data[index].type = false
                }
            }
            addItemVisible = false
            notifyDataSetChanged()
        }
    }

    fun showAddItem() {
        if (!addItemVisible) {
            for (index in 0 until data.size) {
                data[index].type = null
            }
            // Uses the same cap as setNewData, applied to the list the adapter already holds.
            if (data.size < maxCount) {
                val addItem = BackTestAddStrategyBean(ResourceUtils.getStringById(R.string.ts_add), true)
                data.add(addItem)
            }
            addItemVisible = true
            notifyDataSetChanged()
        }
    }

    fun isAddItemVisible(): Boolean {
        return addItemVisible
    }

    fun removeItem(position: Int) {
        data.removeAt(position)
        // After any removal, selection falls back to the first row.
        selectedPosition = 0
        notifyDataSetChanged()
    }
}
