/*
 * Contract for one step; a null or failed result ends the chain.
 */
package com.hs.kmp.biz.trade.tradelogin.handler

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.exception.HSException

interface DSLStepInterface<T>{
    suspend fun start(): Result<T, HSException>?
}
