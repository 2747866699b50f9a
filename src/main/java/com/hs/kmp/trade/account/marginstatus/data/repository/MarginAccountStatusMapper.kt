/*
 * Builds a MarginAccountStatus from the member part of an open-status response. It copies the HK,
 * US and AGT margin statuses as raw values and sets isMarginAccount when the HK status equals the
 * opened value that HSAccountManager maps to StatusType.MARGIN.
 */
package com.hs.kmp.trade.account.marginstatus.data.repository

import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.StatusType
import com.hs.kmp.trade.account.apis.accountstatus.MemberInfoDto
import com.hs.kmp.trade.account.marginstatus.domain.model.MarginAccountStatus

internal object MarginAccountStatusMapper {

    fun toAccountStatus(dto: MemberInfoDto?): MarginAccountStatus = buildAccountStatus(dto)

    private fun buildAccountStatus(dto: MemberInfoDto?): MarginAccountStatus {
        // A missing member yields a default-constructed status rather than an error.
        if (dto == null) return MarginAccountStatus()
        // isMarginAccount follows the HK status only; the US and AGT statuses are carried raw.
        return MarginAccountStatus(
            hkMarginStatusRawValue = dto.hkMarginStatus,
            usMarginStatusRawValue = dto.usMarginStatus,
            aMarginStatusRawValue = dto.agtMarginStatus,
            isMarginAccount = dto.hkMarginStatus == HSAccountManager.openedStatusMap[StatusType.MARGIN],
        )
    }
}
