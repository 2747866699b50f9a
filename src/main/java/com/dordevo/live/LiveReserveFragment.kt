/*
 * Shows a reserve button for an upcoming live stream, with either a start-time label or a live
 * countdown, driven by the shared LiveRepo. The observer on the repo's detailsDataLiveData sets
 * the button state and the view's visibility. On each change it writes either the view's measured
 * height or 0 into reviewCountData. A tap runs tryReserve, whose checks lead to reserveLive; on
 * success it adds a calendar reminder, marks the details as reminded and pushes them back into the
 * LiveData, which makes the observer hide the view. The countdown timer is cancelled in onDestroy
 * because its callbacks touch the binding and repo.
 */
package com.dordevo.live

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.api3.ApiProvider
import com.dordevo.live.gio.LiveGrowingioManager
import com.dordevo.live.repo.LiveRepo
import com.dordevo.live.utils.LiveTimeUtils
import com.dordevo.platformcomm.platform.bean.LiveDetails
import com.draledor.base.view.IView
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.CalendarReminderHelper
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.SettingsStore
import com.draledor.common.tools.ToastUtil
import com.draledor.fragment.LazyFragment
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.utils.NotificationPermissionUtils
import app.live.binding.LiveReserveBinding
import app.loading.LoadingDialog
import java.util.concurrent.TimeUnit
import base.presenter.Presenter
import theme.ThemeManager
import util.ResultCallback

class LiveReserveFragment : LazyFragment<Presenter<IView>>() {

    private var binding: LiveReserveBinding? = null

    private var repo: LiveRepo? = null
    /**
     * Last status passed to updateCountdown, and a call with the same status is ignored. It starts
     * at 0, so on the first call, details whose status is 0 leave the time labels unchanged.
     */
    private var reserveStatus: Int = 0
    /**
     * Start time the running countDownTimer was built for, so a repeat call for the same time
     * keeps that timer.
     */
    private var liveStartTime = 0L
    private var countDownTimer: CountDownTimer? = null
    /**
     * Given false from onFinished and true after a successful reservation in onResult.
     */
    private var remindCallback: ResultCallback<Boolean>? = null

    fun setRemindCallback(remindCallback: ResultCallback<Boolean>) {
        this.remindCallback = remindCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LiveReserveBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        repo = LiveRepo.getOrCreateInstance()
        initView()
    }

    private fun initView() {
        // Reminded details disable and grey the button and hide the whole view. Otherwise the
        // button is re-enabled and the view's measured height is published in reviewCountData.
        repo?.detailsDataLiveData?.observe(viewLifecycleOwner) { details ->
            if (details != null && details.isRemind) {
                binding?.reserveBtn?.isEnabled = false
                val textColorRes =
                    if (ThemeManager.getInstance().isNightMode()) R.color.hs_text_second_night else R.color.hs_text_second
                binding?.reserveBtn?.setTextColor(ResourceUtils.getColor(textColorRes))

                // 预约完成
                binding?.reserveBtn?.text = ResourceUtils.getStringById(R.string.sc_live_reserved)
                binding?.root?.isVisible = false
                repo?.reviewCountData?.value = 0
            } else {
                // 未预约
                binding?.reserveBtn?.isEnabled = true
                binding?.reserveBtn?.text = ResourceUtils.getStringById(R.string.sc_live_reserve_now)
                repo?.reviewCountData?.value = binding?.root?.measuredHeight
            }

            // 状态为 2 时隐藏预约组件
            if (details.status == 2) {
                binding?.root?.isVisible = false
                repo?.reviewCountData?.value = 0
            }
        }
        binding?.reserveBtn?.setOnClickListener {
            tryReserve()
        }

        // The countdown is set up once from the details already in the repo. Later LiveData
        // updates do not call updateCountdown.
        repo?.details?.let {
            updateCountdown(it)
        }
    }

    /**
     * Reads the start time, name and description from repo.details, so repo must already have been
     * set in onViewCreated. The toast appears only when the reminder helper reports success.
     */
    internal fun addToCalendar(context: Context) {
        val startTime = repo!!.details.liveStartTime
        val liveName = repo!!.details.liveName
        val content = repo!!.details.description
        val startTimePair = CalendarReminderHelper.getInstance().pairOf(startTime)
        CalendarReminderHelper.getInstance().addReminder(
            context, liveName, content,
            startTimePair
        ) { result: Boolean -> showCalendarAddedToast(context, result) }
    }

