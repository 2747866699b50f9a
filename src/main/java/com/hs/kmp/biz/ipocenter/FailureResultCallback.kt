/*
 * Fails a suspended IPO dashboard request by resuming its continuation with an HsNetworkException.
 * Codes 404 and 405 mean no relogin is needed; every other code, such as 500, needs one.
 */
package com.hs.kmp.biz.ipocenter

import com.hs.kmp.biz.ipocenter.bean.IPODashbroadBean
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

/**
 * 失败回调：将 code 和 msg 包装为 HsNetworkException 并结束协程
 */
internal class FailureResultCallback(private val continuation: CancellableContinuation<IPODashbroadBean?>) {

    fun onFailureResult(code: String, msg: String) {
        val needRelogin = code !in listOf("404", "405")
        continuation.resumeWithException(HsNetworkException(code, msg, needRelogin))
    }
}
