/*
 * Builds one stage of a combined condition: a header with a title and a status icon, above a
 * vertical list of CombinationItemView rows, one row per cell. setInfo passes a
 * CombinationItemGroupEntity to setTitle and setItemInfo. Each row receives its index and the
 * whole cell array, so it can draw its own connector lines.
 */
package com.dordevo.trade.common.widget.combination.mylist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import trade.binding.ViewCondCombinationGroupBinding
import com.dordevo.trade.R
import com.draledor.stock.ext.dpToPxInt
import skin.support.widget.SkinConstraintLayout

/**
 * Only context and attributeSet reach SkinConstraintLayout; defStyleAttr and defStyleRes are
 * accepted but not passed on.
 */
class CombinationItemGroup @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int? = 0, defStyleRes: Int? = 0):SkinConstraintLayout(context,attributeSet) {

    val binding = ViewCondCombinationGroupBinding.inflate(LayoutInflater.from(context),this)
    init {
        setBackgroundResource(R.drawable.ts_cond_combination_group_bg)
    }

    fun setInfo(combinationItemGroupEntity: CombinationItemGroupEntity){
        setTitle(combinationItemGroupEntity.title,combinationItemGroupEntity.state)
        setItemInfo(combinationItemGroupEntity.array,combinationItemGroupEntity.isOr)

    }

    /**
     * Rows are appended to binding.linear without removing earlier children, so each call adds one
     * row per cell to whatever rows are already there.
     */
    fun setItemInfo(itemCells: Array<CombinationItemCellEntity>, isOr: Boolean){
        val dp10 = 10.dpToPxInt()
        binding.linear.apply {
            setPadding(dp10, dp10, dp10, dp10)
            itemCells.forEachIndexed { index, _ ->
                val itemView = CombinationItemView(this@CombinationItemGroup.context)
                addView(itemView)
                // Runs after addView and gets the full array, so the row can tell whether it is
                // first, middle or last.
                itemView.setViewInfo(index, itemCells,isOr)
            }
        }
    }

    fun setTitle(title:String,state: Int){
        binding.stateText.text = title
        // A state that matches none of the four constants leaves the icon as it was.
        when(state){
            CombinationItemGroupEntity.EXERCISING -> binding.stateIcon.setImageResource(R.drawable.ts_ic_combination_cond_stage_status_waiting)
            CombinationItemGroupEntity.FINISH -> binding.stateIcon.setImageResource(R.drawable.ts_ic_combination_cond_stage_status_already_trigger)
            CombinationItemGroupEntity.INACTIVE -> binding.stateIcon.setImageResource(R.drawable.ts_ic_combination_cond_stage_status_inactive)
            CombinationItemGroupEntity.CLOSED -> binding.stateIcon.setImageResource(R.drawable.ts_ic_combination_cond_stage_status_invalid)
        }
    }

}