    /**
     * Stops silently at each gate in turn: isLive, then a needed login, then notification
     * permission, which shows a dialog instead. The request goes out only when both the details
     * and the context are present.
     */
    private fun tryReserve() {
        if (!isLive()) {
            return
        }
        if (LoginStateUtil.needLogin()) {
            return
        }
        val context = context
        if (!NotificationPermissionUtils.isNotificationEnabled(context)) {
            NotificationPermissionUtils.showNotificationDisabledDialog(context)
            return
        }
        val details = repo?.details
        if (details != null) {
            if (context != null) {
                reserveLive(details.id, context)
            }
        }
    }

    private fun reserveLive(liveId: Long, context: Context) {
        LoadingDialog.showDataProcessing(getContext())
        val api = ApiProvider.getLiveApi().setLiveRemind(liveId)
        api.subscribe(object : ValueObserver<BaseBean>() {
            override fun onFinished() {
                super.onFinished()
                remindCallback?.onResult(false)
                LoadingDialog.dismiss()
            }

            override fun onResult(data: BaseBean) {
                if (!isLive()) return
                // The first successful reservation only records the preference flag. Later ones
                // also call reportViewEnd and show a short success toast.
                if (!SettingsStore.getBooleanPref(getContext(), "community_live_has_remind", false)) {
                    //第一次预约
                    SettingsStore.saveBooleanAsync(context, "community_live_has_remind", true)
                } else {
                    repo?.reportViewEnd()
                    ToastUtil.showShortText(getString(R.string.wb_live_remind_success_short))
                }
                LiveGrowingioManager.instance.trackSubscribeSource(repo?.details?.liveName, "讨论预约组件")
                addToCalendar(context)
                binding?.reserveBtn?.isEnabled = false
                val textColorRes =
                    if (ThemeManager.getInstance().isNightMode()) R.color.hs_text_second_night else R.color.hs_text_second
                binding?.reserveBtn?.setTextColor(ResourceUtils.getColor(textColorRes))

                // 预约完成
                binding?.reserveBtn?.text = ResourceUtils.getStringById(R.string.sc_live_reserved)

                //更新预约状态
                val details = repo?.details
                // Writing the updated details back into detailsDataLiveData re-runs the observer
                // in initView, which hides this view and sets reviewCountData to 0.
                details?.setIsRemind(true)
                repo?.detailsDataLiveData?.value = details
                remindCallback?.onResult(true)
            }
        })
    }

    private fun showCalendarAddedToast(context: Context, result: Boolean) {
        if (result) {
            ToastUtil.showShortText(context.getString(R.string.sc_wb_live_calendar_add))
        }
    }

    /**
     * Picks the label by how far away the start is. For a start 3 hours ahead, delt is 10,800,000
     * ms, which is below the 18,000,000 ms five-hour limit. A timer ticking every 1000 ms then
     * shows the time left as HH时 mm分 ss秒. A start 6 hours ahead, or one already past, only shows
     * the formatted start time, and no timer is created in those two cases.
     */
    private fun updateCountdown(details: LiveDetails) {
        val status = details.status
        //状态相同不做更新
        if (reserveStatus == status) return
        reserveStatus = status
        val liveTime = details.liveStartTime
        val delt = liveTime - System.currentTimeMillis()
        //已过开播时间，只显示开播时间
        if (delt < 0) {
            binding!!.timeTipTv.text = ResourceUtils.getStringById(R.string.wb_live_time)
            binding!!.timeTv.text = LiveTimeUtils.instance.getLiveTime(liveTime)
            return
        }
        //大于五小时的提示时间
        if (delt >= TimeUnit.HOURS.toMillis(5)) {
            binding!!.timeTipTv.text = ResourceUtils.getStringById(R.string.wb_live_time)
            binding!!.timeTv.text = LiveTimeUtils.instance.getLiveTime(liveTime)
            return
        }
        // A timer already built for this same start time is kept. A new start time cancels the old
        // timer before it is replaced.
        if (countDownTimer != null && (liveStartTime == liveTime)) return
        liveStartTime = liveTime
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(delt, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (!isLive()) return
                //倒计时文案
                val countDownTip = ResourceUtils.getStringById(R.string.wb_live_left_time_before_start)
                //倒计时
                val countDown =
                    DateUtil2.formatWithPattern(millisUntilFinished, "HH时 mm分 ss秒")
                binding!!.timeTipTv.text = countDownTip
                binding!!.timeTv.text = countDown
            }

            // When the countdown reaches zero, the view is hidden, its height is reported as 0 and
            // refreshDetails is called on the repo.
            override fun onFinish() {
                binding?.root?.isVisible = false
                repo?.reviewCountData?.value = 0
                repo!!.refreshDetails()
            }
        }
        countDownTimer!!.start()
    }

    companion object
}
