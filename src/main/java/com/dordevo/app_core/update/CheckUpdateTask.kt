/*
 * When run, this task makes sure the app config is loaded, then shows an update prompt and, for
 * logged-in users, a member-exit notice. loadConfig allows one fetch of the config. If the config
 * is still missing after that fetch, a blocking error dialog leads to an app exit. A forced update
 * shows a dialog that can't be dismissed. A broadcast receiver then feeds download progress,
 * errors and completion into that dialog. An optional update goes through DialogQueue and is
 * limited by how often it may be shown. The shared dialog field and the updateShown flag let
 * progress broadcasts reach the visible dialog and stop the same task from prompting twice.
 */
package com.dordevo.app_core.update

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Process
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import com.hs.kmp.biz.login_vb.HSLoginStatus
import com.dordevo.app_core.R
import com.dordevo.trade.common.bean.MemberExitCheck
import com.draledor.activity.BaseActivity
import com.draledor.common.context.AcpApplication
import com.draledor.common.tools.AppSettings
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.config.AppSession
import com.draledor.stock.config.MainConfigManager
import com.draledor.stock.tool.AppVariantUtil
import com.draledor.stock.tool.ThemeSelectionUtil
import com.draledor.stock.ui.update.ApkUpdateService
import com.sensorsdata.analytics.android.sdk.util.NetworkUtils

import app.ui2.DialogQueue
import app.network.ResponseCallback
import app.log.Logger
import app.common.AppVersionUtils
import api2.TradeRequests

import java.lang.ref.WeakReference

class CheckUpdateTask(val activity: BaseActivity) : Runnable {
    private val activityRef = WeakReference(activity).get()
    /**
     * This is the update dialog that updateProgress writes into. The upgrade button registers the
     * receiver only after this field is assigned.
     */
    private var dialog: DialogWidget? = null
    /**
     * Set once an update dialog is shown or enqueued, so later calls on the same task return
     * early.
     */
    private var updateShown = false
    /**
     * Guards registration so the receiver is not registered twice and is only unregistered after
     * it was registered.
     */
    private var registered = false

