/*
 * A closed family of account cards, each exposing its shared base account data.
 */
package com.hs.kmp.trade.account.accountoverview.domain.model

sealed class AccountCard() {
    abstract val base: BaseAccountDomain
}
