/*
 * Handles what follows a login attempt. On failure it shows a warning dialog, opens mobile
 * verification, or shows a generic error, depending on the error code. On success it shows a
 * toast, stores the third-party login type and navigates by trade flags, app variant, response
 * code and web URL. It then logs new- or old-user analytics and runs a stock user update. The
 * one-key variant never finishes the activity and opens pages only for a web URL or the
 * restart_main code.
 */
package com.draledor.stock.ui.usercenter.helper

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import app.ui.UiConstants
import app.user.session.TradeFlags
import app.bus.event.FlagCount
import app.api2.UbaApi

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.dordevo.userinfo.R
import com.draledor.activity.QuoteTabController
import com.draledor.common.tools.AppSettings
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.db.service.task.UpdateStockUserTask
import com.draledor.stock.tool.AppVariantUtil
import com.draledor.stock.tool.FirebaseTool
import com.draledor.stock.tool.HWAnalyticsTool
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.usercenter.UserCenterNavigator

import kotlinx.coroutines.Dispatchers

import org.greenrobot.eventbus.EventBus

import router.ProviderHub

import java.net.URL


/**
 * 登录回调方法
 */
@Instrumented
object LoginCallbackHelper {


    /**
     * QuoteTabController activities stay open; any other activity is finished after navigation.
     */
    private fun finishIfNeeded(activity: Activity) {
        if (activity !is QuoteTabController) {
            activity.finish()
        }
    }


    /**
     * isHsNoLogin picks the first argument of openMobileVerification: "0" when true, "1" when
     * false. A null username or password becomes an empty string.
     */
    fun loginFailedCallback(context: Context, errorCode: String?, msg: String?, username: String?, password: String?, isHsNoLogin: Boolean) {
        if (TextUtils.equals(errorCode, "20114")) {
            DialogWidget(context)
                    .apply {
                        showImageDialog(null, msg, false, UiConstants.normalImageHeader, ResourceUtils.getDrawable(context, R.drawable.warning))
                        setRightButton(ResourceUtils.getStringById(R.string.confirm)) {
                            dismiss()
                        }
                    }.show()

        } else if (TextUtils.equals(errorCode, "20222")) {
            if (isHsNoLogin) {
                UserCenterNavigator.openMobileVerification(context, "0", username
                        ?: "", password ?: "")
            } else {
                UserCenterNavigator.openMobileVerification(context, "1", username
                        ?: "", password ?: "")
            }

        } else {
            // Every other code, including null, goes to UiUtil.showErrorMessage.
            UiUtil.showErrorMessage(errorCode, msg)
        }
    }


    fun loginSuccessCallback(activity: Activity, responseCode: String?, webUrl: String?, isRegister: String?, thirdType: Int) {
        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.cm_login_success))
        AppSettings.setThirdLoginType(thirdType)
        // This branch returns early, so neither analytics nor updateStockUser run when a subscribe
        // popup is needed.
        if (TradeFlags.needPopupSubscribe) {
            ProviderHub.getTempProvider().openTempHome(activity)
            finishIfNeeded(activity)
            return
        } else if (AppVariantUtil.isSpecialVariant()) {
            ProviderHub.openTempPage(activity)
            finishIfNeeded(activity)
        } else {
            // Example: responseCode colse_only posts FlagCount(true) and finishes without opening
            // any page, even when webUrl is set.
            if (responseCode == "colse_only") {
                EventBus.getDefault().post(FlagCount(true))
                finishIfNeeded(activity)
            } else if (StringUtils2.isNonBlank(webUrl)) {
                // A non-blank URL opens only if shouldLoadUrl allows it, but the activity is
                // finished either way.
                if (shouldLoadUrl(webUrl))
                    ProviderHub.openLiveUrl(activity, webUrl)
                finishIfNeeded(activity)
            } else {
                ProviderHub.openTempPage(activity)
                finishIfNeeded(activity)
            }
        }
        signInNewOldUser(activity, TextUtils.equals(isRegister, "1"))
        updateStockUser()
    }

    fun loginSuccessCallbackByOneKey(activity: Activity, responseCode: String?, webUrl: String?, isRegister: String?, thirdType: Int) {
        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.cm_login_success))
        AppSettings.setThirdLoginType(thirdType)
        if (TradeFlags.needPopupSubscribe) {
            ProviderHub.getTempProvider().openTempHome(activity)
            return
        } else if (AppVariantUtil.isSpecialVariant()) {
            ProviderHub.openTempPage(activity)
        } else {
            // Unlike loginSuccessCallback, webUrl is checked before responseCode. A blank URL with
            // any code other than restart_main opens nothing.
            if (StringUtils2.isNonBlank(webUrl)) {
                if (shouldLoadUrl(webUrl)) {
                    ProviderHub.openLiveUrl(activity, webUrl)
                }
            } else {
                if (responseCode == "restart_main") {
                    ProviderHub.openTempPage(activity)
                }
            }
        }
        signInNewOldUser(activity, TextUtils.equals(isRegister, "1"))
        updateStockUser()
    }


    /**
     * Returns false for a null URL. It also returns false when the account is open and the URL
     * contains the path of the stockExchangeKH H5 address. If that address cannot be parsed, the
     * path check is skipped and true is returned.
     */
    private fun shouldLoadUrl(url: String?): Boolean {
        if (url == null) {
            return false
        } else {
            if (HSAccountManager.isOpenAccount()) {
                val webPagePath = try {
                    URL(AppConfigBean.getH5Url().stockExchangeKH).path
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                if (webPagePath != null && url.contains(webPagePath)) return false
            }

            return true
        }
    }


    private fun updateStockUser() {
        UpdateStockUserTask().run()
    }

    /**
     * Hosts that are not an AppCompatActivity are skipped. Events are sent from a coroutine
     * launched through ScopeConfig.lifecycleScopeLaunch on Dispatchers.IO. The new-user path also
     * logs a context event and uploads a user log.
     */
    fun signInNewOldUser(activity: Activity, isNewUser: Boolean) {
        if (activity !is AppCompatActivity) return
        ScopeConfig.lifecycleScopeLaunch(activity, Dispatchers.IO) {
            if (isNewUser) {
                EventTracker2.logContextEvent(activity, "registerSuccess", "注册成功")
                UbaApi.uploadUserLogWithId("app_sign_in_new_user")
                HWAnalyticsTool.analyseOnEvent(activity, "app_sign_in_new_user", "注册成功")
                FirebaseTool.firebaseOnEvent(activity, "app_sign_in_new_user", "点击按钮后成功注册的新用户(手机号码未注册过的用户)")

            } else {
                HWAnalyticsTool.analyseOnEvent(activity, "app_sign_in_old_user", "登录成功")
                FirebaseTool.firebaseOnEvent(activity, "app_sign_in_old_user", "点击按钮后成功注册的新用户(手机号码已注册过的用户)")
            }
        }
    }


}
