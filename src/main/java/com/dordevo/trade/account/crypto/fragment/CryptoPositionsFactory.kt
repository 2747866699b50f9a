/*
 * Supplies view models for a CryptoAccountHomeFragment by building a CryptoPositionsVM from the
 * fragment's exchangeType and a fixed second argument of 0.
 */
package com.dordevo.trade.account.crypto.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dordevo.trade.account.crypto.vm.CryptoPositionsVM

class CryptoPositionsFactory(
    private val fragment: CryptoAccountHomeFragment
) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass, so every request through this factory yields a CryptoPositionsVM.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CryptoPositionsVM(fragment.exchangeType, 0) as T
    }
}
