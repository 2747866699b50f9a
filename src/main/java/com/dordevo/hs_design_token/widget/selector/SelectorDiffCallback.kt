/*
 * Tells ListAdapter how to diff lists of checkable selector entries. Item identity is
 * whole-wrapper equality. Contents are compared field by field on check state, enabled state and
 * the wrapped selector.
 */
package com.dordevo.hs_design_token.widget.selector

import androidx.recyclerview.widget.DiffUtil
import com.dordevo.hs_design_token.widget.dropdown.CheckData

class SelectorDiffCallback<D> : DiffUtil.ItemCallback<CheckData<Selector<D>>>() {
    override fun areItemsTheSame(
        oldItem: CheckData<Selector<D>>,
        newItem: CheckData<Selector<D>>
    ): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(
        oldItem: CheckData<Selector<D>>,
        newItem: CheckData<Selector<D>>
    ): Boolean {
        if (oldItem.isChecked != newItem.isChecked) return false
        if (oldItem.isEnable != newItem.isEnable) return false

        val oldSelector = oldItem.data
        val newSelector = newItem.data

        // Safe calls make two null payloads equal. A null payload against a non-null one always
        // differs, because isClosable is a non-null Boolean.
        if (oldSelector?.originalData != newSelector?.originalData) return false
        if (oldSelector?.title != newSelector?.title) return false
        if (oldSelector?.option != newSelector?.option) return false
        if (oldSelector?.isClosable != newSelector?.isClosable) return false

        return true
    }
}
