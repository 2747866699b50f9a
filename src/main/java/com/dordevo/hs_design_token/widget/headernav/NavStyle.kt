/*
 * Header layout style keyed by value; find maps unknown numbers such as 2 to Center.
 */
package com.dordevo.hs_design_token.widget.headernav

/**
 * 0 = Center
 * 1 = Start
 */
enum class NavStyle(val value: Int) {
    Center(0),
    Start(1);

    companion object {
        fun find(value: Int): NavStyle {
            return values().find { it.value == value } ?: Center
        }
    }
}
