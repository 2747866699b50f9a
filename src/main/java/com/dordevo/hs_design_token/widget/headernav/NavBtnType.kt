/*
 * Button kind keyed by integer; find returns ICON for null or unmatched values such as 5.
 */
package com.dordevo.hs_design_token.widget.headernav

enum class NavBtnType(val type: Int) {

    ICON(0),

    TEXT(1);

    companion object {
        fun find(value: Int?): NavBtnType {
            return values().find {
                it.type == value
            } ?: ICON
        }
    }
}
