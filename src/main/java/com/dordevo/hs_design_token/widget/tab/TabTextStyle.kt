package com.dordevo.hs_design_token.widget.tab

/**
 * Text colour and typography of a tab in one state (normal or selected).
 */
data class TabTextStyle(
    val color: Int,
    val typography: String?,
)
