/*
 * Single-choice list adapter: the false flag makes picking a row clear the others, and rows come
 * from ChoiceRadioNormalVariantOneBinding, whose root DTChoiceItemView the base class binds.
 */
package com.dordevo.hs_design_token.widget.choice

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dordevo.hs_design_token.widget.uibase.DTBindingViewHolder
import viewbinding.ChoiceRadioNormalVariantOneBinding

class DTChoiceListRadioNormalVariantOneAdapter :
    DTChoiceListBaseAdapter<ChoiceRadioNormalVariantOneBinding>(false) {
    override fun createBinding(
        parent: ViewGroup,
        viewType: Int
    ): ChoiceRadioNormalVariantOneBinding {
        // attachToRoot is false so RecyclerView can attach the row itself.
        return ChoiceRadioNormalVariantOneBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun getChoiceItemView(holder: DTBindingViewHolder<ChoiceRadioNormalVariantOneBinding>): DTChoiceItemView {
        return holder.viewBinding.root
    }
}
