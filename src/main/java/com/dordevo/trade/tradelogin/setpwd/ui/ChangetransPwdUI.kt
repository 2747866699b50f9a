/*
 * Runs the screen for changing the trade password, reached through the route "/account/changePwd".
 * The user fills three keyboard fields for the old password, the new one and its confirmation. The
 * commit button checks them in order and then sends the change through TradeRequests, with a
 * progress dialog shown until the reply arrives. A shared focus listener and text watcher make the
 * first keystroke in a field that already holds text replace that text. The activity also acts as
 * a login callback: a disabled EnabledFlag event starts the unlock flow, and a successful login
 * result clicks commit again.
 */
package com.dordevo.trade.tradelogin.setpwd.ui

import android.app.ProgressDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import api2.TradeRequests
import com.alibaba.android.arouter.facade.annotation.Route
import com.hs.kmp.biz.uiContext.IAndroidLoginCallback
import com.hs.kmp.biz.uiContext.ITransLoginCallback
import com.dordevo.keyboard.widget.KeyboardEditText
import com.dordevo.trade.R
import com.dordevo.trade.tradelogin.login.vm.executeIfUnlocked
import com.dordevo.widget.ViewFocusHelper
import com.draledor.activity.BaseActivity
import com.draledor.common.tools.UiUtil
import com.draledor.stock.bean.UserBean
import com.draledor.stock.config.AppSession
import com.draledor.stock.tool.EventTracker2
import app.bus.event.EnabledFlag
import events.EventBusHelper
import app.login3.notifyCancel
import app.login3.notifyFailed
import app.login3.notifySuccess
import app.login3.notifyUserStatus
import app.login3.onFinish
import app.login3.onPrepare
import app.network.BeanCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/account/changePwd")
class ChangetransPwdUI : BaseActivity(), IAndroidLoginCallback {

    private var oldPwdView: KeyboardEditText? = null
    private var newPwdView: KeyboardEditText? = null
    private var renewPwdView: KeyboardEditText? = null
    private var commitButton: Button? = null

    private var loadingDialog: ProgressDialog? = null

    private var focusedEditText: EditText? = null

    private var focusedText: String? = null

    private var loginCallback: ITransLoginCallback? = null

    private fun submitChangePassword() {
        // The dialog is indeterminate and cancelable, and it is kept in a field so that the error
        // callback, the success callback, the event handler and onDestroy can all dismiss it; each
        // submit replaces the reference.
        loadingDialog = ProgressDialog.show(activity, "", this@ChangetransPwdUI.getString(R.string.is_loading), true, true)
        // The new password is passed before the old one, and both are the trimmed values the
        // commit handler has just validated.
        TradeRequests.changeTradePwd(
            newPassword,
            oldPassword,
            object : BeanCallback<UserBean>(true) {
                // The base handling runs first; then only the dialog is closed, so the page stays
                // open with its input for another try.
                override fun reportError(errorCode: String, msg: String, e: Exception?) {
                    super.reportError(errorCode, msg, e)
                    if (loadingDialog != null) {
                        loadingDialog!!.dismiss()
                    }
                }

                // On success the dialog closes, a confirmation toast is shown, and finish() closes
                // this screen.
                override fun onResult(content: UserBean) {
                    if (loadingDialog != null) {
                        loadingDialog!!.dismiss()
                    }
                    UiUtil.showToast(
                        this@ChangetransPwdUI.activity, this@ChangetransPwdUI.getString(
                        R.string.ts_toaset_updatetranspwdok))
                    finish()
                }
            })

    }

    /**
     * Each of these getters reads the field again on every access and trims characters up to ' '
     * from both ends, so " 1234\n" becomes "1234". They use !!, so calling them before initViews
     * throws.
     */
    private val newPassword: String
        get() = newPwdView!!.text.toString().trim { it <= ' ' }

    private val confirmPassword: String
        get() = renewPwdView!!.text.toString().trim { it <= ' ' }

    private val oldPassword: String
        get() = oldPwdView!!.text.toString().trim { it <= ' ' }

