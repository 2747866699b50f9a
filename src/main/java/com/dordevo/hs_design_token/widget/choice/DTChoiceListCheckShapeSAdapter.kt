/*
 * Multi-choice list adapter that inflates CheckShapeSmallItemBinding rows and gives their root
 * DTChoiceItemView to DTChoiceListBaseAdapter for selection, clicks and styling.
 */
package com.dordevo.hs_design_token.widget.choice

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dordevo.hs_design_token.widget.uibase.DTBindingViewHolder
import viewbinding.CheckShapeSmallItemBinding

class DTChoiceListCheckShapeSAdapter :
    DTChoiceListBaseAdapter<CheckShapeSmallItemBinding>(true) {
    override fun createBinding(
        parent: ViewGroup,
        viewType: Int
    ): CheckShapeSmallItemBinding {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return CheckShapeSmallItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun getChoiceItemView(holder: DTBindingViewHolder<CheckShapeSmallItemBinding>): DTChoiceItemView {
        return holder.viewBinding.root
    }
}
