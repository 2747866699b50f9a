/*
 * Checks the query inputs before fetching margin interest: the security code and data type must
 * both be non-blank before the repository is called, and the repository is
 * MarginInterestRepositoryImpl by default.
 */
package com.hs.kmp.core.capability.stock.margininterest.domain.usecase

import com.github.kittinunf.result.Result
import com.hs.kmp.core.capability.stock.margininterest.data.repository.MarginInterestRepositoryImpl
import com.hs.kmp.core.capability.stock.margininterest.domain.model.MarginInterest
import com.hs.kmp.core.capability.stock.margininterest.domain.repository.MarginInterestRepository
import com.hs.kmp.datacenter.HsNetworkException

/**
 * 查询融资利率用例
 *
 * @param repository 融资利率仓库
 */
class QueryMarginInterestUseCase(
    private val repository: MarginInterestRepository = MarginInterestRepositoryImpl(),
) {
    /**
     * 执行查询
     *
     * @param securityCode 证券代码
     * @param dataType 数据类型
     */
    suspend operator fun invoke(
        securityCode: String?,
        dataType: String?,
    ): Result<MarginInterest, HsNetworkException>? {
        // A null or blank value such as "  " makes invoke return null rather than a failed Result,
        // so callers must handle null separately from network errors.
        val safeCode = securityCode?.takeIf { it.isNotBlank() } ?: return null
        val safeType = dataType?.takeIf { it.isNotBlank() } ?: return null
        return repository.queryMarginInterest(safeCode, safeType)
    }
}
