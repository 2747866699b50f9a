package com.dordevo.stock.watchlist.new_.viewmodel

import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.bean.WatchlistBean

/**
 * 由 ViewModel 按自选列表请求行情快照。
 *
 * @param list 待请求的自选项。
 */
internal suspend fun WatchlistViewModel.bondSnapshots(
    list: ArrayList<WatchlistBean>,
): List<QuotesSnapshot> = requestSnapshots(list)
