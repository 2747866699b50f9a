/*
 * The M-sized list adapter creates every row from ListInfoItemMBinding, whatever the viewType. The
 * binding's root serves as the DTListInfoItemView that the base adapter fills.
 */
package com.dordevo.hs_design_token.widget.listinfo

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dordevo.hs_design_token.widget.uibase.DTBindingViewHolder
import viewbinding.ListInfoItemMBinding

internal class DTListInfoMAdapter : DTListInfoBaseAdapter<ListInfoItemMBinding>() {
    override fun getListInfoItemView(holder: DTBindingViewHolder<ListInfoItemMBinding>): DTListInfoItemView {
        return holder.viewBinding.root
    }

    /**
     * The row is not attached here; the RecyclerView adds it.
     */
    override fun createBinding(
        parent: ViewGroup, viewType: Int
    ) = ListInfoItemMBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    )

}
