/*
 * Wraps a list row's view binding and gives its root to RecyclerView.
 */
package com.dordevo.hs_design_token.widget.uibase

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class DTBindingViewHolder<VB : ViewBinding>(val viewBinding: VB) :
    RecyclerView.ViewHolder(viewBinding.root)
