/*
 * Holds the function-config manager picked for the account type's all-securities function code and
 * lets the screen start a config fetch. loadFunctionConfig runs getFunctionConfig in
 * viewModelScope, so the fetch is cancelled with the ViewModel, and its return value is not used
 * here.
 */
package com.dordevo.trade.account.securitiesbiz.allbiz

import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.functionConfig.presentation.FunctionConfigManager
import com.hs.kmp.biz.functionConfig.presentation.FunctionConfigManagerPool
import com.hs.kmp.biz.functionConfig.presentation.toAllSecuritiesFunctionCode
import com.dordevo.global.application.HsApplication
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import kotlinx.coroutines.launch

class AllSecuritiesVM(
    accountType: AccountType
) : LoadDataVM(HsApplication.getInstance()) {

    val functionConfigManager: FunctionConfigManager =
        FunctionConfigManagerPool.getManager(accountType.toAllSecuritiesFunctionCode())

    fun loadFunctionConfig() {
        viewModelScope.launch {
            functionConfigManager.getFunctionConfig()
        }
    }
}
