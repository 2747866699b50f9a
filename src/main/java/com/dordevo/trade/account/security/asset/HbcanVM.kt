/*
 * Decides whether to show the HBCAN signing prompt. Unless the cached seen flag is set, it queries
 * the bcan trade permission and sets showSignFlow to true when the value is 0. A signed result
 * sets the same flag that DismissListener writes, so later loads skip the network call.
 */
package com.dordevo.trade.account.security.asset

import android.app.Application
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.fragment.mvvmloaddata.request
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import api2.TradeApiFactory

/**
 * This key is shared with DismissListener, and once it is true neither loadInitData nor the
 * response handler shows the prompt.
 */
internal const val SP_KEY_HBCAN_USER_SHOW: String = "KEY_HBCAN_USER_SHOW"

/**
 * HBCAN 签署声明弹窗 ViewModel。
 */
class HbcanVM(application: Application) : LoadDataVM(application) {

    private val mutableShowSignFlow = MutableStateFlow(false)
    val showSignFlow: StateFlow<Boolean> = mutableShowSignFlow.asStateFlow()

    override fun loadInitData() {
        if (!UserCache.getBoolean(SP_KEY_HBCAN_USER_SHOW, false)) {
            loadTradePermission()
        }
    }

    private fun loadTradePermission() {
        request(
            TradeApiFactory.financeApi().queryTradePermission("bcan"),
            { addToComposite(it) },
            {
                val bcan = it["bcan"] as Int?
                // A missing value counts as already signed
                val isSign = bcan != 0
                // The flag is checked again because the user may have dismissed the prompt while
                // the request was running.
                if (!isSign && !UserCache.getBoolean(SP_KEY_HBCAN_USER_SHOW, false)) {
                    mutableShowSignFlow.value = true
                }
                if (isSign) {
                    UserCache.putBoolean(SP_KEY_HBCAN_USER_SHOW, true)
                }
            },
        )
    }
}
