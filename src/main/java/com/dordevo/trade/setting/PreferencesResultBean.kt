/*
 * Pairs an integer preference type with a boolean result flag.
 */
package com.dordevo.trade.setting

internal data class PreferencesResultBean(
    val type : Int,
    val result: Boolean
)
