/*
 * Same as notifyFailure1: forwards the failure's error to the optional failed callback.
 */
package com.hs.kmp.biz.trade.orderlist

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.exception.HSException

private fun notifyFailure2(
    failed: ((HSException) -> Unit)?,
    result: Result.Failure<HSException>,
) {
    failed?.invoke(result.error)
}
