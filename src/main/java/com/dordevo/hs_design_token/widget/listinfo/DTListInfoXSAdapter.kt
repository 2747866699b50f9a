/*
 * The XS-sized list adapter inflates ListInfoItemXsBinding for every row, whatever the viewType.
 * It returns the binding's root as the DTListInfoItemView that the base adapter binds.
 */
package com.dordevo.hs_design_token.widget.listinfo

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dordevo.hs_design_token.widget.uibase.DTBindingViewHolder
import viewbinding.ListInfoItemXsBinding

internal class DTListInfoXSAdapter : DTListInfoBaseAdapter<ListInfoItemXsBinding>() {
    override fun getListInfoItemView(holder: DTBindingViewHolder<ListInfoItemXsBinding>): DTListInfoItemView {
        return holder.viewBinding.root
    }

    /**
     * Inflated unattached, because the RecyclerView adds the row view itself.
     */
    override fun createBinding(
        parent: ViewGroup,
        viewType: Int
    ) = ListInfoItemXsBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    )
}
