/*
 * Holds the second-level tab presenter and two function config managers for one account. The
 * presenter is resolved through Koin when the ViewModel is built and receives the account type,
 * account number and this ViewModel's coroutine scope. The "more" and transfer managers are each
 * fetched from FunctionConfigManagerPool by a function code derived from the account type, and
 * only on first request.
 */
package com.dordevo.trade.account.secondtab

import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.functionConfig.presentation.FunctionConfigManager
import com.hs.kmp.biz.functionConfig.presentation.FunctionConfigManagerPool
import com.hs.kmp.biz.functionConfig.presentation.toAllSecuritiesFunctionCode
import com.hs.kmp.biz.functionConfig.presentation.toTransferFunctionCode
import com.hs.kmp.trade.account.secondtab.presentation.SecondTabPresenter
import com.dordevo.global.application.HsApplication
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * 第二级 Tab 页面 ViewModel
 * 提供 Presenter 以及更多功能、转账功能的配置管理器
 */
class SecondTabVM(
    accountType: AccountType,
    accountNo: String
) : LoadDataVM(HsApplication.getInstance()), KoinComponent {
    
    val presenter: SecondTabPresenter = get { parametersOf(accountType, accountNo, viewModelScope) }

    /**
     * Deferred until the matching getter is first called. The first value is then returned on
     * every later call for this ViewModel.
     */
    private val moreConfigManagerLazy = lazy { createAllSecuritiesConfigManager(accountType) }
    private val transferConfigManagerLazy = lazy { createTransferConfigManager(accountType) }

    fun getMoreFunctionConfigManager(): FunctionConfigManager = moreConfigManagerLazy.value
    fun getTransferFunctionConfigManager(): FunctionConfigManager = transferConfigManagerLazy.value

    private fun createTransferConfigManager(accountType: AccountType): FunctionConfigManager {
        return FunctionConfigManagerPool.getManager(accountType.toTransferFunctionCode())
    }

    private fun createAllSecuritiesConfigManager(accountType: AccountType): FunctionConfigManager {
        return FunctionConfigManagerPool.getManager(accountType.toAllSecuritiesFunctionCode())
    }
}
