/*
 * Runs a trade-account unlock screen that lets the user log in either by fingerprint scan or by
 * typing a trade password into a keypad or a password dialog. After onAttach reads the arguments,
 * onCreateView inflates the layout and wires the clicks, and onViewCreated builds the callbacks,
 * the fingerprint strategy and the identifier, in that order. Each time the fragment becomes
 * visible it subscribes to EventBus and asks the presenter to check auto-login once. The presenter
 * then drives the views through the LoginView methods, and LoginResult events lead either to
 * completeLogin or to onLoginFailed. When the static loginCallback is set, entered passwords and
 * results go to that callback instead of the normal login flow.
 */
package com.dordevo.trade.tradelogin.login.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginDataManager
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.utils.tradeutil.TradeUtil
import com.dordevo.trade.tradelogin.login.vm.LoginPresenter
import com.dordevo.trade.tradelogin.login.vm.LoginView
import com.dordevo.trade.tradelogin.login.vm.TransLoginErrTool
import com.dordevo.trade.tradelogin.login.vm.TransLoginHelp
import com.dordevo.trade.tradelogin.login.vm.TransLoginManager
import com.dordevo.trade.tradelogin.login.vm.TransLoginPresenter
import com.dordevo.widget.ViewFocusHelper
import com.draledor.activity.QuoteTabController
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.VibratorTool
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bus.trade.emitVisibleNotification
import com.draledor.stock.config.AppSession
import com.draledor.stock.tool.KeyPointHelper
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.widget.PasswordInputLayout
import com.draledor.stock.ui.widget.dialogpop.InputPasswordDialog
import com.draledor.stock.weibo.api.bean.ForumUser
import app.fingerprint.FingerprintAuth
import app.fingerprint.FingerprintBuilder
import app.fingerprint.FingerprintCallback
import app.login2.PasswordChangeGuide
import app.login4.LoginResult
import app.network2.NoticeCondition
import app.network2.NoticeFilter
import app.trade.fingerprint.FingerprintStrategy
import app.trade.fingerprint.FingerprintCallback as PasswordInputCallback
import app.trade.fingerprint.StrategyBuilder
import app.ui.click.SingleClickListener
import app.loading.LoadingDialog
import router.ProviderHub
import user.settings.UserSettings
import trade.binding.TransLoginBinding
import event.TradeSettingEvent
import event.ForumUserEvent
import events.EventBusHelper
import java.util.concurrent.atomic.AtomicBoolean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The presenter drives the screen through the LoginView overrides, NoticeFilter reads it through
 * needShow, and the password keypad hands its finished input to onComplete.
 */
class TradeLoginFragment : LazyFragment<LoginPresenter>(), LoginView, NoticeCondition, PasswordInputLayout.OnCompleteListener {

    private lateinit var binding: TransLoginBinding
    /**
     * Shows the hint that links to settings while the keypad is visible; only showTouchLoginState
     * changes it.
     */
    private var fingerprintAvailable = false
    /**
     * True only for a first unlock that is not a tab unlock; it shows the first-bind hint above
     * the keypad.
     */
    private var firstUnlock = false
    private var fingerprintIdentifier: FingerprintAuth? = null
    private lateinit var loginStrategy: FingerprintStrategy
    private var passwordListener: PasswordInputCallback? = null
    private var fingerprintCallback: FingerprintCallback? = null
    /**
     * Set while the keypad or a retry password dialog is up, so completeLogin vibrates when login
     * finishes from that state.
     */
    private var inputActive = false
    /**
     * Set when a password-dialog entry is submitted, and cleared when that dialog is closed or
     * completeLogin runs.
     */
    private val inProgress = AtomicBoolean(false)
    /**
     * Holds the isChange flag from the last password entry; when it is set, setPasswordVisible
     * shows the fingerprint-close dialog before completing.
     */
    private var pwdChanged = false
    /**
     * While true, onLoginButtonClick starts no fingerprint scan, so a scan never runs over an open
     * password dialog.
     */
    var passwordDialogShowing: Boolean = false
    /**
     * Limits checkAutoLogin to one call per visible period; onInvisible2 resets it.
     */
    private var dataLoaded = false
    private var showBackButton = true
    private var topPadding = true

