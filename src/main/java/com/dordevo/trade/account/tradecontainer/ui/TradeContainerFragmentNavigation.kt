/*
 * Resolves an event's tag to a target page, switches the fragment switcher to it, then marks the
 * loading view successful.
 */
package com.dordevo.trade.account.tradecontainer.ui

import com.hs.kmp.baselib.logger.HSKLog
import com.dordevo.trade.account.tradecontainer.vm.TradeNavigationEventManager

/**
 * 处理导航事件的具体逻辑
 */
internal suspend fun TradeContainerFragment.handleNavigationEvent(event: TradeNavigationEventManager.NavigationEvent) {
        try {
                // If resolving or switching throws, the log line is skipped and the exception
                // propagates after the finally block runs.
                val page = resolveTargetPage(event.tag)
                fragmentSwitcher.switchTo(page)
                HSKLog.d("TradeContainerFragment", "处理导航事件：switchTo $page")
        } finally {
            // 无论切换是否成功，都结束加载状态
            mBinding.loadingStatusView.success()
        }
    }
