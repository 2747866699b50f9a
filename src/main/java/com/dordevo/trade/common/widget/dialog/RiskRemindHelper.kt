/*
 * Merges risk reminds for securities into one shared dialog. show drops null reminds and those
 * with an empty code or name, then postRemind hands a retry task to RetryHandler. The task's
 * condition is that an available activity exists. When it runs, it gets or rebuilds the dialog
 * through getDialogFor, puts a "name（code）" line at the front of pendingMessages and resets the
 * message text to the header content followed by all pending lines. The dialog, header, line list
 * and activity reference live in this singleton. Tapping confirm clears them, so the next remind
 * starts a new dialog.
 */
package com.dordevo.trade.common.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import com.dordevo.trade.R
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.UiUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.bus.trade.BusRiskRemind
import com.draledor.stock.global.AppGlobals
import app.log.Logger
import util.retry.RetryHandler
import util.retry.RetryTask
import util.retry.RetryUtils
import java.lang.ref.WeakReference

/**
 * 风险提示的弹出框，多条提示合并显示在同一个弹窗中.
 */
object RiskRemindHelper {
    /**
     * Held statically; its activity is tracked only through the weak reference below.
     */
    @SuppressLint("StaticFieldLeak")
    private var currentDialog: DialogWidget? = null
    private var content: SpannableStringBuilder? = null
    private var pendingMessages: ArrayList<String>? = null
    /**
     * Used only to check whether the dialog's activity is gone, finishing or destroyed.
     */
    private var dialogActivity: WeakReference<Activity>? = null
    /**
     * Reuses the open dialog so later reminds merge into it. The header and state are built only
     * when none exists; a closed dialog or one whose activity is gone is replaced by a new one.
     */
    private fun getDialogFor(activity: Activity): DialogWidget {
        var currentDialog = currentDialog
        val oldActivity = dialogActivity?.get()
        // An existing dialog is kept only while it is showing and its activity is alive; otherwise
        // a new one is built, which also resets content and pendingMessages.
        if (currentDialog != null && (!currentDialog.isShowing || oldActivity == null || oldActivity.isFinishing || oldActivity.isDestroyed)) {
            currentDialog = null
        }
        if (currentDialog == null) {
            currentDialog = DialogWidget(activity)
            dialogActivity = WeakReference(activity)
            currentDialog.addScrollableTitleView(activity.getString(R.string.cm_risk_remind), "", false)
            val tip: String = activity.getString(R.string.ts_risk_remind_tip)
            // The subtip ends with CBBC_RECALL_RATIO and "%"; for example, a ratio of 5 ends it
            // with "5%".
            val subtip: String = activity.getString(R.string.ts_risk_remind_tip_sub) + AppConfigBean.getCommons().CBBC_RECALL_RATIO + "%"
            val msg = StringUtils2.formatChinese(tip, subtip) + "\n\n"
            val builder = SpannableStringBuilder(msg)
            // The subtip's position in the formatted text is where the orange color span starts.
            val startIndex: Int = msg.indexOf(subtip)
            builder.setSpan(ForegroundColorSpan(UiUtil.getColor3(activity, R.color.hs_tips_orange)), startIndex, startIndex + subtip.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val padding: Int = UiUtil.dipToPxInt(16)
            currentDialog.messageView.setPadding(padding, currentDialog.messageView.paddingTop, padding, currentDialog.messageView.paddingBottom)
            currentDialog.messageView.gravity = Gravity.CENTER_HORIZONTAL
            currentDialog.messageView.text = builder
            content = builder
            pendingMessages = ArrayList()
            // Confirm dismisses the dialog and clears all shared state, so earlier lines are not
            // merged into the next dialog.
            currentDialog.setRightButton(activity.getString(R.string.confirm)) { v: View? ->
                currentDialog.dismiss()
                // this is needed because the local currentDialog shadows the field.
                this.currentDialog = null
                pendingMessages?.clear()
                pendingMessages = null
                content?.clear()
                content = null
            }
        }
        this.currentDialog = currentDialog
        return currentDialog
    }

    private fun postRemind(remind: BusRiskRemind) {
        RetryHandler.retry(object : RetryTask {
            override fun condition(): Boolean {
                return AppGlobals.getCurrentAvailableActivity2() != null
            }

            override fun onFailed() {
                RetryUtils.retry(this)
            }

            override fun run() {
                val activity = AppGlobals.getCurrentAvailableActivity2()
                val currentDialog = getDialogFor(activity)
                // Copies the header each time, so the shared content never accumulates the
                // appended lines.
                val builder = SpannableStringBuilder(content)
                val name = StringUtils2.formatChinese("%s（%s）\n", remind.name, remind.code)
                // The newest line goes first; for reminds A then B, the text shows the header,
                // then B, then A.
                pendingMessages?.add(0, name)
                pendingMessages?.forEach() { res ->
                    builder.append(res)
                }
                Logger.debug("RiskRemindDialog", "append end:${remind.code}-${remind.name}")
                currentDialog.messageView.text = builder
                Logger.debug("RiskRemindDialog", "content = $builder")
                // Only the first remind shows the dialog; later ones replace its text in place.
                if (!currentDialog.isShowing) {
                    currentDialog.show()
                    Logger.debug("RiskRemindDialog", "show Dialog")
                }
            }
        })
        Logger.debug("RiskRemindDialog", "post:${remind.code}-${remind.name}")
    }

    fun show(remind: BusRiskRemind?) {
        // Logs the code, the name if the code is null, or a placeholder for a null remind.
        Logger.debug("RiskRemindDialog", remind?.code ?: if (remind != null) remind.name else "空数据")
        remind?.let {
            // Both code and name must be non-empty, otherwise the remind is silently dropped.
            if (!TextUtils.isEmpty(it.code) && !TextUtils.isEmpty(it.name)) {
                Logger.debug("RiskRemindDialog", "进入show方法")
                postRemind(it)
            }
        }
    }
}
