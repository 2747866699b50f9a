/*
 * Fixed date data returning the optional preselection and the constructor's list itself,
 * unvalidated.
 */
package com.dordevo.hs_design_token.widget.wheel

import java.util.Date

class DefDateWheelData(private var preSelected: Date?, var selections: List<Date>) : DateWheelData {
    override fun getSelected(): Date? {
        return preSelected
    }

    override fun getData(): List<Date> {
        return selections
    }
}
