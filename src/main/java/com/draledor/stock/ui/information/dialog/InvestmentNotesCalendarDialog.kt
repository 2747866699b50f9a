/*
 * Shows a bottom-sheet calendar where the user picks a day for one account type, and enables the
 * confirm button only on dates the backend marks as holdable. When the view is created, it binds
 * the views, loads the account type and starts two requests: hold flags and trading days, both
 * starting 30 days back. getQueryDate zips them into parseDates, which fills two caches and pushes
 * them into the NCalendar. The calendar reports each selection to onDateChanged, which stores
 * selectDateTime and curTime that the arrow, confirm and cancel handlers read. Confirm sends the
 * account code and date through CallBack, or first sends the user to log in and finishes when the
 * EventBus login event arrives.
 */
package com.draledor.stock.ui.information.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.hs.kmp.biz.login_vb.HSUserManager
import com.dordevo.calendar.ncalendar.calendar.NCalendar
import com.dordevo.calendar.ncalendar.common.Model
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.community.R
import com.dordevo.platformcomm.gio.NewsSensorManager
import app.api2.ApiFactory
import app.forum2.ForumApi
import com.dordevo.post.post.InvestmentNotesRequestDataManager
import com.dordevo.post.utils.LoginStateChecker
import com.dordevo.post.utils.OpenAccountManager
import com.dordevo.post.widget.InvestmentNotesChooseAccountDialog
import com.dordevo.trade.common.utils.tradeutil.TradeUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.BaseBottomDialog
import com.draledor.stock.bean.market.option.TradeDayBean
import app.api.market.ApiLocator
import app.calendar.DateChangeListener
import router.ProviderHub
import callback.ResultObserver
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime

/**
 * Acts as the calendar's DateChangeListener, so every selection made in NCalendar comes back
 * through onDateChanged.
 */
class InvestmentNotesCalendarDialog : BaseBottomDialog(), DateChangeListener {
    private var clickListener: CallBack? = null
    lateinit var mRlRoot: View
    lateinit var mIvBack: ImageView
    lateinit var mLlAccountType: LinearLayout
    lateinit var mIvAccountType: ImageView
    lateinit var mTvAccountName: TextView
    lateinit var mIvAccountChoose: ImageView
    lateinit var mRlCalendarYearLeft: RelativeLayout
    lateinit var mTvCalendarYear: TextView
    lateinit var mRlCalendarYearRight: RelativeLayout
    lateinit var mRlCalendarMonthLeft: RelativeLayout
    lateinit var mTvCalendarMonth: TextView
    lateinit var mRlCalendarMonthRight: RelativeLayout
    lateinit var mFinanceCalendar: NCalendar
    lateinit var mTvConform: TextView

    /**
     * Set only when confirm sends the user to log in. onTransLoginFinish acts only while this is
     * true, so a login finished elsewhere does not confirm or close this dialog.
     */
    private var isGoLogin = false
    /**
     * Stays null until the calendar first reports a date. The four arrow handlers dereference it
     * with !!, so they require onDateChanged to have run already.
     */
    private var selectDateTime: DateTime? = null
    /**
     * Holds one of the codes "K", "P" or "v,t" that updateAccountType maps. initData passes
     * whatever value this holds right after loadAccountType to getQueryDate.
     */
    private var accountType: String = "K"
    /**
     * The selected date as yyyyMMdd, or empty before any selection. It is passed unchanged to both
     * callback methods.
     */
    private var curTime = ""
    /**
     * Acts as a set: keys and values are the same yyyyMMdd string, with dashes stripped so they
     * match the lookup in onDateChanged.
     */
    private val canClickDate = HashMap<String, String>()// 缓存后端返回的待发布日期
    /**
     * Keys keep the yyyy-MM-dd form returned by the trade-day API, which selectTodayIfTrading and
     * parseDates match against.
     */
    private val tradeDayDateHashMap = HashMap<String, String>()// 缓存后端返回的交易日
    private var isCanChoose = true
    /**
     * Disposed before each new query, so a zipped result from an earlier account does not reach
     * parseDates after the caches have been cleared.
     */
    private var queryDisposable: Disposable? = null

