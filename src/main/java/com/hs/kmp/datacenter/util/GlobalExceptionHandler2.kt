/*
 * Coroutine exception handler registered under the standard CoroutineExceptionHandler key; it
 * prints the stack trace and logs the message, and is used in the shared supervisor context.
 */
package com.hs.kmp.datacenter.util

import com.hs.kmp.baselib.logger.HSKLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class GlobalExceptionHandler2(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        HSKLog.e("CoroutineExt", "globalHandler exception: ${exception.message}")
    }


}
