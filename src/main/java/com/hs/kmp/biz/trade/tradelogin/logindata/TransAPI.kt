package com.hs.kmp.biz.trade.tradelogin.logindata

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.datacenter.HsNetworkException

/**
 * HsNetworkException keeps its own code and message; every other throwable maps to code "9999".
 */
inline fun <T> runCatchingWithHSException(block: () -> T): Result<T, HSException> = try {
    Result.success(block())
} catch (e: HsNetworkException) {
    Result.failure(HSException(e.code, e.msg))
} catch (e: Throwable) {
    Result.failure(HSException("9999", e.message ?: "Unexpected error occurred"))
}
