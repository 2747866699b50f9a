/*
 * The L-sized list adapter inflates ListInfoItemLBinding for each row and hands its root, which
 * must be a DTListInfoItemView, to the base adapter for binding. viewType is ignored, so all rows
 * share one layout.
 */
package com.dordevo.hs_design_token.widget.listinfo

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dordevo.hs_design_token.widget.uibase.DTBindingViewHolder
import viewbinding.ListInfoItemLBinding

internal class DTListInfoLAdapter : DTListInfoBaseAdapter<ListInfoItemLBinding>() {
    override fun getListInfoItemView(holder: DTBindingViewHolder<ListInfoItemLBinding>): DTListInfoItemView {
        return holder.viewBinding.root
    }

    /**
     * Inflated with attachToRoot false, because the RecyclerView adds the row view itself.
     */
    override fun createBinding(
        parent: ViewGroup,
        viewType: Int
    ) = ListInfoItemLBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    )
}
