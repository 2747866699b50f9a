/*
 * Builds AllSecuritiesEditVM with the fragment's accountType whatever modelClass is requested. The
 * unchecked cast returns that ViewModel for every request.
 */
package com.dordevo.trade.account.securitiesbiz.allbizedit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private val fragment: AllSecuritiesEditFragment) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AllSecuritiesEditVM(fragment.accountType) as T
    }
}
