package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.option.bean.ExpireDateBean
import com.hs.kmp.datacenter.DcUtilHolder
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until one callback fires. Data and success both resume with the list, and a failure is
 * rethrown to the caller. A value arriving after cancellation is dropped by the empty handler.
 */
suspend fun queryGexStockExpireDateList(securityCode: String?, dataType: String?): List<ExpireDateBean> = suspendCancellableCoroutine { continuation ->
    DcUtilHolder.suspendRequest<List<ExpireDateBean>>(
        baseUrl = HSAppUrl.Hq,
        urlFunction = "/hq/queryUsOptionExerciseDateVosAndStrikeList",
        requestParams = mapOf("securityCode" to (securityCode ?: ""), "dataType" to (dataType ?: "")),
        requestType = HSRequestType.FormJson,
        newCache = false,
    ) {
        // Read strategy and user cache are set here, while newCache above stays false.
        config {
            addUserCache = true
            readStrategy = DcReadStrategyType.CACHE_SERVER
        }
    }.start(
        receiveSuccess = { continuation.resume(it) {} },
        receiveData = { continuation.resume(it) {} },
        receiveFailure = { continuation.resumeWithException(it) },
    )
}
