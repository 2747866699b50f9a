/*
 * Collects request state events, logging each one and ending the pull-to-refresh animation once a
 * request succeeds or fails.
 */
package com.dordevo.trade.account.security.asset

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.trade.account.common.presentation.RequestStateEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * 请求状态收集器
 */
internal class RequestStateCollector(
    private val fragment: SecurityAssetFragment
) : FlowCollector<RequestStateEvent> {

    override suspend fun emit(value: RequestStateEvent) {
        handleRequestState(value)
    }

    private fun handleRequestState(event: RequestStateEvent) {
        // Loading only logs and leaves the refresh indicator running; on success or failure a
        // missing binding skips finishing the refresh, but the event is still logged.
        when (event) {
            is RequestStateEvent.Loading -> {
                HSKLog.d(
                    "SecurityAssetFragment",
                    "加载中: $event"
                )
            }
            is RequestStateEvent.Success, is RequestStateEvent.Failure -> {
                // 结束刷新
                fragment.getBindingOrNull()?.refreshLayout?.finishRefresh()
                HSKLog.d(
                    "SecurityAssetFragment",
                    "加载完成: $event"
                )
            }
        }
    }
}
