/*
 * Exposes an AccountContainerPresenter from Koin, built with this ViewModel's viewModelScope so
 * its coroutines are cancelled when the ViewModel is cleared.
 */
package com.dordevo.trade.account.accountcontainer

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.hs.kmp.trade.account.accountcontainer.AccountContainerPresenter
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class AccountContainerVM(application: Application) : LoadDataVM(application), KoinComponent {
    /**
     * Resolved lazily on first access, not at construction.
     */
    val presenter: AccountContainerPresenter by inject {
        viewModelParameters(this@AccountContainerVM)
    }

    companion object {
        private fun viewModelParameters(vm: AccountContainerVM) = parametersOf(vm.viewModelScope)
    }
}
