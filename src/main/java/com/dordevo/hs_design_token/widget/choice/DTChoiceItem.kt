/*
 * Holds one choice entry with a fixed id, text and icons, plus selected and enabled flags that can
 * change.
 */
package com.dordevo.hs_design_token.widget.choice

/**
 * Item of a choice list, holding its selected and enabled state
 */
class DTChoiceItem(
    val id: String,
    val text: String?,
    val desc: String?,
    isSelected: Boolean,
    isEnabled: Boolean,
    val iconStart: String?,
    val iconTop: String?,
) {
    /**
     * Internal so adapters in this module can change the state directly, while other callers use
     * the setters.
     */
    internal var selected: Boolean = isSelected
    internal var enabled: Boolean = isEnabled

    fun isSelected(): Boolean {
        return selected
    }

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    val isEnabled: Boolean
        get() = enabled

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
