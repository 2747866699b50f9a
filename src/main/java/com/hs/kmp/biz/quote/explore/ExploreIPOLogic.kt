/*
 * Resolves a dataType string to an IPO market, queries ExploreIpoRepositoryImpl for that market
 * and republishes the results as StockIPOBean values on a state flow. Failures go to a separate
 * nullable error state flow, and a later success does not reset it to null. fetchIPOList returns
 * true only when the list was replaced from a successful query.
 */
package com.hs.kmp.biz.quote.explore

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.quote.explore.bean.StockIPOBean
import com.hs.kmp.biz.quote.explore.ipo.data.repository.ExploreIpoRepositoryImpl
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoItem
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoMarket
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ExploreIPOLogic {
    private val repository = ExploreIpoRepositoryImpl()

    private val mutableIposFlow = MutableStateFlow<List<StockIPOBean>>(emptyList())
    val iposFlow = mutableIposFlow.asStateFlow()

    private val mutableErrorFlow = MutableStateFlow<HsNetworkException?>(null)
    val errorFlow = mutableErrorFlow.asStateFlow()

    /**
     * Copies the fields one for one, except that ipoStatus becomes its rawValue (null when absent)
     * and statusCode goes into status.
     */
    private fun ExploreIpoItem.toStockIPOBean(): StockIPOBean {
        return StockIPOBean(
            id = id,
            securityCode = securityCode,
            name = name,
            type = type,
            listingType = listingType,
            listingStatus = listingStatus,
            applyStatus = applyStatus,
            lowPrice = lowPrice,
            highPrice = highPrice,
            enableFinance = enableFinance,
            leverage = leverage,
            lotSize = lotSize,
            lowestFee = lowestFee,
            bidDeadlineNew = bidDeadlineNew,
            ipoStatus = ipoStatus?.rawValue,
            applyRate = applyRate,
            listedDate = listedDate,
            resultDate = resultDate,
            tagFlag = tagFlag,
            dataType = dataType,
            duration = duration,
            status = statusCode,
        )
    }

    suspend fun fetchIPOList(dataType: String, needWaitListing: Boolean): Boolean {
        val market = ExploreIpoMarket.findByDataType(dataType)
        // This branch returns false and leaves the error flow untouched.
        if (market == null) {
            // 无法识别的 dataType 直接置为空列表
            mutableIposFlow.value = emptyList()
            return false
        }
        return when (val result = repository.queryIpoList(market, needWaitListing)) {
            is Result.Success -> {
                mutableIposFlow.value = result.value.map { it.toStockIPOBean() }
                true
            }

            is Result.Failure -> {
                // The previous list stays in iposFlow. StateFlow skips equal values, so setting
                // the same error instance again does not notify collectors.
                mutableErrorFlow.value = result.error
                false
            }
        }
    }
}