    /**
     * Despite its name, this toggles the unlock layout (fingerprint icon, fingerprint text,
     * password-login link). It always clears the keypad's error text, whichever way it toggles.
     */
    private fun setPasswordViewVisible(visible: Boolean) {
        binding.unlockLayout.root.visibility = if (visible) View.VISIBLE else View.GONE
        binding.passwordLayout.tvErrorMsg.text = null
    }

    /**
     * Despite its name, this toggles the keypad layout; each hint shows only when both its flag
     * and visible are true, and showing the keypad focuses its edit field.
     */
    private fun setFingerprintViewVisible(visible: Boolean) {
        binding.passwordLayout.root.visibility = if (visible) View.VISIBLE else View.GONE
        UiUtil.setGone(binding.passwordLayout.tsLoginTvFirstBind, firstUnlock && visible)
        UiUtil.setGone(binding.passwordLayout.tsLoginTvOpenFingerprint, fingerprintAvailable && visible)
        if (visible) {
            binding.passwordLayout.tsLoginPwdInputLayout.focusEdit()
        }
    }

    /**
     * Both buttons finish the login; the right one also posts TradeSettingEvent. The setting write
     * runs as soon as the dialog is shown, before the user picks either button.
     */
    private fun showFingerprintCloseDialog(isFirstLogin: Boolean) {
        val widget = DialogWidget(context).apply {
            addTitledView(
                getString(R.string.ts_fingerprint_close_dialog_title),
                getString(R.string.ts_fingerprint_close_dialog_msg), true
            )
            setLeftButton(getString(R.string.ts_fingerprint_close_dialog_left)) { view: View ->
                completeLogin(isFirstLogin)
                dismiss()
            }
            setRightButton(getString(R.string.ts_fingerprint_close_dialog_right)) { view: View ->
                completeLogin(isFirstLogin)
                EventBus.getDefault().post(TradeSettingEvent())
                dismiss()
            }
            show()
        }
        UserSettings.getInstance().setInt("KEY_MODE_TRADE_LOGIN", 0)
    }

    /**
     * The context check skips the refocus when the fragment has been detached before the delay ran
     * out.
     */
    private fun refocusEditDelayed(delayMillis: Long) {
        binding.passwordLayout.tsLoginPwdInputLayout.postDelayed({
            if (context != null) ViewFocusHelper.requestFocusWhenReady(binding.passwordLayout.tsLoginPwdInputLayout)
        }, delayMillis)
    }

    /**
     * A null user resets the name and avatar to defaults. A user with a blank avatar URL keeps
     * whatever image is already loaded, and a blank screen name falls back to the placeholder
     * text.
     */
    private fun updateUserInfo(user: ForumUser?) {
        if (user == null) {
            binding.tvScreenName.text = ResourceUtils.getStringById(R.string.txt_lose_screen_name)
            ImageLoaderHolder.getLoader().loadResource(
                binding.ivAvatar,
                R.drawable.userinfo_usericon
            )
            return
        }
        if (TextFormatUtils.isNonBlank(user.avatarLarge)) {
            ImageLoaderHolder.getLoader().loadUrlWithPlaceholders(
                binding.ivAvatar,
                user.avatarLarge, R.drawable.userinfo_usericon, R.drawable.userinfo_usericon
            )
        }
        binding.tvScreenName.text =
            if (TextFormatUtils.isBlank(user.screenName)) ResourceUtils.getStringById(R.string.txt_lose_screen_name)
            else user.screenName
    }

