/*
 * Suspends while sending each state that menuVM.uiState emits to a QuickAccessCollector bound to
 * this fragment.
 */
package com.dordevo.trade.account.crypto.fragment

internal suspend fun CryptoAccountHomeFragment.collectQuickAccess() {
    menuVM.uiState.collect(QuickAccessCollector(this))
}
