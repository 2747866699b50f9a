/*
 * Runs the login screen. A user can sign in with a mobile number and SMS code, with a mobile
 * number and password, or with an HS number and password. The first two pages of a ViewPager hold
 * the code and password inputs, and the loginHomeType field records which mode is active. onCreate
 * builds the views, loads the saved account and intent extras, subscribes to LoginViewModel
 * LiveData and starts fingerprint login. The observers then carry each request to its result. A
 * code login first verifies the code through checkAuthCode, stores the returned token and only
 * then calls doLogin. Password logins go straight from validation to doLogin. Many handlers read
 * loginHomeType, so it must be set before updateForLoginType or getAccountInput runs.
 */
package com.draledor.stock.ui.usercenter

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.welvilio.sdk.agent.engine.external.ActivityInfo
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.hs.kmp.biz.login_vb.HSLoginHomeType
import com.hs.kmp.biz.login_vb.HSLoginType
import com.hs.kmp.biz.login_vb.HSUserBean
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.login_vb.loginstrategy.HSLogoutManager
import com.dordevo.common.utils.SpanUtils
import com.dordevo.common.utils.onMultiClick
import com.dordevo.user.LoginEntity
import com.dordevo.userinfo.R
import com.dordevo.auth.R as AuthR
import com.draledor.activity.BaseLandActivity
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.InputValidator
import com.draledor.common.tools.AppSettings
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.StatusBarUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.LanguageUtils
import com.draledor.controls.dialog.ProgressDialog
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.bean.UserBean
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.EventLogger
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.tool.AppVariantUtil
import com.draledor.stock.ui.usercenter.adapter.ViewAdapter
import com.draledor.stock.ui.usercenter.countrylist.CountryselectActivity
import com.draledor.stock.ui.usercenter.dialog.CheckPolicyDialog
import com.draledor.stock.ui.usercenter.helper.FingerPrintHelper
import com.draledor.stock.ui.usercenter.helper.LoginCallbackHelper
import com.draledor.stock.ui.usercenter.helper.SensorsHelper
import com.draledor.stock.ui.usercenter.model.LoginViewModel
import com.draledor.stock.ui.usercenter.onekey.OneKeyHelper
import app.binding7.LoginUiNewBinding
import app.login.LoginView
import app.popup.ListPopupWindow2
import router.ProviderHub
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers

/**
 * Implements LoginView, so callers can ask it to start one-key login, toggle the progress bar, and
 * report protocol consent or whether it was opened from LandActivity. Each answer comes from this
 * screen's own fields and views.
 */
class LoginUI : BaseLandActivity(), LoginView {

    // view binding
    private lateinit var binding: LoginUiNewBinding

    /**
     * Assigned in observeViewModel. onCreate calls that before initClickListeners, so every click
     * handler sees it initialised.
     */
    lateinit var viewModel: LoginViewModel

    // 生物认证处理
    private var fingerPrintHelper: FingerPrintHelper? = null

    /**
     * Both timers are cancelled in onDestroy, so their ticks stop touching views after the screen
     * is gone.
     */
    private var resendCountDownTimer: CountDownTimer? = null
    private var voiceCountDownTimer: CountDownTimer? = null
    /**
     * True while the voice countdown is ticking. updateForLoginType reads it to keep the voice
     * entry visible when the user returns to the code page.
     */
    private var voiceCounting = false

    // 当前选中账号
    private var selectedUser: HSUserBean? = null

    // 是否是账户管理进入登录页面的标志位
    private var accountManagerMode = false

    // 登录需要
    private var webUrl: String? = null

    /**
     * Read from the intent extras. It is replaced with "restart_main" when the logged-in account
     * is applying for cancellation. finishWithResult and the login callbacks read it.
     */
    private var responseCode: String? = null

    // 判断是否是从LandActivity跳转过来的
    private var fromLandActivity = false

    // 是否是第三方登录
    private var otherLogin: Boolean? = null

    // 手机区号
    private var alpha3Code: String? = null
    /**
     * Shown after "+" in numTypeInfo. The resend countdown also checks it against the voice-code
     * support list.
     */
    private var telCode: String? = null

    /**
     * Created in initView. showProgressDialog and dismissProgressDialog both tolerate it being
     * null.
     */
    private var progressDialog: Dialog? = null

    // views
    private var pwdEdit: EditText? = null
    /**
     * Together with the next three views, this is filled by initPasswordPager from the inflated
     * pager pages, so it is null until that method runs.
     */
    private var authCodeEdit: EditText? = null
    private var resendCodeView: TextView? = null
    private var showPwdIcon: ImageView? = null
    /**
     * Tracks the password visibility toggle. It starts false, which matches the hidden password
     * inputType set in initPasswordPager.
     */
    private var pwdVisible = false

    // 当前登陆类型(验证码登陆，账号密码登陆，手机密码登陆)
    private var loginHomeType: HSLoginHomeType = HSLoginHomeType.MOBILE_CODE

    // 验证码校验成功后的token
    private var token: String = ""

    // 账户弹窗
    private var accountPopup: ListPopupWindow2<HSUserBean>? = null

    /**
     * Fallback country and phone-code pairs for setCountryCode. The HKG code always goes with 852,
     * and the CHN code with 86.
     */
    companion object {
        //所支持的国家
        const val conutrycode_hkg: String = "HKG"
        const val conutrycode_chn: String = "CHN"

        //国家对应的电话号码额代码
        const val telcode_86: String = "86"
        const val telcode_852: String = "852"
    }

    // ==================== Click Listeners ====================

