/*
 * A pull-to-refresh layout that handles its own refresh and UI events, and shows a market
 * countdown tip in its header for the data types CountDownHelper supports. initParam stores the
 * data type and callback and decides whether the countdown is enabled. onVisible requests a
 * CountDownBean through CountDownHelper. When the result arrives it is stored and any running
 * ticker is cancelled. Pulling or refreshing then starts a CountDownTicker that rewrites the
 * header tip every second, and finishing, resetting or detaching cancels it.
 */
package com.dordevo.market.ptr

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import result.ResultCallback
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.market.bean.CountDownBean
import com.dordevo.market.util.CountDownHelper
import com.dordevo.proxy.CallbackProxy
import com.dordevo.trade.time.R
import `in`.srain.cube.views.ptr.PtrClassicDefaultHeader
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import `in`.srain.cube.views.ptr.PtrUIHandler
import `in`.srain.cube.views.ptr.indicator.PtrIndicator
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class CustomPtrFrameLayout(context: Context?, attrs: AttributeSet?) : PtrClassicFrameLayout(context, attrs),
    PtrUIHandler, PtrHandler {

    /**
     * canDoRefresh decides whether a pull may refresh, and onRefreshStart is told when a refresh
     * begins.
     */
    interface RefreshCallback2 {
        fun onRefreshStart()
        fun canDoRefresh(): Boolean
    }

    private var refreshCallback: RefreshCallback2? = null
    private var stockCode: String? = null
    private var dataType: Int = 0
    private var isHidden = false
    private var countDownTimer: CountDownTimer? = null
    private var countDownEnabled = false
    var countDownBean: CountDownBean? = null
    /**
     * The ticker compares the remaining time with this to decide whether to prefix a day count.
     */
    private val oneDayMillis = TimeUnit.DAYS.toMillis(1)

    init {
        // Registering itself for both roles means this class decides whether a refresh is allowed
        // and also reacts to every header state change.
        setPtrHandler(this)
        addPtrUIHandler(this)
        disableWhenHorizontalMove(true)
    }

    /**
     * A new bean cancels the current ticker, because startCountDown does nothing while a timer
     * exists; the next pull then counts down from the fresh data.
     */
    private val countDownCallback = object : ResultCallback<CountDownBean> {
        override fun onResult(data: CountDownBean?) {
            countDownBean = data
            cancelCountDown()
        }
    }

    /**
     * 倒计时
     */
    class CountDownTicker(millisInFuture: Long, private val bean: CountDownBean, private val layout: CustomPtrFrameLayout) : CountDownTimer(millisInFuture, 1000) {
        override fun onFinish() {
            // When the time runs out, onVisible clears the bean and requests a new countdown.
            layout.onVisible()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Gets the time elapsed since the response was stamped in CountDownEntry.load;
            // leftOverSeconds is combined with millisecond timestamps here.
            val offset = System.currentTimeMillis() - bean.responseMills
            // Once more time has passed than was left, ticks stop changing the tip.
            if (offset > bean.leftOverSeconds) {
                return
            }
            // For example, 90_000 left and 30_000 elapsed gives 60_000, which is shown as
            // "00:01:00".
            val leftOverSeconds = bean.leftOverSeconds - offset
            var oneDayLeft: String? = null
            if (leftOverSeconds > layout.oneDayMillis) {
                // The day count comes from the timer's own remaining time, not from the bean-based
                // value.
                val days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished).toInt()
                oneDayLeft = ResUtils.getFormattedString(R.string.left_days, days)
            }
            val sdf = SimpleDateFormat("HH:mm:ss", Locale.CHINA)
            // Formatting in GMT makes Date(ms) read as a duration: 3_723_000 becomes "01:02:03".
            // Hours wrap after 24, which is why the day prefix is added.
            val h24 = TimeZone.getTimeZone("GMT")
            sdf.timeZone = h24
            var leftTime = sdf.format(Date(leftOverSeconds))
            if (oneDayLeft != null) {
                leftTime = "$oneDayLeft $leftTime"
            }
            val text =
                ResUtils.getFormattedString(R.string.qt_left_over_time, bean.stockStatusText, leftTime)
            layout.header.setTip(text)
        }
    }

    /**
     * Starts a ticker only when the countdown is enabled, no ticker is running and a bean is
     * present. For example, a response stamped at 1_000_000 with 5_000 left, checked at 1_003_000,
     * gives a 2_000 ms timer. If the time has already run out, a new bean is requested instead.
     */
    private fun startCountDown() {
        if (!countDownEnabled) return
        if (countDownTimer != null) return
        val bean = countDownBean ?: return
        val currentTime = System.currentTimeMillis()
        val leftOverTime = bean.responseMills + bean.leftOverSeconds - currentTime
        if (leftOverTime <= 0) {
            onVisible()
            return
        }

        val ticker = createTimer(bean, leftOverTime)
        ticker.start()
        // Keeping the reference makes repeated starts during a pull no-ops.
        countDownTimer = ticker
    }

    private fun createTimer(bean: CountDownBean, leftOverTime: Long): CountDownTicker {
        return CountDownTicker(leftOverTime, bean, this)
    }

    private fun cancelCountDown() {
        countDownTimer?.cancel()
        // Clearing the reference lets the next startCountDown create a new ticker.
        countDownTimer = null
    }

    override fun onUIRefreshPrepare(frame: PtrFrameLayout?) {
        startCountDown()
    }

    override fun onUIRefreshBegin(frame: PtrFrameLayout?) {
        startCountDown()
    }

    override fun onUIRefreshComplete(frame: PtrFrameLayout?) {
        cancelCountDown()
    }

    /**
     * This fires continually while the header moves. The guard in startCountDown keeps the first
     * ticker running.
     */
    override fun onUIPositionChange(
        frame: PtrFrameLayout?,
        isUnderTouch: Boolean,
        status: Byte,
        ptrIndicator: PtrIndicator?
    ) {

        // 下拉
        startCountDown()

    }

    override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {

        // With no callback set, pulling never triggers a refresh.
        return refreshCallback?.canDoRefresh() ?: false
    }

    override fun onUIReset(frame: PtrFrameLayout?) {

        cancelCountDown()
    }

    /**
     * Notifies the callback, then completes the refresh after 2000 ms for countdown types and
     * after 0 ms otherwise, so the tip stays visible for a while.
     */
    override fun onRefreshBegin(frame: PtrFrameLayout) {
        this.refreshCallback?.onRefreshStart()
        val runnable = Runnable { frame.refreshComplete() }
        val delay = CountDownHelper.delayFor(dataType)
        frame.postDelayed(runnable, delay)
    }

    /**
     * 初始化
     *
     * @param groupID      分组id
     * @param callback     刷新回调
     */
    fun initParam(groupID: String? = null, callback: RefreshCallback2? = null) {
        // Maps the group id to a data type; stock code stays null and per-stock hiding stays off.
        initParam(null, CountDownHelper.dataTypeOf(groupID), false, callback)
    }

    /**
     * 初始化
     *
     * @param stockCode    股票代码
     * @param dataType     股票类别类型
     * @param isHidden     请求倒计时，是否隐藏该条
     * @param callback     刷新回调
     */
    fun initParam(stockCode: String? = null, dataType: Int = 0, isHidden: Boolean = false, callback: RefreshCallback2? = null) {
        // No request happens here. onVisible must follow, and countDownEnabled must be set before
        // onVisible or onInVisible have any effect.
        this.refreshCallback = callback
        this.dataType = dataType
        this.stockCode = stockCode
        this.isHidden = isHidden
        this.countDownEnabled = CountDownHelper.isCountDownType(dataType)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Stops the ticker so it no longer updates the header after detach.
        cancelCountDown()
    }

    fun onInVisible() {
        if (!countDownEnabled) return
        // Only detaches this layout from the helper's results; a running ticker keeps going.
        CountDownHelper.unregister(stockCode, dataType, isHidden)
    }

    fun onVisible() {
        // Clearing first means no ticker can start until the new result arrives.
        countDownBean = null
        if (!countDownEnabled) return
        CountDownHelper.request(stockCode, dataType, isHidden, CallbackProxy.wrapOf(countDownCallback))
    }

    override fun getInitHeader(): PtrClassicDefaultHeader {
        return CustomPtrHeader(context)
    }

}
