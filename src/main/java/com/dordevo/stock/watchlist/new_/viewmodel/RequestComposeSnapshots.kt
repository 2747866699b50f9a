package com.dordevo.stock.watchlist.new_.viewmodel

import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.watchlist.util.WatchListNet

/**
 * 按代码请求组合行情快照。
 *
 * @param codes 代码对，first 为请求用的代码串。
 */
internal suspend fun WatchlistViewModel.requestComposeSnapshots(
    codes: Pair<String, Int>,
): List<QuotesSnapshot> = WatchListNet.getComposeRequestResult(codes.first).orEmpty()
