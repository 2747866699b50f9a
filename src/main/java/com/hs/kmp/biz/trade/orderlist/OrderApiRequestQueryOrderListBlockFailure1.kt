/*
 * Hands a failed Result's error to the failed callback, if one is given.
 */
package com.hs.kmp.biz.trade.orderlist

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.exception.HSException

private fun notifyFailure1(
    failed: ((HSException) -> Unit)?,
    result: Result.Failure<HSException>,
) {
    failed?.invoke(result.error)
}
