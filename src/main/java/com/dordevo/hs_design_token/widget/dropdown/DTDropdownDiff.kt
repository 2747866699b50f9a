/*
 * Tells list diffing how to compare dropdown rows. A row's identity is its wrapped originalData.
 * Two rows have the same contents only if identity, checked and enabled flags, primary and
 * secondary text, and icon all match.
 */
package com.dordevo.hs_design_token.widget.dropdown

import androidx.recyclerview.widget.DiffUtil

class DTDropdownDiff<D> : DiffUtil.ItemCallback<CheckData<DropdownItem<D>>>() {
    override fun areItemsTheSame(
        oldItem: CheckData<DropdownItem<D>>,
        newItem: CheckData<DropdownItem<D>>,
    ): Boolean {
        // When both rows have no data, both sides yield null, so the rows count as the same item.
        return oldItem.data?.originalData == newItem.data?.originalData
    }

    override fun areContentsTheSame(
        oldItem: CheckData<DropdownItem<D>>,
        newItem: CheckData<DropdownItem<D>>,
    ): Boolean {
        if (oldItem.data?.originalData != newItem.data?.originalData) return false
        // Checked and enabled flags are compared so that toggling a selection rebinds the affected
        // rows.
        if (oldItem.isChecked != newItem.isChecked) return false
        if (oldItem.isEnable != newItem.isEnable) return false
        if (oldItem.data?.primaryText != newItem.data?.primaryText) return false
        if (oldItem.data?.secondaryText != newItem.data?.secondaryText) return false
        if (oldItem.data?.icon != newItem.data?.icon) return false
        return true
    }
}
