/*
 * Row model for the dialog list: a fixed id used for diffing, plus text and a colour int, exposed
 * only through getters.
 */
package com.dordevo.hs_design_token.widget.dialog

import androidx.annotation.ColorInt

/**
 * 列表项的数据模型，描述标识、文案与颜色。
 */
open class DTSimpleListItem(
    private val id: String,
    private var text: String?,
    @ColorInt private var textColor: Int
) {

    fun getText(): String? {
        return text
    }

    fun getTextColor(): Int {
        return textColor
    }

    fun getId(): String {
        return id
    }

}
