/*
 * Supplies the medium radio-shape layout to DTChoiceListBaseAdapter, which gets each row's
 * DTChoiceItemView from the inflated ChoiceRadioShapeMediumBinding root.
 */
package com.dordevo.hs_design_token.widget.choice

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dordevo.hs_design_token.widget.uibase.DTBindingViewHolder
import viewbinding.ChoiceRadioShapeMediumBinding

class DTChoiceListRadioShapeMAdapter : DTChoiceListBaseAdapter<ChoiceRadioShapeMediumBinding>(false) {

    override fun createBinding(parent: ViewGroup, viewType: Int): ChoiceRadioShapeMediumBinding {
        // attachToRoot is false because RecyclerView attaches row views itself; the parent only
        // supplies layout params.
        return ChoiceRadioShapeMediumBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun getChoiceItemView(holder: DTBindingViewHolder<ChoiceRadioShapeMediumBinding>): DTChoiceItemView {
        return holder.viewBinding.root
    }
}
