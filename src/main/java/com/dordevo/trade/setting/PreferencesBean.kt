/*
 * Pairs an integer preference type with its string value.
 */
package com.dordevo.trade.setting

internal data class PreferencesBean(
    val type : Int,
    val value: String
)
