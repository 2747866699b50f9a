/*
 * Shows the confirmation and notice dialogs used while creating a conditional order, each built on
 * a fresh DialogWidget and shown at once. Most button handlers dismiss the dialog, run any caller
 * callback and then report the button label and message text through
 * CondStatisticsUtil.condorderResult with the given CondParamBean. The risk warning is the only
 * dialog gated by a stored flag: once its key reads true, the dialog is skipped and the caller
 * continues at once. The caller picks the dialog type, and the overload is chosen by its
 * parameters.
 */
package com.dordevo.trade.condorder.createcond.utils

import android.app.Activity
import android.content.Context
import android.view.View
import app.invest.InvestTipProvider
import app.ui.UiConstants
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.router.ads.bean.ADImgesBean
import com.dordevo.trade.R
import com.dordevo.trade.common.widget.MultiTipsForTradingView
import com.dordevo.trade.condorder.condcenter.ui.CondCenterFragment
import com.dordevo.trade.condorder.createcond.common.base.CondParamBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.SettingsStore
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.dialog.DialogWidget
import router.ProviderHub

/**
 * Stateless helper object; every call builds its own widget, so nothing is shared between dialogs.
 */
object CondDialogUtil {

    /** 显示风险提示对话框 */
    fun showConditionRiskWarning(activity: Activity, onDismiss: (() -> Unit)?) {
        // Both buttons below write this key as true before dismissing; when it already reads true,
        // the dialog is skipped and onDismiss runs straight away.
        val hadShow = PreferenceStore.getDefault().getBoolean(CondCenterFragment.TRANS_CONDITION_DATA_KEY, false)
        if (hadShow) {
            onDismiss?.invoke()
            return
        }
        val tittle = ResourceUtils.getStringById(R.string.ts_risk_statement)
        val content = ResourceUtils.getStringById(R.string.trans_conditions_dialog_warning)
        var dialogWidget = DialogWidget(activity)
        dialogWidget.addScrollableTitleView(tittle, content, true)
        dialogWidget.setLeftButton(ResourceUtils.getStringById(R.string.dialog_title_detail)) {
            // Uses a commit-style save, so the flag is stored before the dialog closes.
            SettingsStore.saveBooleanCommit(activity, CondCenterFragment.TRANS_CONDITION_DATA_KEY, true)
            dialogWidget.dismiss()
            // This path never invokes onDismiss; instead it asks the tip provider for an entry and
            // opens that entry's redirect URL only when one comes back with non-blank text.
            InvestTipProvider.getInstance().queryTip(47) { bean: ADImgesBean.DataBean? ->
                bean?.let {
                    if (StringUtils2.isNonBlank(it.getRedirectUrl())) {
                        ProviderHub.openLiveUrl(activity, it.getRedirectUrl())
                    }
                }
            }
        }
        // The acknowledge button is the only path here that hands control back to the caller
        // through onDismiss.
        dialogWidget.setRightButton(ResourceUtils.getStringById(R.string.dialog_tittle_know)) {
            SettingsStore.saveBooleanCommit(activity, CondCenterFragment.TRANS_CONDITION_DATA_KEY, true)
            dialogWidget.dismiss()
            onDismiss?.invoke()
        }
        dialogWidget.show()
    }

    /**
     * 提示信息，点击确定后记录统计
     */
    fun showMessageDialog(context: Context, msg: CharSequence?, condParamBean: CondParamBean) {
        var dialogWidget = DialogWidget(context)
        // The listener only records statistics; closing the dialog is left to showMessageWithOk.
        val okClick = View.OnClickListener {
            CondStatisticsUtil.condorderResult(condParamBean,"确定", StringUtils2.toStringOrEmpty(msg))
        }
        // A null msg shows as empty text, and the same empty string goes to the statistics call.
        dialogWidget.showMessageWithOk(StringUtils2.toStringOrEmpty(msg),okClick)
    }

