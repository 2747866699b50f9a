package com.dordevo.hs_design_token.widget.tab

/**
 * A tab of DTTabLayout with its selected and activated states, as the adapter's list holds it.
 */
data class TabWrapper(
    val tab: Tab,
    val selected: Boolean = false,
    val activated: Boolean = false,
)
