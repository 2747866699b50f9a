/*
 * Turns a nullable position count into display strings and the model built from them.
 */
@file:JvmName("PositionCountUiModelKt")

package com.hs.kmp.trade.account.common.presentation.uimodel

internal fun Int?.toDisplayText(): String {
    return when {
        // Null shows a dash and zero shows nothing, so 3 gives "3".
        this == null -> "-"
        this == 0 -> ""
        else -> toString()
    }
}

internal fun Int?.toTitleText(): String {
    return when {
        // Null, zero and negative counts all give an empty title.
        this != null && this > 0 -> toString()
        else -> ""
    }
}

internal fun Int?.toPositionCountUiModel(): PositionCountUiModel {
    return PositionCountUiModel(countNum = this)
}
