/*
 * Lays out the same row as CombinationItemView, inflated from CondCombinationItemBinding2 with the
 * v2 point drawables, and also sets a text color on the action label. setViewInfo picks first-row
 * or later-row connectors by index, then fills the title, code and label from the indexed cell.
 */
package com.dordevo.trade.common.widget.combination.mylist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import trade.binding.CondCombinationItemBinding2
import com.dordevo.trade.R
import com.dordevo.trade.placeorder.component.submitbutton.ButtonDrawableResolver
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.toResColor
import skin.support.widget.SkinConstraintLayout

/**
 * Only context and attributeSet reach SkinConstraintLayout; defStyleAttr and defStyleRes are not
 * passed on.
 */
class CombinationItemViewV2@JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int? = 0, defStyleRes: Int? = 0):SkinConstraintLayout(context,attributeSet) {

    val binding = CondCombinationItemBinding2.inflate(LayoutInflater.from(context),this)
    /**
     * The first row gets no line above and no joining word, and a line below unless the array
     * holds one cell.
     */
    private fun bindFirstCell(isEffective: Boolean, isLast: Boolean) {
        binding.pointDivider.setBackgroundResource(pointBackgroundFor(isEffective))
        binding.topLineImage.visibility = View.GONE
        binding.bottomLineImage.visibility = View.VISIBLE
        binding.orText.visibility = View.GONE
        if (isLast) binding.bottomLineImage.visibility = View.GONE
    }

    /**
     * isLast hides the line below; isOr selects the ts_condition_or text, otherwise condition_and.
     */
    private fun bindMiddleCell(isLast: Boolean, isOr: Boolean, isEffective: Boolean) {
        binding.pointDivider.setBackgroundResource(pointBackgroundFor(isEffective))
        binding.bottomLineImage.visibility =
            if (isLast) View.GONE else View.VISIBLE
        binding.topLineImage.visibility = View.VISIBLE
        binding.orText.visibility = View.VISIBLE
        binding.orText.text = if (isOr)
            ResourceUtils.getStringById(R.string.ts_condition_or)
        else
            ResourceUtils.getStringById(R.string.condition_and)
    }

    /**
     * Effective cells get the lit v2 point, others get the normal one.
     */
    private fun pointBackgroundFor(isEffective: Boolean): Int =
        if (isEffective) R.drawable.bg_cond_combination_point_light_v2_biz
        else R.drawable.bg_cond_combination_point_nor_v2_biz


    private fun hideCodeAndBs() {
        binding.codeText.visibility = View.GONE
        binding.bsText.visibility = View.GONE
    }

    private fun setStockCode(code: String) { binding.codeText.text = code }

    private fun setTitle(title: String) { binding.typeText.text = title }

    /**
     * The text and color both come from SubmitButtonUtils for the same bsInt, while the background
     * comes from ButtonDrawableResolver.
     */
    private fun setBs(bsInt: Int) {
        binding.bsText.text = SubmitButtonUtils.getActionButtonText(bsInt)
        binding.bsText.setBackgroundResource(ButtonDrawableResolver.getDrawableRes(bsInt))
        binding.bsText.setTextColor(SubmitButtonUtils.getActionColor(bsInt).toResColor())
    }

    fun setViewInfo(index: Int, arrays: Array<CombinationItemCellEntity>, isOr: Boolean) {
        // An empty array returns before any indexing, leaving the inflated defaults in place.
        if (arrays.isEmpty()) return
        val lastIndex = arrays.lastIndex
        // The 0 branch is checked first, so a single cell is drawn as the first row. For two
        // cells, index 1 matches lastIndex and gets a line above but none below.
        when (index) {
            0 -> bindFirstCell(arrays[index].isEffective, index == lastIndex)
            lastIndex -> bindMiddleCell(true, isOr, arrays[index].isEffective)
            else -> bindMiddleCell(false, isOr, arrays[index].isEffective)
        }
        val cell = arrays[index]
        setTitle(cell.title)
        // Without a code, both the code and the action label are hidden.
        if (cell.code.isNotEmpty()) {
            setStockCode(cell.code)
            setBs(cell.bsInt)
        } else {
            hideCodeAndBs()
        }
    }
}
