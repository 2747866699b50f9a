/*
 * Runs phone one-key authentication and, once it succeeds, hands off to a login or bind presenter
 * that opens the authorization page. launchLogin and launchBind each show a loading dialog, keep
 * it through a weak reference in the companion object, and register a PhoneAuthManager callback.
 * On success the callback reports availability true and starts the matching presenter; on failure
 * it dismisses the dialog and reports false. The private listener classes pass presenter UserView
 * calls on to the caller's LoginListener, and cancelPending tears down the callback, dialog and
 * both auth pages.
 */
package com.draledor.stock.ui.usercenter.onekey

import android.app.Dialog
import app.auth.PhoneAuthManager
import app.user.UserView
import com.dordevo.userinfo.R
import com.draledor.activity.BaseActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.ProgressDialog
import com.draledor.stock.bean.ThirdLoginUserBean
import com.draledor.stock.bean.UserBean
import java.lang.ref.WeakReference

/*
 *description  : 一键登陆辅助类
 */
class OneKeyHelper {

    companion object {
        /**
         * This lives in the companion, so the latest loading dialog is shared by all instances and
         * a launch on any instance dismisses the previous one; the weak reference keeps the dialog
         * from being retained after its activity goes away.
         */
        private var dialogRef: WeakReference<Dialog?>? = null

    }

    /***********temp***********/
    private var oneKeyAuth: PhoneAuthManager? = null
    /**
     * Kept so cancelPending can finish the login flow; each successful launchLogin replaces it.
     */
    private var loginPresenter: OnekeyLoginPresenter? = null
    /**
     * Kept so cancelPending can dismiss the bind auth page; each successful launchBind replaces
     * it.
     */
    private var bindPresenter: OnekeyBindPresenter? = null


    /***********inner***********/
    private fun createLoadingDialog(activity: BaseActivity): Dialog? {
        // Returns null for a dead activity; every caller uses the dialog through safe calls, so
        // the flow continues without a dialog.
        if (!activity.isLive()) return null
        return ProgressDialog.createLoadingDialog(
            activity,
            ResourceUtils.getStringById(R.string.is_loading)
        )
    }



    /***********holder********** */
    open class LoginListener : UserView {
        open fun onAvailabilityChanged(isAvailable: Boolean) {
            throw NullPointerException()
        }

        /**
         * The UserView callbacks default to no-ops, so callers override only the ones they need.
         */
        override fun updateUser(userBean: UserBean?) {

        }

        override fun showUser(bean: UserBean?) {

        }

        override fun clearUser() {

        }

        override fun showError(msg: String?) {

        }

        override fun showLoading() {

        }

        override fun hideLoading() {
        }

        override fun showEmpty() {

        }

        override fun showCount(mode: Int) {

        }

    }


    private class OneKeyLoginListener(private val dialog: Dialog?, private val listener: LoginListener?) :
        UserView {

        /**
         * The presenter's showLoading call is used as the signal to close the helper's loading
         * dialog.
         */
        override fun showLoading() {
            dialog?.dismiss()
        }

        override fun showUser(bean: UserBean?) {

        }

        /**
         * From the login flow only updateUser, showEmpty and showCount reach the caller's
         * listener; the other calls are dropped.
         */
        override fun updateUser(userBean: UserBean) {
            listener?.updateUser(userBean)
        }

        override fun clearUser() {

        }

        override fun showError(msg: String?) {

        }

        override fun hideLoading() {
        }

        override fun showEmpty() {
            listener?.showEmpty()
        }

        override fun showCount(mode: Int) {
            listener?.showCount(mode)
        }

    }

    private class OneKeyBindListener(private val dialog: Dialog?, private val listener: LoginListener?) :
        UserView {

        override fun showLoading() {
            dialog?.dismiss()
        }

        /**
         * The bind flow forwards a different subset: showUser, showError, hideLoading and
         * showEmpty.
         */
        override fun showUser(bean: UserBean?) {
            listener?.showUser(bean)
        }

        override fun updateUser(userBean: UserBean) {

        }

        override fun clearUser() {

        }

        override fun showError(msg: String?) {
            listener?.showError(msg)
        }

        override fun hideLoading() {
            listener?.hideLoading()
        }

        override fun showCount(mode: Int) {

        }

        override fun showEmpty() {
            listener?.showEmpty()
        }

    }

