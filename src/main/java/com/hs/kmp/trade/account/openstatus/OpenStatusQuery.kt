/*
 * Provides suspend entry points that look up account-opening status, either for every market at
 * once or for a single exchange. Both calls go through one shared OpenStatusQueryUseCase, which is
 * built on first use on top of an OpenStatusRepositoryImpl.
 */
package com.hs.kmp.trade.account.openstatus

import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.openstatus.data.OpenStatusRepositoryImpl
import com.hs.kmp.trade.account.openstatus.domain.model.OpenStatus
import com.hs.kmp.trade.account.openstatus.domain.model.OpenStatusEnum
import com.hs.kmp.trade.account.openstatus.domain.usecase.OpenStatusQueryUseCase

/**
 * 使用共享的 OpenStatusQueryUseCase 来查询开户状态
 */
internal object OpenStatusQuery {

    // 延迟创建共享的 UseCase 实例
    private val useCaseLazy: kotlin.Lazy<OpenStatusQueryUseCase> = lazy {
        // This block runs once, on the first call to either query, so every later caller shares
        // the same repository and use case. Kotlin's default lazy mode synchronizes that first
        // creation.
        val impl = OpenStatusRepositoryImpl()
        OpenStatusQueryUseCase(openStatusRepository = impl)
    }

    private fun getUseCase(): OpenStatusQueryUseCase {
        return useCaseLazy.value
    }

    /**
     * 查询所有市场的开户状态
     */
    suspend fun queryAllMarketsOpenStatus(): OpenStatus {
        return getUseCase().getAllMarketsOpenStatus()
    }

    /**
     * 查询单个市场数据
     */
    suspend fun querySingleMarketOpenStatus(exchangeType: ExchangeType): OpenStatusEnum? {
        // A null from the use case reaches the caller unchanged.
        return getUseCase().getSingleMarketOpenStatus(exchangeType)
    }

}