    private fun bindClickListeners(root: View) {
        // The title-bar back action finishes the host only in standalone mode; embedded hosts do
        // not get it.
        if (showBackButton) {
            binding.titleBar.setLeftViewOnclickListener {
                activity?.finish()
            }
        }

        // A tap anywhere outside the inputs hides the soft keyboard.
        root.setOnClickListener {
            binding.passwordLayout.tsLoginPwdInputLayout.showSoftInput(false)
        }

        binding.passwordLayout.tsLoginPwdInputLayout.setOnClickListener {
            binding.passwordLayout.tsLoginPwdInputLayout.focusEdit()
        }
        binding.unlockLayout.fingerprintIcon.setOnClickListener {
            onLoginButtonClick()
        }

        binding.passwordLayout.tsLoginTvForgetPwd.setOnClickListener {
            ProviderHub.getTradeProvider().openResetPassword(activity)
        }

        binding.unlockLayout.fingerprintText.setOnClickListener {
            onLoginButtonClick()
        }

        // The multi-click guard keeps rapid taps from stacking password dialogs.
        binding.unlockLayout.pwdLoginText.onMultiClickWithDefaults {
            showTransPwdDialog()
        }

        binding.passwordLayout.tsLoginTvOpenFingerprint.onMultiClickWithDefaults {
            ProviderHub.getSettingsProvider().openAboutSettings(context)
        }
    }

    /**
     * Needs both loginStrategy and fingerprintCallback to be set first, so onViewCreated calls
     * this after building them; onLoginButtonClick rebuilds it before every scan.
     */
    private fun createIdentifier() {
        fingerprintIdentifier = FingerprintBuilder()
            .setListener(loginStrategy)
            .setCallback(fingerprintCallback)
            .build(activity)
    }

    /**
     * Vibrates if the keypad or a password dialog was active, then clears the input and the
     * in-progress flag before navigating.
     */
    private fun completeLogin(isFirstLogin: Boolean) {
        if (inputActive || inProgress.get()) {
            VibratorTool.vibrate2(context, lifecycle)
        }

        binding.passwordLayout.tsLoginPwdInputLayout.clearContent()
        inProgress.compareAndSet(true, false)

        // A "target" intent is started with the first-login flag unless it carries "nullTarget".
        // Without such a target, a QuoteTabController host gets the flag on its own intent and
        // shows the first-login prompt. With no arguments at all, navigation is skipped.
        if (arguments != null) {
            val targetIntent = arguments?.getParcelable<Intent?>("target")
            if (targetIntent != null && !targetIntent.hasExtra("nullTarget")) {
                targetIntent.putExtra("extra_trans_first_login", isFirstLogin)
                startActivity(targetIntent)
            } else {
                val activity = activity
                if (activity is QuoteTabController) {
                    activity.intent.putExtra("extra_trans_first_login", isFirstLogin)
                    PasswordChangeGuide.showFirstLoginPrompt(activity)
                }
            }
        }

        // The TradeUtilHolder event is always posted; the host is finished only in standalone
        // mode.
        EventBus.getDefault().post(TradeUtil.TradeUtilHolder())
        if (showBackButton) activity?.finish()
    }

    /**
     * On fingerprint success the keyboard is hidden and the presenter runs touch login; cancel
     * stops the identifier, and help, error and failure are ignored. A retry request from the
     * password strategy restarts the fingerprint flow, and an entered password records its change
     * flag before the password login starts.
     */
    private fun initCallbacks() {
        fingerprintCallback = object : FingerprintCallback {
            override fun onHelp(helpString: String) {
            }

            override fun onError() {
            }

            override fun onCancel() {
                fingerprintIdentifier?.cancel()
            }

            override fun onSuccess() {
                binding.passwordLayout.tsLoginPwdInputLayout.showSoftInput(false)
                presenter.requestTouchLogin()
            }

            override fun onFailed() {
            }
        }

        passwordListener = object : PasswordInputCallback {
            override fun onCancelled() {
            }

            override fun onRetryRequested() {
                onLoginButtonClick()
            }

            override fun onPasswordEntered(pwd: String?, isChange: Boolean) {
                pwdChanged = isChange
                startPwdLogin(pwd)
            }
        }
    }

