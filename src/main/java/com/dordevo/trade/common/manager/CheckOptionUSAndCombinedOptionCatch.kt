/*
 * Handles exceptions thrown during the option permission checks by printing the stack trace, then
 * logs either an unknown error or a deliberate interruption.
 */
package com.dordevo.trade.common.manager

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import app.log.Logger

// 处理判断流程中的异常
internal suspend fun FlowCollector<Boolean>.checkOptionUSAndCombinedOptionCatch(throwable: Throwable) {
    throwable.printStackTrace()
    if (throwable !is TransOrderManager.TransOrderException) {
        Logger.debug("TransOrderManager", "发生未知异常")
        // Emits no value, so the collector receives nothing from this error.
        emitAll(emptyFlow<Boolean>())
    } else {
        Logger.debug("TransOrderManager", "中断美股期权权限判断流程")
    }
}
