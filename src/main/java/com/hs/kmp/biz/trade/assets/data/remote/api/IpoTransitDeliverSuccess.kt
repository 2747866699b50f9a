/*
 * Adapts a success callback to a coroutine: invoking it resumes the held continuation with the
 * given data.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import kotlin.coroutines.resume

class IpoTransitDeliverSuccess(private val continuation: kotlinx.coroutines.CancellableContinuation<Any?>) :
    (Any?) -> Unit {
    override fun invoke(data: Any?) {
        continuation.resume(data)
    }
}
