/*
 * Hands a successful Result's string value to the success callback, if one is given.
 */
package com.hs.kmp.biz.trade.orderlist

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.exception.HSException

private fun notifySuccess(
    success: ((String) -> Unit)?,
    result: Result.Success<String>,
) {
    success?.invoke(result.value)
}
