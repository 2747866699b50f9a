/*
 * Integer-coded notice kinds, where find maps null or unknown codes to Marquee.
 */
package com.dordevo.hs_design_token.widget.noticebar

enum class NoticeType(val type: Int) {
    Marquee(0),
    Tip(1),
    Message(2);

    companion object {
        fun find(type: Int?): NoticeType =
            NoticeType.values().find { it.type == type } ?: Marquee
    }
}
