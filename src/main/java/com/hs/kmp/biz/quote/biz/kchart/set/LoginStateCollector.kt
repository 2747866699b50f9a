/*
 * Each login-state emission, whether login or logout, clears USChartSessionManager's selected
 * session and its cached copy.
 */
package com.hs.kmp.biz.quote.biz.kchart.set

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.login_vb.HSLoginChanged
import kotlinx.coroutines.flow.FlowCollector

object LoginStateCollector : FlowCollector<HSLoginChanged> {
    override suspend fun emit(value: HSLoginChanged) {
        HSKLog.i("SessionManager", "收到登录态改变 ${value.isLogin}")
        USChartSessionManager.clearSelectedSession()
    }
}