    /**
     * True only when the screen is neither a tab unlock nor standalone. Example: isTab=false and
     * showBackButton=false give true, so setFingerprintState will not auto-start a scan.
     */
    private fun shouldSkipFingerprint(isTab: Boolean): Boolean {
        return !isTab && !showBackButton
    }

    private fun isFormVisible(): Boolean {
        return binding.passwordLayout.root.visibility == View.VISIBLE
    }

    /**
     * Relies on the identifier already being built in onViewCreated, since it dereferences it with
     * !!.
     */
    override fun showTouchLoginState(isFirst: Boolean, isTabUnlock: Boolean) {
        // Hidden only for a first unlock that is not a tab unlock. Example: isFirst=true and
        // isTabUnlock=false give visible=false and firstUnlock=true.
        val visible = !(!isTabUnlock && isFirst)
        UiUtil.setVisible(binding.ivAvatar, visible)
        UiUtil.setVisible(binding.avatarBackground, visible)
        UiUtil.setVisible(binding.tvScreenName, visible)

        firstUnlock = !isTabUnlock && isFirst

        // An availability of zero or less clears the flag. Otherwise it becomes true only when
        // embedded and not first; in every other case it keeps its previous value.
        if (fingerprintIdentifier!!.getAvailability() <= 0) {
            fingerprintAvailable = false
        } else if (!showBackButton && !isFirst) {
            fingerprintAvailable = !isFirst
        }
    }

    /**
     * With a static loginCallback present, the password goes straight to it as (true, pwd), with
     * no loading dialog and no presenter call. Otherwise a loading dialog shows, the keyboard is
     * hidden in embedded mode, and the presenter logs in with the stock account.
     */
    fun startPwdLogin(pwd: String?) {
        if (loginCallback != null) {
            invokeCallback(true, pwd)
        } else {
            LoadingDialog.showWithMessage(activity, getString(R.string.ts_login))
            if (!showBackButton) {
                binding.passwordLayout.tsLoginPwdInputLayout.showSoftInput(false)
            }
            presenter.pwdLogin(HSAccountManager.getStockAccount(), pwd)
        }
    }

    /**
     * Stops event delivery and any running scan while hidden, and resets dataLoaded so the next
     * visible period checks auto-login again.
     */
    override fun onInvisible2() {
        super.onInvisible2()
        EventBusHelper.unregister(this)
        LoadingDialog.dismiss()
        dataLoaded = false
        fingerprintIdentifier?.cancel()
        emitVisibleNotification(false)
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Registering only while visible means LoginResult and ForumUserEvent reach this fragment
        // only while it is on screen.
        EventBusHelper.register(this)
        binding.passwordLayout.tsLoginPwdInputLayout.onVisible()
        if (!dataLoaded) {
            presenter.checkAutoLogin()
        }
        dataLoaded = true
        emitVisibleNotification(true)
    }

    /**
     * Switches to the keypad, hides the unlock layout, and opens the keyboard only when the host
     * is not a QuoteTabController.
     */
    override fun showLoading() {
        setFingerprintViewVisible(true)
        setPasswordViewVisible(false)
        binding.passwordLayout.tsLoginPwdInputLayout.showSoftInput(activity !is QuoteTabController)
        inputActive = true
    }

    /**
     * Does nothing once detached or no longer live; a changed password routes through the
     * fingerprint-close dialog first.
     */
    override fun setPasswordVisible(isFirstLogin: Boolean) {
        if (activity == null || !isLive()) return
        if (pwdChanged) showFingerprintCloseDialog(isFirstLogin)
        else completeLogin(isFirstLogin)
    }

