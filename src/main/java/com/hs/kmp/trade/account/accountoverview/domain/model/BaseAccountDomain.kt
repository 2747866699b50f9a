/*
 * Holds one account's type, number, net asset value, currency and open status, and derives an
 * opened flag, a key and a localized display title from them. The key and the title both use only
 * the last four characters of the account number.
 */
package com.hs.kmp.trade.account.accountoverview.domain.model

import com.hs.kmp.biz.ext.defaultValue
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.trade.account.openstatus.domain.model.OpenStatusEnum

data class BaseAccountDomain(
    val accountType: AccountType,
    val accountNo: String? = null,
    val netAssetValue: String? = null,
    val currency: String? = null,
    val openStatus: OpenStatusEnum? = null,
) {

    /**
     * A null openStatus counts as not opened, so futures and crypto titles then leave out the
     * number suffix.
     */
    val isOpened: Boolean get() = openStatus == OpenStatusEnum.OPENED

    /** 账户的唯一标识 */
    val accountKey get() = accountType.tag + "_" + accountNo?.takeLast(4).orEmpty()

    /** A card of a real account (placeholders have a blank accountNo), so [accountKey] names it. */
    fun isKeyed(): Boolean = !accountNo.isNullOrBlank()

    val displayTitle: String
        get() {
            // takeLast(4) keeps the whole string when it is shorter. For example, "12345678" gives
            // "5678", so the title becomes "<label>(5678)".
            val accountSuffix = accountNo?.takeLast(4).defaultValue()
            return when (accountType) {
                AccountType.SECURITY -> MR.strings.trade_app_10_3.toLocal() + "($accountSuffix)"
                AccountType.FUTURES -> {
                    if (isOpened) MR.strings.trade_app_10_8.toLocal() + "($accountSuffix)"
                    else MR.strings.trade_app_10_8.toLocal()
                }
                AccountType.CRYPTO -> {
                    if (isOpened) MR.strings.trade_app_10_13.toLocal() + "($accountSuffix)"
                    else MR.strings.trade_app_10_13.toLocal()
                }
                else -> "".defaultValue()
            }
        }
}
