/*
 * Fetches the pre-close quantity list for a currency type and margin call value from the
 * repository and fills in any blank dataType before returning it. Option securities get the US
 * option dataType, and every other row takes whatever ApplicationConfig.urlRewriter returns for
 * its stock code. Repository failures are passed through unchanged.
 */
package com.hs.kmp.trade.account.securityaccount.domain.risklevel.usecase

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.constant.US
import com.hs.kmp.biz.util.SecurityTypeChecker
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.securityaccount.domain.repository.SecurityAccountRepository
import com.hs.kmp.trade.account.securityaccount.domain.risklevel.model.StockPreCloseQuantity

/**
 * Description: 股票预平仓数量查询用例
 */
class StockPreCloseQuantityUseCase(
    private val repository: SecurityAccountRepository
) {
    suspend fun getPreCloseStockQuantityList(
        currencyType: String,
        marginCall: String?
    ): Result<List<StockPreCloseQuantity>, HsNetworkException> {

        val result = repository.getPreCloseQuantityList(currencyType, marginCall)
        if (result.isSuccess) {
            // Rows that already have a non-blank dataType are kept as they are; only null or blank
            // ones are rebuilt with copy.
            val list = result.get().map {
                // 如果dataType为空，补全dataType
                if (it.dataType.isNullOrBlank()) {
                    // 其中option 特殊处理，其余按股票代码转换
                    val dataType = if (SecurityTypeChecker.isOption(
                            StringParsers.parseLong(it.securityType)
                        )
                    ) US.OPTION_US.dataType else ApplicationConfig.urlRewriter?.invoke(it.stockCode ?: "")
                    // If urlRewriter is null, the row's dataType stays null, and a null stockCode
                    // is passed to the rewriter as an empty string.
                    it.copy(dataType = dataType)
                } else {
                    it
                }
            }
            return Result.success(list)
        } else {
            return Result.failure(result.failure())
        }
    }
}