    /**
     * Switches back to the unlock layout and auto-starts fingerprint only with a non-empty token,
     * no user logout, and no skip condition.
     */
    override fun setFingerprintState(isTab: Boolean, isUserLogout: Boolean) {
        binding.passwordLayout.tsLoginPwdInputLayout.showSoftInput(false)
        setFingerprintViewVisible(false)
        setPasswordViewVisible(true)
        inputActive = false

        if (!LoginStateUtil.isTokenEmpty() && !isUserLogout && !shouldSkipFingerprint(isTab)) {
            onLoginButtonClick()
        }
    }

    override fun needShow(): Boolean {
        return NoticeFilter.allowNotice(this)
    }

    /**
     * Finishes a non-tab host that has no stock account. The back button is hidden and its click
     * replaced by a no-op unless both showBackButton and topPadding are true.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (TextUtils.isEmpty(HSAccountManager.getStockAccount()) && activity !is QuoteTabController) {
            activity?.finish()
        }
        if (showBackButton && topPadding) return
        binding.titleBar.setLeftViewVisibility(View.GONE)
        binding.titleBar.setLeftViewOnclickListener {
        }
    }

    /**
     * Reads the arguments here so onCreateView and the click wiring already see the final values;
     * both default to true.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            topPadding = it.getBoolean("top_padding", true)
            showBackButton = it.getBoolean("show_back", true)
        }
    }

    override fun onComplete(content: String) {
        startPwdLogin(content)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TransLoginBinding.inflate(inflater, container, false)
        // Status-bar padding is added only when topPadding is set.
        if (topPadding) {
            StatusBarUtils.adjustForStatusBar(binding.root)
        }

        val root = binding.root
        bindClickListeners(root)

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LoadingDialog.dismissForActivity(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onForumUserChanged(bus: ForumUserEvent) {
        updateUserInfo(bus.forumUser)
    }

    /**
     * The presenter gets a result forwarder only if loginCallback was already set when the
     * presenter was created; a callback assigned later is not wired in here.
     */
    override fun createPresenter(): LoginPresenter {
        var callback: TransLoginHelp.LoginResultCallback? = null
        if (loginCallback != null) {
            callback = TransLoginHelp.LoginResultCallback { isPwd, result -> invokeCallback(isPwd, result) }
        }
        return TransLoginPresenter(callback)
    }

