/*
 * Supplies margin account status and apply permission from two sources: the per-region statuses
 * held in HSAccountManager, and remote APIs. queryMarginAccountStatus fetches the open status,
 * maps its member through MarginAccountStatusMapper and writes the three raw values back into
 * HSAccountManager. A later getLocalMarginAccountStatus then reflects the last successful fetch.
 * queryApplyPermission only maps its DTO and caches nothing. Network failures pass through the
 * Result untouched.
 */
package com.hs.kmp.trade.account.marginstatus.data.repository

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.map
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.Region
import com.hs.kmp.biz.login_vb.StatusType
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.apis.accountstatus.OpenStatusApi
import com.hs.kmp.trade.account.marginstatus.data.remote.api.MarginStatusApi
import com.hs.kmp.trade.account.marginstatus.data.remote.dto.mapper.toDomain
import com.hs.kmp.trade.account.marginstatus.domain.model.MarginAccountStatus
import com.hs.kmp.trade.account.marginstatus.domain.model.MarginApplyPermission
import com.hs.kmp.trade.account.marginstatus.domain.repository.MarginStatusRepository

class MarginStatusRepositoryImpl : MarginStatusRepository {

    /**
     * isMarginAccount is derived here the same way as in MarginAccountStatusMapper, so local and
     * remote results agree.
     */
    override fun getLocalMarginAccountStatus(): MarginAccountStatus {
        // Read once so the raw HK value and isMarginAccount agree.
        val hkStatus = HSAccountManager.getStatus(StatusType.MARGIN, Region.HK)
        return MarginAccountStatus(
            hkMarginStatusRawValue = hkStatus,
            usMarginStatusRawValue = HSAccountManager.getStatus(StatusType.MARGIN, Region.US),
            aMarginStatusRawValue = HSAccountManager.getStatus(StatusType.MARGIN, Region.AGT),
            isMarginAccount = hkStatus == HSAccountManager.openedStatusMap[StatusType.MARGIN],
        )
    }

    override suspend fun queryApplyPermission(): Result<MarginApplyPermission, HsNetworkException> =
        MarginStatusApi.queryApplyPermission()
            .map { dto ->
                dto.toDomain()
            }

    /**
     * Caching runs inside map, so only on success; a null response or member still caches the
     * default status's raw values.
     */
    override suspend fun queryMarginAccountStatus(): Result<MarginAccountStatus, HsNetworkException> =
        OpenStatusApi.requestOpenStatus()
            .map { dto ->
                MarginAccountStatusMapper.toAccountStatus(dto?.member).also { cacheMarginStatus(it) }
            }

    /**
     * Writes each region under StatusType.MARGIN, the same keys getLocalMarginAccountStatus reads
     * back.
     */
    private fun cacheMarginStatus(status: MarginAccountStatus) {
        HSAccountManager.setStatus(StatusType.MARGIN, status.hkMarginStatusRawValue, Region.HK)
        HSAccountManager.setStatus(StatusType.MARGIN, status.usMarginStatusRawValue, Region.US)
        HSAccountManager.setStatus(StatusType.MARGIN, status.aMarginStatusRawValue, Region.AGT)
    }
}
