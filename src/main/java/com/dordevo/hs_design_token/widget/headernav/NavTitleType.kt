/*
 * Title kind keyed by type; find returns NORMAL for null or any unmatched number.
 */
package com.dordevo.hs_design_token.widget.headernav

enum class NavTitleType(val type: Int) {

    NORMAL(0),
    DROPDOWN(1);

    companion object {
        fun find(value: Int?): NavTitleType {
            return values().find { it.type == value } ?: NORMAL
        }
    }
}
