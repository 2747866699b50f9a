/*
 * Re-runs a repository data refresh when a true grey-refresh signal arrives and the cryptocurrency
 * grayscale setting differs from repository.greyFlag; the flag is updated before refreshing, so
 * repeated signals without a setting change do nothing.
 */
package com.hs.kmp.biz.watchlist.core

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import kotlinx.coroutines.flow.FlowCollector

private class GreyRefreshCollector(
    private val repository: WatchlistRepository,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        collectGreyValue(value)
    }

    // 灰度数据刷新处理
    private suspend fun collectGreyValue(greyRefresh: Boolean) {
        val currentList = repository.cachedList
        // False signals, or a null or empty cached list, are ignored.
        if (currentList != null && greyRefresh && currentList.isNotEmpty()) {
            if (repository.greyFlag != CryptocurrencyUtil.isGrayScaleEnabled()) {
                repository.greyFlag = CryptocurrencyUtil.isGrayScaleEnabled()
                HSKLog.i(
                    "watchlistDebug",
                    "**** 灰度刷新成功，加密货币灰度值改变,再触发一次数据刷新 ****",
                )
                repository.refreshData(repository.cachedList)
            }
        }
    }
}
