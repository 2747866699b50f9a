/*
 * Singleton that controls a floating trading ball over other apps: it shows, hides and locks the
 * ball view, and a tap opens a dialog of today's unfinished entrusts. The shared
 * FloatBallViewModel is held weakly and fetched again from getGlobal when it has been collected.
 * observeBizGray registers grayObserver. A true gray value arms a callback and calls
 * showFloatBallIfPermitted, which checks overlay permission before showFloatBall wires up the
 * click listener and the count observer. Lifecycle, configuration, login and exchange-type hooks
 * are called from outside; they re-query the unfinished count or toggle visibility, and each of
 * them depends on the gray flag together with the "key_trade_float_ball_V1" setting being "1".
 */
package com.dordevo.trade.floatball

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginPreferenceManager
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.dordevo.trade.R
import com.dordevo.trade.tradelogin.login.ui.TradeLoginActivity
import com.draledor.common.context.AcpApplication
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.tool.KeyPointHelper
import com.draledor.stock.tool.SensorsTracker
import app.api2.WhiteListManager
import app.login2.PasswordChangeGuide
import app.log.Logger
import callback.ResultCallback
import event.QuoteStatusEvent
import user.settings.UserSettings
import java.lang.ref.WeakReference

/**
 * 交易浮球管理类
 */
@Instrumented
object TransFloatBallManager : LifecycleObserver {

    /**
     * Holds the view model weakly so this object does not keep it alive.
     */
    private var vmRef: WeakReference<FloatBallViewModel> = WeakReference(FloatBallViewModel.getGlobal())

    /**
     * Returns the cached model; if the weak reference was cleared, it fetches the global instance
     * again and stores a new reference.
     */
    fun getVM(): FloatBallViewModel {
        var model = vmRef.get()
        if (model == null) {
            model = FloatBallViewModel.getGlobal()
            vmRef = WeakReference(model)
        }
        return model
    }

    /**
     * Set only when the user is sent to the overlay-permission settings screen; the next
     * foreground event uses it to show the ball once permission is granted, then clears it.
     */
    private var foregroundActivity: FragmentActivity? = null

    /**
     * Receives true once the ball is shown, and false when showing fails (no activity, below M,
     * permission denied or the prompt cancelled).
     */
    private var loginCallback: ResultCallback<Boolean>? = null

    /**
     * Non-null while the entrust dialog is open, so a second tap on the ball closes it instead of
     * opening another.
     */
    private var todayEntrustDialog: TodayEntrustDialog? = null

    // 横屏时隐藏过浮球，切回竖屏时需要恢复显示
    private var wasLandscape = false

    /** 灰度状态监听：灰度打开→尝试显示浮球；灰度关闭→移除浮球 */
    private val grayObserver = Observer<Boolean?> { isOpen -> onBizGrayChanged(isOpen == true) }

    /** 委托数量监听：刷新浮球红点 */
    private val unfinishObserver =
        Observer<List<Pair<String, String>>> { list -> updateUnfinishNum(list) }

    // --- 开关判断 ---

    /** 灰度开 + 设置开 = 浮球可用 */
    private fun isFloatBallEnabled(): Boolean {
        // Both conditions are required; a null gray value counts as off, and any setting value
        // other than "1" disables the ball.
        return getVM().isBizGray.value == true &&
                UserSettings.getInstance().getStringValue("key_trade_float_ball_V1") == "1"
    }

    // --- 条件检查 ---

    private fun onBizGrayChanged(isOpen: Boolean) {
        // A closed gray hides the ball, dismisses the dialog and drops the observers through
        // hideFloatBall.
        if (!isOpen) {
            hideFloatBall()
            return
        }
        // 灰度打开：注册回调，设置已开启则尝试显示
        loginCallback = ResultCallback { isOpen -> onFloatBallEnabledChanged(isOpen) }
        // The callback assigned just above replaces any set through setLoginCallback, so from here
        // on a failed show switches the setting off through onFloatBallEnabledChanged.
        if (isFloatBallEnabled()) showFloatBallIfPermitted()
    }

