package com.hs.kmp.biz.quote.market

import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.biz.watchlist.bean.OptionMinuteBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.datacenter.DefaultCacheWriter

/** Stores the crypto time line as JSON under key. */
internal suspend fun saveQueryTimeLineV2Cache(key: String, data: List<OptionMinuteBean>?) = DefaultCacheWriter(key, data)

/** Requests the crypto time line points. */
internal suspend fun queryTimeLineV2Request(params: ApiParams) = Requests.request<List<OptionMinuteBean>>(params)

/** Stores the simple quotes as JSON under memoryKey. */
internal suspend fun querySimpleBySecurityCodes(memoryKey: String, data: Any?) =
    @Suppress("UNCHECKED_CAST") DefaultCacheWriter(memoryKey, data as List<StockSimpleQuoteBean>?)

/** Requests the simple quotes of the codes in params. */
internal suspend fun querySimpleBySecurityCodes(params: ApiParams) = Requests.request<List<StockSimpleQuoteBean>>(params)
