/*
 * Header nav type keyed by integer; null or unknown values resolve to NORMAL.
 */
package com.dordevo.hs_design_token.widget.headernav

enum class NavType(val type: Int){

    NORMAL(0),

    PRIMARY(1);


    companion object {
        fun find(value: Int?): NavType {
            return values().find { it.type == value } ?: NORMAL
        }
    }
}
