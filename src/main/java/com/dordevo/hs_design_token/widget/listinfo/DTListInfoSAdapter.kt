/*
 * The S-sized list adapter inflates ListInfoItemSBinding for each row, ignoring viewType. It
 * exposes the binding root as the DTListInfoItemView for the base adapter to bind.
 */
package com.dordevo.hs_design_token.widget.listinfo

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dordevo.hs_design_token.widget.uibase.DTBindingViewHolder
import viewbinding.ListInfoItemSBinding

internal class DTListInfoSAdapter : DTListInfoBaseAdapter<ListInfoItemSBinding>() {
    override fun getListInfoItemView(holder: DTBindingViewHolder<ListInfoItemSBinding>): DTListInfoItemView {
        return holder.viewBinding.root
    }

    /**
     * attachToRoot is false, so the RecyclerView adds the row view.
     */
    override fun createBinding(
        parent: ViewGroup,
        viewType: Int
    ) = ListInfoItemSBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    )
}
