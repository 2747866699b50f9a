/*
 * Supplies the large radio-shape layout to DTChoiceListBaseAdapter, which gets each row's
 * DTChoiceItemView from the inflated ChoiceRadioShapeLargeBinding root.
 */
package com.dordevo.hs_design_token.widget.choice

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dordevo.hs_design_token.widget.uibase.DTBindingViewHolder
import viewbinding.ChoiceRadioShapeLargeBinding

class DTChoiceListRadioShapeLAdapter : DTChoiceListBaseAdapter<ChoiceRadioShapeLargeBinding>(false) {

    override fun createBinding(parent: ViewGroup, viewType: Int): ChoiceRadioShapeLargeBinding {
        // attachToRoot is false because RecyclerView attaches row views itself; the parent only
        // supplies layout params.
        return ChoiceRadioShapeLargeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun getChoiceItemView(holder: DTBindingViewHolder<ChoiceRadioShapeLargeBinding>): DTChoiceItemView {
        return holder.viewBinding.root
    }
}
