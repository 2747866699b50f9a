/*
 * Supplies the small radio-shape layout to DTChoiceListBaseAdapter, which gets each row's
 * DTChoiceItemView from the inflated ChoiceRadioShapeSmallBinding root.
 */
package com.dordevo.hs_design_token.widget.choice

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dordevo.hs_design_token.widget.uibase.DTBindingViewHolder
import viewbinding.ChoiceRadioShapeSmallBinding

class DTChoiceListRadioShapeSAdapter : DTChoiceListBaseAdapter<ChoiceRadioShapeSmallBinding>(false) {

    override fun createBinding(parent: ViewGroup, viewType: Int): ChoiceRadioShapeSmallBinding {
        // attachToRoot is false because RecyclerView attaches row views itself; the parent only
        // supplies layout params.
        return ChoiceRadioShapeSmallBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun getChoiceItemView(holder: DTBindingViewHolder<ChoiceRadioShapeSmallBinding>): DTChoiceItemView {
        return holder.viewBinding.root
    }
}