    /**
     * 带图标的提示信息
     */
    fun showMessageDialog(activity: Activity, msg: CharSequence, condParamBean: CondParamBean, iconRes: Int) {
        var dialogWidget = DialogWidget(activity)
        // Builds the image dialog with no title, the message and the drawable for iconRes under
        // the standard image header.
        dialogWidget.showImageDialog(
            null,
            msg.toString(),
            false,
            UiConstants.normalImageHeader,
            ResourceUtils.getDrawable(activity, iconRes)
        )
        // Dismisses before recording, so the statistics call runs after the dialog has closed.
        dialogWidget.setRightButton(ResourceUtils.getStringById(R.string.btn_ok)) {
            dialogWidget.dismiss()
            CondStatisticsUtil.condorderResult(condParamBean,"确定", StringUtils2.toStringOrEmpty(msg))
        }
        dialogWidget.show()
    }

    /** 显示一般的信息，可选点击确定后关闭页面 */
    fun showMessageDialog(activity: Activity, msg: CharSequence, isCanFinish: Boolean, condParamBean: CondParamBean) {
        var dialogWidget: DialogWidget = DialogWidget(activity)
        val okClick = View.OnClickListener {
            // The activity is finished before the statistics call, so the report still runs after
            // finish is requested.
            if (isCanFinish) activity.finish()
            CondStatisticsUtil.condorderResult(condParamBean,"确定", StringUtils2.toStringOrEmpty(msg))
        }
        dialogWidget.showMessageWithOk(msg.toString(),okClick)
    }

    /** 需要确认继续的提示 */
    fun showMessageNeedContinue(
        activity: Activity,
        msg: String?,
        condParamBean: CondParamBean,
        listener: View.OnClickListener,
    ) {
        var dialogWidget = DialogWidget(activity)
        // The boolean matches the one passed by the other titled and untitled dialogs that offer a
        // cancel choice.
        dialogWidget.addTitledView(
            ResourceUtils.getStringById(R.string.dialog_title_tips),
            msg,
            true
        )
        // 继续
        dialogWidget.setRightButton(ResourceUtils.getStringById(R.string.txt_continue)) {
            dialogWidget.dismiss()
            // The caller's listener runs before statistics are sent, and it receives the clicked
            // button view.
            listener.onClick(it)
            CondStatisticsUtil.condorderResult(condParamBean,"确定", msg.toString())
        }
        // 取消
        dialogWidget.setLeftButton(ResourceUtils.getStringById(R.string.btn_cancel)) {
            dialogWidget.dismiss()
            // Cancel only closes and reports the choice; the caller is not notified.
            CondStatisticsUtil.condorderResult(condParamBean,"取消", msg.toString())
        }
        dialogWidget.show()
    }

    /**
     * 显示[string]类型的多条提示信息
     *
     * @param activity    上下文
     * @param messages    多条提示信息
     * @param listener    [onClick]确定继续
     */
    fun showMultipleMessageNeedContinue(
        activity: Activity,
        messages: ArrayList<String>,
        condParamBean: CondParamBean,
        listener: View.OnClickListener,
    ) {
        var dialogWidget = DialogWidget(activity)
        val multiTipsView = MultiTipsForTradingView(activity)
        // messages must be non-empty, because both buttons read messages[0] as the text to report.
        multiTipsView.setList(messages)
        val title = ResourceUtils.getStringById(R.string.dialog_title_tips)
        dialogWidget.showCustomView(title, true, true, multiTipsView)
        dialogWidget.setRightButton(ResourceUtils.getStringById(R.string.txt_continue)) {
            dialogWidget.dismiss()
            listener.onClick(it)
            // Only the first message is reported, even when several tips are shown.
            CondStatisticsUtil.condorderResult(condParamBean,"确定", messages[0])
        }
        dialogWidget.setLeftButton(ResourceUtils.getStringById(R.string.btn_cancel)) {
            dialogWidget.dismiss()
            CondStatisticsUtil.condorderResult(condParamBean,"取消", messages[0])
        }
        dialogWidget.show()
    }

