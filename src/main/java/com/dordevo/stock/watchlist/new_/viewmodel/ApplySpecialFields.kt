/*
 * Writes fund-flow values onto cached watchlist snapshots and republishes each updated snapshot. A
 * whole batch is dropped if the request counter has moved on since the batch was requested.
 */
package com.dordevo.stock.watchlist.new_.viewmodel

import com.dordevo.stock.watchlist.bean.SpecialFieldBean
import com.dordevo.stock.watchlist.viewmodel.WatchlistItemKey

/**
 * 将资金流向字段写入对应快照并推送；请求版本已过期时忽略结果。
 *
 * @param requestVersion 发起请求时的版本号。
 * @param fields 返回的资金流向字段。
 */
internal suspend fun WatchlistViewModel.applySpecialFields(
    requestVersion: Long,
    fields: List<SpecialFieldBean>,
) {
    // A newer request has been issued, so this batch must not overwrite fresher data.
    if (requestVersion != requestCounter.get().toLong()) {
        return
    }
    fields.forEach { item ->
        findSnapshotOf(WatchlistItemKey(item.securityCode, item.dataType))?.apply {
            mainFundFlowIn = item.mainFundFlowIn
            fundFlowIn = item.fundFlowIn
            pushPriceResult.value = this
        }
    }
}
