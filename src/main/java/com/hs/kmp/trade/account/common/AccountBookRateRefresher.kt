/*
 * Runs a suspending exchange-rate refresh, by default through the book rate calculator, and
 * ignores any failure it throws other than cancellation.
 */
package com.hs.kmp.trade.account.common

import com.hs.kmp.biz.trade.assets.presentation.ExchangeRateManager
import java.util.concurrent.CancellationException

/**
 * 账本模块的跨币种汇率刷新策略。
 *
 * 刷新失败时静默忽略，仅向上抛出协程取消异常。
 */
internal object AccountBookRateRefresher {

    suspend fun refresh(
        refreshAction: suspend () -> Unit = {
            ExchangeRateManager.bookRateCalculator.refreshExchangeRate()
        },
    ) {
        runCatching {
            refreshAction()
        }.onFailure {
            // Cancellation is rethrown so that a cancelled caller stops instead of carrying on as
            // if the refresh had finished.
            if (it is CancellationException) {
                throw it
            }
        }
    }
}
