/*
 * Turns the member part of the account-status response into two results built in one pass. The
 * first is a raw record that keeps each market's value as text, and the second is an OpenStatus
 * holding a parsed OpenStatusEnum per market. The public mapToOpenStatus only forwards to
 * buildOpenStatusPair, so both share one contract: a null input gives null instead of a pair.
 * Because both results read the same DTO, they always describe the same response.
 */
package com.hs.kmp.trade.account.openstatus.data

import com.hs.kmp.trade.account.apis.accountstatus.MemberInfoDto
import com.hs.kmp.trade.account.openstatus.domain.model.OpenStatus
import com.hs.kmp.trade.account.openstatus.domain.model.OpenStatusEnum
import com.hs.kmp.trade.account.openstatus.domain.model.OpenStatusRawInfo

/**
 * OpenStatusMapper - 开户状态模块的数据映射器.
 *
 * 职责：
 * - 将 [MemberInfoDto] 转换为 [OpenStatusRawInfo] 原始信息和 [OpenStatus] 领域实体.
 * - 当 [MemberInfoDto] 为 null 时返回 null.
 */
internal object OpenStatusMapper {

    /**
     * 将 [MemberInfoDto] 转换为 [OpenStatus] 领域实体.
     *
     * 映射规则：
     * - groupMarketFundAccount 使用 [MemberInfoDto.status]，fallback flags.AC_OPENED
     * - usStock                使用 [MemberInfoDto.usStockStatus]
     * - agtStock               使用 [MemberInfoDto.agtStockStatus]
     * - cryptoAcc              使用 [MemberInfoDto.cryptoAccStatus]
     * - hkFundAcc              使用 [MemberInfoDto.hkFundAccStatus]
     * - usFundAcc              使用 [MemberInfoDto.usFundAccStatus]
     * - bondHkd / bondUsd      使用 flags.AC_OPENED_BOND_HKD / flags.AC_OPENED_BOND_USD
     * - hkFuturesStock         使用 [MemberInfoDto.hkFuturesStockStatus]
     *
     * @return [Pair] 包含原始状态信息和映射后的领域实体；[rawInfo] 为 null 时返回 null
     */
    fun mapToOpenStatus(
        rawInfo: MemberInfoDto?
    ): Pair<OpenStatusRawInfo, OpenStatus>? {
        return buildOpenStatusPair(rawInfo)
    }

    private fun buildOpenStatusPair(
        rawInfo: MemberInfoDto?
    ): Pair<OpenStatusRawInfo, OpenStatus>? {
        // When the member is missing, nothing is built and the caller gets null.
        rawInfo ?: return null
        // Raw values are kept as strings. The bond flags are converted with toString, and
        // allMarketFundAccountList is turned into text as a whole. Every conversion uses safe
        // calls, so a null flags object, flag or list leaves that field null rather than the text
        // "null".
        val info = OpenStatusRawInfo(
            hkStockOpenStatusRawValue = rawInfo.status,
            usStockOpenStatusRawValue = rawInfo.usStockStatus,
            aStockOpenStatusRawValue = rawInfo.agtStockStatus,
            cryptoOpenStatusRawValue = rawInfo.cryptoAccStatus,
            fundHKDOpenStatusRawValue = rawInfo.hkFundAccStatus,
            fundUSDOpenStatusRawValue = rawInfo.usFundAccStatus,
            bondHKDOpenStatusRawValue = rawInfo.flags?.AC_OPENED_BOND_HKD?.toString(),
            bondUSDOpenStatusRawValue = rawInfo.flags?.AC_OPENED_BOND_USD?.toString(),
            futuresOpenStatusRawValue = rawInfo.hkFuturesStockStatus,
            allMarketFundAccountList = rawInfo.allMarketFundAccountList?.toString()
        )
        // Each market's enum comes from the parser that matches its source. The Hong Kong stock
        // slot uses the fund-account status parser, the integer bond flags use the flag parser,
        // and every other market uses the member status parser.
        val data = OpenStatus(
            hkStockOpenStatus = rawInfo.status?.let { OpenStatusEnum.fromFundAccountStatusValue(it) }
                ?: rawInfo.flags.let {
                    // This fallback runs only when status is null. The generic AC_OPENED flag then
                    // decides: only exactly 1 gives OPENED, while a null flags object or any other
                    // value, for example 0, gives NOT_OPENED.
                    if (it?.AC_OPENED == 1) OpenStatusEnum.OPENED
                    else OpenStatusEnum.NOT_OPENED
                },
            usStockOpenStatus = OpenStatusEnum.fromMemberStatusValue(rawInfo.usStockStatus),
            aStockOpenStatus = OpenStatusEnum.fromMemberStatusValue(rawInfo.agtStockStatus),
            cryptoOpenStatus = OpenStatusEnum.fromMemberStatusValue(rawInfo.cryptoAccStatus),
            fundHKDOpenStatus = OpenStatusEnum.fromMemberStatusValue(rawInfo.hkFundAccStatus),
            fundUSDOpenStatus = OpenStatusEnum.fromMemberStatusValue(rawInfo.usFundAccStatus),
            bondHKDOpenStatus = OpenStatusEnum.fromFlagStatusValue(rawInfo.flags?.AC_OPENED_BOND_HKD),
            bondUSDOpenStatus = OpenStatusEnum.fromFlagStatusValue(rawInfo.flags?.AC_OPENED_BOND_USD),
            futuresOpenStatus = OpenStatusEnum.fromMemberStatusValue(rawInfo.hkFuturesStockStatus),
        )
        // First holds the server values as text and second holds the parsed enums.
        return Pair(info, data)
    }
}