    @SensorsDataInstrumented
    private fun toggleProtocolCheck(ui: LoginUI, view: View) {
        // Lets a tap on the protocol text flip the consent checkbox. The enter/end calls bracket
        // the click for tracking.
        MethodInfo.onClickEventEnter(view, LoginUI::class.java)
        ui.binding.cbLoginProtocol.isChecked = !ui.binding.cbLoginProtocol.isChecked
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    // ==================== Helpers ====================

    private fun initAccountPopup() {
        // Called from bindAccountListResult each time the list opens, so a new popup with fresh
        // listeners replaces the previous one. At most three rows are visible at once.
        accountPopup = ListPopupWindow2.createFocusable(getContext(), R.layout.login_user_item, -1, false)
        accountPopup?.run {
            setBackgroundDrawable(ColorDrawable())
            setMaxVisibleCount(3)
            setOutsideTouchable(false)
            isFocusable = true
            // On dismiss, focus returns to whichever input the current mode uses, and that field's
            // arrow goes back to the "down" icon.
            setOnDismissListener {
                if (isMobilePwdMode() || isMobileCodeMode()) {
                    binding.accountNum.requestFocus()
                    binding.tvMore.background = ResourceUtils.getDrawable(AppGlobals.getContext(), R.drawable.list_icon_down)
                }
                if (isHsNoMode()) {
                    binding.hsnoNum.requestFocus()
                    binding.hsnoMore.background = ResourceUtils.getDrawable(AppGlobals.getContext(), R.drawable.list_icon_down)
                }
            }
            // Each row shows the HS number in HS-number mode and the mobile number otherwise,
            // together with the user's avatar.
            setItemBinder { item, _, bean ->
                if (isHsNoMode()) {
                    item.findViewById<TextView>(R.id.tv_number).text = bean.getHSNo() ?: ""
                } else {
                    item.findViewById<TextView>(R.id.tv_number).text = bean.getMobile()
                }
                ImageLoaderHolder.getLoader().loadUrlWithPlaceholders(item.findViewById<ImageView>(R.id.tv_img), bean.communityUserAvatar, R.drawable.userinfo_usericon, R.drawable.userinfo_usericon)
                // The delete button removes the saved user from HSUserManager by member id. It
                // then walks a local copy of the list to drop the matching entry and refresh the
                // popup.
                item.findViewById<View>(R.id.tv_del).setOnClickListener {
                    val userList = HSUserManager.getUserList()?.toMutableList()
                    // The local list is edited only when the stored removal succeeded, so the
                    // popup never drops an entry that is still saved.
                    if (!userList.isNullOrEmpty() && HSUserManager.removeUserByMemberId(bean.getMerberID())) {
                        val iterator = userList.iterator()
                        while (iterator.hasNext()) {
                            val user = iterator.next()
                            // && binds tighter than ||, so in HS-number mode entries are matched
                            // by HS number and otherwise by mobile number. An input that shows the
                            // deleted account is cleared.
                            if (isHsNoMode() && bean.getHSNo() == user.getHSNo() || !isHsNoMode() && bean.getMobile() == user.getMobile()) {
                                if (isHsNoMode() && bean.getHSNo() == getAccountInput()) {
                                    binding.hsnoNum.setText("")
                                } else if (!isHsNoMode() && bean.getMobile() == getAccountInput()) {
                                    binding.accountNum.setText("")
                                }
                                iterator.remove()
                                // If users remain, the popup is dismissed and rebuilt through
                                // bindAccountListResult. Dismissing runs the dismiss listener
                                // first, which resets focus and the arrow.
                                if (userList.size > 0) {
                                    dismiss()
                                    if (isHsNoMode()) {
                                        bindAccountListResult(userList, binding.hsnoNum)
                                    } else {
                                        bindAccountListResult(userList, binding.accountNum)
                                    }
                                } else {
                                    // When the last user is removed, the popup closes and the
                                    // arrow for the current mode is hidden, since nothing is left
                                    // to show.
                                    if (accountPopup?.isShowing == true) {
                                        accountPopup?.dismiss()
                                        if (isHsNoMode()) {
                                            binding.hsnoMore.visibility = View.GONE
                                        } else {
                                            binding.tvMore.visibility = View.GONE
                                        }
                                    }
                                }
                                break
                            }
                        }
                    }
                }
            }
            // Picking a saved user first applies that user's country and phone code, then fills
            // the input. In mobile modes the user's saved login type chooses the page: LOGIN_PHONE
            // and unknown types go to page 0, either password type goes to page 1, and the page
            // listener then updates loginHomeType.
            setOnItemClickListener { parent, view, position, _ ->
                val item = parent.adapter.getItem(position)
                val bean = item as HSUserBean
                setCountryCode(bean.getContryCode(), bean.getMobileCode())
                if (isHsNoMode()) {
                    binding.hsnoNum.setText(bean.getHSNo() ?: "")
                } else {
                    when(bean.getLoginType()) {
                        HSLoginType.LOGIN_PHONE ->
                            setPagerIndex(0)
                        HSLoginType.LOGIN_PHONE_PWD,
                        HSLoginType.LOGIN_HSNO_PWD ->
                            setPagerIndex(1)
                        else ->
                            setPagerIndex(0)
                    }
                    binding.accountNum.setText(bean.getMobile())
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position)
            }
        }
    }

    private fun initThirdLogin() {
        // Places the third-party login fragment in third_login_Frame and passes it the
        // responseCode value.
        replaceFragment(R.id.third_login_Frame, ThirdLoginTabFragment.getInstance(responseCode))
    }

    // ==================== ViewModel ====================

    private fun observeViewModel() {
        // The ViewModel is scoped to this activity. Each result observer below dismisses the
        // progress dialog that doLogin showed.
        viewModel = ViewModelProvider(this).get(LoginViewModel::class.java).apply {
            // A null user is ignored. The cancellation flag is applied before the success callback
            // so that the callback receives "restart_main" when it applies.
            loginSuccess.observe(this@LoginUI) { userBean ->
                if (userBean == null) return@observe
                applyCancelAccountFlag(userBean)
                dismissProgressDialog()
                LoginCallbackHelper.loginSuccessCallback(mThis, responseCode, webUrl, userBean.isRegister, 13)
            }
            loginFailed.observe(this@LoginUI) { failedEntity ->
                val (code, accMask, userInput, _, respMsg) = failedEntity
                dismissProgressDialog()
                LoginCallbackHelper.loginFailedCallback(mThis, code, accMask, userInput, respMsg, isHsNoMode())
            }
            loginError.observe(this@LoginUI) { message ->
                dismissProgressDialog()
                ToastUtil.showShortText(message)
            }
            // The resend view was disabled in onGetCodeClick. A null response or a respCode other
            // than "0000" turns it back on, and only "0000" starts the 60-second resend countdown.
            getCodeLiveData.observe(this@LoginUI) { bean ->
                if (bean == null) {
                    resendCodeView?.isClickable = true
                    return@observe
                }
                if (bean.ro.respCode == "0000") {
                    clearAuthCodeInput()
                    startResendCountdown()
                } else {
                    resendCodeView?.isClickable = true
                    ToastUtil.showShortText(bean.ro.respMsg)
                }
            }
            // Same pattern for the voice button. The click event is logged for every non-null
            // response, whether it succeeded or failed.
            getVoiceLiveData.observe(this@LoginUI) { bean ->
                if (bean == null) {
                    binding.vioceSend.isClickable = true
                    return@observe
                }
                if (bean.ro.respCode == "0000") {
                    clearAuthCodeInput()
                    startVoiceCountdown()
                } else {
                    binding.vioceSend.isClickable = true
                    ToastUtil.showShortText(bean.ro.respMsg)
                }
                EventTracker2.logStart("Voiceverification_Code_Clicks", "获取语音验证码点击数")
            }
            // A null result clears the typed code. Continuing needs both respCode "0000" and a
            // non-empty token. The token is stored first because doLogin sends it with codeLogin
            // in code mode.
            checkCodeLiveData.observe(this@LoginUI) { result ->
                if (result == null) {
                    authCodeEdit?.setText("")
                    return@observe
                }
                if (result.ro.respCode == "0000" && !TextUtils.isEmpty(result.token)) {
                    this@LoginUI.token = result.token
                    loginWithChecks()
                } else {
                    ToastUtil.showShortText(result.ro.respMsg)
                }
            }
        }
    }

    // ==================== Password Pager ====================

    private fun initPasswordPager() {
        // Page order fixes the indexes used everywhere: page 0 is the SMS-code input and page 1 is
        // the password input.
        val verifyView = XMLParseInstrumentation.inflate(mThis, R.layout.login_phone_securitycode, null)
        val pwdView = XMLParseInstrumentation.inflate(mThis, R.layout.login_pwd_inputlayout, null)
        pwdEdit = pwdView.findViewById(R.id.pwd)
        resendCodeView = verifyView.findViewById(R.id.tv_resend_authcode)
        authCodeEdit = verifyView.findViewById(R.id.et_logininput_authcode)
        showPwdIcon = pwdView.findViewById(R.id.pwd_isshow_tv)

        // The password field starts masked. onTogglePwdVisibility switches between this inputType
        // and the visible-password variant.
        pwdEdit?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        val viewList = ArrayList<View>().apply {
            add(verifyView)
            add(pwdView)
        }
        binding.viewPagerLogintype.adapter = ViewAdapter(viewList)
        binding.viewPagerLogintype.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Page 0 always means MOBILE_CODE. Page 1 keeps HSNO_PWD if that is already active and
            // otherwise becomes MOBILE_PWD. Swiping to page 0 therefore leaves HS-number mode.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> loginHomeType = HSLoginHomeType.MOBILE_CODE
                    1 -> loginHomeType =
                        if (loginHomeType == HSLoginHomeType.HSNO_PWD) HSLoginHomeType.HSNO_PWD else HSLoginHomeType.MOBILE_PWD
                }
                updateForLoginType(loginHomeType)
            }
        })
    }

    // ==================== Login ====================

    private fun clearAuthCodeInput() {
        // Runs after a code or voice request succeeds, so the user types the new code into an
        // empty, focused field with the keyboard open.
        authCodeEdit?.setText("")
        authCodeEdit?.requestFocus()
        UiUtil.showSoftInputFor(authCodeEdit)
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: account present,
     * password present, password at least 6 characters, account not already logged in, then phone
     * format. Phone format is checked only for CHN outside HS-number mode. For example, "abc12"
     * fails on length with 5 characters.
     */
    private fun validateLoginInput(): Boolean {
        if (TextUtils.isEmpty(getAccountInput())) {
            if (isHsNoMode()) ToastUtil.showShortText(ResourceUtils.getString(R.string.please_inputhsno))
            else ToastUtil.showShortText(ResourceUtils.getString(R.string.toast_inputnumber))
            return false
        }
        if (TextUtils.isEmpty(pwdEdit?.text)) {
            ToastUtil.showShortText(ResourceUtils.getString(R.string.toast_input_pwd))
            return false
        }
        if (pwdEdit?.text.toString().length < 6) {
            ToastUtil.showShortText(ResourceUtils.getString(R.string.toast_inputnumber_true))
            return false
        }
        if (isCurrentAccountLogged()) return false
        if (!isHsNoMode() && alpha3Code == conutrycode_chn) {
            if (!InputValidator.checkPhone(AppGlobals.getContext(), getAccountInput(), binding.accountNum)) {
                ToastUtil.showShortText(InputValidator.lastError)
                return false
            }
        }
        return true
    }

    /**
     * Applies only in account-manager mode while a session token exists. It blocks logging in
     * again to the account that is already active by comparing the input with the current HS
     * number or mobile number.
     */
    private fun isCurrentAccountLogged(): Boolean {
        if (accountManagerMode && !LoginStateUtil.isTokenEmpty()) {
            if (isHsNoMode()) {
                if (getAccountInput() == HSUserManager.getHsNo()) {
                    ToastUtil.showShortText(ResourceUtils.getString(R.string.current_account_logined))
                    return true
                }
            } else {
                if (getAccountInput() == HSUserManager.mobile) {
                    ToastUtil.showShortText(ResourceUtils.getString(R.string.current_account_logined))
                    return true
                }
            }
        }
        return false
    }

    private fun getAuthCode(): String = authCodeEdit?.text.toString().trim()

    private fun getPassword(): String = pwdEdit?.text.toString().trim()

    /**
     * Reads the input for the current mode, trimmed, so both validation and requests see the same
     * value.
     */
    private fun getAccountInput(): String {
        return if (isHsNoMode()) binding.hsnoNum.text.toString().trim()
        else binding.accountNum.text.toString().trim()
    }

    /**
     * Shows the dialog and then picks the request from loginHomeType. MOBILE_CODE and any other
     * value fall to codeLogin with the stored token. A missing alpha3Code is sent as "".
     */
    fun doLogin() {
        showProgressDialog()
        when {
            isMobilePwdMode() -> viewModel.passwordLogin(alpha3Code ?: "", getAccountInput(), getPassword())
            isHsNoMode() -> viewModel.hsNOLogin(getAccountInput(), getPassword())
            else -> viewModel.codeLogin(alpha3Code ?: "", getAccountInput(), token)
        }
    }

    /**
     * In account-manager mode with an active session, the current user is logged out before the
     * new login. In every other case the login runs directly.
     */
    private fun loginWithChecks(){
        if(accountManagerMode){
            if(LoginStateUtil.isTokenEmpty()){
                doLogin()
            }else{
                logoutBeforeLogin()
            }
        }else{
            doLogin()
        }
    }

    /**
     * Success and failure are handled the same way: if the screen is still alive, user info is
     * fetched and then doLogin runs. A failed logout therefore still leads to a login attempt.
     */
    private fun logoutBeforeLogin() {
        HSLogoutManager.logout(success = {
            if (isLive()) {
                ProviderHub.getUserinfoProvider().fetchUserInfo { doLogin() }
            }
        }, failed = { _, _ ->
            if (isLive()) {
                ProviderHub.getUserinfoProvider().fetchUserInfo { doLogin() }
            }
        })
    }

    /**
     * Skipped once the activity is no longer live, so no dialog is shown on a finishing screen.
     */
    fun showProgressDialog() {
        if (isLive()) progressDialog?.show()
    }

    private fun dismissProgressDialog() {
        // Dismisses only a dialog that exists and is showing, on a live activity. Observers can
        // call this repeatedly without harm.
        if (isLive() && progressDialog != null && progressDialog!!.isShowing) {
            progressDialog?.dismiss()
        }
    }

    private fun createProgressDialog() {
        // The dialog is built with the activity, which the WeakReference resolves immediately, and
        // with the "logging in" text.
        WeakReference<LoginUI>(this).get()?.let { activity ->
            progressDialog = ProgressDialog.createLoadingDialog(activity, ResourceUtils.getString(R.string.logining_dialog))
        }
    }


    /**
     *  手机密码登陆
     * */
    private fun isMobilePwdMode(): Boolean {
        // These three predicates compare loginHomeType only. Code that branches on them treats
        // anything that is not HSNO_PWD or MOBILE_PWD as code login.
        return loginHomeType == HSLoginHomeType.MOBILE_PWD
    }

    private fun isHsNoMode(): Boolean {
        return loginHomeType == HSLoginHomeType.HSNO_PWD
    }

    private fun isMobileCodeMode(): Boolean {
        return loginHomeType == HSLoginHomeType.MOBILE_CODE
    }


    private fun cancelTimers() {
        resendCountDownTimer?.cancel()
        voiceCountDownTimer?.cancel()
    }

    private fun trackLoginPageBrowse() {
        // The firstBoot event fires only when the app is on its first launch and the screen was
        // reached from the guide. The page-browse event fires every time.
        if (AppSettings.isFirstLaunch() && AppSettings.isFromGuide(this)) {
            EventLogger.logWithParams("firstBoot", arrayOf(arrayOf("page", "Guide_login")))
        }
        SensorsHelper.browseLoginPage(lifecycle)
    }

    private fun initView() {
        // On API 35 and above, the close layout is adjusted to sit clear of the status bar.
        if (Build.VERSION.SDK_INT >= 35) {
            StatusBarUtils.adjustForStatusBar(binding.loginCloseLayout)
        }
        // initPasswordPager must run first: showAccountInfo and initClickListeners use the views
        // it looks up.
        initPasswordPager()
        initThirdLogin()
        createProgressDialog()
    }

    private fun initData() {
        // initAccountData must run before showAccountInfo, because it sets selectedUser and
        // loginHomeType, which showAccountInfo writes into the inputs and layout.
        initAccountData()
        readIntentExtras()
        showAccountInfo()
    }

    private fun initFingerprint() {
        // Runs on the main dispatcher in the lifecycle scope. Fingerprint login is skipped when
        // the screen was opened with the account-manager extra. otherLogin is already set, because
        // initData runs earlier in onCreate.
        ScopeConfig.lifecycleScopeLaunch(this, Dispatchers.Main) {
            // 从账户管理进入时不启用指纹登录
            if (intent.hasExtra("bundle_account_manager_key")) {
                return@lifecycleScopeLaunch
            }
            fingerPrintHelper = FingerPrintHelper(mThis)
            fingerPrintHelper?.startFingerLogin(otherLogin)
            fingerPrintHelper?.setFingerCallback(FingerLoginCallback(this@LoginUI))
        }
    }


    /**
     * Each view is routed to a handler that takes this activity explicitly. resendCodeView and
     * showPwdIcon come from the pager pages, hence the safe calls.
     */
    private fun initClickListeners() {
        binding.vioceSend.onMultiClick { view ->
            sendVoiceCode(this, view)
        }
        resendCodeView?.onMultiClick { view ->
            onGetCodeClick(this, view)
        }
        binding.loginCloseLayout.setOnClickListener {
            onBackClick(this, it)
        }
        binding.numTypeInfo.setOnClickListener {
            onCountrySelectClick(this, it)
        }
        showPwdIcon?.setOnClickListener {
            onTogglePwdVisibility(this, it)
        }
        binding.tvPwdLoginSwitch.setOnClickListener {
            onLoginTypeToggleClick(this, it)
        }
        binding.otherlogintypeRightTv.setOnClickListener {
            onLoginTypeTitleClick(this, it)
        }
        binding.otherlogintypeTv.setOnClickListener {
            onLoginModeToggleClick(this, it)
        }
        binding.findbackpwd.setOnClickListener {
            onHelpClick(this, it)
        }
        binding.loginbtn.setOnClickListener {
            onLoginButtonClick(this, it)
        }
        binding.tvMore.setOnClickListener {
            onMobileArrowClick(this, it)
        }
        binding.hsnoMore.setOnClickListener {
            onHsNoArrowClick(this, it)
        }
    }

    @SensorsDataInstrumented
    private fun onMobileArrowClick(ui: LoginUI, view: View) {
        MethodInfo.onClickEventEnter(view, LoginUI::class.java)
        ui.binding.accountNum.clearFocus()
        ui.binding.loginbtn.requestFocus()
        ui.bindAccountListResult(HSUserManager.getUserList()?.toList(), ui.binding.accountNum)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    @SensorsDataInstrumented
    private fun onHsNoArrowClick(ui: LoginUI, view: View) {
        // Same as the mobile arrow, but the list is anchored under the HS-number input.
        MethodInfo.onClickEventEnter(view, LoginUI::class.java)
        ui.binding.hsnoNum.clearFocus()
        ui.binding.loginbtn.requestFocus()
        ui.bindAccountListResult(HSUserManager.getUserList()?.toList(), ui.binding.hsnoNum)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    @SensorsDataInstrumented
    private fun onBackClick(ui: LoginUI, view: View) {
        MethodInfo.onClickEventEnter(view, LoginUI::class.java)
        // Closing the screen goes through finishWithResult, so a pending cancellation restart is
        // honoured.
        ui.finishWithResult()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    @SensorsDataInstrumented
    private fun onTogglePwdVisibility(ui: LoginUI, view: View) {
        MethodInfo.onClickEventEnter(view, LoginUI::class.java)
        // Flips between the visible-password and masked inputTypes and swaps the eye icon to
        // match. It then refocuses the field and moves the cursor to the end of the text.
        ui.binding.accountNum.clearFocus()
        ui.pwdVisible = !ui.pwdVisible
        if (ui.pwdVisible) {
            ui.pwdEdit?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            ui.showPwdIcon?.setImageDrawable(
                ResourceUtils.getDrawable(
                    ui.getContext(),
                    R.drawable.show_password_login
                )
            )
        } else {
            ui.pwdEdit?.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            ui.showPwdIcon?.setImageDrawable(
                ResourceUtils.getDrawable(
                    ui.getContext(),
                    R.drawable.close_password_login
                )
            )
        }
        ui.pwdEdit?.requestFocus()
        ui.pwdEdit?.setSelection(ui.pwdEdit?.length() ?: 0)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    /// 登陆类型切换
    @SensorsDataInstrumented
    private fun onLoginTypeToggleClick(ui: LoginUI, view: View) {
        // Switches to the other pager page. The page listener updates loginHomeType, and the label
        // then offers the mode the user is not in.
        MethodInfo.onClickEventEnter(view, LoginUI::class.java)
        if (ui.binding.viewPagerLogintype.currentItem == 0) {
            ui.setPagerIndex(1)
        } else {
            ui.setPagerIndex(0)
        }
        if (ui.loginHomeType == HSLoginHomeType.HSNO_PWD) {
            ui.binding.otherlogintypeTv.text = ResourceUtils.getString(R.string.more_logintype)
        } else {
            ui.binding.otherlogintypeTv.text = ResourceUtils.getString(R.string.hsno_login_title)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    @SensorsDataInstrumented
    private fun onLoginTypeTitleClick(ui: LoginUI, view: View) {
        // Behaves the same as onLoginTypeToggleClick, bound to otherlogintypeRightTv.
        MethodInfo.onClickEventEnter(view, LoginUI::class.java)
        if (ui.binding.viewPagerLogintype.currentItem == 0) {
            ui.setPagerIndex(1)
        } else {
            ui.setPagerIndex(0)
        }
        if (ui.loginHomeType == HSLoginHomeType.HSNO_PWD) {
            ui.binding.otherlogintypeTv.text = ResourceUtils.getString(R.string.more_logintype)
        } else {
            ui.binding.otherlogintypeTv.text = ResourceUtils.getString(R.string.hsno_login_title)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }


    @SensorsDataInstrumented
    private fun onLoginModeToggleClick(ui: LoginUI, view: View) {
        // Toggles directly between HS-number and mobile password mode, with no page swipe. From
        // MOBILE_CODE it goes to HSNO_PWD. The password is cleared so it is not carried across
        // account types, and then the layout is reapplied.
        MethodInfo.onClickEventEnter(view, LoginUI::class.java)
        ui.loginHomeType = if (ui.loginHomeType == HSLoginHomeType.HSNO_PWD) {
            ui.binding.otherlogintypeTv.text = ResourceUtils.getString(R.string.hsno_login_title)
            HSLoginHomeType.MOBILE_PWD
        } else {
            ui.binding.otherlogintypeTv.text = ResourceUtils.getString(R.string.more_logintype)
            HSLoginHomeType.HSNO_PWD
        }
        ui.pwdEdit?.setText("")
        ui.updateForLoginType(ui.loginHomeType)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    /**
     * Applies the layout for a mode: pager page, which input is shown, title, hint, button text
     * and which input group is visible. Both password modes select page 1. onPageSelected keeps
     * HSNO_PWD on page 1, so HS-number mode survives the page change.
     */
    private fun updateForLoginType(loginType: HSLoginHomeType) {
        when (loginType) {
            HSLoginHomeType.MOBILE_PWD -> {
                setPagerIndex(1)
                binding.phonumLoginlayout.visibility = View.VISIBLE
                binding.hsnoLoginlayout.visibility = View.GONE
                binding.voiceCodeLayout.visibility = View.GONE
                binding.titieTv.setText(R.string.more_logintype)
                binding.tvLoginNumberHint.text = ResourceUtils.getString(R.string.login_nameinput_hint)
                binding.groupPwd.visibility = View.VISIBLE
                binding.groupSmsCode.visibility = View.GONE
                // The keyboard moves to the password only when an account is already filled in.
                // Otherwise focus stays on the account input.
                if (TextFormatUtils.isNotEmpty(getAccountInput())) {
                    pwdEdit?.requestFocus()
                    UiUtil.showSoftInputFor(pwdEdit)
                }
                binding.tvRegisterTip.visibility = View.INVISIBLE
                binding.loginbtn.text = ResourceUtils.getString(R.string.cm_btn_login)
            }

            HSLoginHomeType.HSNO_PWD -> {
                setPagerIndex(1)
                binding.phonumLoginlayout.visibility = View.GONE
                binding.hsnoLoginlayout.visibility = View.VISIBLE
                binding.voiceCodeLayout.visibility = View.GONE
                binding.titieTv.setText(R.string.hsno_login_title)
                binding.tvLoginNumberHint.text = ResourceUtils.getString(R.string.vBrokers_ID)
                binding.groupPwd.visibility = View.VISIBLE
                binding.groupSmsCode.visibility = View.GONE
                if (TextFormatUtils.isNotEmpty(getAccountInput())) {
                    pwdEdit?.requestFocus()
                    UiUtil.showSoftInputFor(pwdEdit)
                }
                binding.tvRegisterTip.visibility = View.INVISIBLE
                binding.loginbtn.text = ResourceUtils.getString(R.string.cm_btn_login)
                // This event is logged each time the HS-number layout is applied, including on
                // first display.
                EventTracker2.logStart("Register_Clicks", "注册示例号点击数")
            }

            else -> {
                setPagerIndex(0)
                binding.phonumLoginlayout.visibility = View.VISIBLE
                binding.hsnoLoginlayout.visibility = View.GONE
                // The voice entry is forced visible only while a voice countdown runs. Otherwise
                // its visibility is left as set, and the resend countdown decides it.
                if (voiceCounting) {
                    binding.voiceCodeLayout.visibility = View.VISIBLE
                }
                binding.titieTv.setText(R.string.logintype_code_titie)
                binding.tvLoginNumberHint.text = ResourceUtils.getString(R.string.login_nameinput_hint)
                binding.groupPwd.visibility = View.GONE
                binding.groupSmsCode.visibility = View.VISIBLE
                if (TextFormatUtils.isNotEmpty(getAccountInput())) {
                    authCodeEdit?.requestFocus()
                    UiUtil.showSoftInputFor(authCodeEdit)
                }
                binding.tvRegisterTip.visibility = View.VISIBLE
                binding.loginbtn.text = ResourceUtils.getString(R.string.logintype_code_titie)
            }
        }
    }

    @SensorsDataInstrumented
    private fun onHelpClick(ui: LoginUI, view: View) {
        MethodInfo.onClickEventEnter(view, LoginUI::class.java)
        // Opens the find-password screen through UserCenterNavigator.
        UserCenterNavigator.openFindPassword(ui.mThis)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    /**
     * Counts down 60 s in 1 s ticks and keeps the resend view unclickable until onFinish. The
     * shown value is millis/1000 + 1, so 59998 ms shows 60 and 29500 ms shows 30, which is the
     * first value that triggers the voice check.
     */
    private fun startResendCountdown() {
        ToastUtil.showShortText(ResourceUtils.getString(R.string.code_issend))
        resendCountDownTimer = object : CountDownTimer(60000L, 1000L) {
            override fun onFinish() {
                if (isLive()) {
                    resendCodeView?.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                    resendCodeView?.isClickable = true
                    resendCodeView?.setText(R.string.resend_code)
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                if (isLive()) {
                    val seconds = millisUntilFinished / 1000 + 1L
                    resendCodeView?.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                    resendCodeView?.text = seconds.toString() + ResourceUtils.getString(R.string.resendcodebysecend)
                    // 剩余30秒内，支持语音验证码的区号显示语音入口
                    if (seconds <= 30L) {
                        // At 30 seconds or less, the voice entry is shown only if telCode is in
                        // the configured support list and the screen is still in code mode. The
                        // return exits this tick only. In every other case the entry is hidden.
                        val supportList = AppConfigBean.getCommons().getVoiceAuthCodeSupportList()
                        if (supportList != null && supportList.contains(telCode)
                            && loginHomeType == HSLoginHomeType.MOBILE_CODE) {
                            binding.voiceCodeLayout.visibility = View.VISIBLE
                            return
                        }
                        binding.voiceCodeLayout.visibility = View.GONE
                    }
                }
            }
        }.apply { start() }
    }

    @SensorsDataInstrumented
    private fun onLoginButtonClick(ui: LoginUI, view: View) {
        // Without protocol consent, a policy dialog is shown. Its callback ticks the box and
        // submits. The tracking end call runs before the early return so each click is closed
        // once.
        MethodInfo.onClickEventEnter(view, LoginUI::class.java)
        if (!ui.isCheckedProtocol()) {
            val dialog =
                CheckPolicyDialog()
            dialog.callBack{
                ui.binding.cbLoginProtocol.isChecked = true
                ui.submitLogin()
            }

            dialog.show(
                ui.supportFragmentManager,
                CheckPolicyDialog::class.java.toString()
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
            return
        }
        ui.submitLogin()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    /**
     * The saved-account arrows appear only when at least one user is stored. Both inputs are
     * filled from selectedUser, with "" when there is none, and the cursor goes to the end before
     * the mode layout is applied.
     */
    private fun showAccountInfo() {
        if (!CollectionUtils2.isEmptyCollection(HSUserManager.getUserList())) {
            binding.tvMore.visibility = View.VISIBLE
            binding.hsnoMore.visibility = View.VISIBLE
        } else {
            binding.tvMore.visibility = View.GONE
            binding.hsnoMore.visibility = View.GONE
        }
        binding.hsnoNum.setText(selectedUser?.getHSNo() ?: "")
        binding.hsnoNum.setSelection(binding.hsnoNum.length())
        binding.accountNum.setText(selectedUser?.getMobile() ?: "")
        binding.accountNum.setSelection(binding.accountNum.length())
        updateForLoginType(loginHomeType)
    }

    /**
     * Shows an info dialog, then hides the send button for 60 s while vioceInfo counts down with
     * the same millis/1000 + 1 rounding as the resend timer. onFinish restores the button with the
     * resend text and clears voiceCounting.
     */
    private fun startVoiceCountdown() {
        UiUtil.showDialogWithTitleAndContent(
            getContext(),
            ResourceUtils.getString(R.string.voice_code_title),
            ResourceUtils.getString(R.string.send_voice_code_info),
            ResourceUtils.getString(R.string.common_dialog_tittle_know)
        )
        voiceCountDownTimer = object : CountDownTimer(60000L, 1000L) {
            override fun onFinish() {
                if (!isLive()) {
                    return
                }
                binding.vioceInfo.visibility = View.GONE
                binding.vioceSend.visibility = View.VISIBLE
                binding.vioceSend.setText(R.string.resend_voice_code)
                binding.vioceSend.isClickable = true
                voiceCounting = false
            }

            override fun onTick(millisUntilFinished: Long) {
                if (!isLive()) {
                    return
                }
                val seconds = millisUntilFinished / 1000 + 1L
                binding.vioceInfo.text = ResourceUtils.getString(R.string.resendvoliceinfo_tv, seconds.toString())
                binding.vioceInfo.visibility = View.VISIBLE
                binding.vioceSend.visibility = View.GONE
                voiceCounting = true
            }
        }.apply { start() }
    }

    /**
     * Mobile-password and HS-number modes validate, check the network and go to loginWithChecks.
     * Code mode checks the account and code, then calls checkAuthCode, and the login continues in
     * the checkCodeLiveData observer. The login-click event is tracked only in code mode.
     */
    private fun submitLogin() {
        if (isMobilePwdMode()) {
            if (validateLoginInput() && viewModel.checkNetwork(mThis)) {
                loginWithChecks()
            }
        } else if (!isHsNoMode()) {
            if (TextFormatUtils.isNotEmpty(getAccountInput())) {
                if (TextFormatUtils.isNotEmpty(getAuthCode())) {
                    if (viewModel.checkNetwork(mThis)) {
                        viewModel.checkAuthCode(alpha3Code ?: "", getAccountInput(), getAuthCode())
                    }
                } else {
                    authCodeEdit?.requestFocus()
                    ToastUtil.showShortText(ResourceUtils.getString(R.string.toast_inputcode))
                }
            } else {
                ToastUtil.showShortText(ResourceUtils.getString(R.string.toast_inputnumber))
            }
            SensorsHelper.trackClickLoginButton()
        } else if (validateLoginInput() && viewModel.checkNetwork(mThis)) {
            loginWithChecks()
        }
    }

    /**
     * Needs a non-empty account that is not the active one. The voice button stays disabled until
     * getVoiceLiveData responds. The request uses type "4".
     */
    private fun sendVoiceCode(ui: LoginUI, it: View) {
        if (TextFormatUtils.isNotEmpty(ui.getAccountInput())) {
            if (ui.isCurrentAccountLogged()) {
                return
            }
            ui.binding.vioceSend.isClickable = false
            ui.viewModel.getVCode(ui.alpha3Code ?: "", ui.getAccountInput(), "4")
        } else {
            ToastUtil.showShortText(ResourceUtils.getString(R.string.toast_inputnumber))
        }
    }

    @SensorsDataInstrumented
    private fun onCountrySelectClick(ui: LoginUI, view: View) {
        // Uses request code 10000. onActivityResult accepts the chosen country only when both the
        // request and result codes are 10000.
        MethodInfo.onClickEventEnter(view, LoginUI::class.java)
        val intent = Intent()
        intent.setClass(ui, CountryselectActivity::class.java)
        ui.startActivityForResult(intent, 10000)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    /**
     * Asks for consent first if it is missing. The dialog callback repeats the logged-in check and
     * the request. The resend view stays disabled until getCodeLiveData responds. The verification
     * event is tracked for every path except the dialog path, which returns early.
     */
    private fun onGetCodeClick(ui: LoginUI, it: View) {
        if (TextFormatUtils.isEmpty(ui.getAccountInput())) {
            ToastUtil.showShortText(ResourceUtils.getString(R.string.toast_inputnumber))
        } else {
            if (!ui.isCheckedProtocol()) {
                val dialog =
                    CheckPolicyDialog()
                dialog.callBack{
                    ui.binding.cbLoginProtocol.isChecked = true
                    if (ui.isCurrentAccountLogged()) {
                        return@callBack
                    }
                    ui.resendCodeView?.isClickable = false
                    ui.viewModel.getVCode(ui.alpha3Code ?: "", ui.getAccountInput(), "3")
                }
                dialog.show(
                    ui.supportFragmentManager,
                    CheckPolicyDialog::class.java.toString()
                )
                return
            }
            if (ui.isCurrentAccountLogged()) {
                return
            }
            ui.resendCodeView?.isClickable = false
            ui.viewModel.getVCode(ui.alpha3Code ?: "", ui.getAccountInput(), "3")
        }
        SensorsHelper.trackGetVerificationCode()
    }

    // ==================== Utilities ====================

    private fun readIntentExtras() {
        // Without the bundle, fromLandActivity becomes false and otherLogin, webUrl and
        // responseCode become null.
        val entity = intent.getParcelableExtra<LoginEntity>("bundle_common_data_key")
        fromLandActivity = entity?.isFromLandActivity ?: false
        otherLogin = entity?.otherLogin
        webUrl = entity?.webUrl
        responseCode = entity?.responseCode
    }

    /**
     * When the account is applying for cancellation, this sets responseCode so finishWithResult
     * and the login callbacks follow the "restart_main" path.
     */
    private fun applyCancelAccountFlag(userBean: UserBean) {
        if (userBean.cancelAccountApplying) {
            responseCode = "restart_main"
        }
    }

    /**
     * Uses the given pair only when both values are non-empty, so a missing half falls back as a
     * pair. Simplified Chinese outside the Hong Kong variant gives CHN/86, and everything else
     * gives HKG/852. Example: ("CHN", null) falls back, and the label shows "+86" or "+852".
     */
    private fun setCountryCode(alpha3Code: String?, telCode: String?) {
        if (TextFormatUtils.isNotEmpty(alpha3Code) && TextFormatUtils.isNotEmpty(telCode)) {
            this.alpha3Code = alpha3Code
            this.telCode = telCode
        } else {
            if (LanguageUtils.isSimplifiedChineseSelected()) {
                if (AppVariantUtil.isHongKongVersion()) {
                    this.alpha3Code = conutrycode_hkg
                    this.telCode = telcode_852
                } else {
                    this.alpha3Code = conutrycode_chn
                    this.telCode = telcode_86
                }
            } else {
                this.alpha3Code = conutrycode_hkg
                this.telCode = telcode_852
            }
        }
        binding.numTypeInfo.text = String.format("+%s", this.telCode)
    }

    private fun initPrivacySpan() {
        // The two click spans open the service agreement and provision statement pages. They reach
        // the activity only through weakRef and do nothing if it has been collected.
        val weakRef = WeakReference<LoginUI>(this)
        SpanUtils.with(binding.tvLoginProtocol)
            .append(ResourceUtils.getString(AuthR.string.auth_privacy_before))
            .append(ResourceUtils.getString(R.string.auth_privacy_one) + "、")
            .setClickSpan(ColorUtils2.parseColor("#3874DD"), false) { view ->
                MethodInfo.onClickEventEnter(view, LoginUI::class.java)
                weakRef.get()?.let {
                    ProviderHub.openWebPage(
                        it,
                        AppConfigBean.getH5Url().serviceAgreement
                    )
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                MethodInfo.onClickEventEnd()
            }
            .append(ResourceUtils.getString(R.string.auth_privacy_two))
            .setClickSpan(ColorUtils2.parseColor("#3874DD"), false) { view ->
                MethodInfo.onClickEventEnter(view, LoginUI::class.java)
                weakRef.get()?.let {
                    ProviderHub.openWebPage(
                        it,
                        AppConfigBean.getH5Url().provisionStatement
                    )
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                MethodInfo.onClickEventEnd()
            }
            .create()
        // A tap on the protocol text outside the link spans toggles the consent checkbox.
        binding.tvLoginProtocol.setOnClickListener { toggleProtocolCheck(this, it) }
    }

    private fun finishWithResult() {
        // A pending cancellation restart with no session token opens the temp page and leaves this
        // screen unfinished. Otherwise the screen returns RESULT_OK and finishes.
        if ("restart_main" == responseCode && LoginStateUtil.isTokenEmpty()) {
            ProviderHub.openTempPage(getContext())
        } else {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun setPagerIndex(index: Int) {
        // Changing the page fires onPageSelected, which rewrites loginHomeType and reapplies the
        // layout.
        binding.viewPagerLogintype.currentItem = index
    }

    // ==================== Lifecycle ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        // The init order matters: views before data, data before observers, and observers before
        // click handlers and fingerprint login, which can trigger ViewModel calls.
        ActivityInfo.startTraceActivity(LoginUI::class.java.name)
        super.onCreate(savedInstanceState)
        binding = LoginUiNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initData()
        observeViewModel()
        initClickListeners()
        initFingerprint()
        initPrivacySpan()
        trackLoginPageBrowse()
        ActivityInfo.endTraceActivity(LoginUI::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the first-launch flag when the screen is destroyed. trackLoginPageBrowse reads
        // this flag for the firstBoot event.
        if (AppSettings.isFirstLaunch()) {
            AppSettings.setFirstLaunch(this, false)
        }
        cancelTimers()
    }

    override fun onResume() {
        ActivityInfo.resumeActivity(LoginUI::class.java.name)
        super.onResume()
        // The page-start event here pairs with the page-end event in onPause, under the same page
        // name.
        EventTracker2.logContextPageStart(this, "登录页面")
        ActivityInfo.endResumeTrace(LoginUI::class.java.name)
    }

    override fun onPause() {
        ActivityInfo.pauseActivity(LoginUI::class.java.name)
        super.onPause()
        EventTracker2.logContextPageEnd(this, "登录页面")
        ActivityInfo.endPauseActivity(LoginUI::class.java.name)
    }

    override fun onBackPressed() {
        // Applies the restart rule before the default back handling runs.
        finishWithResult()
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores every result except the country picker's. Missing extras reach setCountryCode as
        // null and trigger its fallback.
        if (requestCode == 10000 && resultCode == 10000) {
            setCountryCode(data?.getStringExtra("alpha3Code"), data?.getStringExtra("telCode"))
        }
    }

    /**
     * Rebuilds the popup on each call and loads the given users. A null list does nothing. The
     * popup is shown only when it is hidden and the list is non-empty, with the arrow switched to
     * the "up" icon.
     */
    fun bindAccountListResult(accountList: List<HSUserBean>?, v: View?) {
        initAccountPopup()
        accountList?.let { users ->
            accountPopup?.let { popup ->
                popup.setItems(users)
                if (!popup.isShowing && users.isNotEmpty()) {
                    // INPUT_METHOD_NOT_NEEDED lets the drop-down be laid out without reference to
                    // the soft keyboard.
                    popup.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
                    popup.showDropDown(v)
                    if (isHsNoMode()) {
                        binding.hsnoMore.background =
                            ResourceUtils.getDrawable(AppGlobals.getContext(), R.drawable.list_icon_up)
                    } else {
                        binding.tvMore.background =
                            ResourceUtils.getDrawable(AppGlobals.getContext(), R.drawable.list_icon_up)
                    }
                }
            }
        }
    }

    override fun getPageTitle() = "登录页"

    fun initAccountData() {
        // Chooses the account to prefill. Null or any key other than "NOID" looks up that member
        // id (null becomes "") and falls back to the first saved user. "NOID" leaves no user
        // selected.
        val accountMgrKey = intent.getStringExtra("bundle_account_manager_key")
        if (accountMgrKey == null || accountMgrKey != "NOID") {
            selectedUser = HSUserManager.getUserByMemberId(accountMgrKey ?: "")
            if (selectedUser == null) {
                selectedUser = HSUserManager.getUserList()?.getOrNull(0)
            }
        }
        // With no selected user, both values are null, so setCountryCode applies its
        // language-based fallback. The mode then defaults to MOBILE_CODE.
        setCountryCode(selectedUser?.getContryCode(), selectedUser?.getMobileCode())
        loginHomeType = selectedUser?.getHSLoginHomeType() ?: HSLoginHomeType.MOBILE_CODE
        // Any non-empty key, "NOID" included, turns on account-manager mode, which enables the
        // logged-in check and logout-before-login.
        if (!accountMgrKey.isNullOrEmpty()) {
            accountManagerMode = true
        }
    }

    override fun onekeyLogin() {
        // A new helper is created per call. showCount moves the pager to the requested page and
        // cancels the helper's pending work.
        val helper = OneKeyHelper()
        helper.launchLogin(mThis, object : OneKeyHelper.LoginListener() {
            override fun onAvailabilityChanged(isAvailable: Boolean) {
                if (!isAvailable) {
                    ToastUtil.showShortText(ResourceUtils.getString(R.string.cm_onekey_login_failure))
                }
            }

            override fun showCount(mode: Int) {
                setPagerIndex(mode)
                helper.cancelPending()
            }

            // A null user ends the flow silently. Otherwise the cancellation flag is applied
            // first, and the success callback receives the updated responseCode with 5 as its last
            // argument.
            override fun updateUser(userBean: UserBean?) {
                if (userBean == null) return
                applyCancelAccountFlag(userBean)
                LoginCallbackHelper.loginSuccessCallback(mThis, responseCode, webUrl, userBean.isRegister, 5)
            }
        })
    }

    override fun setProgressVisibility(visible: Int) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE.
        binding.progressbar.visibility = visible
    }

    override fun isCheckedProtocol(): Boolean {
        // The consent checkbox state gates the login button and the code request.
        return binding.cbLoginProtocol.isChecked
    }

    override fun isFromLandActivity(): Boolean {
        return fromLandActivity
    }


}
