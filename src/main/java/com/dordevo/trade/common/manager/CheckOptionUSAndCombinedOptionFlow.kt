/*
 * Starts the check chain by requiring a logged-in account and emitting true; otherwise it throws
 * TransOrderException, which the catch handler logs as an interruption.
 */
package com.dordevo.trade.common.manager

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.FlowCollector

// 是否已开户
internal suspend fun FlowCollector<Boolean>.checkOptionUSAndCombinedOptionFlow(host: FragmentActivity) {
    val isLogin = TransOrderManager.ensureLoggedIn(host)
    if (!isLogin) {
        throw TransOrderManager.TransOrderException("The account isn't opened")
    }

    emit(true)
}
