package com.dordevo.stock.watchlist.new_.viewmodel

import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.watchlist.util.WatchListNet
import com.draledor.common.config.QuotesConfig

/**
 * 按代码请求行情快照；配置开启时附带数量参数，否则传空字符串。
 *
 * @param codes 代码对，first 为请求用的代码串。
 * @param size 请求附带的数量。
 */
internal suspend fun WatchlistViewModel.requestSizedSnapshots(
    codes: Pair<String, Int>,
    size: Int,
): List<QuotesSnapshot> = WatchListNet.getRequestResult(codes.first, size.takeIf { QuotesConfig.instance.isNoRealtime }?.toString() ?: "").orEmpty()
