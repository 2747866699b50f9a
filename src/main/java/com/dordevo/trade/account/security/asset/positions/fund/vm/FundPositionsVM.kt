/*
 * ViewModel that turns fund request-state events from the injected dispatcher into load status
 * values on loadStatusLiveData. Koin supplies both dependencies, and the presenter gets
 * viewModelScope, so its coroutines are tied to this ViewModel's lifetime. loadInitData and
 * refreshData do nothing, so the load status changes only through the dispatcher's events.
 */
package com.dordevo.trade.account.security.asset.positions.fund.vm

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.common.presentation.RequestStateEvent
import com.hs.kmp.trade.account.securityaccount.presentation.asset.FundPositionPresenter
import com.hs.kmp.trade.account.securityaccount.presentation.asset.SecurityDataDispatcher
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * 基金持仓列表 ViewModel
 */
class FundPositionsVM(application: Application) : LoadDataVM(application), KoinComponent {

    // Presenter 以 viewModelScope 为参数注入
    val presenter: FundPositionPresenter by inject { parametersOf(viewModelScope) }
    private val dispatcher: SecurityDataDispatcher by inject()

    init {
        // 监听基金请求状态，更新加载状态
        viewModelScope.launch {
            // The collection runs until viewModelScope is cancelled. Once hasSucceededOnce is
            // true, Loading and Failure events leave the status as it is, so only Success changes
            // it after that.
            dispatcher.requestStateFlow(ExchangeType.FUND.code).collect { event ->
                when (event) {
                    is RequestStateEvent.Loading -> if (!event.hasSucceededOnce) loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(1))
                    is RequestStateEvent.Success -> {
                        loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(2))
                        // On an empty result the status is first set to 2 and then to 4, so 4 is
                        // the value left afterwards.
                        if (event.isNoData) loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(4))
                    }
                    is RequestStateEvent.Failure -> if (!event.hasSucceededOnce) loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(3))
                }
            }
        }
    }

    override fun loadInitData() {
    }

    override fun refreshData() {
    }
}
