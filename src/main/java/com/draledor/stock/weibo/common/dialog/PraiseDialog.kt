/*
 * Shows a prompt asking the user to rate the app or give feedback, at most once every 120 days. A
 * caller runs checkPopup, which passes through checkPopupInterval; that step saves the current
 * time as the last popup timestamp and then builds and shows the dialog. The timestamp lives in
 * the default PreferenceStore under one key, and a missing value reads as 0. The isDialogShowing
 * flag is shared between the dialog's listeners and the interval check.
 */
package com.draledor.stock.weibo.common.dialog

import android.content.Intent
import android.net.Uri
import app.binding5.PraiseAdviceBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.community.R
import com.draledor.common.domain.IBean
import com.draledor.common.tools.DateUtil2
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.global.AppGlobals
import app.log.Logger
import api.ApiResult
import router.ProviderHub
import java.util.Date

@Instrumented
object PraiseDialog {

    /**
     * Set by the dialog's show listener and cleared by its dismiss listener, so checkPopupInterval
     * returns early instead of stacking a second prompt.
     */
    private var isDialogShowing = false

    /** 显示弹窗 */
    private fun showDialog() {
        // With no available activity, nothing is inflated or shown.
        val activity = AppGlobals.getCurrentAvailableActivity2() ?: return
        val viewRoot = XMLParseInstrumentation.inflate(activity, R.layout.dialog_praise, null)
        val binding: PraiseAdviceBinding = PraiseAdviceBinding.bind(viewRoot)

        val dialog = DialogWidget(activity)
        dialog.setCenteredContentView(viewRoot)
        dialog.setOnShowListener {
            isDialogShowing = true
        }
        dialog.setOnDismissListener {
            isDialogShowing = false
        }
        binding.closeButton.setOnClickListener {
            dialog.dismiss()
        }
        binding.praiseText.setOnClickListener {
            // Starting an activity from a destroyed or finishing activity is skipped.
            if (activity.isDestroyed || activity.isFinishing) return@setOnClickListener
            try {
                // Dismiss runs only after startActivity succeeds, so if no app handles the market
                // link, the exception is logged and the dialog stays open.
                val uri: Uri = Uri.parse("market://details?id=" + activity.packageName)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
                dialog.dismiss()
            } catch (e: Exception) {
                Logger.error("ccm", e.message)
            }
        }
        binding.adviceText.setOnClickListener {
            if (activity.isDestroyed || activity.isFinishing) return@setOnClickListener
            val providerHub = ProviderHub.getTempProvider()
            providerHub.closeTempPage(activity)
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun checkPopupInterval(block: (Long) -> Unit) {
        if (isDialogShowing) return

        val currentTime = System.currentTimeMillis()
        val lastPopupTime = PreferenceStore.getDefault().getLong(
            "KEY_PRAISE_LAST_POPUP_TIMESTAMP",
            0L
        )
        // Example: a last popup 100 days ago returns without showing, while 120 days or more calls
        // block with currentTime.
        val timeDifferenceInDays = DateUtil2.getDaysBetweenDates(Date(lastPopupTime), Date(currentTime))
        if (timeDifferenceInDays < 120
        ) return
        block.invoke(currentTime)
    }

    /**
     * The timestamp is written before the dialog is shown.
     */
    private fun saveTimestampAndShow(timestamp: Long) {
        PreferenceStore.getDefault().putLong2("KEY_PRAISE_LAST_POPUP_TIMESTAMP", timestamp)
        showDialog()
    }

    /** 检查弹窗 */
    fun checkPopup() {
        checkPopupInterval { timestamp ->
            saveTimestampAndShow(timestamp)
        }
    }

    /** 计数达到 2 时记录弹窗时间并显示弹窗 */
    private fun checkWithPostResult(result: ApiResult<Bean>, currentTime: Long) {
        // A null count is treated as 0, so a count of 1 does nothing and 2 or more records the
        // time and shows the dialog.
        val count = result.data.count
        if((count ?: 0) >= 2 ) {
            PreferenceStore.getDefault().putLong2("KEY_PRAISE_LAST_POPUP_TIMESTAMP", currentTime)
            showDialog()
        }
    }

    data class Bean(val count: Int? = 0) : IBean
}