    override fun getLayoutId(): Int = R.layout.dialog_investment_notes_post

    override fun canDismissOnTouchOutside(): Boolean = true

    /**
     * initView must run before initData and initListener, because both touch lateinit views. The
     * isRegistered check prevents a second EventBus registration, which the library rejects with
     * an exception.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
        initListener()

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    /**
     * Fills every lateinit view field. Reading any of them before this runs throws
     * UninitializedPropertyAccessException.
     */
    override fun initView(view: View) {

        mRlRoot = view.findViewById(R.id.rl_root)
        mIvBack = view.findViewById(R.id.iv_back)
        mLlAccountType = view.findViewById(R.id.ll_account_type)
        mIvAccountType = view.findViewById(R.id.iv_account_type)
        mTvAccountName = view.findViewById(R.id.tv_account_name)
        mIvAccountChoose = view.findViewById(R.id.iv_account_choose)
        mRlCalendarYearLeft = view.findViewById(R.id.rl_calendar_year_left)
        mTvCalendarYear = view.findViewById(R.id.tv_calendar_year)
        mRlCalendarYearRight = view.findViewById(R.id.rl_calendar_year_right)
        mRlCalendarMonthLeft = view.findViewById(R.id.rl_calendar_month_left)
        mTvCalendarMonth = view.findViewById(R.id.tv_calendar_month)
        mRlCalendarMonthRight = view.findViewById(R.id.rl_calendar_month_right)
        mFinanceCalendar = view.findViewById(R.id.finance_calendar)
        mTvConform = view.findViewById(R.id.tv_conform)
    }

    // 设置账户类型相关信息
    fun updateAccountType(isVTAccount: String) {
        this.accountType = isVTAccount

        var accountStrId = ""
        var iconId: Int = -1

        when (isVTAccount) {
            "K" -> {
                accountStrId = ResourceUtils.getStringById(R.string.sc_text_account_hk)
                iconId = R.drawable.sc_icon_account_hk
            }
            "P" -> {
                accountStrId = ResourceUtils.getStringById(R.string.sc_text_account_us)
                iconId = R.drawable.sc_icon_account_us
            }
            "v,t" -> {
                accountStrId = ResourceUtils.getStringById(R.string.sc_text_account_cn)
                iconId = R.drawable.sc_icon_account_cn
            }
        }

        mIvAccountType.setImageResource(iconId)
        mTvAccountName.text = accountStrId
    }

    /**
     * The listener is attached before the model is reset and the dates are queried, so selections
     * from that point on reach onDateChanged.
     */
    private fun initData() {
        mFinanceCalendar.setOnCalendarChangedListener(this)
        mFinanceCalendar.resetCalendarModel(Model.DAY)
        loadAccountType()
        getQueryDate(accountType)
    }

    /**
     * 设置默认选择当天；
     * 判断今天是否是交易日，是则默认选择今天。
     */
    private fun selectTodayIfTrading() {
        // Formats today as yyyy-MM-dd to look it up among trading days. A trading day is added to
        // canClickDate even when the backend did not flag it Y, and is then clicked so that it
        // becomes the selection.
        val todayTimeStr = DateTime().withTimeAtStartOfDay().toString("yyyy-MM-dd")
        if (tradeDayDateHashMap.containsKey(todayTimeStr)) {
            // Shadows the outer value with the dash-free yyyyMMdd form that canClickDate uses.
            val todayTimeStr = todayTimeStr.replace("-", "")
            canClickDate[todayTimeStr] = todayTimeStr
            mFinanceCalendar.expandedPager.onClickCurrentMonth(DateTime().withTimeAtStartOfDay())
        }
    }

