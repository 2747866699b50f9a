/*
 * Backs the crypto account-info screen through an injected presenter whose coroutines run in this
 * ViewModel's scope. Construction starts collecting the presenter's request state, which drives
 * load-status updates to the base class's LiveData. Initial load and refresh both delegate to
 * presenter.loadData(true), so neither path differs in what it asks for.
 */
package com.dordevo.trade.account.crypto.accountinfo

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.hs.kmp.trade.account.crypto.presentation.CryptoAccountInfoPresenter
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class CryptoAccountInfoVM(application: Application) :
    LoadDataVM(application), KoinComponent {

    /**
     * Injected lazily with viewModelScope as a parameter; the first access happens during init
     * through observeLoadStatus.
     */
    val presenter: CryptoAccountInfoPresenter by inject { parametersOf(viewModelScope) }

    init {
        // Starting collection at construction means it is already active before loadInitData or
        // refreshData can trigger a request.
        observeLoadStatus()
    }

    private fun observeLoadStatus() {
        viewModelScope.launch {
            presenter.requestState.collect(LoadStatusCollector())
        }
    }

    private inner class LoadStatusCollector : FlowCollector<Boolean?> {
        // Every request-state emission publishes load status 6, whatever the emitted value.
        override suspend fun emit(value: Boolean?) {
            loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(6))
        }
    }

    override fun loadInitData() {
        presenter.loadData(true)
    }

    override fun refreshData() {
        presenter.loadData(true)
    }
}
