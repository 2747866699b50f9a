/*
 * Runs the trade login by password or biometric token and keeps the app-wide login state in step
 * with the result. The request runs on the IO dispatcher and its result is handled on Main, where
 * `onLoginResult` stores the margin statuses and settings (`saveAboutStatus`) and then
 * `afterLoginSwitchLV2`, which waits for the quotes callback only when realtime quotes are off.
 * `launchLoginSuccess` then calls `setLoginState(true)` before the caller's callback.
 * `setLoginState` is the shared switch: `false` clears login data and position caches, `true`
 * refreshes account and investor flags, and both post `EnabledFlag` on EventBus.
 */
package com.dordevo.trade.tradelogin.login.vm

import android.content.Context
import android.content.Intent
import app.bus.event.EnabledFlag
import app.loading.LoadingDialog
import app.network.BeanCallback
import app.quotes.QuotesPermission
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.Region
import com.hs.kmp.biz.login_vb.StatusType
import com.hs.kmp.biz.trade.tradelogin.logindata.TradeLoginStatusBean
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginData
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginDataManager
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginPreferenceManager
import com.hs.kmp.biz.trade.tradelogin.ui.UserInputData
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.dordevo.trade.R
import com.dordevo.trade.account.utils.AccountCleaner
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.manager.TransAccountManager
import com.dordevo.trade.placeorder.entrust.showToast
import com.dordevo.trade.positions.HoldManagerUtil
import com.dordevo.trade.positions.PositionHoldsCache
import com.dordevo.trade.tradelogin.login.ui.TradeLoginActivity
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.DeviceIds
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.net.api.UserExtInfoApi
import com.draledor.stock.tool.KeyPointHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import api2.TradeRequests
import org.greenrobot.eventbus.EventBus
import listener.ResponseCallback
import router.ProviderHub
import user.settings.UserSettings

object TransLoginManager {
    /**
     * The check result is routed to `onCheckLoginResult`, so a status check only ever updates the
     * login state and never calls back to the caller.
     */
    fun checkLogin() {
        UITransLogin.checkLogin(::onCheckLoginResult)
    }

    /**
     * Runs on the UI scope so that `setLoginState(true)` has already cleared and refreshed the
     * account flags when the caller's callback receives the same data.
     */
    private fun launchLoginSuccess(data: TransLoginData, function: ((TransLoginData) -> Unit)?) {
        ScopeConfig.launchOnUI {
            setLoginState(true)
            function?.invoke(data)
        }
    }

    /**
     * A null bean counts as logged out, which clears the cached login and position data; `msg` is
     * not used.
     */
    private fun onCheckLoginResult(bean: TradeLoginStatusBean?, msg: String?) {
        val login = bean != null && bean.isTradeLogin
        setLoginState(login)
    }

    /**
     * 代码总入口，一个变量区分开
     */
    private fun requestLogin(
        isPwd: Boolean,
        content: String,
        onResult: ((TransLoginData) -> Unit)?,
        onFailed: ((String?, String?) -> Unit)?
    ) {
        // The network login runs off the main thread, and its result is handed to Main because the
        // dialog and the callbacks touch the UI.
        ScopeConfig.globalLaunch(Dispatchers.IO) {
            val userInputData = if (isPwd) {
                UserInputData.forPassword(content, null, null)
            } else {
                // The biometric path sends the stored token together with a fixed argument and
                // this device's id instead of a password.
                UserInputData.forBiometric(content, "2", DeviceIds.getDeviceId())
            }
            val result = TradeLoginHelper.startLoginForRequest(null, userInputData)
            withContext(Dispatchers.Main) {
                LoadingDialog.dismiss()
                val success = result.isSuccess
                // The login data is read from `TransLoginDataManager` rather than from the result,
                // so success requires both a successful result and stored data.
                val data = TransLoginDataManager.getTransLoginData()

                // Example: if the result succeeded but no login data was stored, `onFailed` gets
                // "-1" and the generic error string; if the request failed, it gets the failure's
                // code and message.
                fun onFail() {
                    if (result.isSuccess) {
                        onFailed?.invoke("-1", ResourceUtils.getStringById(R.string.err_msg))
                    } else {
                        val exception = result.failure()
                        onFailed?.invoke(exception.code, exception.errorMessage)
                    }
                }

                onLoginResult(success, data, onResult) {
                    onFail()
                }
            }
        }
    }

    fun requestPwdLogin(account: String?, pwd: String, onResult: ((TransLoginData) -> Unit)?, onFailed: ((String?, String?) -> Unit)?) {
        requestLogin(true, pwd, onResult, onFailed)
    }


    fun requestTouchLogin(token: String, onResult: ((TransLoginData) -> Unit)?, onFailed: ((String?, String?) -> Unit)?) {
        requestLogin(false, token, onResult, onFailed)
    }

    /**
     * @param code 错误码
     */
    private fun showLogoutToast(code: String?) {
        // A session that is not logged in locally shows no logout toast.
        if (!TradeLoginHelper.isLoginLocally()) {
            return
        }
        ScopeConfig.launchOnUI() {
            // "112" shows the timeout toast only while `isTabUnlock` is set, and "112110" always
            // shows the other-device toast; any other code shows nothing.
            val toastStr = when (code) {
                "112" -> {
                    if (TransLoginPreferenceManager.isTabUnlock) {
                        R.string.ts_trade_login_time_out.toResStr()
                    } else {
                        null
                    }
                }

                "112110" -> {
                    R.string.ts_trans_logout_in_another_device.toResStr()
                }

                else -> {
                    null
                }
            }
            if (toastStr != null) {
                toastStr.showToast()
            }
        }
    }

