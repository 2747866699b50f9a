package com.hs.kmp.trade.account.marginstatus.domain.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.marginstatus.domain.model.MarginAccountStatus
import com.hs.kmp.trade.account.marginstatus.domain.model.MarginApplyPermission

/**
 * Repository contract for margin-status operations.
 *
 * `getLocalMarginAccountStatus()` is a synchronous, non-suspend accessor for the
 * locally held status.
 */
interface MarginStatusRepository {

    /**
     * Query the real-time margin account status from the backend.
     *
     * @return Result containing [MarginAccountStatus] on success, or the backend failure.
     */
    suspend fun queryMarginAccountStatus(): Result<MarginAccountStatus, HsNetworkException>

    /**
     * Query whether the user is eligible to apply for a margin account upgrade.
     *
     * @return Result containing [MarginApplyPermission] on success, or the backend failure.
     */
    suspend fun queryApplyPermission(): Result<MarginApplyPermission, HsNetworkException>

    /**
     * Get the locally held margin account status.
     *
     * @return The local [MarginAccountStatus].
     */
    fun getLocalMarginAccountStatus(): MarginAccountStatus
}
