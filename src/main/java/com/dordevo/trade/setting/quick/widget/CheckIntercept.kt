/*
 * Single-method callback returning a Boolean that callers consult before acting on a click.
 */
package com.dordevo.trade.setting.quick.widget

fun interface CheckIntercept {
    fun intercept(): Boolean
}
