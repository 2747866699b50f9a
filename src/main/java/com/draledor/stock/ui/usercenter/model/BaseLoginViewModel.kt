/*
 * Base view model for the login screens: protected methods start verification-code sends, code
 * checks and logins, and every result is published into the public LiveData fields the screen
 * observes. Code sends report through VCodeCallback into getCodeLiveData or getVoiceLiveData, and
 * code checks report into checkCodeLiveData. Each login variant wraps a LoginAction whose callback
 * writes loginSuccess, loginError or loginFailed. The login methods only build the action, and
 * running it is left to the subclass. A failed code request shows up as a null LiveData value, and
 * a failed login as a FailedEntity.
 */
package com.draledor.stock.ui.usercenter.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.api2.AccountApi
import app.network.BeanCallback
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.UiUtil
import com.draledor.stock.bean.RigitCheckcodeBean
import com.draledor.stock.bean.UserBean
import com.draledor.stock.ui.login.FingerprintLogin
import com.draledor.stock.ui.login.MemberNumberLogin
import com.draledor.stock.ui.login.LoginAction
import com.draledor.stock.ui.login.PasswordLogin
import com.draledor.stock.ui.login.SmsLogin
import com.draledor.stock.ui.usercenter.bean.FailedEntity
import net.valnelor.JsonResponseCallback

open class BaseLoginViewModel : ViewModel() {
    /**
     * Routes a send-code response by sendType: "3" goes to getCodeLiveData and any other value
     * goes to getVoiceLiveData.
     */
    private class VCodeCallback(private val sendType: String, private val model: BaseLoginViewModel) : BeanCallback<BaseBean>() {

        /**
         * On error the matching LiveData is set to null so observers learn the request ended, then
         * the server's error code and message are shown.
         */
        override fun reportError(errorCode: String?, msg: String?, e: Exception?) {
            if ("3" == sendType) {
                model.getCodeLiveData.value = null
            } else {
                model.getVoiceLiveData.value = null
            }
            UiUtil.showErrorMessage(errorCode, msg)
        }

        override fun onResult(content: BaseBean?) {
            if ("3" == sendType) {
                model.getCodeLiveData.value = content
            } else {
                model.getVoiceLiveData.value = content
            }
        }
    }

    /**
     * Each login callback method writes to one of these three: the user on success, a plain
     * message, or a FailedEntity carrying the inputs of the failed attempt.
     */
    val loginSuccess = MutableLiveData<UserBean>()
    val loginFailed = MutableLiveData<FailedEntity>()
    val loginError = MutableLiveData<String>()

    val getCodeLiveData = MutableLiveData<BaseBean>()
    val getVoiceLiveData = MutableLiveData<BaseBean>()
    val checkCodeLiveData = MutableLiveData<RigitCheckcodeBean>()

    /**
     * 验证验证码
     *
     * @param countryCode 国家code
     * @param mobile      手机号
     * @param code        验证码
     */
    protected fun checkAuthCode(countryCode: String, mobile: String, type: String, code: String, promoCode: String, email: String, authWay: String, uid: String) {
        // Success and failure both end in checkCodeLiveData, so a failure and a successful reply
        // with null content both arrive as null.
        AccountApi.verifySmsCode(countryCode, mobile, type, code, promoCode, email, authWay, uid, object : JsonResponseCallback<RigitCheckcodeBean>() {
            override fun onResult(content: RigitCheckcodeBean?) {
                checkCodeLiveData.value = content
            }

            override fun logError(errorCode: String?, msg: String?, e: Exception?) {
                super.logError(errorCode, msg, e)
                checkCodeLiveData.value = null
                UiUtil.showErrorMessage(errorCode, msg)
            }
        })
    }

