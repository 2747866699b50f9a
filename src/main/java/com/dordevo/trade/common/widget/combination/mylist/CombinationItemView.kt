/*
 * Draws one row of a stage's condition list: a point with connector lines above and below, a
 * joining word, a title, and, when the cell has a code, the code with an action label. setViewInfo
 * first picks the connector layout from the row's position, then fills the text from that row's
 * cell.
 */
package com.dordevo.trade.common.widget.combination.mylist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import trade.binding.CondCombinationItemBinding
import com.dordevo.trade.R
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.draledor.common.tools.ResourceUtils
import skin.support.widget.SkinConstraintLayout

class CombinationItemView@JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int? = 0, defStyleRes: Int? = 0):SkinConstraintLayout(context,attributeSet) {

    val binding = CondCombinationItemBinding.inflate(LayoutInflater.from(context),this)

    /**
     * The first row has no line above and no joining word; its line below shows unless it is also
     * the last row.
     */
    private fun bindFirstCell(isEffective: Boolean, isLast: Boolean) {
        binding.vPoint.setBackgroundResource(pointBackgroundFor(isEffective))
        binding.vTopLine.visibility = View.GONE
        binding.vBottomLine.visibility = View.VISIBLE
        binding.tvOr.visibility = View.GONE
        if (isLast) binding.vBottomLine.visibility = View.GONE
    }

    /**
     * Later rows show the line above and a joining word, taken from ts_condition_or when isOr is
     * true and from condition_and otherwise; the line below is hidden on the last row.
     */
    private fun bindMiddleCell(isLast: Boolean, isOr: Boolean, isEffective: Boolean) {
        binding.vPoint.setBackgroundResource(pointBackgroundFor(isEffective))
        binding.vBottomLine.visibility =
            if (isLast) View.GONE else View.VISIBLE
        binding.vTopLine.visibility = View.VISIBLE
        binding.tvOr.visibility = View.VISIBLE
        binding.tvOr.text = if (isOr)
            ResourceUtils.getStringById(R.string.ts_condition_or)
        else
            ResourceUtils.getStringById(R.string.condition_and)
    }

    private fun pointBackgroundFor(isEffective: Boolean): Int =
        if (isEffective) R.drawable.bg_cond_combination_point_light
        else R.drawable.bg_cond_combination_point_nor


    private fun hideCodeAndBs() {
        binding.tvCode.visibility = View.GONE
        binding.tvBs.visibility = View.GONE
    }

    private fun setStockCode(code: String) { binding.tvCode.text = code }

    private fun setTitle(title: String) { binding.tvType.text = title }

    private fun setBs(bsInt: Int) {
        binding.tvBs.text = SubmitButtonUtils.getActionButtonText(bsInt)
        binding.tvBs.setBackgroundResource(SubmitButtonUtils.getBackgroundDrawable(bsInt))
    }

    /**
     * index must lie within arrays. Index 0 is matched before lastIndex, so a single cell draws
     * just the point. With three cells, 0 is the first row, 1 is a middle row with a line below,
     * and 2 is the last row with no line below.
     */
    fun setViewInfo(index: Int, arrays: Array<CombinationItemCellEntity>, isOr: Boolean) {
        if (arrays.isEmpty()) return
        val lastIndex = arrays.lastIndex
        when (index) {
            0 -> bindFirstCell(arrays[index].isEffective, index == lastIndex)
            lastIndex -> bindMiddleCell(true, isOr, arrays[index].isEffective)
            else -> bindMiddleCell(false, isOr, arrays[index].isEffective)
        }
        val cell = arrays[index]
        setTitle(cell.title)
        // An empty code hides both the code and the action label; otherwise bsInt supplies the
        // label's text and background.
        if (cell.code.isNotEmpty()) {
            setStockCode(cell.code)
            setBs(cell.bsInt)
        } else {
            hideCodeAndBs()
        }
    }
}