    /**
     * Choosing an account is allowed only with more than one opened account. Otherwise the chooser
     * arrow is hidden and clickChooseAccount returns at once.
     */
    private fun loadAccountType() {
        OpenAccountManager.getAccountType(object : OpenAccountManager.CallBack {
            override fun openAccountType(accountType: String, openCount: Int) {
                isCanChoose = openCount > 1
                mIvAccountChoose.visibility = if (openCount > 1) View.VISIBLE else View.GONE
                updateAccountType(accountType)
            }
        })
    }

    /**
     * 获取可持仓的日期
     */

    private fun fetchHoldDates(accountType: String): Observable<String> {
        // Both ends are taken at start of day. The window runs from 30 days back through today, so
        // it spans 31 calendar days inclusive.
        val toTime = DateTime().withTimeAtStartOfDay().toString("yyyy-MM-dd")
        val beforeTime = DateTime().withTimeAtStartOfDay().millis - 30 * DateUtils.DAY_IN_MILLIS
        val fromTime = DateTime(beforeTime).toString("yyyy-MM-dd")
        // This API expects "tv" in place of "v,t"; the other codes pass through unchanged.
        val dateType = if (accountType == "v,t") "tv" else accountType
        // The request is deferred until subscription, which happens in the zip inside
        // getQueryDate.
        return Observable.create { emitter ->
            requestHoldDates(dateType, fromTime, toTime, emitter)
        }
    }

    /**
     * A failure emits an empty string rather than an error, so the zip still fires and parseDates
     * skips the hold flags.
     */
    private fun requestHoldDates(dateType: String, fromTime: String, toTime: String, emitter: ObservableEmitter<String>) {
        ApiFactory.create(ForumApi::class.java)
            .getHoldTradeFlag(HSUserManager.memberID, dateType, fromTime, toTime)
            .subscribe(object : ResultObserver<String>() {
                override fun onResult(data: String) { // 第一步：请求待发布的日期
                    emitter.onNext(data)
                    emitter.onComplete()
                }

                override fun onFailed(code: String, msg: String) {
                    emitter.onNext("")
                    emitter.onComplete()
                }
            })
    }

    /**
     * 获取交易日
     */
    private fun fetchTradeDays(dataType: String): Observable<TradeDayBean> {
        val toTime = DateTime().withTimeAtStartOfDay().toString("yyyy-MM-dd")
        val beforeTime = DateTime().withTimeAtStartOfDay().millis - 30 * DateUtils.DAY_IN_MILLIS
        val fromTime = DateTime(beforeTime).toString("yyyy-MM-dd")

        return Observable.create { emitter ->
            requestTradeDays(dataType, fromTime, emitter)
        }
    }

    /**
     * A failure emits an empty TradeDayBean. The zip still completes, and with no trading days
     * parseDates stops filtering hold dates.
     */
    private fun requestTradeDays(dataType: String, fromTime: String, emitter: ObservableEmitter<TradeDayBean>) {
        ApiLocator.getIpoApi()
            .queryTradeDays(
                "${InvestmentNotesRequestDataManager.exchangeTypeToDateType(dataType)}",
                fromTime,
                "",
                "",
                "31"
            ).subscribe(object :
                ResultObserver<TradeDayBean>() {
                override fun onResult(data: TradeDayBean) { // 第二步： 请求交易日数据
                    emitter.onNext(data)
                    emitter.onComplete()
                }

                override fun onFailed(code: String, msg: String) {
                    emitter.onNext(TradeDayBean(arrayListOf()))
                    emitter.onComplete()
                }
            })
    }

