/*
 * Turns trade-login error codes into a dialog or a toast and reports each step to an
 * onStatusCallback. For four known codes onLoginErr opens a dialog and returns false. For any
 * other code it may toast the message, posts a cancel followed by onRetryLogin(false), and returns
 * true. Each dialog calls onDialogShown right after show. Each dialog also reports onRetryLogin
 * from its dismiss listener, so the retry decision is made when the dialog closes, not when a
 * button is clicked.
 */
package com.dordevo.trade.tradelogin.login.vm

import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dordevo.trade.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.ui.dialog.TwoButtonCloseDialog
import router.ProviderHub
import handler.HandlerUtil

/**
 *
 * 交易登录特殊错误处理
 *
 */
class TransLoginErrTool {

    /**
     * Only onUserCancel has a default body, which passes this callback to
     * LoginErrorUtils.notifyStatusCallback; implementers must supply the other two methods.
     */
    interface  onStatusCallback {
        fun onUserCancel(){
            LoginErrorUtils.notifyStatusCallback(this)
        }
        fun onDialogShown()
        fun onRetryLogin(retryLogin: Boolean)
    }

    companion object {
        private const val NEED_TRANS_PWD = "112"       // 112需要交易密码
        private const val ERROR_LOGIN_CODE = "20115"   // 20115交易密码错误
        private const val NOT_TRADE_PWD = "20037"     //20037是未设置交易密码
        private const val NEED_TRANS_PWD_MSG = "152011"

        /**
         * Returns false when a dialog has taken over the error and true otherwise. For example,
         * code "20115" opens the two-button dialog with msg and returns false. An unknown code
         * with toastElse true shows msg as a toast and returns true.
         */
        fun onLoginErr(
            activity: FragmentActivity,
            code:String,
            msg:String,
            toastElse:Boolean,
            callback: onStatusCallback?)
        :Boolean{

            when(code){
                NEED_TRANS_PWD -> {
                    showTimeoutPwdDialog(activity,callback)
                    return false
                }
                ERROR_LOGIN_CODE ->{
                    showTwoButtonPwdDialog(activity,msg,callback)
                    return false
                }
                NOT_TRADE_PWD -> {
                    showNotTradePwdDialog(activity,callback)
                    return false
                }
                NEED_TRANS_PWD_MSG -> {
                    showMessagePwdDialog(activity,callback,msg)
                    return false
                }

                else -> {
                    if (toastElse) {
                        ToastUtil.showShortText(msg)
                    }
                    // The callbacks are posted through HandlerUtil, so they run after onLoginErr
                    // has already returned true.
                    callback?.let { HandlerUtil.post{ notifyCancelAndFail(it) } }
                }
            }
            return true
        }

        /**
         * Reports the cancel first, then a retry of false.
         */
        private fun notifyCancelAndFail(callback: onStatusCallback) {
            callback.onUserCancel()
            callback.onRetryLogin(false)
        }

        private fun showTwoButtonPwdDialog(
            activity: FragmentActivity,
            msg: String,
            callback: onStatusCallback?
        ) {
            // The button lambdas capture this flag. Only the right button sets it to true before
            // dismissing, so the dismiss listener reports a retry only for that path.
            var shouldRetryLogin = false
            val dialog = TwoButtonCloseDialog.getInstance(
                msg,
                ResourceUtils.getStringById(R.string.usr_forget_pwd),
                ResourceUtils.getStringById(R.string.cm_trans_dialog_re_try)
            )
            // The close action reports only the cancel here; the retry result still comes from the
            // dismiss listener.
            dialog.setOnCloseListener {
                callback?.onUserCancel()
            }
            // Dismisses, reports the cancel, and opens the reset-password screen; the flag stays
            // false.
            dialog.setLeftClickListener(View.OnClickListener {
                dialog.dismiss()
                callback?.onUserCancel()
                ProviderHub.getTradeProvider().openResetPassword(activity)
            })
            dialog.setRightClickListener(View.OnClickListener {
                shouldRetryLogin = true
                dialog.dismiss()
            })
            dialog.setDismissListener(DialogInterface.OnDismissListener {
                callback?.onRetryLogin(shouldRetryLogin)
            })
            // Shown through the activity's fragment manager, using the dialog class's simple name
            // as the tag.
            dialog.show(activity.supportFragmentManager, TwoButtonCloseDialog::class.java.simpleName)
            callback?.onDialogShown()
        }

        /**
         * Both buttons only dismiss, so every close reports a retry of false; the left button also
         * opens reset-password. This dialog never calls onUserCancel.
         */
        private fun showMessagePwdDialog(
            activity: FragmentActivity,
            callback: onStatusCallback?,
            msg: String
        ) {
            val dialog = DialogWidget(activity)

            dialog.addNoTitleView(msg, true)
            dialog.setLeftButton(ResourceUtils.getStringById(R.string.usr_forget_pwd)) { dialog.dismiss()
                ProviderHub.getTradeProvider().openResetPassword(activity)
            }

            dialog.setRightButton(ResourceUtils.getStringById(R.string.confirm)) { dialog.dismiss()
            }

            dialog.setOnDismissListener {
                callback?.onRetryLogin(false)
            }
            dialog.show()
            callback?.onDialogShown()
        }

        /**
         * Has a single reset-password button and is made non-cancelable, and its dismissal always
         * reports a retry of false.
         */
        private fun showNotTradePwdDialog(
            activity: FragmentActivity,
            callback: onStatusCallback?
        ) {
            val dialog = DialogWidget(activity)
            dialog.addNoTitleView(ResourceUtils.getStringById(R.string.cm_system_err_not_trade_pwd), false)

            dialog.setRightButton(ResourceUtils.getStringById(R.string.cm_title_resetpwd)) {
                dialog.dismiss()
                ProviderHub.getTradeProvider().openResetPassword(activity)
            }

            dialog.setOnDismissListener {
                callback?.onRetryLogin(false)
            }
            dialog.setCancelable(false)
            dialog.show()
            callback?.onDialogShown()
        }

        /**
         * Made non-cancelable. Cancel dismisses and reports onUserCancel with a retry of false.
         * The use-password button sets the flag, so dismissal reports a retry of true.
         */
        private fun showTimeoutPwdDialog(
            activity: FragmentActivity,
            callback: onStatusCallback?
        ) {
            var shouldRetryLogin = false
            val dialog = DialogWidget(activity)
            dialog.addNoTitleMessageView(ResourceUtils.getStringById(R.string.cm_trans_login_time_out_need_pwd_login), true, true)
            dialog.setCancelable(false)
            dialog.setLeftButton(ResourceUtils.getStringById(R.string.cancel)) {
                dialog.dismiss()
                callback?.onUserCancel()
            }
            dialog.setRightButton(ResourceUtils.getStringById(R.string.cm_trans_use_pwd)) {
                shouldRetryLogin = true
                dialog.dismiss()
            }
            dialog.setOnDismissListener {
                callback?.onRetryLogin(shouldRetryLogin)
            }
            dialog.show()
            callback?.onDialogShown()
        }
    }
}
