/*
 * Supplies the permission checker with cached US margin and option-risk flags from the account and
 * user managers, and refreshes them over the network. The suspend refreshes return Failure for a
 * failed query and Success for a completed one, even when it yields null.
 */
package com.hs.kmp.trade.execution.order_verification.stock

import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.login_vb.Region
import com.hs.kmp.biz.login_vb.StatusType
import com.hs.kmp.trade.account.marginstatus.data.repository.MarginStatusRepositoryImpl
import com.hs.kmp.trade.account.marginstatus.domain.repository.MarginStatusRepository
import com.hs.kmp.trade.execution.order_verification.stock.data.OptionTradeRiskFlagApi

/**
 * 期权交易权限默认数据源。
 */
internal class DefaultOptionTradePermissionDataSource(
    private val marginRepository: MarginStatusRepository = MarginStatusRepositoryImpl(),
) : OptionTradePermissionDataSource {

    /**
     * Only "0" or "1" are kept. Any other stored value becomes null, which the checker treats as
     * not enabled, so it triggers a refresh.
     */
    override fun getUsMarginStatus(): String? =
        HSAccountManager.getStatus(StatusType.MARGIN, Region.US)
            ?.takeIf { it == "0" || it == "1" }

    override fun getOptionTradeRisk(): Boolean? =
        HSUserManager.getOptionTradeRiskConfirm()

    /**
     * A non-null flag from the query is saved through HSUserManager, so later getOptionTradeRisk
     * calls see it. A null flag is returned as Success but not saved.
     */
    override suspend fun refreshOptionTradeRisk(): PermissionQueryResult<Boolean?> {
        val result = OptionTradeRiskFlagApi.query()
        return if (result.isSuccess()) {
            val status = result.get()
            if (status != null) {
                HSUserManager.setOptionTradeRiskConfirm(status)
            }
            PermissionQueryResult.Success(status)
        } else {
            PermissionQueryResult.Failure
        }
    }

    override suspend fun refreshUsMarginAccountStatus(): PermissionQueryResult<String?> {
        // The raw status is passed on without the "0"/"1" filter that getUsMarginStatus applies.
        return marginRepository.queryMarginAccountStatus()
            .fold(
                success = { PermissionQueryResult.Success(it.usMarginStatusRawValue) },
                failure = { PermissionQueryResult.Failure },
            )
    }
}
