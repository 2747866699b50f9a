/*
 * Builds an OpenStatus from a securities query and a futures query, then writes part of it back to
 * local account state. A failed call becomes null, and each field then falls back on its own to
 * AccountInfoRepository, so one empty remote field never blanks the others. The private helpers
 * convert between stored strings "1", "2", "3" and numeric codes 30, 1, 20. Calling getOpenStatus
 * also updates AccountInfoRepository and HSAccountManager.
 */
package com.hs.kmp.biz.trade.assets.domain.usecase

import com.github.kittinunf.result.getOrNull
import com.hs.kmp.biz.ext.ifNotNullOrBlank
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.Region
import com.hs.kmp.biz.login_vb.StatusType
import com.hs.kmp.biz.trade.assets.data.remote.dto.openstatus.FuturesOpenStatusDto
import com.hs.kmp.biz.trade.assets.domain.model.openstatus.OpenStatus
import com.hs.kmp.biz.trade.assets.domain.repository.AccountInfoRepository
import com.hs.kmp.biz.trade.assets.domain.repository.OpenStatusRepository


/**
 * 开户状态用例
 *
 * 负责编排开户状态的查询流程：
 * 1. 拉取远程数据（非关键数据使用 getOrNull，单个失败不影响整体）
 * 2. 处理降级逻辑和默认值（远程无数据时使用本地状态）
 * 3. 组装成最终的 OpenStatus
 * 4. 同步到 AccountInfoRepository
 */
class OpenStatusUseCase(
    private val openStatusRepository: OpenStatusRepository,
    private val accountInfoRepository: AccountInfoRepository,
) {
    suspend fun getOpenStatus(): OpenStatus {
        // 非关键数据：getOrNull 静默处理，单个API失败不影响其他数据
        val securityResp = openStatusRepository.getSecurityOpenStatus(
            withApplyStatusOfVT = true,
            withApplyStatusOfHK = true,
            withApplyStatusOfUS = true,
            withApplyStatusOfCrypto = true,
            withApplyStatusOfFund = true,
        ).getOrNull()

        // Runs after the securities call finishes. A failure here leaves futuresResp null and
        // sends futures to the local fallback.
        val futuresResp = openStatusRepository.getFuturesOpenStatus().getOrNull()

        // 组装数据
        val openStatus = OpenStatus(
            1,
            securityResp?.acUS?.acApplyStatus ?: parseOpenStatusToInt(
                accountInfoRepository.getOpenStatus(
                    StatusType.STOCK, Region.US
                )
            ),
            securityResp?.acVT?.acApplyStatus ?: parseOpenStatusToInt(
                accountInfoRepository.getOpenStatus(
                    StatusType.STOCK, Region.AGT
                )
            ),

            securityResp?.acCrypto?.acApplyStatus
                ?: if (accountInfoRepository.isOpenAccount(StatusType.CRYPTO)) 1 else 0,

            securityResp?.acFund?.acApplyStatusOfHKD ?: parseOpenStatusToInt(
                accountInfoRepository.getOpenStatus(StatusType.FUND, Region.HK)
            ),
            securityResp?.acFund?.acApplyStatusOfUSD ?: parseOpenStatusToInt(
                accountInfoRepository.getOpenStatus(StatusType.FUND, Region.US)
            ),

            securityResp?.flags?.AC_OPENED_BOND_HKD,

            securityResp?.flags?.AC_OPENED_BOND_USD,
            // 期货
            if (futuresResp != null) {
                // A non-null response can still give null here when auditStatus is missing. That
                // null is then stored as "0".
                toFuturesStatusCode(futuresResp)
            } else {
                // Round trip: a local "2" becomes 1 here and is written back as "2" by
                // toStatusString.
                parseOpenStatus(accountInfoRepository.getOpenStatus(StatusType.FUTURES,null))
            },


            securityResp?.allMarketFundAccountList?.toString(),
        )

        // Syncs before returning, so the repository already reflects this result when the caller
        // receives it.
        applyOpenStatus(openStatus)
        return openStatus
    }

    /** openStatus 字符串 -> Int */
    private fun parseOpenStatusToInt(openStatus: String): Int = when (openStatus) {
        "1" -> 30
        "2" -> 1
        "3" -> 20
        else -> 0
    }


    private fun toFuturesStatusCode(futuresOpenStatus: FuturesOpenStatusDto?): Int? {
        // An explicit exist == false gives 10. toStatusString has no case for 10, so it is stored
        // as "0".
        if (futuresOpenStatus?.exist == false) return 10
        // Reached with exist true or null. A null DTO or a missing auditStatus yields null, not 0.
        val auditStatus = futuresOpenStatus?.auditStatus ?: return null
        return when {
            auditStatus == 60 -> 1
            // Example: 10 to 50 map to 30, the same code as local "1". 61 and above map to 20.
            // Values such as 5 or 55 fall through to 0.
            auditStatus == 10 || auditStatus == 20 || auditStatus == 30 || auditStatus == 40 || auditStatus == 50 -> 30
            auditStatus >= 61 -> 20
            else -> 0
        }
    }

    /** 状态码 -> String （用于更新到 AccountInfoRepository） */
    private fun toStatusString(status: Int?): String = when (status) {
        // Inverse of parseOpenStatus. Null, 0, 10 and any other code all become "0".
        30 -> "1"
        1 -> "2"
        20 -> "3"
        else -> "0"
    }

    /** openStatus 字符串 -> Int (复用于getOpenStatus方法) */
    private fun parseOpenStatus(openStatus: String): Int? = when (openStatus) {
        "1" -> 30
        "2" -> 1
        "3" -> 20
        else -> 0
    }

    /** 将状态同步回 AccountInfoRepository */
    private fun applyOpenStatus(openStatus: OpenStatus) {
        // Markets are only ever promoted to open here. A false check leaves the stored state as it
        // was, so nothing is cleared.
        if (openStatus.isHkStockOpened()) {
            accountInfoRepository.setStatusToOpen(StatusType.STOCK, Region.HK)
        }
        if (openStatus.isUsStockOpened()) {
            accountInfoRepository.setStatusToOpen(StatusType.STOCK, Region.US)
        }
        if (openStatus.isAStockOpened()) {
            accountInfoRepository.setStatusToOpen(StatusType.STOCK, Region.AGT)
        }
        if (openStatus.isCryptoOpened()) {
            accountInfoRepository.setStatusToOpen(StatusType.CRYPTO, null)
        }
        // Futures is written on every call, unlike the flags above. An unknown local value such as
        // "5" is normalised to "0".
        accountInfoRepository.setOpenStatus(StatusType.FUTURES, toStatusString(openStatus.futuresOpenStatus), null)

        // When the securities call fails, the list is null, so the value held by HSAccountManager
        // is kept.
        openStatus.allMarketFundAccountList.ifNotNullOrBlank {
            HSAccountManager.updateAllMarketFundAccounts(it)
        }
    }

}
