/*
 * Single-choice list adapter: the false flag makes DTChoiceListBaseAdapter keep exactly one item
 * selected, and rows come from RadioNormalItemBinding, whose root is the DTChoiceItemView.
 */
package com.dordevo.hs_design_token.widget.choice

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dordevo.hs_design_token.widget.uibase.DTBindingViewHolder
import viewbinding.RadioNormalItemBinding

class DTChoiceListRadioNormalAdapter : DTChoiceListBaseAdapter<RadioNormalItemBinding>(false) {
    override fun createBinding(parent: ViewGroup, viewType: Int): RadioNormalItemBinding {
        // Not attached here; RecyclerView adds the row.
        return RadioNormalItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun getChoiceItemView(holder: DTBindingViewHolder<RadioNormalItemBinding>): DTChoiceItemView {
        return holder.viewBinding.root
    }
}
