/*
 * Gates an action behind trade login or unlock: `execute` checks the current state and either runs
 * the action at once or opens the login dialog and waits. While waiting, the stored actions, the
 * `pendingLogin` flag and a `LoginBusHandler` form the flow state. The handler listens for
 * `EnabledFlag` bus events and for the activity's destruction. Results arrive through the
 * `IAndroidLoginCallback` overrides or the bus handler: success dispatches the stored action,
 * while failure or cancel resets and calls `onCancelled`.
 */
package com.dordevo.trade.tradelogin.login.vm

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import events.EventBusHelper
import app.bus.event.EnabledFlag
import app.loading.LoadingDialog
import app.login3.notifyCancel
import app.login3.notifyFailed
import app.login3.notifySuccess
import app.login3.onFinish
import app.login3.LoginDialogListener
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginPreferenceManager
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.hs.kmp.biz.uiContext.IAndroidLoginCallback
import com.hs.kmp.biz.uiContext.ITransLoginCallback
import com.dordevo.trade.common.utils.tradeutil.TradeUtil
import com.dordevo.trade.tradelogin.login.ui.TradeLoginActivity
import com.draledor.stock.global.AppGlobals
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 交易解锁及登录的辅助类
 * 用于管理交易解锁及登录的流程，确保在交易操作前能够正确地完成登录，并执行相应的操作
 */
abstract class TransactionUnlockHelper : IAndroidLoginCallback {

    private constructor() {}

    companion object {


        /**
         * Each call builds a new anonymous subclass. `needOrderUnlock` becomes
         * `isTradeLoginEnabled`, and `needContinue`, when non-null, replaces the default
         * `isLoginRequired`.
         */
        @JvmStatic
        fun getInstance(
            needOrderUnlock: Boolean = false,  // 是否需要交易解锁，默认为 false
            needContinue: Boolean? = null,
            cancelLogin: (() -> Unit)? = null  // 取消交易回调函数，默认为 null

        ): TransactionUnlockHelper {
            return object : TransactionUnlockHelper() {
                /**
                 * Kept only for the getter/setter pair; the base-class code shown never reads it.
                 */
                private var loginCallback: ITransLoginCallback? = null
                override fun onCancelled() {
                    // 若取消交易回调函数不为空，调用该回调函数
                    cancelLogin?.invoke()
                }

                override fun getLoginCallback(): ITransLoginCallback? = loginCallback

                /**
                 * With `needContinue = null` this falls back to `!isPreferenceLoginSaved()`.
                 */
                override fun isLoginRequired() =
                    needContinue ?: super.isLoginRequired()

                override fun isTradeLoginEnabled() = needOrderUnlock

                override fun setLoginCallback(callback: ITransLoginCallback?) {
                    loginCallback = callback
                }
            }
        }
    }

    private var runAfterLogin: (() -> Unit)? = null  // 登录后执行的方法

    private var runAfterTimeoutLogin: (() -> Unit)? = null  // 未处于等待登录时，登录后优先执行的方法

    /**
     * True when `execute` opened the dialog itself; when false at dispatch time,
     * `runAfterTimeoutLogin` takes priority over `runAfterLogin`.
     */
    private var pendingLogin = false  // 等待登录标志
    private var loginDialogListener: LoginDialogListener? = null  // 交易登录对话框监听器

    private var busHandler: LoginBusHandler? = null

    val currentActivity: Activity?
        get() = AppGlobals.getCurrentAvailableActivity2()

    /** 执行登录流程并确保登录后执行操作
     *  @param runAfterLogin 登录成功后执行的回调函数
     *  @param runAfterTimeoutLogin 未处于等待登录时优先执行的回调函数（而不是登录后执行的回调函数）
     * */
    fun execute(runAfterLogin: () -> Unit, runAfterTimeoutLogin: (() -> Unit)? = null) {
        // Without an available activity the call returns before `reset`, leaving any earlier
        // flow's state untouched.
        val activity = currentActivity ?: return
        // Clears a previous flow's handler and callbacks first; `reset` also sets
        // `TradeUtil.active` false, so the next step must follow it.
        reset()

        // 设置交易登录状态为: true
        TradeUtil.active = true

        // 注册监听
        busHandler = LoginBusHandler()

        // 记录登录后执行的方法
        this.runAfterLogin = runAfterLogin
        this.runAfterTimeoutLogin = runAfterTimeoutLogin
        // 检查登录状态
        val isLoggedIn: Boolean = when (isTradeLoginEnabled()) {
            true -> TradeLoginHelper.isUnlockLocally()
            false -> TransLoginManager.loginOrRedirect(
                activity, null
            )
        }

        // This immediate path runs the action without calling `reset`, so the handler stays
        // registered until a later reset or activity destruction.
        if (isLoggedIn) {
            pendingLogin = false
            this.runAfterLogin?.invoke()
        } else {
            pendingLogin = true
            showLoginDialog()
        }
    }