    /**
     * Trading days are cached and pushed first, because the hold-date filter depends on them. A
     * hold entry becomes clickable only if its flag is "Y" and either no trading days exist or its
     * date is one. Example: an entry with a yyyy-MM-dd initDate that is a trading day and has flag
     * Y is stored under its yyyyMMdd key. The method always returns true, which only gives zip a
     * value.
     */
    private fun parseDates(dataStr: String, data: TradeDayBean): Boolean {
        val dateList = data.tradeDayDataVoList
        if (null != dateList) {
            for (date in dateList) {
                if (null != date) {
                    tradeDayDateHashMap[date.date] = date.date
                }
            }
            mFinanceCalendar.putTradingDayHashMap(tradeDayDateHashMap)
        }
        if (dataStr.isNotEmpty()) {
            try {
                val arr = JSON.parseArray(dataStr)
                for (element in arr) {
                    val day = element as JSONObject
                    // A missing or non-string field makes the cast throw, and the catch block
                    // handles it. Entries parsed before that point stay in canClickDate.
                    val initDate = day["initDate"] as String

                    val holdTradeStatus = day["holdtradeFlag"] as String // Y - 可以持仓
                    if (tradeDayDateHashMap.isNotEmpty() && !tradeDayDateHashMap.containsKey(initDate)) { //有交易日数据并且传递上来的日期不是交易日
                        continue
                    }
                    if (holdTradeStatus == "Y") {
                        val dateStr = initDate.replace("-", "")
                        canClickDate[dateStr] = dateStr
                    }
                }
            } catch (e: Exception) {
                selectTodayIfTrading()
                mFinanceCalendar.putCanClickDataHashMap(canClickDate)
            }
        }

        // Runs on every path, including after the catch block, so the calendar always receives the
        // final set.
        selectTodayIfTrading()
        mFinanceCalendar.putCanClickDataHashMap(canClickDate)
        return true
    }

    /**
     * Tapping the root closes the dialog without a callback, while the back icon reports a cancel.
     */
    private fun initListener() {
        mRlRoot.onMultiClickWithDefaults { closeDialog() }

        mIvBack.onMultiClickWithDefaults { clickCancel() }
        mLlAccountType.onMultiClickWithDefaults { clickChooseAccount() }
        mRlCalendarYearLeft.onMultiClickWithDefaults { clickYearLast() }
        mRlCalendarYearRight.onMultiClickWithDefaults { clickYearNext() }
        mRlCalendarMonthLeft.onMultiClickWithDefaults { clickMonthLast() }
        mRlCalendarMonthRight.onMultiClickWithDefaults { clickMonthNext() }
        mTvConform.onMultiClickWithDefaults { clickConform() }
    }

    private fun closeDialog() {
        dismiss()
    }

    /**
     * Reports the current code and curTime, which may be empty, before the dialog closes.
     */
    private fun clickCancel() {
        clickListener?.onClickCancel(accountType, curTime)
        dismiss()
    }

    /**
     * On a new account, both caches are cleared and pushed empty to the calendar before the new
     * query, so dates from the old account cannot be clicked while the new data loads.
     */
    private fun clickChooseAccount() {
        if (!isCanChoose) return

        val keyboardDialog: InvestmentNotesChooseAccountDialog = InvestmentNotesChooseAccountDialog(true, accountType,
            object : InvestmentNotesChooseAccountDialog.CallBack {
                override fun accountType(isVTAccount: String) {
                    updateAccountType(isVTAccount)
                    canClickDate.clear()
                    mFinanceCalendar.putCanClickDataHashMap(canClickDate)
                    tradeDayDateHashMap.clear()
                    mFinanceCalendar.putTradingDayHashMap(tradeDayDateHashMap)
                    getQueryDate(isVTAccount)
                }
            })
        keyboardDialog.show(childFragmentManager, "InvestmentNotesChooseAccountDialog")
    }

    /**
     * Steps from the selected date and snaps to the first of that month at midnight, so the day of
     * month has no effect on the pager target.
     */
    private fun clickYearLast() {
        val selectedTime = selectDateTime!!.plusYears(-1)
        val dateTime = DateTime(selectedTime.year, selectedTime.monthOfYear, 1, 0, 0, 0)
        mFinanceCalendar.expandedPager.onClickLastYearMonth(dateTime)
    }

