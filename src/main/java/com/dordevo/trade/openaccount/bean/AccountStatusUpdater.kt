/*
 * Copies a fetched AccountStatusBean into HSAccountManager: each market whose acApplyStatus is 1
 * has its status set to the opened value, and a non-blank fund account list is forwarded. The
 * checks are independent, so several markets can be set in one call; a null bean changes nothing,
 * and acFund and acAqumon are not read.
 */
@file:JvmName("AccountStatusUpdater")

package com.dordevo.trade.openaccount.bean

import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.Region
import com.hs.kmp.biz.login_vb.StatusType
import com.draledor.common.tools.ifNotNullOrBlank

fun applyAccountStatus(bean: AccountStatusBean?) {

    if (bean?.acHK?.acApplyStatus == 1) {
        // 香港
        HSAccountManager.setStatus(
            StatusType.STOCK,
            HSAccountManager.openedStatusMap[StatusType.STOCK], region = Region.HK
        )
    }
    if (bean?.acUS?.acApplyStatus == 1) {
        // 美股
        HSAccountManager.setStatus(
            StatusType.STOCK,
            HSAccountManager.openedStatusMap[StatusType.STOCK],
            region = Region.US
        )
    }
    // Stock status types differ only by region; crypto below passes none.
    if (bean?.acVT?.acApplyStatus == 1) {
        // 精算
        HSAccountManager.setStatus(
            StatusType.STOCK,
            HSAccountManager.openedStatusMap[StatusType.STOCK],
            region = Region.AGT
        )
    }
    if (bean?.acCrypto?.acApplyStatus == 1) {
        // 数字货币
        HSAccountManager.setStatus(
            StatusType.CRYPTO,
            HSAccountManager.openedStatusMap[StatusType.CRYPTO]
        )
    }

    bean?.allMarketFundAccountList
        .ifNotNullOrBlank {
            setFundAccountList(it)
        }
}

private fun setFundAccountList(it: String) {
    HSAccountManager.updateAllMarketFundAccounts(it)
}
