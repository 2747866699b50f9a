/*
 * Runs key point queries and saves through KeyPointHelper on new coroutines on the IO dispatcher,
 * without blocking the caller. The two query functions hand their Result to returnResult, which
 * delivers it to the callbacks on the main thread. Each call builds its own CoroutineScope and
 * keeps no reference to it, so the caller gets no handle to cancel the work.
 */
@file:JvmName("KeyPointKt")

package com.draledor.stock.tool

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.isFailure
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.biz.trade.tradelogin.logindata.KeyPointBean
import com.hs.kmp.biz.trade.tradelogin.util.KeyPointHelper
import com.hs.kmp.biz.trade.tradelogin.util.KeyPointType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Switches to Main before either callback runs, so callers may touch UI. On failure the error is
 * cast to HSException and split into code and errorMessage; null callbacks are skipped.
 */
private suspend fun returnResult(
    keyPointBeans: Result<List<KeyPointBean>, HSException>,
    success: ((List<KeyPointBean>) -> Unit)?,
    failed: ((code: String, msg: String) -> Unit)?
) {
    withContext(Dispatchers.Main) {
        if (keyPointBeans.isFailure) {
            val hsException = keyPointBeans.failure() as HSException
            failed?.invoke(hsException.code, hsException.errorMessage)
        } else {
            success?.invoke(keyPointBeans.get())
        }
    }
}

//查询单个key
fun queryKeyPoint(
    type: KeyPointType,
    success: ((List<KeyPointBean>) -> Unit),
    failed: ((code: String, msg: String) -> Unit)
) {

    // Same flow as queryKeyPoints, but for a single KeyPointType and with callbacks that cannot be
    // null.
    CoroutineScope(Dispatchers.IO).launch {
        val keyPointBeans: Result<List<KeyPointBean>, HSException> =
            KeyPointHelper.queryKeyPoint(type)
        returnResult(keyPointBeans, success, failed)
    }
}
//查询key点
fun queryKeyPoints(
    types: String,
    success: ((List<KeyPointBean>) -> Unit)?,
    failed: ((code: String, msg: String) -> Unit)?
) {

    CoroutineScope(Dispatchers.IO).launch {
        val keyPointBeans: Result<List<KeyPointBean>, HSException> =
            KeyPointHelper.queryKeyPoints(types)
        returnResult(keyPointBeans, success, failed)
    }
}
//保存
fun saveKeyPointFeature(
    type: KeyPointType,
    features: String
) {
    // The save result is dropped: no callback runs, and a failure is not reported to the caller.
    CoroutineScope(Dispatchers.IO).launch {
        KeyPointHelper.saveKeyPointFeature(type, features)
    }
}