    private fun clickYearNext() {
        val selectedTime = selectDateTime!!.plusYears(1)
        val dateTime = DateTime(selectedTime.year, selectedTime.monthOfYear, 1, 0, 0, 0)
        mFinanceCalendar.expandedPager.onClickNextYearMonth(dateTime)
    }

    /**
     * Same first-of-month normalisation as the year arrows, but shifting by one month.
     */
    private fun clickMonthLast() {
        val selectedTime = selectDateTime!!.plusMonths(-1)
        val dateTime = DateTime(selectedTime.year, selectedTime.monthOfYear, 1, 0, 0, 0)
        mFinanceCalendar.expandedPager.onClickLastMonth(dateTime)
    }

    private fun clickMonthNext() {
        val selectedTime = selectDateTime!!.plusMonths(1)
        val dateTime = DateTime(selectedTime.year, selectedTime.monthOfYear, 1, 0, 0, 0)
        mFinanceCalendar.expandedPager.onClickNextMonth(dateTime)
    }

    /**
     * When logged out, the confirm is deferred: isGoLogin marks it and onTransLoginFinish
     * completes it after a successful login.
     */
    private fun clickConform() {
        if (!LoginStateChecker.isLoggedIn()) {
            isGoLogin = true
            ProviderHub.getTradeProvider().loginOrRedirect(activity, null)
            return
        }

        if (null != clickListener) {
            clickListener!!.onConfirm(accountType, curTime)
        }

        dismiss()
    }

    @SuppressLint("SetTextI18n")
    override fun onDateChanged(dateTime: DateTime?) {
        dateTime?.let {
            val accountTypeStr = InvestmentNotesRequestDataManager.exchangeTypeToTypeStr(accountType)
            NewsSensorManager.notesCalendarWindowClick(
                postClickName = "取消",
                postCurType = accountTypeStr,
                postCurTime = it.toString("yyyyMMdd")
            )
            if (!canClickDate.containsKey(it.toString("yyyyMMdd"))) {
                mTvConform.isClickable = false
                mTvConform.setBackgroundResource(R.drawable.btn_conform_bg_gray)
            } else {
                mTvConform.isClickable = true
                mTvConform.setBackgroundResource(R.drawable.btn_conform_bg)
            }
            selectDateTime = it
            curTime = it.toString("yyyyMMdd")

            // The year and month labels are refreshed only in DAY mode.
            if (mFinanceCalendar.getModel() == Model.DAY) {
                val year = it.toString("yyyy")
                val month = it.toString("MM")
                mTvCalendarYear.text = year
                mTvCalendarMonth.text = month
            }
        }
    }

    @SuppressLint("CheckResult")
    fun getQueryDate(accountType: String) {
        val holdDatesObservable = fetchHoldDates(accountType)

        val tradeDayDates = fetchTradeDays(accountType)

        queryDisposable?.dispose()
        queryDisposable = Observable.zip(holdDatesObservable, tradeDayDates, { holdDates, tradeDays -> parseDates(holdDates, tradeDays) })
            .subscribe { }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onViewCreated.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 监听登录成功消息，成功后确认当前选择的日期
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransLoginFinish(success: TradeUtil.TradeUtilHolder) {
        if (isGoLogin) {
            isGoLogin = false
            if (null != clickListener) {
                clickListener!!.onConfirm(accountType, curTime)
            }
            dismiss()
        }
    }

    /**
     * Stores the receiver for the cancel and confirm events; without one, both events are silently
     * skipped.
     */
    fun setOnClickEventListener(clickListener: CallBack) {
        this.clickListener = clickListener
    }

    /**
     * Both methods receive the account code and the selected date as yyyyMMdd, which is empty if
     * no date has been chosen.
     */
    interface CallBack {
        fun onClickCancel(accountType: String, curTime: String)
        fun onConfirm(accountType: String, curTime: String)
    }

    companion object {
    }
}
