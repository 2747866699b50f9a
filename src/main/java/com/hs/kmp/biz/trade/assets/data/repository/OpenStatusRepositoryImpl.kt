/*
 * Implements OpenStatusRepository by delegating to OpenStatusApi. One call fetches the security
 * open status, with a flag per market for apply status. The other fetches the futures open status.
 * Both return the API's Result without mapping.
 */
package com.hs.kmp.biz.trade.assets.data.repository

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.getOrNull
import com.hs.kmp.biz.trade.assets.data.remote.api.OpenStatusApi
import com.hs.kmp.biz.trade.assets.data.remote.dto.openstatus.FuturesOpenStatusDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.openstatus.OpenStatusDto
import com.hs.kmp.biz.trade.assets.domain.repository.OpenStatusRepository
import com.hs.kmp.datacenter.HsNetworkException

/**
 * OpenStatusRepository 实现类
 *
 * 实现开通状态数据的获取
 */
class OpenStatusRepositoryImpl : OpenStatusRepository {

    override suspend fun getSecurityOpenStatus(
        withApplyStatusOfHK: Boolean,
        withApplyStatusOfUS: Boolean,
        withApplyStatusOfVT: Boolean,
        withApplyStatusOfFund: Boolean,
        withApplyStatusOfCrypto: Boolean
    ): Result<OpenStatusDto, HsNetworkException> {
        // All five flags are Booleans passed by position, so their order must match
        // requestSecurityOpenStatus.
        val result = OpenStatusApi.requestSecurityOpenStatus(
            withApplyStatusOfHK,
            withApplyStatusOfUS,
            withApplyStatusOfVT,
            withApplyStatusOfFund,
            withApplyStatusOfCrypto
        )
        result.getOrNull()

        // The same Result object is returned, so callers see success or failure exactly as the API
        // produced it.
        return result
    }

    override suspend fun getFuturesOpenStatus(): Result<FuturesOpenStatusDto, HsNetworkException> {
        return OpenStatusApi.requestFuturesOpenStatus()
    }
}
