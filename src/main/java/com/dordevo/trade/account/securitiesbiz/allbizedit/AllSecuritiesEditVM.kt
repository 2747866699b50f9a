/*
 * Builds the edit-screen presenter through Koin, passing the account type and this ViewModel's
 * viewModelScope as parameters, and exposes refresh to ask it to load data.
 */
package com.dordevo.trade.account.securitiesbiz.allbizedit

import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.trade.account.securitiesbiz.allbizedit.AllSecuritiesEditPresenter
import com.dordevo.global.application.HsApplication
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class AllSecuritiesEditVM(
    accountType: AccountType,
) : LoadDataVM(HsApplication.getInstance()), KoinComponent{
    val presenter: AllSecuritiesEditPresenter = get {
        // viewModelScope is cancelled when this ViewModel is cleared, so the presenter's scope
        // shares its lifetime.
        buildParameters(accountType, this)
    }

    private fun buildParameters(
        type: AccountType,
        vm: AllSecuritiesEditVM
    ) = parametersOf(type, vm.viewModelScope)

    fun refresh() {
        presenter.loadData()
    }
}
