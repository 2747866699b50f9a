/*
 * Gets a function config manager from a shared pool, keyed by the transfer function code derived
 * from the account type, and passes load and badge-read requests to it on viewModelScope. Results
 * are not returned here; the fragment reads them from the manager's functionFlow.
 */
package com.dordevo.trade.account.securitiesbiz.transfer

import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.functionConfig.presentation.FunctionConfigManager
import com.hs.kmp.biz.functionConfig.presentation.FunctionConfigManagerPool
import com.hs.kmp.biz.functionConfig.presentation.toTransferFunctionCode
import com.dordevo.global.application.HsApplication
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import kotlinx.coroutines.launch

/**
 * 转入/转出 ViewModel，按账户类型持有 FunctionConfigManager，
 * 供 UI 收集 `functionFlow` 以及标记角标已读使用。
 */
class TransferBizVM(accountType: AccountType) : LoadDataVM(HsApplication.getInstance()) {

    val functionConfigManager: FunctionConfigManager =
        FunctionConfigManagerPool.getManager(accountType.toTransferFunctionCode())

    fun loadData() {
        viewModelScope.launch {
            functionConfigManager.getFunctionConfig()
        }
    }

    /**
     * Returns at once, and callers get no completion signal.
     */
    fun markBadgeAsRead(functionId: Long) {
        viewModelScope.launch {
            functionConfigManager.markBadgeAsRead(functionId)
        }
    }
}
