/*
 * Layout mode of the widget, chosen by ordinal; find treats null as 0 and maps out-of-range
 * values, e.g. 5 or -1, to Full.
 */
package com.dordevo.hs_design_token.widget.marketstate

/**
 * 控件的Type
 * @see Full 全显
 * @see Simple 没有文字
 */
enum class Type {
    Full,
    Simple;

    companion object {
        fun find(value: Int?): Type {
            val index = value ?: 0
            return if (index in values().indices) {
                values()[index]
            } else {
                Full
            }
        }
    }
}
