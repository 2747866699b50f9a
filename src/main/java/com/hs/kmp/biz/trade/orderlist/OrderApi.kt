package com.hs.kmp.biz.trade.orderlist

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.datacenter.HsNetworkException
import java.util.concurrent.CancellationException

/**
 * Run catching in context of HS Exceptions.
 *
 * @param block call lambda.
 * @param T return type.
 *
 * @return return Result object based on result, error is HSException.
 */
fun <T> runCatchingWithHSExceptionForOrderBlock(
    block: () -> T
): Result<T & Any, HSException> =
    try {
        block().let {
            Result.success(it)
        }
    } catch (e: HsNetworkException) {
        Result.failure(HSException(e.code, e.msg))
    } catch (e: CancellationException) {
        Result.failure(HSException("99999",
            e.message ?: "Unexpected error occurred"))
    } catch (e: Throwable) {
        Result.failure(HSException("9999",
            e.message ?: "Unexpected error occurred"))
    }
