/*
 * Recognizes three restriction error codes and shows a matching dialog for them.
 * handleRestrictionError is the entry point. It first checks the code with isRestrictionErrorCode,
 * then shows nothing if there is no context or its Activity is finishing or destroyed. Otherwise
 * it picks either the VPN dialog or the dialog with a customer service button. No state is kept,
 * and each call builds a new DialogWidget.
 */
package com.dordevo.trade.common.mainland

import android.app.Activity
import android.content.Context
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.dordevo.trade.R
import com.draledor.common.tools.toResColor
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.bean.AppConfigBean
import router.ProviderHub

@Instrumented
object RestrictionDialogHelper {

    private fun isActivityGone(context: Context): Boolean {
        // A Context that is not an Activity has no lifecycle to check, so it is treated as usable.
        val activity = context as? Activity ?: return false
        return activity.isFinishing || activity.isDestroyed
    }

    private fun showRestrictionDialogWithSupport(context: Context, msg: String) {
        val dialog = DialogWidget(context)
        dialog.addNoTitleView(msg, true)
        // The left button closes the dialog, then opens the online customer service address taken
        // from the app's H5 URL config.
        dialog.setLeftButton(
            toLocal(MR.strings.trade_app_15_2),
            R.color.ts_order_click_text.toResColor(),
            R.drawable.button_left_background
        ) {
            dialog.dismiss()
            ProviderHub.openLiveUrl(context, AppConfigBean.getH5Url().onlineCustomerService)
        }
        dialog.setRightButton(toLocal(MR.strings.trade_app_10_160)) {
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun showVpnRestrictionDialog(context: Context, msg: String) {
        val dialog = DialogWidget(context)
        // This variant has only the close button and passes false where the support variant passes
        // true.
        dialog.addNoTitleView(msg, false)
        dialog.setRightButton(toLocal(MR.strings.trade_app_10_160)) {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 处理大陆限制错误，自动判断是否需要显示客服弹窗。
     * @return true 表示已处理，false 表示非限制错误
     */
    fun handleRestrictionError(context: Context?, errorCode: String?, msg: String?): Boolean {
        if (!isRestrictionErrorCode(errorCode)) return false
        // A recognized code counts as handled even when no dialog can be shown, so a caller acting
        // on false never shows its own error for it.
        if (context == null) return true
        if (isActivityGone(context)) return true
        // Only the VPN code gets the dialog without a support button, while LBS and IP share the
        // support variant. A null message is shown as an empty string.
        if (errorCode == "restricted.openposition.mainland.VPN") {
            showVpnRestrictionDialog(context, msg.orEmpty())
        } else {
            showRestrictionDialogWithSupport(context, msg.orEmpty())
        }
        return true
    }

    fun isRestrictionErrorCode(errorCode: String?): Boolean {
        // Matching is exact and case-sensitive, so null or any other code returns false.
        return errorCode == "restricted.openposition.mainland.LBS" ||
                errorCode == "restricted.openposition.mainland.IP" ||
                errorCode == "restricted.openposition.mainland.VPN"
    }
}