    /**
     * 登录完成后分发回调：等待登录时执行登录后的方法，否则优先执行 runAfterTimeoutLogin
     */
    private fun dispatchCallback() {
        // Both branches reset after invoking, so a stored action runs at most once per flow.
        if (pendingLogin) {
            runAfterLogin?.invoke()
            reset()
        } else {
            (runAfterTimeoutLogin ?: runAfterLogin)?.invoke()
            reset()
        }
    }

    /** 重置状态，关闭标志并释放监听器 */
    fun reset() {
        // 设置交易登录状态为: false
        TradeUtil.active = false
        LoadingDialog.dismiss()
        busHandler?.let {
            if (EventBus.getDefault().isRegistered(it))
                EventBus.getDefault().unregister(it)
            busHandler = null
        }
        runAfterLogin = null
        runAfterTimeoutLogin = null
        loginDialogListener = null
        // Every reset ends with `notifyLoginStarted`, which in this class calls `notifyCancel`.
        notifyLoginStarted()
    }

    protected open fun isLoginRequired(): Boolean = !isPreferenceLoginSaved()

    protected open fun isTradeLoginEnabled(): Boolean = true

    fun showLoginDialog() {
        executeIfUnlocked(currentActivity, false, this, loginDialogListener)
        // If login turns out not to be required, the flow is torn down right after the dialog
        // request, dropping the stored actions.
        if (isLoginRequired().not()) reset()
    }

    /** 检查登录偏好 */
    fun isPreferenceLoginSaved(): Boolean = TransLoginPreferenceManager.isTabUnlock


    open fun notifyLoginStarted() {
        notifyCancel()
    }

    /**
     * Yields null when the current activity is not a `FragmentActivity`, so `getUILifecycle` is
     * null too.
     */
    override fun getTransActivity(): FragmentActivity? = currentActivity as? FragmentActivity

    override fun getUILifecycle(): Lifecycle? = getTransActivity()?.lifecycle

    override fun onLoginSuccess() {
        notifySuccess()
    }

    override fun triggerLogin() {
        onFinish()
    }

    override fun onUserCancel() {
        reset()
        onCancelled()
    }

    override fun onLoginResult(success: Boolean) {
        // A failed result is handled like a user cancel: state is cleared before `onCancelled`
        // runs.
        if (success.not()) {
            reset()
            onCancelled()
            return
        }
        dispatchCallback()
    }


    fun setTransLoginDialogListener(listener: LoginDialogListener) {
        loginDialogListener = listener
    }

    override fun onLoginFailed(code: String, message: String) {
        notifyFailed(code, message)
    }

    abstract fun onCancelled()

    inner class LoginBusHandler : LifecycleObserver {
        // Compared with incoming events to skip those that repeat the last known state.
        private var loggedIn = TradeLoginHelper.isUnlockLocally()

        init {
            EventBusHelper.register(this)
            (currentActivity as? FragmentActivity)?.lifecycle?.addObserver(this)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun destroy() {
            (currentActivity as? FragmentActivity)?.lifecycle?.removeObserver(this)
            // Reset on destroy unregisters from the bus and drops the callbacks, so nothing runs
            // after the activity is gone. A handler already replaced by a newer flow leaves it alone.
            if (busHandler === this) reset()
        }

        @Subscribe(priority = 5, threadMode = ThreadMode.MAIN)
        fun onTransLogin(transLogin: EnabledFlag) {
            LoadingDialog.dismiss()

            // The new state is re-read from `TradeLoginHelper` rather than taken from the event.
            if (this.loggedIn == transLogin.isEnabled()) return
            this.loggedIn = TradeLoginHelper.isUnlockLocally()

            // 未登录
            if (!loggedIn) {
                // After a logout the dialog reopens with `pendingLogin` false, so a later dispatch
                // prefers `runAfterTimeoutLogin`.
                pendingLogin = false
                showLoginDialog()
                return
            }
            // 已登录
            when (isPreferenceLoginSaved() && isLoginRequired()) {
                true -> dispatchCallback()
                false -> {
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onTransLoginFinish(msg: TradeLoginActivity.ActivityDestroyedEvent?) {
            // Closing the login activity while still logged out counts as a cancel. Here
            // `onCancelled` runs before `reset`, the reverse of `onUserCancel`.
            if (!loggedIn) {
                onCancelled()
                reset()
            }
        }
    }
}
