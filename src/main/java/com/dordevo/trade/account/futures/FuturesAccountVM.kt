/*
 * Holds the view model for the futures account screen, which obtains two function-config managers
 * from FunctionConfigManagerPool when it is created: one keyed by the all-securities code and one
 * by the trade-transfer code.
 */
package com.dordevo.trade.account.futures

import android.app.Application

import com.hs.kmp.biz.functionConfig.presentation.FunctionCode
import com.hs.kmp.biz.functionConfig.presentation.FunctionConfigManager
import com.hs.kmp.biz.functionConfig.presentation.FunctionConfigManagerPool
import com.draledor.fragment.mvvmloaddata.LoadDataVM

class FuturesAccountVM(application: Application) : LoadDataVM(application) {

    val moreFunctionConfigManager: FunctionConfigManager = FunctionConfigManagerPool.getManager(FunctionCode.FUTURES_ALL_SECURITIES_BIZ)
    val transferFunctionConfigManager: FunctionConfigManager = FunctionConfigManagerPool.getManager(FunctionCode.FUTURES_TRADE_TRANSFER_BIZ)

}
