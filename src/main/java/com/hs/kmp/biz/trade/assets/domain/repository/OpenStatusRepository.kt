/*
 * Declares suspend calls for account-opening status: the security status, whose per-market
 * application details are toggled by five flags, and a separate futures status.
 */
package com.hs.kmp.biz.trade.assets.domain.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.trade.assets.data.remote.dto.openstatus.FuturesOpenStatusDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.openstatus.OpenStatusDto
import com.hs.kmp.datacenter.HsNetworkException

/**
 * Both calls return a Result carrying HsNetworkException on failure.
 */
interface OpenStatusRepository {

    suspend fun getSecurityOpenStatus(
        withApplyStatusOfHK: Boolean,
        withApplyStatusOfUS: Boolean,
        withApplyStatusOfVT: Boolean,
        withApplyStatusOfFund: Boolean,
        withApplyStatusOfCrypto: Boolean,
    ): Result<OpenStatusDto, HsNetworkException>

    suspend fun getFuturesOpenStatus(): Result<FuturesOpenStatusDto, HsNetworkException>
}
