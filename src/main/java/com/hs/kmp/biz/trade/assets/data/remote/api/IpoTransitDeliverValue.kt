/*
 * Behaves like IpoTransitDeliverSuccess, written as an expression body: invoking it resumes the
 * continuation with the value.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class IpoTransitDeliverValue(private val continuation: CancellableContinuation<Any?>) :
    (Any?) -> Unit {
    override fun invoke(data: Any?) = continuation.resume(data)
}
