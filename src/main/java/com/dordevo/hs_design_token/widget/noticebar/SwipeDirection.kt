/*
 * Swipe directions coded 0 to 4, where find returns None for null or unmatched codes.
 */
package com.dordevo.hs_design_token.widget.noticebar

enum class SwipeDirection(val value: Int) {
    None(0),
    Left(1),
    Up(2),
    Right(3),
    Down(4);


    companion object {
        fun find(value: Int?): SwipeDirection =
            SwipeDirection.values().find { it.value == value } ?: SwipeDirection.None
    }
}
