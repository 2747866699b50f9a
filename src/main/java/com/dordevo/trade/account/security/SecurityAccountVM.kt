package com.dordevo.trade.account.security

import android.app.Application
import com.hs.kmp.biz.functionConfig.presentation.FunctionCode
import com.hs.kmp.biz.functionConfig.presentation.FunctionConfigManager
import com.hs.kmp.biz.functionConfig.presentation.FunctionConfigManagerPool
import com.draledor.fragment.mvvmloaddata.LoadDataVM

/**
 * Security账户ViewModel
 * 继承自LoadDataVM，持有全部业务与转入转出的功能配置管理器
 */
class SecurityAccountVM(application: Application) : LoadDataVM(application) {

    /**
     * 更多功能对应的功能配置管理器
     */
    val moreFunctionConfigManager: FunctionConfigManager =
        FunctionConfigManagerPool.getManager(FunctionCode.ALL_SECURITIES_BIZ)

    /**
     * 转入、转出的功能配置管理器
     */
    val transferFunctionConfigManager: FunctionConfigManager =
        FunctionConfigManagerPool.getManager(FunctionCode.TRADE_TRANSFER_BIZ)

}