    /** 浮球开启失败时关闭设置开关 */
    private fun onFloatBallEnabledChanged(isOpen: Boolean) {
        // Only a failure touches the setting; success leaves it as it is.
        if (!isOpen) {
            UserSettings.getInstance().setString("key_trade_float_ball_V1", "0")
        }
    }

    /** 交易态变化：更新交易是否可用状态 */
    private fun onTradeStateChanged(isOK: Boolean) {
        // The trade state is written into the same gray flag, so grayObserver reacts and shows or
        // hides the ball.
        getVM().setBizGray(isOK)
    }

    /** 刷新浮球红点 = 各类型未成交委托数之和 */
    private fun updateUnfinishNum(list: List<Pair<String, String>>) {
        // Sums the second value of each pair and counts a non-numeric value as 0, e.g. ("K","3"),
        // ("P","x"), ("v,t","2") gives 5.
        val num = list.sumOf { it.second.toIntOrNull() ?: 0 }
        FloatBallView.getInstance(Unit).setNum(num.toString())
    }

    // --- 浮球弹窗 ---

    private fun showEntrustDialog() {
        SensorsTracker.trackEventWithPairs("TradingBallPage_Click", "打开交易悬浮球页面", arrayOf())
        // When tab unlock is required but not unlocked locally, the dialog never opens; the login
        // screen opens only if the password prompt should show.
        if (TransLoginPreferenceManager.isTabUnlock && !TradeLoginHelper.isUnlockLocally()) {
            if (PasswordChangeGuide.shouldShowPasswordPrompt()) {
                TradeLoginActivity.start(AppGlobals.getCurrentAvailableActivity2(), null)
            }
            return
        }

        // If key point 4 was not created, the login screen opens instead of the dialog.
        if (!KeyPointHelper.isCreated(4)) {
            TradeLoginActivity.start(AppGlobals.getCurrentAvailableActivity2(), null)
            return
        }
        // 当前委托弹窗已显示 → 再次点击关闭
        if (todayEntrustDialog != null) {
            todayEntrustDialog?.dismiss()
            todayEntrustDialog = null
            return
        }
        // The dialog is shown only when the current activity is a FragmentActivity; otherwise the
        // tap just hides the keyboard.
        val activity = AcpApplication.getInstance().currentAvailableActivity
        // 收起软键盘
        val view = activity.currentFocus
        // The window token is null when nothing has focus.
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view?.windowToken, 0)

