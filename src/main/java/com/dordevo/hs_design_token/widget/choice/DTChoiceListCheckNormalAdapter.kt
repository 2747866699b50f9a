/*
 * Multi-choice list adapter that inflates ChoiceListItemCheckNormalBinding and uses its root, a
 * DTChoiceItemView, as the row view; selection, clicks and binding all come from
 * DTChoiceListBaseAdapter.
 */
package com.dordevo.hs_design_token.widget.choice

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dordevo.hs_design_token.widget.uibase.DTBindingViewHolder
import viewbinding.ChoiceListItemCheckNormalBinding

class DTChoiceListCheckNormalAdapter : DTChoiceListBaseAdapter<ChoiceListItemCheckNormalBinding>(true) {
    override fun createBinding(
        parent: ViewGroup,
        viewType: Int
    ): ChoiceListItemCheckNormalBinding {
        // attachToRoot is false because RecyclerView adds the row itself.
        return ChoiceListItemCheckNormalBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun getChoiceItemView(holder: DTBindingViewHolder<ChoiceListItemCheckNormalBinding>): DTChoiceItemView {
        return holder.viewBinding.root
    }
}