    private val downloadProgressReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger.debug("download_progress", "onReceive progress = ")
            // Only this action is handled. A missing status extra counts as success, and a missing
            // progress extra counts as 0.
            if ("download_progress" == intent.action) {
                val progress = intent.getIntExtra("progress", 0)
                val downloadStatus = intent.getBooleanExtra("download_status", true)
                updateProgress(progress, downloadStatus)
            }
        }
    }

    /**
     * Starts with regain = true, which allows exactly one config fetch before giving up.
     */
    override fun run() = loadConfig(true)

    private fun loadConfig(regain: Boolean) {
        if (!activity.isLive) {
            return
        }
        // If the config is present, both prompts run. Otherwise the fetch callback re-enters with
        // regain = false, so a second miss shows the error instead of fetching again.
        if (AppSession.appConfig != null) {
            showUpdateDialog()
            checkMemberExit()
        } else if (regain) {
            MainConfigManager.instance.getMainInfo(object : MainConfigManager.Callback {
                override fun onConfigFinish(bean: AppConfigBean) {
                    loadConfig(false)
                }
            })
        } else {
            showConfigError()
        }
    }

    private fun checkMemberExit() {
        if (HSLoginStatus.isLoggedIn()) {
            TradeRequests.checkMemberExit(object : ResponseCallback<MemberExitCheck>() {
                override fun onResult(info: MemberExitCheck?) {
                    // The notice appears only for a non-empty message while the activity is still
                    // live.
                    if (info != null && !TextUtils.isEmpty(info.msg) && activity.isLive) {
                        val dialog = DialogWidget(activity)
                        dialog.addNoTitleView(info.msg, false)
                        dialog.setRightButton(
                            activity.getString(R.string.ts_stock_comfirm_dialog),
                            View.OnClickListener { dialog.dismiss() })
                        dialog.show()
                    }
                }
            })
        }
        // The theme is restored and the SNS switch is copied whether or not the user is logged in,
        // once the config is present.
        ThemeSelectionUtil.restoreTheme()
        AppSession.appSnsOn = AppConfigBean.getSwitches().isAppSNSOn()
    }

    private fun showConfigError() {
        if (activity.isFinishing) {
            return
        }
        val dialog = DialogWidget(activity)
        dialog.addTitledView(
            activity.getString(R.string.warm_prompt),
            activity.getString(R.string.configuration_information_err),
            false
        )
        // The dialog can't be cancelled, so its confirm button, which exits the app, is the only
        // way out.
        dialog.setCancelable(false)
        dialog.setRightButton(activity.getString(R.string.confirm), View.OnClickListener {
            dialog.dismiss()
            exitAppAsync()
        })
        dialog.show()
    }

    // "0": once per patch version, "1": once per day within the time range, else: whenever within the time range.
    private fun shouldShowUpdate(): Boolean = when {
        // Example: if the stored version equals the patch version, the result is false. Otherwise
        // the new version is stored and true is returned, so the next call returns false.
        AppConfigBean.getPatch().playFreq == "0" -> {
            if (AppConfigBean.getPatch().version == AppSettings.getUpdatePlayFreq0(activity)) {
                false
            } else {
                AppSettings.setUpdatePlayFreq0(activity, AppConfigBean.getPatch().version)
                true
            }
        }

        AppConfigBean.getPatch().playFreq == "1" -> {
            val now = DateUtil2.formatNow(null)
            // Today's date is stored only when the prompt is shown. A check outside the time range
            // leaves a later in-range check on the same day free to show it.
            if (now == AppSettings.getUpdatePlayFreq1(activity)) {
                false
            } else {
                DateUtil2.isInTimeRange(
                    null,
                    AppConfigBean.getPatch().beginTimeOfDay,
                    AppConfigBean.getPatch().endTimeOfDay
                ).also { shown -> if (shown) AppSettings.setUpdatePlayFreq1(activity, now) }
            }
        }

        else -> DateUtil2.isInTimeRange(
            null,
            AppConfigBean.getPatch().beginTimeOfDay,
            AppConfigBean.getPatch().endTimeOfDay
        )
    }

    private fun showUpdateDialog() {
        // Returns early for that variant, for a dead activity, when the patch has no update flag,
        // when a prompt was already shown, or when the patch version string equals the installed
        // version name.
        if (AppVariantUtil.isVariant100019() || !activity.isLive || !AppConfigBean.getPatch()
                .update || updateShown || TextUtils.equals(AppConfigBean.getPatch().versionString, AppVersionUtils.getVersionName(activity))
        ) {
            return
        }
        dialog = DialogWidget(activity)
        if (AppConfigBean.getPatch().enforce) {
            // Any dismissal of a forced dialog stops listening for progress and stops the update
            // service.
            dialog?.setOnDismissListener { unregisterDownloadReceiver(); ApkUpdateService.stopApkUpdateService(activity) }
            // If a download is already running, no new one starts. The dialog shows the service
            // phone numbers, and its only button goes to exitAppAsync, which backgrounds the app
            // while the download continues.
            if (ApkUpdateService.isDownloading) {
                dialog?.showServicePhoneDialog(
                    AppConfigBean.getConfig().commons.orderPhone,
                    AppConfigBean.getConfig().commons.customerServicePhone
                )
                dialog?.setRightButton(activity.getString(R.string.quit_temporarily),
                    View.OnClickListener {
                        exitAppAsync()
                    })
                dialog?.setDismissable(false)
                dialog?.show()
                updateShown = true
            } else {
                dialog?.showUpdateDialog(
                    true,
                    AppConfigBean.getPatch().version,
                    AppConfigBean.getPatch().title.toString(),
                    AppConfigBean.getPatch().content.toString().trimIndent()
                )
                // The upgrade button registers the receiver before starting the download. The
                // error and continue buttons retry only the download and rely on the existing
                // registration.
                dialog?.setRightButton(
                    activity.getString(R.string.upgrade_now),
                    View.OnClickListener { registerDownloadReceiver(); startDownload(dialog) })
                dialog?.setErrorClickListener(View.OnClickListener { startDownload(dialog) })
                dialog?.setContinueClickListener(View.OnClickListener { startDownload(dialog) })
                dialog?.setDismissable(false)
                dialog?.show()
                updateShown = true
                // DialogQueue is disabled here and is not re-enabled anywhere in this class.
                DialogQueue.getInstance().setEnabled(false)
            }
        } else if (shouldShowUpdate()) {
            dialog?.showUpdateDialog(
                false,
                AppConfigBean.getPatch().version,
                AppConfigBean.getPatch().title,
                AppConfigBean.getPatch().content
            )
            // Cancel clears the patch's update flag, so any later showUpdateDialog call returns
            // early.
            dialog?.setLeftButton(activity.getString(R.string.btn_cancel), View.OnClickListener { AppConfigBean.getPatch().update = false; dialog?.dismiss() })
            dialog?.setRightButton(activity.getString(R.string.upgrade_now),
                View.OnClickListener {
                    ApkUpdateService.start(activity, AppConfigBean.getPatch().downloadUrl, AppConfigBean.getPatch().version)
                    dialog?.dismiss()
                })
            // The dialog is enqueued rather than shown, and updateShown is set at enqueue time,
            // before the dialog appears.
            DialogQueue.getInstance().enqueue(35, dialog)
            updateShown = true
        }
    }

    private fun updateProgress(progress: Int, downloadStatus: Boolean) {
        // Example: status false shows the error state whatever the progress value. A progress of
        // 57 shows 57. Any value above 100 switches to the update buttons.
        if (!downloadStatus) {
            if (dialog != null) dialog!!.showErrorState()
        } else if (progress <= 100) {
            if (dialog != null) dialog!!.showProgress(progress)
        } else {
            if (dialog != null) dialog!!.showUpdateButtons()
        }
    }

    private fun registerDownloadReceiver() {
        if (!registered) {
            val intentFilter = IntentFilter("download_progress")
            activityRef?.let {
                // This needs the activity reference. If the reference is null, nothing is
                // registered and registered stays false.
                ContextCompat.registerReceiver(
                    it,
                    downloadProgressReceiver,
                    intentFilter,
                    ContextCompat.RECEIVER_EXPORTED
                )
                registered = true
            }
        }
    }

    private fun unregisterDownloadReceiver() {
        if (registered) {
            // If unregistering throws, the exception is swallowed and registered stays true.
            try {
                activityRef?.unregisterReceiver(downloadProgressReceiver)
                registered = false
            } catch (ignore: Exception) {
            }
        }
    }

    // Exits the app, or, while an update is downloading, only sends it to the background.
    private fun exitAppAsync() {
        activity.runOnUiThread {
            // If moveTaskToBack returns false, the home screen is launched. If even that throws,
            // the task is finished and the process is killed.
            if (!ApkUpdateService.isDownloading) {
                (activity.application as AcpApplication).exit(activity)
            } else if (!activity.moveTaskToBack(false)) {
                try {
                    val home = Intent(Intent.ACTION_MAIN)
                    home.addCategory(Intent.CATEGORY_HOME)
                    home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(home)
                } catch (ignore: Exception) {
                    activity.finishAffinity()
                    Process.killProcess(Process.myPid())
                }
            }
        }
    }

    private fun startDownload(dialogWidget: DialogWidget?) {
        // Without a network, no service starts. The toast and the dialog's error state leave the
        // retry to the dialog's error listener.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.showShortToast(R.string.down_error)
            dialogWidget?.showErrorState()
            return
        }
        // The forced path calls startForce, while the optional path's upgrade button calls
        // ApkUpdateService.start.
        ApkUpdateService.startForce(
            activity,
            AppConfigBean.getPatch().downloadUrl,
            AppConfigBean.getPatch().version
        )
    }
}