    /** 碎股委托提示 */
    fun showOddAlert(activity: Activity, condParamBean: CondParamBean) {
        var dialogWidget = DialogWidget(activity)
        val odd = ResourceUtils.getStringById(R.string.ts_odd_entrust_tips_condtion)
        // There is a single confirm button, so this alert can only be acknowledged.
        dialogWidget.addNoTitleView(odd, false)
        dialogWidget.setRightButton(ResourceUtils.getStringById(R.string.ts_stock_comfirm_dialog)) {
            dialogWidget.dismiss()
            CondStatisticsUtil.condorderResult(condParamBean,"确定", odd)
        }
        dialogWidget.show()
    }


    /**
     * 显示对话框
     *
     * @param activity    上下文
     * @param msg         提示消息
     * @param okClick     确定按钮点击回调[okClick]
     * @param cancelClick 取消按钮点击回调[cancelClick]
     * @param onDismiss   对话框关闭回调
     * @param confirmText 确定按钮文字
     * @param cancelText  取消按钮文字
     */
    fun showContinueDialog(
        activity: Activity, msg: CharSequence?, okClick: View.OnClickListener,
        cancelClick: View.OnClickListener? = null, onDismiss: (() -> Unit)? = null,
        confirmText: String = ResourceUtils.getStringById(R.string.txt_continue),
        cancelText: String = ResourceUtils.getStringById(R.string.btn_cancel),
    ) {
        var dialogWidget: DialogWidget = DialogWidget(activity)
        // The confirm and cancel labels default to the continue and cancel strings, but callers
        // can override them.
        dialogWidget.addNoTitleView(msg, true)
        dialogWidget.setRightButton(confirmText) {
            dialogWidget.dismiss()
            okClick.onClick(it)
        }
        // cancelClick is optional; without it the cancel button just closes the dialog.
        dialogWidget.setLeftButton(cancelText) {
            dialogWidget.dismiss()
            cancelClick?.onClick(it)
        }
        // onDismiss is tied to the widget's dismiss event rather than to either button.
        dialogWidget.setOnDismissListener { onDismiss?.invoke() }
        dialogWidget.show()
    }

    /**
     * 放弃编辑对话框
     */
    fun showAbandonTipsDialog(
        activity: Activity,
        onContinue: (() -> Unit)? = null,
        onGiveUp: (() -> Unit)? = null,
    ) {
        val tip = ResourceUtils.getStringById(R.string.ts_give_up_tips_title)
        val tip2 = ResourceUtils.getStringById(R.string.ts_give_up_tips)
        var dialogWidget = DialogWidget(activity)
        dialogWidget.addTitledView(tip, tip2, true)
        // onGiveUp runs before dismiss and finish, so the callback still runs while the activity
        // has not yet been told to finish.
        dialogWidget.setRightButton(ResourceUtils.getStringById(R.string.ts_comfird_give_up)) {
            onGiveUp?.invoke()
            dialogWidget.dismiss()
            activity.finish()
        }
        // Continuing to edit keeps the activity open and only closes the dialog.
        dialogWidget.setLeftButton(ResourceUtils.getStringById(R.string.ts_continue_edit)) {
            onContinue?.invoke()
            dialogWidget.dismiss()
        }
        dialogWidget.show()
    }

    /**
     * Shows an untitled message with one acknowledge button; the listener is optional, and a null
     * msg is reported as empty text.
     */
    fun showIKnowDialog(
        activity: Activity,
        msg: String?,
        condParamBean: CondParamBean,
        listener: View.OnClickListener?,
    ) {
        val dialogWidget = DialogWidget(activity)
        dialogWidget.addNoTitleView(msg, false)
        dialogWidget.setRightButton(ResourceUtils.getStringById(R.string.know)) {
            dialogWidget.dismiss()
            // Runs the optional listener before reporting, matching the order used by the continue
            // dialogs.
            listener?.onClick(it)
            CondStatisticsUtil.condorderResult(condParamBean,"确定", StringUtils2.toStringOrEmpty(msg))
        }
        dialogWidget.show()
    }

}
