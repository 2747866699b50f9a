/*
 * Multi-choice list adapter whose rows are inflated from ChoiceListItemCheckShapeLBinding; the
 * root DTChoiceItemView is handed to DTChoiceListBaseAdapter for binding and clicks.
 */
package com.dordevo.hs_design_token.widget.choice

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dordevo.hs_design_token.widget.uibase.DTBindingViewHolder
import viewbinding.ChoiceListItemCheckShapeLBinding

class DTChoiceListCheckShapeLAdapter : DTChoiceListBaseAdapter<ChoiceListItemCheckShapeLBinding>(true) {
    override fun createBinding(
        parent: ViewGroup,
        viewType: Int
    ): ChoiceListItemCheckShapeLBinding {
        // attachToRoot is false so RecyclerView can add the row on its own.
        return ChoiceListItemCheckShapeLBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun getChoiceItemView(holder: DTBindingViewHolder<ChoiceListItemCheckShapeLBinding>): DTChoiceItemView {
        return holder.viewBinding.root
    }
}