    /**
     * These are the same two codes that `showLogoutToast` has messages for.
     */
    fun isLogoutCode(code: String?): Boolean {
        return code == "112" || code == "112110"
    }

    /**
     * With `requestServer` the local state is cleared only when the server replies ok, so a failed
     * request leaves the user logged in locally. Without it, the state is cleared at once.
     */
    fun logout(requestServer: Boolean, logoutType: Int? = null) {
        if (requestServer) {
            TradeRequests.logout(logoutType, object : BeanCallback<BaseBean>(true) {
                override fun onResult(bean: BaseBean?) {
                    if (bean != null && bean.ro.ok) {
                        setLoginState(false)
                    }
                }
            })
        } else {
            setLoginState(false)
        }
    }

    /**
     * @param errorCode 错误码
     */
    fun handleErrorCode(errorCode: String?) {
        // A blank code skips the toast, but the local logout always happens.
        if (StringUtils2.isNonBlank(errorCode)) {
            showLogoutToast(errorCode)
        }
        logout(false)
    }

    fun setLoginState(isLogin: Boolean) {
        if (!isLogin) {
            TransLoginDataManager.clearLogin()
            PositionHoldsCache.reset()
            HoldManagerUtil.getInstance().clearCache()
        } else {
            AccountCleaner.clearAccounts()
            // The bond accounts the user's member data carries (its bond flags), for the bond tab and detail page.
            val hkBond = HSAccountManager.isOpenAccount(StatusType.BOND, Region.HK)
            val usBond = HSAccountManager.isOpenAccount(StatusType.BOND, Region.US)
            // Example: HK bond open and US not gives `bond` = 1, so the arguments are (1, 1, 0, 1,
            // 0).
            val bond = if (hkBond || usBond) 1 else 0
            AccountCleaner.updateAccounts(bond, bond, if (usBond) 1 else 0, if (hkBond) 1 else 0, if (usBond) 1 else 0)
            // the professional-investor flags are the member's own (isPI); a failed query counts as none
            UserExtInfoApi.getUserExtInfoBean { ext -> AccountCleaner.updateInvestor(bond != 0, ext?.isPI() == true, ext?.isPI() == true) }
            TransAccountManager.futuresAccountStatusVM.loadData()
        }
        // 通知其他人
        EventBus.getDefault().post(EnabledFlag(isLogin))
    }

    /**
     * @param onResult 登录成功后的回调
     */
    fun afterLoginSwitchLV2(
        transLoginBean: TransLoginData,
        onResult: ((TransLoginData) -> Unit)?
    ) {
        // If realtime quotes are already enabled, success proceeds at once. Otherwise it waits for
        // the quotes callback and proceeds on success and on error alike.
        if (QuotesPermission.isRealtimeEnabled()) {
            launchLoginSuccess(transLoginBean, onResult)
        } else {
            ProviderHub.registerQuotesCallback(object : ResponseCallback<Void?, String?> {
                override fun onSuccess(data: Void?) {
                    launchLoginSuccess(transLoginBean, onResult)
                }

                override fun onError(data: String?) {
                    launchLoginSuccess(transLoginBean, onResult)
                }
            })
        }
    }

    /**
     * Null margin statuses are stored as empty strings. The biometric expiry is stored as text, or
     * null when absent, and the logout flag is reset to 0, which `checkAutoLogin` reads on the
     * next screen entry.
     */
    fun saveAboutStatus(transLoginBean: TransLoginData) {
        HSAccountManager.setStatus(
            StatusType.MARGIN,
            transLoginBean.marginStatus.hkMarginStatus.orEmpty(),
            Region.HK
        )
        HSAccountManager.setStatus(
            StatusType.MARGIN,
            transLoginBean.marginStatus.usMarginStatus.orEmpty(),
            Region.US
        )
        HSAccountManager.setStatus(
            StatusType.MARGIN,
            transLoginBean.marginStatus.agtMarginStatus.orEmpty(),
            Region.AGT
        )

        UserSettings.getInstance()
            .setString("FINGERPRINT_TIME_MILLIS", transLoginBean.biometricExpiredTime?.toString())
        if (!KeyPointHelper.isCreated(4)) {
            KeyPointHelper.createKeyPoint(4)
        }
        UserSettings.getInstance().setInt("KEY_IS_USER_LOGOUT", 0)
    }

    /**
     * A success with null data is treated like a failure, so `onFailed` runs in both of those
     * cases and the success steps run only with data.
     */
    fun onLoginResult(
        isSuccess: Boolean,
        bean: TransLoginData?,
        onResult: ((data: TransLoginData) -> Unit)?,
        onFailed: (() -> Unit)?
    ) {
        if (isSuccess) {
            if (bean != null) {
                saveAboutStatus(bean)
                afterLoginSwitchLV2(bean, onResult)
            } else {
                onFailed?.invoke()
            }
        } else {
            onFailed?.invoke()
        }
    }

    /**
     * Returns true when already logged in locally. Otherwise it opens the login screen carrying
     * `target` and returns false, so callers proceed only on true.
     */
    fun loginOrRedirect(context: Context?, target: Intent?): Boolean {
        val isLogin = TradeLoginHelper.isLoginLocally()
        if (!isLogin) {
            TradeLoginActivity.start(context, target)
        }
        return isLogin
    }
}
