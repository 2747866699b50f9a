/*
 * Declares one suspend query that fetches the entry for a tab, returning either the entry or an
 * HsNetworkException failure.
 */
package com.hs.kmp.biz.quote.aiwatchlist.domain.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.quote.aiwatchlist.domain.model.AiWatchlistEntry
import com.hs.kmp.biz.quote.aiwatchlist.domain.model.AiWatchlistTab
import com.hs.kmp.datacenter.HsNetworkException

interface AiWatchlistRepository {
    suspend fun queryEntry(tab: AiWatchlistTab): Result<AiWatchlistEntry, HsNetworkException>
}
