/*
 * Maps the integer entrustBs code to a buy or sell direction.
 */
package com.hs.kmp.trade.execution.component.combodirection

enum class ComboDirection(val entrustBs: Int) {
    BUY(1),
    SELL(2),
    ;

    companion object {
        /**
         * @param value 为 [entrustBs]
         */
        fun from(value: Int?): ComboDirection? {
            // Null input, or any code other than 1 or 2, yields null.
            if (value == null) return null
            return ComboDirection.entries.firstOrNull { it.entrustBs == value }
        }
    }
}
