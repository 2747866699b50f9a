/*
 * Multi-choice list adapter built on DTChoiceListBaseAdapter whose rows come from
 * ChoiceListItemCheckNormalVariantOneBinding; the binding root is the DTChoiceItemView the base
 * class styles and binds.
 */
package com.dordevo.hs_design_token.widget.choice

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dordevo.hs_design_token.widget.uibase.DTBindingViewHolder
import viewbinding.ChoiceListItemCheckNormalVariantOneBinding

class DTChoiceListCheckNormalVariantOneAdapter : DTChoiceListBaseAdapter<ChoiceListItemCheckNormalVariantOneBinding>(
    true
) {
    override fun createBinding(
        parent: ViewGroup,
        viewType: Int
    ): ChoiceListItemCheckNormalVariantOneBinding {
        // Inflated without attaching, since RecyclerView places the row in the list itself.
        return ChoiceListItemCheckNormalVariantOneBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun getChoiceItemView(holder: DTBindingViewHolder<ChoiceListItemCheckNormalVariantOneBinding>): DTChoiceItemView {
        return holder.viewBinding.root
    }
}
