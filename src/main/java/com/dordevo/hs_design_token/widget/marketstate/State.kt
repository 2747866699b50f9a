/*
 * Market states numbered 1 to 4; find maps a number back, returning Opened for null or unknown
 * values such as 7.
 */
package com.dordevo.hs_design_token.widget.marketstate

enum class State(val value: Int) {
    Opened(1),
    PreOpen(2),
    Close(3),
    Fusing(4);

    companion object {
        fun find(value: Int?): State {
            for (item in values()) {
                if (value != null && item.value == value) {
                    return item
                }
            }
            return Opened
        }
    }
}
