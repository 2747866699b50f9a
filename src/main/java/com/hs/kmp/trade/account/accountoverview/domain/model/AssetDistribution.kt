/*
 * Describes one account's share of total assets and builds its display title from a localized
 * account-type label plus the last four characters of the account number.
 */
package com.hs.kmp.trade.account.accountoverview.domain.model

import com.hs.kmp.baselib.utils.d
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.constant.AccountType

data class AssetDistribution(
    val accountType: AccountType? = null,
    val accountName: String? = null,
    val accountNo: String? = null,
    val assetAmount: String? = null,          // 资产金额
    val percentage: String? = null             // 占比
) {
    val displayTitle: String
        get() {
            // takeLast(4) keeps shorter numbers whole, so "12345678" gives "5678", and a null
            // number gives empty parentheses.
            val formattedAccountNo = accountNo?.takeLast(4) ?: ""
            return when (accountType) {
                AccountType.SECURITY -> {
                    "${toLocal(MR.strings.trade_app_10_3)}($formattedAccountNo)"
                }

                AccountType.FUTURES -> {
                    "${toLocal(MR.strings.trade_app_10_8)}($formattedAccountNo)"
                }

                AccountType.CRYPTO -> {
                    "${toLocal(MR.strings.trade_app_10_13)}($formattedAccountNo)"
                }

                else -> d("")
            }
        }
}
