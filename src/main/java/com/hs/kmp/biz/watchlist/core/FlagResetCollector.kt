/*
 * Clears repository.greyFlag to false on every emission, so a later grey refresh with grayscale
 * enabled sees a mismatch.
 */
package com.hs.kmp.biz.watchlist.core

import kotlinx.coroutines.flow.FlowCollector

private class FlagResetCollector(
    private val repository: WatchlistRepository,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        resetFlag(value)
    }

    // 重置灰度标志位
    private suspend fun resetFlag(greyRefresh: Boolean) {
        repository.greyFlag = false
    }
}