    //绑定
    private fun bindAfterAuth(activity: BaseActivity, listener: LoginListener?, dialog: Dialog?, bean: ThirdLoginUserBean) {
        bindPresenter = OnekeyBindPresenter(activity, bean, OneKeyBindListener(dialog, listener))
        bindPresenter?.startAuthPage()
    }

    //登录
    private fun loginAfterAuth(activity: BaseActivity, listener: LoginListener?, dialog: Dialog?) {
        loginPresenter = OnekeyLoginPresenter(activity, OneKeyLoginListener(dialog, listener))
        loginPresenter?.startAuthPage()
    }

    /**
     * A null activity gives null == true, which is false.
     */
    private fun checkActivityLive(activity: BaseActivity?) = activity?.isLive() == true


    fun launchLogin(activity: BaseActivity?, listener: LoginListener?) {
        if (activity == null || !checkActivityLive(activity)) return
        println("===loading===  OneKeyHelper launchLogin enter")
        println("===loading===  OneKeyHelper launchLogin mDialog = ${dialogRef?.get()}")
        // Dismissing the previous dialog and clearing the old callback first stops a result from
        // an earlier launch from driving this one.
        dialogRef?.get()?.dismiss()
        oneKeyAuth?.clearCallback() //清除上一次的回调
        val dialog =
            createLoadingDialog(activity)
        dialog?.show()
        dialogRef = WeakReference(dialog)
        oneKeyAuth = PhoneAuthManager(activity).apply {
            setCallback(object : PhoneAuthManager.AuthCallback {
                override fun onFailure() {
                    // The auth result arrives asynchronously, so it is dropped if the activity has
                    // died in the meantime.
                    if (!checkActivityLive(activity)) return
                    dialog?.dismiss()
                    listener?.onAvailabilityChanged(false)
                }

                override fun onSuccess() {
                    if (!checkActivityLive(activity)) return
                    //一键登录结果回调
                    listener?.onAvailabilityChanged(true)
                    // The dialog is passed on and stays visible until the presenter calls
                    // showLoading.
                    loginAfterAuth(activity, listener, dialog)
                }
            })
        }
    }

    /**
     * 手动结束一键登录的预请求结果回调，并结束登录及绑定的授权页
     */
    fun cancelPending() {
        // Clearing the callback first keeps a late auth result from starting a presenter after
        // cancellation.
        oneKeyAuth?.clearCallback()
        dialogRef?.get()?.dismiss()
        loginPresenter?.finishLogin()
        bindPresenter?.dismissAuthPage()
    }

    /**
     * Same steps as launchLogin; only the success step differs, opening the bind auth page for
     * bean.
     */
    fun launchBind(activity: BaseActivity?, listener: LoginListener?, bean: ThirdLoginUserBean) {
        if (activity == null || !checkActivityLive(activity)) return
        dialogRef?.get()?.dismiss()
        oneKeyAuth?.clearCallback() //清除上一次的回调
        val dialog =
            createLoadingDialog(activity)
        dialog?.show()
        dialogRef = WeakReference(dialog)
        oneKeyAuth = PhoneAuthManager(activity).apply {
            setCallback(object : PhoneAuthManager.AuthCallback {
                override fun onFailure() {
                    if (!checkActivityLive(activity)) return
                    dialog?.dismiss()
                    listener?.onAvailabilityChanged(false)
                }

                override fun onSuccess() {
                    if (!checkActivityLive(activity)) return
                    //一键登录结果回调
                    listener?.onAvailabilityChanged(true)
                    bindAfterAuth(activity, listener, dialog, bean)
                }
            })
        }
    }

}