    /**
     * 通过验证码登陆
     *
     * @param countryCode 国家code
     * @param name        手机号
     * @param codeToken   验证码 token
     * @param isAutoLogin 是否自动登陆
     */
    protected fun getLoginByAuthCode(countryCode: String, name: String, codeToken: String, isAutoLogin: String): LoginAction {
        // Only builds the SMS login action, and nothing is sent until it is run, as LoginViewModel
        // does with LoginController.login. On failure the entity keeps name and countryCode, with
        // an empty value where the password variants pass the password.
        return SmsLogin(countryCode, name, codeToken, isAutoLogin, object : LoginAction.LoginCallback {
            override fun onSuccess(bean: UserBean?) {
                loginSuccess.value = bean
            }

            override fun onMessage(msg: String?) {
                loginError.value = msg
            }

            override fun onFailure(errorCode: String?, msg: String?, exception: Exception?) {
                loginFailed.value = FailedEntity(errorCode, msg, name, countryCode, "")
            }
        })
    }

    /**
     * 指纹登陆
     *
     * @param touchId 指纹ID
     */
    protected fun getLoginByFinger(touchId: String): LoginAction {
        // Fingerprint failures carry no account details, so the three trailing FailedEntity fields
        // are empty.
        return FingerprintLogin(touchId, object : LoginAction.LoginCallback {
            override fun onSuccess(bean: UserBean?) {
                loginSuccess.value = bean
            }

            override fun onMessage(msg: String?) {
                loginError.value = msg
            }

            override fun onFailure(errorCode: String?, msg: String?, exception: Exception?) {
                loginFailed.value = FailedEntity(errorCode, msg, "", "", "")
            }
        })
    }

    /**
     * hsNO 账号登录
     *
     * @param name        账号
     * @param password    密码
     * @param isAutoLogin 是否自动登陆
     */
    protected fun getLoginByHsNo(countryCode: String, name: String, password: String, isAutoLogin: String): LoginAction {
        // The member-number failure entity keeps name and password but puts an empty value where
        // countryCode would go.
        return MemberNumberLogin(countryCode, name, password, isAutoLogin, object : LoginAction.LoginCallback {
            override fun onSuccess(bean: UserBean?) {
                loginSuccess.value = bean
            }

            override fun onMessage(msg: String?) {
                loginError.value = msg
            }

            override fun onFailure(errorCode: String?, msg: String?, exception: Exception?) {
                loginFailed.value = FailedEntity(errorCode, msg, name, "", password)
            }
        })
    }

    /**
     * 密码登陆
     *
     * @param countryCode 国家code
     * @param name        手机号, 邮箱
     * @param password    密码
     * @param isAutoLogin 是否自动登陆
     */
    protected fun getLoginByPassword(countryCode: String, name: String, password: String, isAutoLogin: String): LoginAction {
        // Password login is the only variant whose failure entity carries all three of name,
        // countryCode and password.
        return PasswordLogin(countryCode, name, password, isAutoLogin, object : LoginAction.LoginCallback {
            override fun onSuccess(bean: UserBean?) {
                loginSuccess.value = bean
            }

            override fun onMessage(msg: String?) {
                loginError.value = msg
            }

            override fun onFailure(errorCode: String?, msg: String?, exception: Exception?) {
                loginFailed.value = FailedEntity(errorCode, msg, name, countryCode, password)
            }
        })
    }


    /**
     * 获取登陆验证码
     *
     * @param countryCode 国家code
     * @param mobile      手机号
     * @param type        操作类型
     * @param email       邮箱
     * @param authWay     发送验证码的渠道
     * @param sendType    获取语音验证码或文字验证码
     */
    protected fun getVCode(countryCode: String, mobile: String, type: String, email: String, authWay: String, sendType: String) {
        // A new VCodeCallback per request fixes its sendType, so each response lands in the
        // LiveData for the kind of code that request asked for, even when text and voice requests
        // overlap.
        AccountApi.sendAuthCode(countryCode, mobile, type, email, authWay, sendType, VCodeCallback(sendType, this))
    }

}
