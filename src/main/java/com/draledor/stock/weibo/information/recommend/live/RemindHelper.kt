/*
 * Handles the not-yet-started state of the recommended live card. dealRemindTime shows a countdown
 * and a remind button, and RemindCountDownTimer updates the remaining time each second and calls
 * liveView.onAutoRefresh when it ends. A tap on the remind button runs requestRemind, which checks
 * isLiveNow, login, notification permission and a live id before calling setLiveRemind.
 * RemindSetCallback then confirms to the user, tracks the source, adds a calendar event and
 * disables the button. State comes from the view's overlayBinding and shared model, and
 * cancelTimer must be called when the view is destroyed.
 */
package com.draledor.stock.weibo.information.recommend.live

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import app.live.binding.LiveRemindBinding
import app.loading.LoadingDialog
import api.ApiServices
import callback.ResultObserver
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.community.R
import com.dordevo.live.gio.LiveGrowingioManager
import com.dordevo.platformcomm.platform.bean.LiveDetails
import com.draledor.activity.BaseActivity
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.CalendarReminderHelper
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.utils.NotificationPermissionUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@Instrumented
class RemindHelper(val liveView: RecommendLiveView) {

    companion object {
        /**
         * Preference flag set after the first successful reminder, so the full dialog appears once
         * and later successes show a toast instead.
         */
        private const val PREF_RECOMMEND_REMIND_DIALOG = "community_recommend_live_has_remind"
    }

    /**
     * Only one countdown is kept, because dealRemindTime cancels the previous one before starting
     * another.
     */
    private var countDownTimer: CountDownTimer? = null

    private class RemindCountDownTimer(
        millisInFuture: Long,
        private val overlayBinding: LiveRemindBinding,
        private val liveViewProxy: RemindHelper
    ) : CountDownTimer(millisInFuture, 1000) {
        override fun onFinish() {
            liveViewProxy.liveView.onAutoRefresh()
        }

        /**
         * Writes the remaining time, formatted with the HH:mm:ss pattern, into remindTimeText on
         * each 1000 ms tick.
         */
        override fun onTick(millisUntilFinished: Long) {
            overlayBinding.remindTimeText.text = DateUtil2.formatWithPattern(millisUntilFinished, "HH:mm:ss")
        }
    }

    /**
     * Once a reminder is set, the button shows the set text and is disabled, so it cannot send the
     * request again.
     */
    private fun updateRemindButton(hasRemind: Boolean) {
        liveView.overlayBinding?.remindText?.run {
            setText(if (hasRemind) R.string.wb_live_has_set_remind else R.string.wb_live_reserve)
            isEnabled = !hasRemind
        }
    }

    private fun getString(resId: Int) = ResourceUtils.getStringById(resId)

    /**
     * 设置直播开播提醒
     */
    private fun requestRemind() {
        // Every early return is silent except the permission case, which opens the notification
        // dialog; no request is sent unless isLiveNow is true, login is not needed and a live id
        // exists.
        if (!isLiveNow()) return
        if (LoginStateUtil.needLogin()) return
        val context = liveView.context
        //检查系统通知权限
        if (!NotificationPermissionUtils.isNotificationEnabled(context)) {
            //没有系统通知权限，提示去授权
            NotificationPermissionUtils.showNotificationDisabledDialog(context)
            return
        }
        val liveId = liveView.model.liveDetails?.id ?: return
        // The loading dialog shown here is dismissed in RemindSetCallback.onFinished.
        LoadingDialog.showDataProcessing(context)
        ApiServices.getSocialApi().setLiveRemind(liveId)
            .subscribe(RemindSetCallback(context, this))
    }

    private class RemindSetCallback(
        private val context: Context,
        private val liveViewProxy: RemindHelper
    ) : ResultObserver<BaseBean>() {
        override fun onFinished() {
            super.onFinished()
            LoadingDialog.dismiss()
        }

        override fun onResult(bean: BaseBean) {
            val hasPopRemindDialog =
                PreferenceStore.getDefault().getBoolean(PREF_RECOMMEND_REMIND_DIALOG, false)
            if (!hasPopRemindDialog) {
                DialogWidget(context).showMessageWithButton(
                    liveViewProxy.getString(R.string.wb_live_remind_success),
                    liveViewProxy.getString(R.string.dialog_tittle_know), null
                )
                PreferenceStore.getDefault().putBoolean2(PREF_RECOMMEND_REMIND_DIALOG, true)
            } else {
                ToastUtil.showIconToast(
                    context, R.drawable.icon_succeed, R.string.wb_live_remind_success_short
                )
            }
            LiveGrowingioManager.instance.trackSubscribeSource(
                liveViewProxy.liveView.model.liveDetails?.liveName, "推荐页面头部直播模块"
            )
            // The calendar entry and the button update run after the message on each successful
            // result.
            liveViewProxy.addLiveToCalendar()
            liveViewProxy.updateRemindButton(true)
        }
    }

    @SensorsDataInstrumented
    private fun onRemindButtonClick(view: View) {
        MethodInfo.onClickEventEnter(view, RemindHelper::class.java)
        requestRemind()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    /**
     * True only when the context is a BaseActivity whose isLive() returns true; any other context
     * makes requestRemind do nothing.
     */
    private fun isLiveNow(): Boolean {
        if (liveView.context is BaseActivity) {
            if ((liveView.context as BaseActivity).isLive()) {
                return true
            }
        }
        return false
    }

    /**
     * Reads the stored liveDetails from the model. A toast appears only when the calendar helper
     * reports success.
     */
    private fun addLiveToCalendar() {
        val liveDetail = liveView.model.liveDetails ?: return
        val startTime = liveDetail.liveStartTime
        val title: String = liveDetail.liveName
        val content: String = liveDetail.description
        CalendarReminderHelper.getInstance()
            .addReminder(
                liveView.context,
                title,
                content,
                CalendarReminderHelper.getInstance().pairOf(startTime)
            ) {
                if (it) {
                    ToastUtil.showShortText(getString(R.string.sc_wb_live_calendar_add))
                }
            }
    }

    /**
     * Returns true when the start lies in the future, which tells play() to skip playback; for
     * example, a start 90 seconds ahead builds a 90000 ms timer. With no overlayBinding it returns
     * false at once, and a past or current start hides remindLayout and returns false.
     */
    fun dealRemindTime(details: LiveDetails): Boolean {
        val overlayBinding = liveView.overlayBinding ?: return false
        countDownTimer?.cancel()
        val now = System.currentTimeMillis()
        return if (details.liveStartTime > now) {
            overlayBinding.remindLayout.visibility = View.VISIBLE
            overlayBinding.remindText.run {
                updateRemindButton(details.isRemind)
                // The listener is reattached on each call, and setOnClickListener replaces the
                // previous one, so repeated play() calls do not stack handlers.
                setOnClickListener {
                    onRemindButtonClick(it)
                }
            }
            val millisUntilFinished = details.liveStartTime - now
            countDownTimer = RemindCountDownTimer(millisUntilFinished, overlayBinding, this).also {
                it.start()
            }
            true
        } else {
            overlayBinding.remindLayout.visibility = View.GONE
            false
        }
    }

    /**
     * Clears the reference so that a later dealRemindTime has nothing left to cancel.
     */
    fun cancelTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }


}
