package com.dordevo.stock.watchlist.new_.viewmodel

import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.watchlist.util.WatchListNet

/**
 * 按代码请求行情快照，并附带给定的数量参数。
 *
 * @param codes 代码对，first 为请求用的代码串。
 * @param bmpSize 请求附带的数量参数。
 */
internal suspend fun WatchlistViewModel.requestSnapshotsWithSize(
    codes: Pair<String, Int>,
    bmpSize: String,
): List<QuotesSnapshot> = WatchListNet.getRequestResult(codes.first, bmpSize).orEmpty()
