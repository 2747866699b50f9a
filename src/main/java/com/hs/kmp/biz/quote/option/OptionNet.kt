/*
 * Exposes the option quote requests as suspend functions that return a Result of a bean or an
 * HsNetworkException. Each one wraps its package-level request in Result.requestNotNull. Nullable
 * string arguments become empty strings before the request is made.
 */
package com.hs.kmp.biz.quote.option

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.quote.option.bean.MaxAvailableAssetBean
import com.hs.kmp.biz.quote.option.bean.OptionBaseBean
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.serialization.json.JsonElement

internal object OptionNet {
    // 最大可用资产
    suspend fun queryMaxAvailableAsset(
        exchangeType: String?,
        stockCode: String?,
        entrustPrice: String?,
        entrustType: Int?,
    ): Result<MaxAvailableAssetBean, HsNetworkException> = Result.requestNotNull {
        // The fully qualified name calls the package-level function of the same name instead of
        // recursing into this method. entrustType is passed on still nullable.
        com.hs.kmp.biz.quote.option.queryMaxAvailableAsset(exchangeType.orEmpty(), stockCode.orEmpty(), entrustPrice.orEmpty(), entrustType)
    }

    // 期权链基础框架查询-美股
    suspend fun queryOptionChainBaseFrameUs(
        securityCode: String? = null,
        expireDate: String? = null,
        categoryType: String? = null,
        specialSymbol: String? = null,
        buzzType: String? = null
    ): Result<OptionBaseBean, HsNetworkException> = Result.requestNotNull {
        // All five filters default to null and reach the block as empty strings, so an omitted
        // filter is sent as an empty value.
        optionChainBaseFrameUsBlock(
            securityCode.orEmpty(),
            expireDate.orEmpty(),
            categoryType.orEmpty(),
            specialSymbol.orEmpty(),
            buzzType.orEmpty(),
        )
    }

    // 期权链数据查询-美股
    suspend fun queryOptionChainDataUs(securityCodes: String): Result<List<OptionChainItem>, HsNetworkException> =
        Result.requestNotNull {
            // A new query object is built on every call, with the codes string passed unchanged.
            OptionChainDataUsQuery(securityCodes).query()
        }

    // 获取期权盈亏预估参数
    suspend fun queryOptionProfitLossParam(
        securityCode: String?,
        priceType: String?,
        isNew: Boolean,
    ): Result<JsonElement, HsNetworkException> = Result.requestNotNull {
        // The qualified name again targets the package-level function, not this method, and isNew
        // is passed as is.
        com.hs.kmp.biz.quote.option.queryOptionProfitLossParam(securityCode.orEmpty(), priceType.orEmpty(), isNew)
    }

    // 盘前期权链数据查询 - 美股
    suspend fun queryPreOptionChainDataUs(securityCodes: String): Result<List<OptionChainItem>, HsNetworkException> =
        Result.requestNotNull {
            // The qualified call avoids recursing into this method of the same name.
            com.hs.kmp.biz.quote.option.queryPreOptionChainDataUs(securityCodes)
        }
}
