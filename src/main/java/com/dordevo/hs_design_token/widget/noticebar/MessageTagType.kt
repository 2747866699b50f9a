/*
 * Maps integer codes to tag kinds; a null or unmatched code resolves to NONE, which is code 0.
 */
package com.dordevo.hs_design_token.widget.noticebar

enum class MessageTagType(val type: Int) {
    NONE(0),
    SUCCESS(1),
    TIP(2),
    WARNING(3),
    INVALID(4);

    companion object {
        fun find(type: Int?) = MessageTagType.values().find { it.type == type } ?: NONE
    }

}
