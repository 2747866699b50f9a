/*
 * Function object whose invocation ignores its argument and does nothing.
 */
package com.hs.kmp.biz.trade.tradelogin.util

internal object NoOpCallbackB : (Any?) -> Unit {
    fun consume(o: Any?) {}

    override fun invoke(p1: Any?) =
        consume(p1)
}
