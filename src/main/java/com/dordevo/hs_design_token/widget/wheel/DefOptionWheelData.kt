/*
 * Holds the option strings and optional preselection for showPeriodPicker; selections can be
 * replaced later, but the preselection is only set by the constructor, and both getters return the
 * stored values directly.
 */
package com.dordevo.hs_design_token.widget.wheel

class DefOptionWheelData : OptionWheelData {
    private var preSelected: String?
    var selections: List<String>

    constructor(preSelected: String?, selections: List<String>) {
        this.preSelected = preSelected
        this.selections = selections
    }

    override fun getSelected(): String? {
        return preSelected
    }

    override fun getData(): List<String> {
        return selections
    }
}
