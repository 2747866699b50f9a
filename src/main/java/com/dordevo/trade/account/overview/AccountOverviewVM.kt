/*
 * Gets an account overview presenter from Koin, built with this ViewModel's viewModelScope, and
 * turns its request activity into LoadDataVM's load status. refreshData starts the presenter's
 * automatic refresh.
 */
package com.dordevo.trade.account.overview

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.hs.kmp.trade.account.accountoverview.presentation.OverallAccountOverviewPresenter
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class AccountOverviewVM(application: Application) : LoadDataVM(application), KoinComponent {

    val presenter: OverallAccountOverviewPresenter =
        get { parametersOf(viewModelScope) }


    init {
        viewModelScope.launch {
            // 请求状态每次变化时更新加载状态
            presenter.requestState.collect {
                // The emitted value is ignored; every change pushes the same LoadStatus.
                loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(6))
            }
        }
    }

    override fun refreshData() {
        presenter.startAutoRefresh()
    }
}