    override fun onLoginFailed(errorCode: String, msg: String) {
        if (activity == null || !isLive()) return
        binding.passwordLayout.tsLoginPwdInputLayout.clearContent()

        // The last argument tells the error helper whether the unlock layout, rather than the
        // keypad, is on screen.
        val handled = TransLoginErrTool.onLoginErr(
            activity as FragmentActivity, errorCode, msg,
            binding.unlockLayout.root.visibility == View.VISIBLE,
            object : TransLoginErrTool.onStatusCallback {
                override fun onDialogShown() {
                    passwordDialogShowing = true
                }

                // A retry with the keypad visible clears it and refocuses after 500 ms; otherwise
                // it opens a password dialog. Declining a retry releases any external callback
                // with a failure result.
                override fun onRetryLogin(retryLogin: Boolean) {
                    passwordDialogShowing = false
                    if (retryLogin) {
                        if (!isLive()) return
                        if (isFormVisible()) {
                            binding.passwordLayout.tsLoginPwdInputLayout.clearContent()
                            refocusEditDelayed(500)
                        } else {
                            passwordDialogShowing = true
                            InputPasswordDialog.showDialog(
                                getChildFragmentManager(),
                                getString(R.string.cm_trans_use_pwd_unlock)
                            ) { s, dialog ->
                                dialog.dismiss()
                                passwordDialogShowing = false
                                startPwdLogin(s)
                            }.setCloseListener(object : SingleClickListener() {
                                override fun onMultiClick(v: View) {
                                    passwordDialogShowing = false
                                }
                            })
                            inputActive = true
                        }
                    } else {
                        notifyKMPReleaseLogin()
                    }
                }

                override fun onUserCancel() {
                }
            })

        // The message is shown under the keypad only when the error helper reports the error as
        // handled.
        if (handled) {
            binding.passwordLayout.tvErrorMsg.text = msg
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStatueChanged(state: LoginResult) {
        // Success creates key point 4 once and continues through setPasswordVisible; failure maps
        // a null code or message to an empty string before calling onLoginFailed.
        TransLoginManager.onLoginResult(
            state.isSuccess, TransLoginDataManager.getTransLoginData(),
            { data ->
                if (!KeyPointHelper.isCreated(4)) {
                    KeyPointHelper.createKeyPoint(4)
                }
                setPasswordVisible(state.isFirstLogin)
            }
        ) {
            val errorCode = state.errorCode ?: ""
            val msg = state.msg ?: ""
            onLoginFailed(errorCode, msg)
        }
    }

    /**
     * The order matters: the callbacks must exist before the strategy takes passwordListener, and
     * both before createIdentifier uses them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initCallbacks()

        loginStrategy = StrategyBuilder()
            .setContext(context)
            .setFragmentManager(childFragmentManager)
            .setLifecycleOwner(this)
            .setCallback(passwordListener)
            .useFingerprintStrategy()
            .build()

        createIdentifier()
        updateUserInfo(AppSession.forumUser)
        binding.passwordLayout.tsLoginPwdInputLayout.setOnCompleteListener(this)
    }

    /**
     * Submitting marks a login as in progress and closing clears it, which completeLogin uses for
     * its vibration check.
     */
    fun showTransPwdDialog() {
        passwordDialogShowing = true
        InputPasswordDialog.showDialog(
            getChildFragmentManager(),
            getString(R.string.cm_input_trans_pwd)
        ) { s, dialog ->
            dialog.dismiss()
            inProgress.compareAndSet(false, true)
            passwordDialogShowing = false
            startPwdLogin(s)
        }.setCloseListener {
            inProgress.compareAndSet(true, false)
            passwordDialogShowing = false
        }
    }

    fun onLoginButtonClick() {
        // Allowed when no login is under way or when in standalone mode; scans are also blocked
        // while the strategy is verifying or a password dialog is open.
        val allowed = !TransLoginHelp.sIsLogin.get() || showBackButton
        if (allowed && !loginStrategy.isVerifying() && !passwordDialogShowing) {
            // A false result goes through onLoginFailed with code "112" and an empty message
            // instead of starting a scan. Otherwise a new identifier is built before each identify
            // call.
            if (!presenter.isFingerprintAvailable()) {
                onLoginFailed("112", "")
            } else {
                createIdentifier()
                fingerprintIdentifier?.identify()
            }
        }
    }

    /**
     * loginCallback is shared by every instance; while it is set, password results go to it
     * instead of the normal login flow.
     */
    companion object {
        @JvmField
        var loginCallback: TransLoginHelp.LoginResultCallback? = null

        @JvmStatic
        fun notifyKMPReleaseLogin() {
            if (loginCallback != null) {
                loginCallback!!.onResult(false, null)
            }
            loginCallback = null
        }

        /**
         * Unlike notifyKMPReleaseLogin, this keeps the callback registered after reporting.
         */
        private fun invokeCallback(isPwd: Boolean, result: String?) {
            if (loginCallback != null) {
                loginCallback!!.onResult(isPwd, result)
            }
        }

        /**
         * Stores the keys that onAttach and completeLogin read back.
         */
        fun newInstance(target: Intent?, showBackBtn: Boolean, isNeedTopMargin: Boolean): TradeLoginFragment {
            val bundle = Bundle()
            bundle.putParcelable("target", target)
            bundle.putBoolean("show_back", showBackBtn)
            bundle.putBoolean("top_padding", isNeedTopMargin)
            val fragment = TradeLoginFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
