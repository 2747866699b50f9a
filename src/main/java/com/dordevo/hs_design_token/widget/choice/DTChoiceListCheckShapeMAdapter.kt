/*
 * Multi-choice list adapter using CheckShapeMediumItemBinding rows, with the binding root serving
 * as the DTChoiceItemView that DTChoiceListBaseAdapter binds and listens to.
 */
package com.dordevo.hs_design_token.widget.choice

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dordevo.hs_design_token.widget.uibase.DTBindingViewHolder
import viewbinding.CheckShapeMediumItemBinding

class DTChoiceListCheckShapeMAdapter : DTChoiceListBaseAdapter<CheckShapeMediumItemBinding>(true) {
    override fun createBinding(parent: ViewGroup, viewType: Int): CheckShapeMediumItemBinding {
        // Not attached to parent; RecyclerView adds the row when laying it out.
        return CheckShapeMediumItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun getChoiceItemView(holder: DTBindingViewHolder<CheckShapeMediumItemBinding>): DTChoiceItemView {
        return holder.viewBinding.root
    }
}