        if (activity is FragmentActivity) {
            // The dialog is built for the market string currently held by the view model.
            todayEntrustDialog = TodayEntrustDialog.getInstance(getVM().market)
            todayEntrustDialog!!.setDismissListener { onEntrustDialogDismiss(it) }
            todayEntrustDialog!!.show(activity.supportFragmentManager, "TodayEntrusDialog")
            // 弹窗显示时隐藏浮球
            FloatBallView.getInstance(Unit).hide()
        }
    }

    /**
     * Clearing the field here keeps the toggle in showEntrustDialog correct when the user closes
     * the dialog by other means than a second tap.
     */
    private fun onEntrustDialogDismiss(dialog: DialogInterface) {
        todayEntrustDialog = null
        // 弹窗关闭时显示浮球
        FloatBallView.getInstance(Unit).show()
    }

    /**
     * Creates the view on the application context, applies the lock state, reports success and
     * starts counting; the count observer is registered forever and is detached only in
     * removeObservers.
     */
    private fun showFloatBall() {
        FloatBallView.getInstance(Unit).createFloatView(AcpApplication.getInstance())
            .clickListener = View.OnClickListener { showEntrustDialog() }
        refreshFloatBallVisibility()
        loginCallback?.onResult(true)
        // 订阅委托数量，刷新浮球红点
        getVM().unfinishCountLiveData.observeForever(unfinishObserver)
        // The first query fills the badge through unfinishObserver.
        getVM().queryTodayUnfinish()
    }

    /**
     * Sets the badge text directly, bypassing the summed count.
     */
    fun setFloatBallNum(number: String?) {
        FloatBallView.getInstance(Unit).setNum(number)
    }

    // --- 浮球显示 ---

    fun setLoginCallback(callback: ResultCallback<Boolean>?) {
        // onBizGrayChanged may overwrite this later.
        loginCallback = callback
    }

    fun refreshFloatBall() {
        FloatBallView.getInstance(Unit).playBounceAnimation()
    }

    /**
     * Needs both a current activity and API 23 or higher; otherwise it reports false without
     * showing anything.
     */
    fun showFloatBallIfPermitted() {
        val activity = AppGlobals.getCurrentAvailableActivity2()
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 判断是否拥有浮窗权限
            if (!Settings.canDrawOverlays(activity)) {
                // When permission is missing, the result arrives later, either from the prompt's
                // buttons or from onAppLifeCycleChange.
                showOverlayPermissionDialog(activity)
                return
            }
            showFloatBall()
            return
        }
        loginCallback?.onResult(false)
    }

    // --- 位置 ---

    fun getVmFloatBallLocation(): Point? {
        // Returns null while no icon view exists; otherwise returns the screen coordinates of the
        // icon's top-left corner.
        return FloatBallView.getInstance(Unit).iconView?.let { view ->
            val location = intArrayOf(0, 0)
            view.getLocationOnScreen(location)
            Point(location[0], location[1])
        }
    }

    // --- 浮球隐藏 ---

    /** 隐藏 Float Ball */
    fun hideFloatBall() {
        FloatBallView.getInstance(Unit).hide()
        // Only a visible dialog is dismissed, but the field is cleared in either case.
        todayEntrustDialog?.takeIf { it.isVisible }?.dismiss()
        todayEntrustDialog = null
        removeObservers()
    }

    /** 刷新 Float Ball 可见性 */
    fun refreshFloatBallVisibility() {
        // With tab unlock on, visibility follows the local login; otherwise it follows whether key
        // point 4 was created.
        val isNeedCheckUnlock = TransLoginPreferenceManager.isTabUnlock
        val isLoginLocally = TradeLoginHelper.isLoginLocally()
        val isCreated = KeyPointHelper.isCreated(4)
        val isShow = if (isNeedCheckUnlock) {
            isLoginLocally
        } else {
            isCreated
        }
        // isShow is passed as the login flag and negated into the lock state, so true unlocks the
        // ball.
        setFloatBallHidden(isShow)
        // 锁状态变化后刷新浮球红点数量
        if (isShow && isFloatBallEnabled() && FloatBallView.getInstance(Unit).isShowing) {
            getVM().queryTodayUnfinish()
        }
    }

    // --- 生命周期 ---

    fun onAppLifeCycleChange(change: QuoteStatusEvent) {
        // App从后台切换到前台时刷新委托数量
        if (change.isAvailable && isFloatBallEnabled()) {
            getVM().queryTodayUnfinish()
        }
        // While the entrust dialog is showing, visibility is left untouched.
        if (todayEntrustDialog?.showsDialog == true) return
        // Non-null only on a foreground event that follows the permission settings flow.
        val topActivity = foregroundActivity.takeIf { change.isAvailable }

        if (topActivity != null) {
            topActivity.lifecycle.removeObserver(this)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Rechecks permission after returning from settings: denied reports false, granted
                // shows the ball.
                if (!Settings.canDrawOverlays(topActivity)) {
                    loginCallback?.onResult(false)
                } else {
                    showFloatBall()
                }
            }
            // Cleared so later foreground events go through onForegroundChange.
            foregroundActivity = null
        } else {
            onForegroundChange(change.isAvailable)
        }
    }

    private fun onForegroundChange(changeToForeground: Boolean) {
        if (changeToForeground) {
            // Returning to the foreground shows the ball only when it is enabled; going to the
            // background always hides it.
            if (isFloatBallEnabled()) {
                FloatBallView.getInstance(Unit).show()
            }
        } else {
            FloatBallView.getInstance(Unit).hide()
        }
    }

    // --- 配置变化 ---

    fun onConfigChange(config: Configuration) {
        // While the ball is disabled, rotations are ignored and wasLandscape keeps its value.
        if (!isFloatBallEnabled()) { return }

        // A portrait configuration without an earlier landscape change leaves the ball as it is.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 进入横屏：关闭弹窗 + 隐藏 + 标记横屏
            todayEntrustDialog?.let { dialog ->
                dialog.dismiss()
                todayEntrustDialog = null
            }
            FloatBallView.getInstance(Unit).hide()
            wasLandscape = true
        } else if (wasLandscape) {
            // 恢复竖屏：浮球重新显示 + 清除横屏标记
            FloatBallView.getInstance(Unit).show()
            wasLandscape = false
        }
    }

    // --- 灰度 + 交易态检查 ---

    /** 注册灰度监听 */
    fun observeBizGray() {
        // observeForever delivers the current value once one is set, so a gray flag that is
        // already true triggers onBizGrayChanged right away.
        getVM().isBizGray.observeForever(grayObserver)
        // 监听交易态
        WhiteListManager.checkBiz74 { onTradeStateChanged(it == true) }
    }
    // --- 登录状态刷新 ---

    fun setFloatBallHidden(isLogin: Boolean) {
        // The lock is the inverse of the flag: true unlocks.
        FloatBallView.getInstance(Unit).updateLockState(!isLogin)
    }
    // 必须用 fragment activity 展示弹窗
    @RequiresApi(Build.VERSION_CODES.M)
    private fun showOverlayPermissionDialog(activity: Context) {
        // Cancel reports false. Confirm with a FragmentActivity records it and opens the system
        // overlay settings for this package with request code 10032; with any other context it
        // reports false.
        DialogWidget(activity).apply {
            addNoTitleView(ResourceUtils.getStringById(R.string.ts_quick_setting_float_ball_permission_msg), true)
            setLeftButton(ResourceUtils.getStringById(R.string.cancel)) {
                dismiss()
                loginCallback?.onResult(false)
            }
            setRightButton(ResourceUtils.getStringById(R.string.ts_fingerprint_close_dialog_right)) {
                val activity1 = activity
                if (activity1 is FragmentActivity) {
                    foregroundActivity = activity1
                    dismiss()
                    val intent = Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:${activity1.packageName}")
                    )
                    // The result of this screen is not read here; the return is handled on the
                    // next foreground event in onAppLifeCycleChange.
                    activity1.startActivityForResult(intent, 10032)
                } else {
                    loginCallback?.onResult(false)
                }
                dismiss()
            }
            show()
        }
    }
    fun onTransLoginChange(isLogin: Boolean) {
        // Logged at error level with the new login state before visibility is recomputed.
        Logger.error("悬浮球", "TransFl  ----- onTransLoginChange>${isLogin}")
        refreshFloatBallVisibility()
    }
    fun removeObservers() {
        // Destroys the view as well as dropping the count observer, so the next display goes
        // through showFloatBall's createFloatView.
        FloatBallView.getInstance(Unit).destroy()
        // 移除委托数量监听
        getVM().unfinishCountLiveData.removeObserver(unfinishObserver)
    }

    /**
     * Maps the exchange type to a market string: a P market gives "P", an HK letter gives "K", and
     * anything else gives "v,t".
     */
    fun onExchangeTypeChanged(exchangeType: String?) {
        // 刷新浮球红点（切换市场时数量会变）
        if (isFloatBallEnabled()) {
            getVM().queryTodayUnfinish()
        }
        // 根据交易所类型更新当前类型
        val currType = when {
            CodeConverter.isPMarket(exchangeType) -> "P"
            CodeConverter.isHkMarketLetter(exchangeType) -> "K"
            else -> "v,t"
        }
        // The stored market is used by dialogs created later.
        getVM().setMarket(currType)

        // 弹窗当前类型与新类型一致时刷新
        todayEntrustDialog?.let { dialog ->
            if (dialog.currType == currType) {
                // Only a dialog already on the new type is refreshed; others keep their current
                // type.
                dialog.refresh()
            }
        }
    }

}
