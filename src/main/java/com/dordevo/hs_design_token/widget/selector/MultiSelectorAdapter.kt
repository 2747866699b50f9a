/*
 * Shows a list of checkable selector entries as option chips in a RecyclerView, and uses
 * SelectorDiffCallback to work out changes when a new list is submitted. Each row is inflated from
 * the multi-selector item layout when it is created. At that point it also gets its rounded
 * background from the optional attributes. Binding then fills in only the option text and whether
 * the close icon is visible.
 */
package com.dordevo.hs_design_token.widget.selector

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.utils.toCornerDrawable
import com.dordevo.hs_design_token.widget.dropdown.CheckData
import com.dordevo.hs_design_token.widget.uibase.DTBindingViewHolder
import viewbinding.SelectorOptionBinding

class MultiSelectorAdapter<D>(private val selectorAttrs: SelectorAttr?) :
    ListAdapter<CheckData<Selector<D>>, DTBindingViewHolder<SelectorOptionBinding>>(
        SelectorDiffCallback<D>()
    ) {

    override fun onBindViewHolder(
        holder: DTBindingViewHolder<SelectorOptionBinding>,
        position: Int
    ) {
        // A null payload returns early and leaves the row's views unchanged.
        val selector = currentList[position].data ?: return

        holder.viewBinding.apply {
            selectorOption.text = selector.option
            selectorClose.isVisible = selector.isClosable
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DTBindingViewHolder<SelectorOptionBinding> {
        val inflate = LayoutInflater.from(parent.context).inflate(
            R.layout.dt_multi_selector_item,
            parent,
            false
        )

        val viewBind = SelectorOptionBinding.bind(inflate)

        // The background is styled once per created view, not on each bind. With null attributes,
        // the layout's own background stays.
        selectorAttrs?.apply {
            inflate.background = bg.toCornerDrawable(radius.toFloat())
        }

        return DTBindingViewHolder(viewBind)
    }


}
