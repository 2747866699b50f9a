/*
 * Maps each banner placement to the integer id that is passed to fetchTeachAdvertise.
 */
package com.dordevo.trade.account.common.banner

enum class AccountTeachBannerPosition(val positionId: Int) {
    OVERVIEW(282),
    CRYPTO(281),
    FUTURES(280),
    SECURITY(279),

    OVERVIEW_ROLLING_BANNER(283),
    SECURITY_ROLLING_BANNER(284),
    FUTURES_ROLLING_BANNER(285),
    CRYPTO_ROLLING_BANNER(286);

    companion object {
        fun fromName(name: String?): AccountTeachBannerPosition {
            // A null or unknown name falls back to OVERVIEW.
            return entries.firstOrNull { it.name == name } ?: OVERVIEW
        }
    }
}
