/*
 * Integer-coded tip kinds, where findType falls back to INFO for null or unknown codes.
 */
package com.dordevo.hs_design_token.widget.noticebar

enum class TipType(val type: Int) {
    INFO(1),
    ERROR(2);

    companion object {
        fun findType(type: Int?): TipType =
            TipType.values().find { it.type == type } ?: INFO
    }
}
