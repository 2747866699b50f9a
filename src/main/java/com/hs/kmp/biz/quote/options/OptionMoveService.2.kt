package com.hs.kmp.biz.quote.options

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.quote.options.bean.OptionChangeMainData
import com.hs.kmp.biz.quote.options.bean.OptionMoveClosePriceData
import com.hs.kmp.biz.quote.options.bean.OptionUnusualListData
import com.hs.kmp.biz.quote.options.model.OptionMoveClosePriceRequest
import com.hs.kmp.biz.quote.options.model.OptionMoveMarketRequest
import com.hs.kmp.biz.quote.options.model.OptionUnusualListRequest
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException

/**
 * Stateless entry point for three option queries. Each wraps its request in a block and hands it
 * to requestNotNull, so failures come back as HsNetworkException inside the Result.
 */
object OptionMoveService {

    suspend fun queryClosePrice(request: OptionMoveClosePriceRequest): Result<OptionMoveClosePriceData, HsNetworkException> =
        Result.requestNotNull(QueryClosePriceBlock(request))

    suspend fun queryMarketList(request: OptionMoveMarketRequest): Result<OptionChangeMainData, HsNetworkException> =
        Result.requestNotNull(QueryMarketListBlock(request))

    suspend fun queryUnusualOptionList(request: OptionUnusualListRequest): Result<OptionUnusualListData, HsNetworkException> =
        Result.requestNotNull(QueryUnusualOptionListBlock(request))

}
