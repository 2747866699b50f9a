/*
 * Maps integer codes to message kinds; a null or unknown code falls back to INFO.
 */
package com.dordevo.hs_design_token.widget.noticebar

enum class MessageType(val type: Int) {
    INFO(1),
    Tag(2),
    BUTTON(3);

    companion object {
        fun find(type: Int?) = MessageType.values().find { it.type == type } ?: INFO
    }

}
