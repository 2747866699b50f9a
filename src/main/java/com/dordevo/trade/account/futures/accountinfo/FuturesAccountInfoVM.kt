/*
 * Backs the futures account detail page by handing both the first load and a refresh to a
 * presenter injected from Koin. From construction, each state the presenter emits sets the load
 * status.
 */
package com.dordevo.trade.account.futures.accountinfo

import android.app.Application

import androidx.lifecycle.viewModelScope

import com.hs.kmp.trade.account.futures.presentation.FuturesAccountInfoPresenter
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM

import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * 期货账户详情页 ViewModel。
 *
 * 包装 [FuturesAccountInfoPresenter]，管理生命周期与数据加载。
 */
class FuturesAccountInfoVM(application: Application) :
    LoadDataVM(application), KoinComponent {

    /**
     * Injected lazily on first access. The ViewModel's own coroutine scope is passed as the
     * parameter.
     */
    val presenter: FuturesAccountInfoPresenter by inject {
        parametersOf(viewModelScope)
    }

    init {
        observeLoadStatus()
    }

    private fun observeLoadStatus() {
        viewModelScope.launch {
            // The emitted value is ignored. Every emission sets LoadStatus(6), and collection runs
            // until viewModelScope is cancelled.
            presenter.requestState.collect { _ ->
                setValueAnyway(loadStatusLiveData, InitLoadVM.LoadStatus(6))
            }
        }
    }

    override fun loadInitData() {
        presenter.loadData(true)
    }

    override fun refreshData() {
        presenter.loadData(true)
    }
}
