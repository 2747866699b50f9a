/*
 * Plain list adapter that inflates the common item layout and uses its root as the row view. All
 * binding, styling and click forwarding come from the base adapter, whose hooks it leaves empty.
 */
package com.dordevo.hs_design_token.widget.listinfo

import android.view.LayoutInflater
import android.view.ViewGroup

import com.dordevo.hs_design_token.widget.uibase.DTBindingViewHolder

import viewbinding.ListInfoItemCommonBinding

/**
 * RecyclerView 通用 ListInfo 适配器
 */
internal class DTListInfoCommonAdapter :
    DTListInfoBaseAdapter<ListInfoItemCommonBinding>() {

    override fun createBinding(parent: ViewGroup, viewType: Int): ListInfoItemCommonBinding {
        val inflater = LayoutInflater.from(parent.context)
        return ListInfoItemCommonBinding.inflate(inflater, parent, false)
    }

    override fun getListInfoItemView(holder: DTBindingViewHolder<ListInfoItemCommonBinding>): DTListInfoItemView {
        return holder.viewBinding.root
    }
}
