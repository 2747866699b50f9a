/*
 * Exposes two function-config managers for a crypto account, one for the all-securities function
 * code and one for trade transfer. Both are taken from the shared pool when the ViewModel is
 * constructed.
 */
package com.dordevo.trade.account.crypto

import android.app.Application
import com.hs.kmp.biz.functionConfig.presentation.FunctionCode
import com.hs.kmp.biz.functionConfig.presentation.FunctionConfigManager
import com.hs.kmp.biz.functionConfig.presentation.FunctionConfigManagerPool
import com.draledor.fragment.mvvmloaddata.LoadDataVM

/**
 * 加密货币账户 ViewModel，持有功能码配置管理器
 */
class CryptoAccountVM(application: Application) : LoadDataVM(application) {
    val moreFunctionConfigManager: FunctionConfigManager =
        FunctionConfigManagerPool.getManager(FunctionCode.CRYPTO_ALL_SECURITIES_BIZ)
    val transferFunctionConfigManager: FunctionConfigManager =
        FunctionConfigManagerPool.getManager(FunctionCode.CRYPTO_TRADE_TRANSFER_BIZ)
}
