/*
 * Runs a fingerprint login. On construction it reads the current user number and the saved account
 * and token for that user, then builds the prompt dialog, shake animation and vibrator.
 * startFingerLogin (API 23+) creates a FingerprintHelper bound to the tip view and this listener.
 * It then checks that the stored fingerprint preference matches both accounts and is on, and that
 * enrolled fingerprints are unchanged, before starting authentication and showing the dialog.
 * Results come back through the AuthListener methods, and success passes the saved token to the
 * FingerCallback.
 */
package com.draledor.stock.ui.usercenter.helper

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.userinfo.R
import com.draledor.common.tools.AppSettings
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.tool.FingerprintUtil
import com.draledor.stock.ui.usercenter.FingerprintHelper

@Instrumented
class FingerPrintHelper(private val context: Context) : FingerprintHelper.AuthListener {
    /**
     * savedAccount and savedToken come from the last entry of AppSettings.getFingerPointToken.
     * Both stay null if that map is null or empty.
     */
    private var savedAccount: String? = null
    private var savedToken: String? = null
    private var dialogWidget: DialogWidget? = null
    private var currentAccount: String? = null
    private var tipView: TextView? = null
    private var accountView: TextView? = null
    private var fingerManager: FingerprintHelper? = null
    private var shakeAnimation: Animation? = null
    private var vibrator: Vibrator? = null
    private var callback: FingerCallback? = null


    init {
        //读取上次保存的token的用户名
        loadSavedAccount()
        initDialog()
    }

    /**
     * otherLogin only decides whether the "fingerprint unavailable" toast is shown. It appears
     * only when otherLogin is exactly false, not when it is null or true.
     */
    private fun tryFingerLogin(otherLogin: Boolean?) {
        if (currentAccount != null && savedAccount != null && savedToken != null) {
            val fingerprintPrefs = FingerprintUtil.getFingerprintPrefs(savedAccount!!)
            var mAccount = ""
            var mValue = ""
            // Only the last entry iterated is kept. A null or empty map leaves both strings empty,
            // which fails the check below.
            fingerprintPrefs?.forEach {
                mAccount = it.key
                mValue = it.value
            }
            // Example: with saved account A, prefs {A: ON_VALUE} and current user A, the check
            // passes. Prefs {B: ...} or current user C returns silently.
            if (TextUtils.isEmpty(mAccount)
                    || !TextUtils.equals(savedAccount, mAccount)
                    || FingerprintUtil.ON_VALUE != mValue
                    || !TextUtils.equals(mAccount, currentAccount)) {
                return
            } else {
                if (FingerprintUtil.isFingerprintLoginAvailable(context)) {
                    //验证用户指纹信息是否改变
                    if (checkFingerprintChanged(context)) {
                        ToastUtil.showLongText(ResourceUtils.getStringById(R.string.fingerprint_login_id_change))
                        return
                    }
                    val manager = fingerManager
                    // If the cipher cannot be initialised, authentication and the dialog are
                    // skipped with no message.
                    if (manager != null && manager.initCipher(manager.getCipher(), "hs_keyName")) {
                        manager.authenticate(context)
                        showDialog()
                    }
                } else if (otherLogin == false)
                    ToastUtil.showLongText(ResourceUtils.getStringById(R.string.fingerprint_login_finger_disable))
            }
        }
    }

    /**
     * 获取上次保存token的用户名
     */
    private fun loadSavedAccount() {
        // A null user number becomes an empty string, so the non-null assertion below cannot
        // throw.
        currentAccount = AppSettings.getCurrentUserNumber() ?: ""
        AppSettings.getFingerPointToken(currentAccount!!)?.forEach {
            savedAccount = it.key
            savedToken = it.value
        }

    }

    private fun initDialog() {
        dialogWidget = DialogWidget(context)
        val customView = XMLParseInstrumentation.inflate(context, R.layout.dialog_finger_point, null)
        customView.findViewById<View>(R.id.dialog_cancel).setOnClickListener {
            dialogWidget?.dismiss()
        }

        tipView = customView.findViewById(R.id.tv_finger_tip)
        accountView = customView.findViewById(R.id.tv_finger_account)
        tipView?.text = ResourceUtils.getStringById(R.string.fingerprint_login_confirm)
        // Shows savedAccount as loaded during init.
        accountView?.text = ResourceUtils.getFormattedString(R.string.fingerprint_login_account, savedAccount)

        dialogWidget?.showCustomView(null, false, false, customView)
        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.finger_login_shake)
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    /**
     * Returns true when CollectionUtils2.containsAllItems fails for the stored and enrolled ID
     * lists. In that case it also saves the enrolled IDs, so the same change is reported once.
     * Below API 23 it returns false.
     */
    private fun checkFingerprintChanged(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val mOldFingerprintIDS = FingerprintUtil.getFingerprintIds(context)
            val mNewFingerprintIDS = FingerprintUtil.getEnrolledFingerprintIds(context)
            return if (CollectionUtils2.containsAllItems(mOldFingerprintIDS, mNewFingerprintIDS)) {
                false
            } else {
                FingerprintUtil.saveFingerprintIds(context, mNewFingerprintIDS)
                true
            }
        }
        return false
    }

    fun dismissDialog() {
        dialogWidget?.dismiss()
    }

    fun getFingerToken() = savedToken

    fun startFingerLogin(otherLogin: Boolean?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        // A new authenticator is created on each call and bound to the tipView made in initDialog.
        fingerManager = FingerprintHelper(context, tipView, this)
        tryFingerLogin(otherLogin)
    }

    fun showDialog() {
        dialogWidget?.show()
    }


    override fun onAuthenticated() {
        shakeAnimation?.cancel()
        vibrator?.cancel()
        dismissDialog()
        callback?.onFingerTokenReceived(getFingerToken())
    }

    /**
     * The dialog stays open for a retry while the tip shakes and the device vibrates for 100 ms.
     */
    override fun onAuthenticationFailed() {
        tipView?.text = ResourceUtils.getStringById(R.string.fingerprint_login_try_again)
        tipView?.startAnimation(shakeAnimation)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val vibrationEffect = VibrationEffect.createOneShot(100, 1)
            vibrator?.vibrate(vibrationEffect)
        }else{
            vibrator?.vibrate(100)
        }


    }

    override fun onAuthenticationHelp() {
        shakeAnimation?.cancel()
        vibrator?.cancel()
        tipView?.text = ResourceUtils.getStringById(R.string.fingerprint_login_confirm)
    }

    /**
     * Ends the flow: the dialog closes and no token is passed to the callback.
     */
    override fun onError() {
        shakeAnimation?.cancel()
        vibrator?.cancel()
        dismissDialog()
        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.fingerprint_login_err_max))
    }


    fun setFingerCallback(fingerCallback: FingerCallback) {
        this.callback = fingerCallback
    }


    /**
     * Receives savedToken, which may be null, after a successful match.
     */
    interface FingerCallback {
        fun onFingerTokenReceived(fingerToken: String?)
    }

}