    private fun initViews() {
        // A missing id or a view of another type makes these casts throw in onCreate.
        oldPwdView = findViewById<View>(R.id.oldpwd) as KeyboardEditText
        newPwdView = findViewById<View>(R.id.newpwd) as KeyboardEditText
        renewPwdView = findViewById<View>(R.id.renewpwd) as KeyboardEditText
        commitButton = findViewById<View>(R.id.commitbtn) as Button
        // Remember the focused field and its text so the next keystroke replaces the old content
        val listener = View.OnFocusChangeListener { view, hasFocus ->
            val editText = view as EditText
            // Gaining focus records the field and the text it held at that moment, and losing
            // focus clears both. The text watcher reads this state.
            if (hasFocus) {
                focusedEditText = editText
                focusedText = editText.text.toString()
            } else {
                focusedText = null
                focusedEditText = null
            }
        }
        oldPwdView!!.onFocusChangeListener = listener
        newPwdView!!.onFocusChangeListener = listener
        renewPwdView!!.onFocusChangeListener = listener
        // The tip comes from the session config only when appConfig, config and commons are all
        // non-null; otherwise the layout's own text stays.
        if (AppSession.appConfig != null) {
            if (AppSession.appConfig.config != null) {
                if (AppSession.appConfig.config.commons != null) {
                    val tv_transPwdTips =
                        findViewById<View>(R.id.tv_transPwdTips) as TextView
                    tv_transPwdTips.text =
                        AppSession.appConfig.config.commons.tradePwdTip
                }
            }
        }
        // textWatcher is a property that is already set when the object is built, so it is
        // non-null by the time onCreate calls initViews.
        oldPwdView!!.addTextChangedListener(textWatcher)
        newPwdView!!.addTextChangedListener(textWatcher)
        renewPwdView!!.addTextChangedListener(textWatcher)
        // The old-password field gets the first focus, which also fills focusedText with its
        // current text.
        ViewFocusHelper.requestFocusWhenReady(oldPwdView!!)
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        // Example: a field holds "abc" when it gains focus, and the user types "d". The callback
        // then gets "abcd" with start 3 and count 1, so the field becomes "d". A backspace instead
        // gives count 0, which clears the field. focusedText is cleared before setText, so the
        // change made by setText does not enter this branch again.
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            if (!TextUtils.isEmpty(focusedText) && focusedEditText != null) {
                val editable = charSequence.subSequence(start, start + count)
                focusedText = null
                focusedEditText!!.setText(editable)
                focusedEditText!!.setSelection(editable.length)
            }
        }

        override fun afterTextChanged(editable: Editable) {}
    }

    /**
     * The checks run in this order: old, new, confirm, then match. The first empty field shows its
     * hint as a toast and takes focus. A mismatch only shows a message and leaves focus where it
     * is.
     */
    private fun bindCommitButton() {
        commitButton!!.setOnClickListener {
            if (TextUtils.isEmpty(oldPassword)) {
                UiUtil.showToast(this@ChangetransPwdUI.context,
                    oldPwdView?.hint.toString())
                oldPwdView?.requestFocus()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(newPassword)) {
                UiUtil.showToast(this@ChangetransPwdUI.context,
                    newPwdView?.hint.toString())
                newPwdView?.requestFocus()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(confirmPassword)) {
                UiUtil.showToast(this@ChangetransPwdUI.context,
                    renewPwdView?.hint.toString())
                renewPwdView?.requestFocus()
                return@setOnClickListener
            }
            // The comparison uses the trimmed values, so "abc " and "abc" count as equal.
            if (newPassword != confirmPassword) {
                UiUtil.showToastResId(this@ChangetransPwdUI.context,
                    R.string.usr_pwd_again_not_match)
                return@setOnClickListener
            }
            submitChangePassword()
        }
    }

    override fun cleanup() {
        notifyCancel()
    }

    override fun getLoginCallback(): ITransLoginCallback? {
        return loginCallback
    }

    /**
     * The returned string is shown as the page title.
     */
    protected override fun getPageTitle(): String? {
        return "修改交易密码"
    }

    override fun getTransActivity(): FragmentActivity? {
        return this
    }

    override fun getUILifecycle(): Lifecycle? {
        return lifecycle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_changetranspwd_ui)
        initViews()
        bindCommitButton()
        // Registration lets onTransLogin receive EnabledFlag events; onDestroy removes it.
        EventBusHelper.register(this)
    }

    /**
     * The dialog is dismissed so that it does not outlive the window, and the watchers are removed
     * from the fields before the base teardown runs.
     */
    override fun onDestroy() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
            loadingDialog = null
        }
        oldPwdView?.removeTextChangedListener(textWatcher)
        newPwdView?.removeTextChangedListener(textWatcher)
        renewPwdView?.removeTextChangedListener(textWatcher)
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    override fun onFragmentHidden(hidden: Boolean) {
        notifyUserStatus(hidden)
    }

    override fun onLoginFailed(code: String, msg: String) {
        notifyFailed(code, msg)
    }

    /**
     * After a successful login the commit click is replayed, so validation and submission run
     * again with the current input. A failed result does nothing.
     */
    override fun onLoginResult(success: Boolean) {
        if (success) {
            commitButton?.performClick()
        }
    }

    override fun onLoginSuccess() {
        notifySuccess()
    }

    override fun onPause() {
        super.onPause()
        // The page-end log here pairs with the page-start log in onResume, and both use the same
        // page name.
        EventTracker2.logContextPageEnd(this, "修改交易密码页面")
    }

    override fun onResume() {
        super.onResume()
        EventTracker2.logContextPageStart(this, "修改交易密码页面")
    }

    /**
     * With priority 1, this subscriber gets EnabledFlag on the main thread ahead of lower-priority
     * subscribers.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun onTransLogin(transLogin: EnabledFlag) {
        // The handler acts only while isLive is true and the flag is disabled. It closes any
        // pending dialog and passes this activity as the callback for the unlock flow.
        if (isLive && !transLogin.isEnabled) {
            if (loadingDialog != null) {
                loadingDialog!!.dismiss()
            }
            executeIfUnlocked(activity, false, this)
        }
    }

    override fun onUserCancel() {
        onPrepare()
    }

    /**
     * Stores the callback that getLoginCallback later returns; null is accepted.
     */
    override fun setLoginCallback(loginCallback: ITransLoginCallback?) {
        this.loginCallback = loginCallback
    }

    override fun triggerLogin() {
        onFinish()
    }
}
