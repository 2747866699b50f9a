/*
 * Lets the user pick the trigger time of a time-based conditional order, shows it with
 * market-specific hints, and writes it into the submit parameters. A stock arriving on
 * stockBeanLiveData resets the views, restores any time carried by an edited order and requests
 * trade days; the trade-day list then drives either a default time through updateDefaultTime or a
 * futures hint. The four-column picker is built from those trade days and from the ranges
 * loadTradeTimeConfig reads into tradeTimeMap, and PickerListener writes the confirmed value back
 * into selectedDate. selectedDate, halfDay and windCode are shared by all these paths, and
 * buildHourList must run before buildMinuteList because it sets the bounds the latter reads.
 */
package com.dordevo.trade.condorder.createcond.timecond

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.picker.LinkagePicker
import com.hs.kmp.biz.util.MarketTypeChecker
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.picker.OptionsSinglePickerView
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.setVisible
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.enums.DataTypeStrategy
import com.dordevo.trade.common.utils.ViewInsetsHelper
import com.dordevo.trade.common.utils.isFuture
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.condorder.createcond.utils.TimeCondTimeUtil
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import trade.binding.TransConditionTimeBinding
import common.json.JsonParser
import app.quotes.AppConfig
import user.settings.UserSettings
import stock.utils.StockCodeUtils
import java.util.Calendar
import java.util.Date

class TimeTriggerFragment : HsInitLoadFragment<TimeCondVM>() {

    lateinit var mBinding: TransConditionTimeBinding

    companion object {
        fun newInstance(): TimeTriggerFragment {
            return TimeTriggerFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is created before initViews and the observers because both touch its views;
        // mBinding is lateinit, so any earlier access throws.
        mBinding = TransConditionTimeBinding.inflate(inflater, container, false)
        initViews()
        observeOwnViewModel()
        return mBinding.root
    }


    override fun initViewModel(): TimeCondVM {
        // The view model is obtained through the parent fragment's createVM rather than from this
        // fragment, so every LiveData observed below belongs to that instance.
        return requireParentFragment().createVM(TimeCondVM::class.java)
    }

    private fun initViews() {
        mBinding.timeText.typeface = AppConfig.typefaceBold
        mBinding.isUSTv.typeface = AppConfig.typefaceBold
        // Starts disabled; the stock observer enables it once a stock is set, and resetTimeViews
        // disables it again.
        mBinding.timeChooseLayout.isEnabled = false
        mBinding.timeChooseLayout.onMultiClickWithDefaults {
            // Null trade days mean nothing has been loaded yet, so only a forced fetch is issued
            // and no picker opens. For futures an empty list also triggers a fetch, but
            // showTimePicker still returns at once on that empty list.
            val tradeDays =
                viewModel.getCurrentTradeDays()
            if (tradeDays != null) {
                //期货且没有交易日数据时请求一下
                if (viewModel.stockDataType.isFuture() && tradeDays.isEmpty()) {
                    viewModel.fetchTradeDays(true)
                }
                showTimePicker(tradeDays)
            } else {
                viewModel.fetchTradeDays(true)
            }
            //埋点
            CondStatisticsUtil.condorderClick(viewModel, "触发条件输入框", "触发时间")
            CondStatisticsUtil.Cond_Page_Condition_Click(viewModel, "输入", "时间到达", null)
        }
    }

    private fun observeOwnViewModel() {
        // Every stock change, including a change to null, starts from a cleared state so the
        // selection, text and hints of the previous stock do not carry over.
        viewModel.stockBeanLiveData.observe(this.viewLifecycleOwner) { b: StockBean? ->
            //先重置所有视图状态
            resetTimeViews()

            if (b != null) {
                //选中股票后立即enable组件
                mBinding.timeChooseLayout.isEnabled = true
                //显示时区信息
                mBinding.isUSTv.setVisible(viewModel.stockType.isUs())
                mBinding.isUSTv.text =
                    TimeCondTimeUtil.getZoneInfoFromFuturesJson(
                        viewModel.stockDataType
                    )
                // windCode feeds isGrayDay, which returns false while it is null or blank.
                windCode = StockCodeUtils.normalizeCode(b.windCode)
                val conditionBean = viewModel.condInfoBean
                if (conditionBean != null) {
                    val strategyByMarketCode =
                        DataTypeStrategy.getStrategyByMarketCode(conditionBean.exchangeType)
                    val cond1ValueStr = conditionBean.orderBean.cond1ValueStr
                    if (cond1ValueStr != null) {
                        // Restoring an edited order: its stored time is parsed with the full
                        // yyyy-MM-dd HH:mm:ss pattern. A time already earlier than now is dropped
                        // so the field starts empty, except for batch-created orders, which keep
                        // it.
                        selectedDate = parseCondTime(cond1ValueStr)
                        // 已经过时的时间置空，批量创建除外
                        if (selectedDate != null && !viewModel.isBatchSource() && DateUtil2.isBefore(
                                selectedDate!!,
                                Date()
                            )
                        ) {
                            selectedDate = null
                        }
                        if (selectedDate == null) {
                            mBinding.timeText.text = ""
                        } else {
                            var tips = ""
                            // HK orders get the gray-day suffix when the restored day is the gray
                            // trading day; US orders show the pre-market warning only when
                            // isAllowRTH is exactly true.
                            if (strategyByMarketCode.isHk()) {
                                val showTips = isGrayDay(selectedDate)
                                if (showTips) {
                                    tips = grayLabel
                                }
                            } else if (strategyByMarketCode.isUs()) {
                                val showFlag =
                                    conditionBean.isAllowRTH != null && conditionBean.isAllowRTH == true
                                mBinding.preMkWarnText.text =
                                    getString(R.string.ts_time_for_pre_martket)
                                mBinding.preMkWarnGroup.setVisible(showFlag)
                            }
                            mBinding.timeText.text =
                                String.format(
                                    "%s%s",
                                    TimeCondTimeUtil.getFieldTimeStr(
                                        viewModel.stockType,
                                        viewModel.stockDataType,
                                        selectedDate,
                                        "MM月dd日HH:mm:ss"
                                    ),
                                    tips
                                )
                            //期货要展示时区提示
                            if (viewModel.stockDataType.isFuture()) {
                                mBinding.isUSTv.visibility = View.VISIBLE
                                mBinding.isUSTv.text =
                                    TimeCondTimeUtil.getZoneInfoFromFuturesJson(viewModel.stockDataType)
                                //夜盘委托显示夜盘提示
                                val entrustFlag = conditionBean.entrustFlag
                                // Entrust flag 8 is the value entrustFlagValue produces for a
                                // futures night-segment time, so a restored night order shows the
                                // night hint again.
                                if (entrustFlag != null && entrustFlag == 8) {
                                    mBinding.preMkWarnText.text =
                                        getString(R.string.ts_time_for_fetures_night)
                                    mBinding.preMkWarnGroup.setVisible(true)
                                }
                            }
                        }
                    }
                }
                // Requested for every non-null stock; the result arrives through tradeDateListLD,
                // whose observer may then set the default time.
                viewModel.fetchTradeDays()
            } else {
                windCode = null
            }
        }

        // A change in RTH support re-runs the default with judgeSelectDate true, so an existing
        // selection is kept.
        viewModel.supportRTHLiveData.observe(viewLifecycleOwner) {
            if (!viewModel.stockDataType.isFuture()) {
                this@TimeTriggerFragment.updateDefaultTime()
            }
        }

        // A buy/sell change passes false and overwrites the current selection, because the
        // remembered time is stored under a key that includes the side.
        viewModel.buySellWayLiveData.observe(viewLifecycleOwner) {
            if (!viewModel.stockDataType.isFuture()) {
                this@TimeTriggerFragment.updateDefaultTime(false)
            }
        }

        //以服务器下发数据时间为准
        viewModel.tradeDateListLD.observe(viewLifecycleOwner) { dates ->
            //编辑状态不设置默认时间
            val cond1Value = viewModel.condInfoBean?.orderBean?.cond1ValueStr ?: ""
            // Defaults apply only when days exist and no stored condition value is being edited.
            // Non-futures get an automatic time; futures never get one here and instead show a
            // hint, or the night warning if the already chosen time lies in a night segment, plus
            // the zone label.
            if (!dates.isNullOrEmpty() && cond1Value.isBlank()) {
                if (!viewModel.stockDataType.isFuture()) {
                    updateDefaultTime()
                } else {
                    if (selectedDate == null) {
                        //期货没时间，显示提示
                        mBinding.timeText.hint =
                            getString(R.string.ts_cond_fetures_detail_time_hint)
                    } else {
                        //期货有时间且在夜盘，显示提示
                        if (isInNightTrading(selectedDate)) {
                            mBinding.preMkWarnText.text =
                                getString(R.string.ts_time_for_fetures_night)
                            mBinding.preMkWarnGroup.setVisible(true)
                        }
                    }
                    mBinding.isUSTv.visibility = View.VISIBLE
                    mBinding.isUSTv.text =
                        TimeCondTimeUtil.getZoneInfoFromFuturesJson(viewModel.stockDataType)
                }
                return@observe
            }
            // Reached when the list is empty or an order is being edited; a futures field with no
            // time still gets the hint.
            if (viewModel.stockDataType.isFuture() && selectedDate == null) {
                mBinding.timeText.hint =
                    getString(R.string.ts_cond_fetures_detail_time_hint)
            }
        }

        viewModel.showWheelViewLD.observe(viewLifecycleOwner) { show ->
            if (show) {
                // Opens the picker on request from the view model, but only once trade days are
                // available.
                val dates = viewModel.getCurrentTradeDays()
                if (dates != null) {
                    showTimePicker(dates)
                }
            }
        }

        //填充提交参数
        viewModel.notifyFillCondSubmitParamLD.observe(viewLifecycleOwner) { currentAbtestIsMenu ->
            if (viewModel.stockBeanLiveData.value == null) {
                return@observe
            }
            // condParamBean must be null or a TimeCondParamBean; the cast throws for any other
            // type, while null just skips the block.
            val condParamBean = viewModel.condParamBean as TimeCondParamBean?
            condParamBean?.apply {
                // arrivalTime takes the full yyyy-MM-dd HH:mm:ss text of selectedDate, and
                // entrustFlag the value derived from that same date.
                arrivalTime = condValue
                entrustFlag = entrustFlagValue
            }
        }

        viewModel.submitCondOrderStatusLiveData.observe(viewLifecycleOwner) { status ->
            if (status.status == 1) {
                // Only non-futures times are remembered, and only after status 1; the stored value
                // is what loadSavedTime later returns to updateDefaultTime.
                if (!viewModel.stockDataType.isFuture()) {
                    //如果提交成功了，再写入缓存
                    saveSelectedTime(selectedDate)
                }
            }
        }
    }

    /**
     * Recomputed on every read from selectedDate, so it always follows the latest pick.
     */
    private val condValue: String
        get() = TimeCondTimeUtil.getFieldTimeStr(
            viewModel.stockType,
            viewModel.stockDataType,
            selectedDate,
            "yyyy-MM-dd HH:mm:ss"
        )

    //时间缓存
    private val tradeTimeMap = HashMap<String, TradeTimeBean>()

    /**
     * Bounds of the current day's range, written by buildHourList from parseTimeRange and read by
     * buildMinuteList; the defaults cover the whole day from 00:00 to 23:59.
     */
    private var startHour: String = "00"

    private var startMinute: String = "00"

    private var endHour: String = "23"

    private var endMinute: String = "59"

    /**
     * Suffix added after a gray-day date both in the field and in the picker column, so picker
     * labels for that day include it when looked up.
     */
    private val grayLabel: String = "(${ResourceUtils.getStringById(R.string.ts_cond_time_gray)})"

    private var windCode: String? = null
    /**
     * The chosen trigger moment, null when none; it is the source of condValue, entrustFlagValue
     * and the remembered time.
     */
    private var selectedDate: Date? = null
    /**
     * Index into the picker's dates for the day in the first column; set by the first resolver and
     * by showTimePicker, and read by the minute resolver.
     */
    var selectedIndex: Int = 0
    /**
     * Whether the chosen trade day is a half day; it selects the _HALF range keys in
     * isOutOfUsRange.
     */
    private var halfDay: Boolean = false

    /**
     * Checks run in a fixed order and the first match wins: a batch-created US order with no
     * loaded ranges keeps its own flag, or 0 when null; then an HK gray-day time gives 2, a US
     * time outside its range gives 4, a futures night-segment time gives 8, and anything else 0. A
     * US time inside its range therefore sends 0.
     */
    private val entrustFlagValue: Int
        get() {
            //美股批量创建且没有时间范围配置，则取条件单自带的委托标志
            if (viewModel.isBatchSource() && viewModel.condInfoBean != null && viewModel.stockType.isUs() && tradeTimeMap.isEmpty()) {
                return viewModel.condInfoBean?.entrustFlag ?: 0
            }

            if (viewModel.stockType.isHk() && isGrayDay(selectedDate)) {
                return 2
            } else if (viewModel.stockType.isUs() && isOutOfUsRange(
                    selectedDate,
                    halfDay
                )
            ) {
                return 4
            } else if (viewModel.stockType.isFutures() && isInNightTrading(selectedDate)) {
                return 8
            }

            return 0
        }

    /**根据交易日日期判断是否灰色交易日(有可能会为NULL)*/
    fun isGrayDay(dst: Date?): Boolean {
        // Only special stocks with a known code can be gray. The reference day comes from parsing
        // windCode with the yyyy-MM-dd pattern; a null parse gives false, otherwise the result is
        // whether dst falls on that same calendar day.
        if (dst == null) {
            return false
        }
        //只有港股股票才会有灰色
        if (!viewModel.isSpecialStock || !StringUtils2.isNonBlank(windCode)) {
            return false
        }

        //灰色交易日的日期
        val firstTradeDayDate: Date? = TimeCondTimeUtil.parserDateAndHandleEnglish(
            viewModel.stockDataType,
            windCode,
            "yyyy-MM-dd"
        )
        if (null != firstTradeDayDate) {
            //是否同一天
            return DateUtil2.isSameDay(dst.time, firstTradeDayDate.time)
        }
        return false
    }

    /**判断是否表示期货夜盘*/
    fun isInNightTrading(dst: Date?): Boolean {
        // Formats dst into its day, hour and minute with the same helper used for display, then
        // scans the loaded trade days for that day. Each entry of times is read as start "HH:mm",
        // end "HH:mm" and a flag, and the result is true only when dst falls in a segment whose
        // flag is "1". A null dst or no loaded list gives false.
        if (dst != null) {
            var isNightTimeFlag = false
            val destDate =
                TimeCondTimeUtil.getFieldTimeStr(
                    viewModel.stockType,
                    viewModel.stockDataType,
                    dst,
                    "yyyy-MM-dd"
                )
            val destHour = StringUtils2.parseIntOrZero(
                TimeCondTimeUtil.getFieldTimeStr(
                    viewModel.stockType,
                    viewModel.stockDataType,
                    dst,
                    "HH"
                )
            )
            val destMinute = StringUtils2.parseIntOrZero(
                TimeCondTimeUtil.getFieldTimeStr(
                    viewModel.stockType,
                    viewModel.stockDataType,
                    dst,
                    "mm"
                )
            )
            val dateBeanList = viewModel.tradeDateListLD.value
            if (dateBeanList != null) {
                for (item in dateBeanList) {
                    if (item.date == destDate) {
                        val times = item.times
                        if (times != null) {
                            for (time in times) {
                                val startHour = StringUtils2.parseIntOrZero(time[0].split(":")[0])
                                val startMinute = StringUtils2.parseIntOrZero(time[0].split(":")[1])
                                var endHour = StringUtils2.parseIntOrZero(time[1].split(":")[0])
                                val endMinute = StringUtils2.parseIntOrZero(time[1].split(":")[1])
                                // An end at hour 0 after a later start means the segment runs to
                                // midnight, so it is treated as 24. Example: 21:00 to 00:00
                                // becomes hours 21 to 24, and 22:15 then passes the first test
                                // below.
                                if (startHour > endHour && endHour == 0) {
                                    endHour = 24
                                }
                                //目标时间是否落在该时段内
                                if ((startHour + 1 <= destHour && destHour < endHour) ||
                                    (destHour == startHour && startMinute <= destMinute) ||
                                    (destHour == endHour && endMinute >= destMinute)
                                ) {
                                    // Only a flagged segment counts; this break leaves the segment
                                    // loop and the check below leaves the day loop.
                                    if (time[2] == "1") {
                                        isNightTimeFlag = true
                                        break
                                    }
                                }
                            }

                        }

                    }
                    if (isNightTimeFlag) {
                        break
                    }
                }

            }
            return isNightTimeFlag
        }

        return false
    }

    /**
     * 选定选定日期超出美股交易时间范围
     * @param dst 判断的日期
     * @param isHalfStatus 是否半日
     * @return true 超出美股交易时间范围
     */
    fun isOutOfUsRange(dst: Date?, isHalfStatus: Boolean): Boolean {
        // False without a stock, without a date or for non-US stocks. The range key depends on the
        // data type: the two option checks pick "20010" or "20011", everything else "US", each
        // with "_HALF" added for half days. An absent key falls back to 00:00 to 23:59, and the
        // result is the negation of timeInRange with the time zone the helper returns for the
        // stock type.
        viewModel.stockBean ?: return false
        if (dst != null && viewModel.stockBean?.isUSStock == true) {
            val strategy: String =
                if (MarketTypeChecker.isUsOptionRg(
                        viewModel.stockBean?.dataType.toString()
                    )
                ) (if (isHalfStatus) "20010_HALF" else "20010") else if (MarketTypeChecker.isUsOptionR(
                        viewModel.stockBean?.dataType.toString()
                    )
                ) (if (isHalfStatus) "20011_HALF" else "20011") else if (isHalfStatus) "US_HALF" else "US"
            val tradeTime = (tradeTimeMap[strategy] ?: createDefaultTradeTime())
            return !tradeTime.timeInRange(
                TimeCondTimeUtil.getTimeZone(viewModel.stockType),
                dst
            )

        }
        return false
    }

    private fun joinDateTime(day: String, hour: String, minute: String, second: String): String {
        // Builds the yyyy-MM-dd HH:mm:ss text the listener parses; for example a day with "09",
        // "30" and "00" gives "<day> 09:30:00".
        return "$day $hour:$minute:$second"
    }


    /**
     * Clears the selection and hides the zone label and warning; a hint text set for futures is
     * not cleared here.
     */
    private fun resetTimeViews() {
        selectedDate = null
        mBinding.timeText.text = ""
        mBinding.isUSTv.setVisible(false)

        mBinding.timeChooseLayout.isEnabled = false
        mBinding.preMkWarnGroup.setVisible(false)
    }

    /**
     * 保存用户选择的时间
     * 按股票性质和买卖类型分组存储
     */
    private fun saveSelectedTime(destDate: Date?) {
        // Stores only the time of day (HH:mm:ss), not the date, so the same clock time can be
        // reused on a later trading day; with no stock nothing is saved.
        val stockBean = viewModel.stockBean ?: return
        val dateBean = TimeCondTimeUtil.getFieldTimeStr(
            viewModel.stockType,
            viewModel.stockDataType,
            destDate,
            "HH:mm:ss"
        )
        // 构建key: memory_time_type_[性质]_[买卖类型]
        val key = buildMemoryKey(stockBean, destDate)
        UserSettings.getInstance().putValue(key, dateBean)
    }

    /**
     * 构建记忆key
     * @param stockBean 股票信息
     * @return 格式如：memory_time_type_a_buy 或 memory_time_type_hk_sell
     */
    private fun buildMemoryKey(stockBean: StockBean, destDate: Date?): String {
        // The key splits by market, gray day and side. Examples: an HK sell on the gray day gives
        // memory_time_type_hk_gray_sell, a US non-option buy with RTH support gives
        // memory_time_type_us_pre_post_buy, and every stock that is neither HK nor US shares the
        // memory_time_type_a prefix.
        val stockTypePrefix = when {
            stockBean.isHKStock -> {
                if (isGrayDay(destDate)) {
                    "memory_time_type_hk_gray"
                } else {
                    "memory_time_type_hk"
                }
            }

            stockBean.isUSStock == true -> {
                if (stockBean.isOption == true || !viewModel.isSupportRth) {
                    "memory_time_type_us"
                } else {
                    "memory_time_type_us_pre_post"
                }
            }

            else -> "memory_time_type_a"
        }
        // Any side that isBuyType does not accept is stored under the _sell suffix.
        return if (SubmitButtonUtils.isBuyType(viewModel.getBuySellWay())) {
            "${stockTypePrefix}_buy"
        } else {
            "${stockTypePrefix}_sell"
        }
    }

    /**
     * 解析条件中的时间
     */
    private fun parseCondTime(cond1ValueStr: String): Date? {
        // Uses the same pattern as condValue, so a value produced by this fragment parses back to
        // the same moment.
        return TimeCondTimeUtil.parserDate(
            viewModel.stockDataType,
            cond1ValueStr,
            "yyyy-MM-dd HH:mm:ss"
        )
    }

    /**
     * @param judgeSelectDate 为true时，已有选中时间则不更新
     *
     */
    private fun updateDefaultTime(judgeSelectDate: Boolean = true) {
        // Returns without change unless there is a stock, at least two trade days and, when
        // judgeSelectDate is true, no selection yet. A US non-option also waits until RTH support
        // is known, since that changes the memory key and the range key. Only the first two trade
        // days are considered.
        val stockBean = viewModel.stockBean ?: return
        val dateBeanList = viewModel.getCurrentTradeDays()
        if (dateBeanList.isNullOrEmpty()) {
            return
        }
        if (dateBeanList.size < 2) {
            return
        }
        //已有选中时间时不覆盖
        if (judgeSelectDate && selectedDate != null) {
            return
        }
        if (stockBean.isUSStock == true && stockBean.isOption() == false && viewModel.supportRTHLiveData.value == null) {
            return
        }

        val tradeDate1 = dateBeanList[0]
        val tradeDate2 = dateBeanList[1]
        val half1 = tradeDate1.isHalf
        val flag1 = tradeDate1.status
        val half2 = tradeDate2.isHalf
        val flag2 = tradeDate2.status
        val date1 = TimeCondTimeUtil.parserDateAndHandleEnglish(
            viewModel.stockDataType,
            tradeDate1.date,
            "yyyy-MM-dd"
        )
        // A null range for either day, or an unparseable end of day one, stops the update and
        // leaves the previous state.
        val timeBean1 = getTradeTimeForDate(
            date1,
            stockBean,
            tradeDate1.isHalf
        ) ?: return
        val startPriceIntervalDate1: Date? = TimeCondTimeUtil.parserDateAndHandleEnglish(
            viewModel.stockDataType,
            tradeDate1.date + " " + timeBean1.startTime + ":00",
            "yyyy-MM-dd HH:mm:ss"
        )
        val endPriceIntervalDate1: Date = TimeCondTimeUtil.parserDateAndHandleEnglish(
            viewModel.stockDataType,
            tradeDate1.date + " " + timeBean1.endTime + ":00",
            "yyyy-MM-dd HH:mm:ss"
        ) ?: return

        val date2 = TimeCondTimeUtil.parserDateAndHandleEnglish(
            viewModel.stockDataType,
            tradeDate2.date,
            "yyyy-MM-dd"
        )
        val timeBean2 = getTradeTimeForDate(
            date2,
            stockBean,
            tradeDate2.isHalf
        ) ?: return
        val currentDate = Date()
        val hourReal: String
        val dateBeanReal: TradeDayDataVoListBean.TradeDayDataVoBean
        // Picks the base day and clock time by comparing now with day one's window: past its end
        // gives day two's start; inside it gives day one's end; before it gives day one's start.
        // Example: a 09:30 to 16:00 window with now at 10:00 gives day one at 16:00.
        val date2Real: Date?
        if (currentDate.after(endPriceIntervalDate1)) {
            //已经过了时间范围了
            dateBeanReal = tradeDate2
            //直接拿第二天的最小时间
            hourReal = timeBean2.startTime
            date2Real = date2
        } else if (currentDate.after(startPriceIntervalDate1)) {
            //拿第一天的最近小时
            dateBeanReal = tradeDate1
            date2Real = date1
            hourReal = timeBean1.endTime
        } else {
            dateBeanReal = tradeDate1
            date2Real = date1
            //拿第一天的最近开始小时
            hourReal = timeBean1.startTime
        }
        // The remembered time is looked up with the chosen base day, which matters for HK, where
        // the gray day has its own key.
        val alertTime = loadSavedTime(date2Real)
        val dateTimeReal: String
        //最终使用的交易日
        var resultDateBean = tradeDate2
        // A remembered clock time wins over the range boundary. If day one is the base but its
        // remembered time has already passed today, day two is used with its own remembered time,
        // or its start when none, and resultDateBean keeps its initial day two. Example:
        // remembered 15:00:00 with now at 15:30 inside a 09:30 to 16:00 window moves the order to
        // day two.
        if (alertTime != null && !alertTime.isBlank()) { //有缓存，优先尝试使用缓存时间
            if (dateBeanReal == tradeDate2) {
                //直接用第二天的缓存时间
                dateTimeReal = dateBeanReal.date + " " + alertTime
                resultDateBean = dateBeanReal
            } else {
                //判断当前时间是否已经过了date1的alertTime时间
                //已经过了，就用date2的时间
                val alertTime1WithDate =
                    TimeCondTimeUtil.parserDateAndHandleEnglish(
                        viewModel.stockDataType,
                        tradeDate1.date + " " + alertTime,
                        "yyyy-MM-dd HH:mm:ss"
                    )
                if (currentDate.after(alertTime1WithDate)) {
                    //date1的 alertTime 也失效了，使用date2的缓存时间，没有缓存就用date2的开始时间
                    val alertTime2 = loadSavedTime(date2)
                    dateTimeReal = if (alertTime2 != null && !alertTime2.isBlank()) {
                        tradeDate2.date + " " + alertTime2
                    } else {
                        tradeDate2.date + " " + timeBean2.startTime + ":00"
                    }
                } else {
                    //否则用date1的时间
                    dateTimeReal =
                        dateBeanReal.date + " " + alertTime
                    resultDateBean = dateBeanReal
                }
            }
        } else {
            // Without a remembered time the boundary picked above is used with seconds 00; an
            // empty boundary leaves the state unchanged.
            if (TextUtils.isEmpty(hourReal)) {
                //没有可用的开始时间，不处理
                return
            }
            //没缓存，直接用开始时间就好
            dateTimeReal =
                dateBeanReal.date + " " + hourReal + ":00"
            resultDateBean = dateBeanReal
        }
        // The parsed moment becomes the selection; halfDay follows the trade day actually used so
        // the US range check below uses the matching key.
        this.selectedDate = TimeCondTimeUtil.parserDateAndHandleEnglish(
            viewModel.stockDataType,
            dateTimeReal,
            "yyyy-MM-dd HH:mm:ss"
        )
        val dateValue = TimeCondTimeUtil.getFieldTimeStr(
            viewModel.stockType,
            viewModel.stockDataType,
            selectedDate,
            "MM月dd日HH:mm:ss"
        )
        this@TimeTriggerFragment.halfDay = resultDateBean.isHalf
        var tipsAppend = ""
        //灰色交易日要追加提示语
        if (viewModel.stockType.isHk() && isGrayDay(this.selectedDate)) {
            tipsAppend = grayLabel
        }
        // The warning text is set every time, but the group is shown only when the time is outside
        // the US range, and isOutOfUsRange is false for non-US stocks.
        mBinding.preMkWarnText.text = getString(R.string.ts_time_for_pre_martket)
        //超出美股交易时段时显示提示
        mBinding.preMkWarnGroup.setVisible(isOutOfUsRange(this.selectedDate, this.halfDay))
        mBinding.timeText.text =
            dateValue + tipsAppend
    }

    //显示交易日时间选择器
    private fun showTimePicker(dates: List<TradeDayDataVoListBean.TradeDayDataVoBean>) {
        // Nothing to choose from on an empty list. A US non-option without RTH information shows
        // the network error toast instead of a picker.
        if (CollectionUtils2.isEmptyCollection(dates)) {
            return
        }

        val stockBean = viewModel.stockBean
        if (stockBean != null && stockBean.isUSStock && !stockBean.isOption && viewModel.supportRTHLiveData.value == null) {
            ToastUtil.showShortToast(R.string.app_net_error)
            return
        }
        // The picker starts at the current selection, or at now when there is none; futures set
        // the seconds to 59.
        var date = this.selectedDate
        if (date == null) {
            if (viewModel.stockDataType.isFuture()) {
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.SECOND, 59)
                date = calendar.time
            } else {
                date = Date()
            }
        }
        val selectedDateStr: String = TimeCondTimeUtil.getFieldTimeStr(
            viewModel.stockType,
            viewModel.stockDataType,
            date,
            "MM月dd日"
        )
        val selectedHour: String = TimeCondTimeUtil.getFieldTimeStr(
            viewModel.stockType,
            viewModel.stockDataType,
            date,
            "HH"
        )
        val selectedMinute: String = TimeCondTimeUtil.getFieldTimeStr(
            viewModel.stockType,
            viewModel.stockDataType,
            date,
            "mm"
        )
        val selectedSecond: String = TimeCondTimeUtil.getFieldTimeStr(
            viewModel.stockType,
            viewModel.stockDataType,
            date,
            "ss"
        )
        // Label of the starting day in the same format as the picker's first column, used below to
        // find its position.
        val labelPart1 = if (isGrayDay(date)) selectedDateStr + grayLabel else selectedDateStr
        val dateBeansDataList: ArrayList<String> = ArrayList(dates.size)
        val dateBeanLabelList: ArrayList<String> = ArrayList()
        // Days whose range has already ended are left out of dateBeansDataList, the column shown,
        // but get an empty placeholder in dateBeanLabelList, so that list stays index-aligned with
        // dates. A label's index in dateBeanLabelList is therefore its index into dates.
        for (item in dates) {
            val dayStr = item.date
            val dayDate = TimeCondTimeUtil.parserDateAndHandleEnglish(
                viewModel.stockDataType,
                dayStr,
                "yyyy-MM-dd"
            )
            val gray = isGrayDay(dayDate)
            val timeBean = if (gray) getGrayTradeTime(item.isHalf) else getNormalTradeTime()
            if (TimeCondTimeUtil.isAfter(
                    viewModel.stockType,
                    item.date,
                    timeBean!!.endTime
                )
            ) { //今天过了禁用的话，就不显示了直接干掉
                dateBeanLabelList.add("")
            } else {
                val labelPart1 =
                    if (gray) TimeCondTimeUtil.getFieldTimeStr(
                        viewModel.stockType,
                        viewModel.stockDataType,
                        dayDate,
                        "MM月dd日"
                    ) + grayLabel else TimeCondTimeUtil.getFieldTimeStr(
                        viewModel.stockType,
                        viewModel.stockDataType,
                        dayDate,
                        "MM月dd日"
                    )
                dateBeansDataList.add(labelPart1)
                dateBeanLabelList.add(labelPart1)
            }
        }

        // Maps the starting day to a shown position and back to an index into dates. Example:
        // dates D0 (ended), D1, D2 give shown [L1, L2] and labels ["", L1, L2]; a start on D0
        // gives labelIndex -1, shown position 0 and dates index 1.
        val labelIndex = dateBeansDataList.indexOf(labelPart1)
        val part1Index = labelIndex.coerceIn(0, dates.size - 1)
        val part1DateIndex =
            dateBeanLabelList.indexOf(dateBeansDataList.getOrElse(part1Index) { "" }).coerceAtLeast(0)
        val part1 = dates[part1DateIndex]
        val hours1 = buildHourList(part1, part1.date)
        // When the starting day is not shown the hour goes to the last entry; an hour not in the
        // list gives 0. Minutes follow the same rule, ending on the last minute when either the
        // day or the hour was not found.
        val hourPosition = if (labelIndex < 0) {
            hours1.size - 1
        } else {
            hours1.indexOf(selectedHour)
        }
        var hourIndex = hourPosition.coerceAtLeast(0)
        // buildHourList has just run for this same day, so the bounds read by buildMinuteList
        // belong to it.
        val minutes1 = buildMinuteList(part1, hours1[hourIndex])
        var minuteIndex = if (labelIndex < 0 || hourPosition < 0) {
            minutes1.size - 1
        } else {
            minutes1.indexOf(selectedMinute)
        }
        minuteIndex = minuteIndex.coerceAtLeast(0)
        val second1 = buildSecondList()
        var secondIndex = second1.indexOf(selectedSecond)
        secondIndex = secondIndex.coerceAtLeast(0)

        // In combination mode the picker is given the view of the parent's parent fragment as its
        // container.
        val pickerView =
            if (viewModel.isCombinationMode) OptionsSinglePickerView<String>(
                context,
                parentFragment?.parentFragment?.requireView() as? ViewGroup
            )
            else OptionsSinglePickerView<String>(context)
        pickerView.setPicker(dateBeansDataList, hours1, minutes1, second1)
        pickerView.setOutSideCancelable(true)
        pickerView.setCyclic(false, false, true, true)
        pickerView.setSubmitText(this.getString(R.string.confirm))
        // The listener gets dates and the aligned label list so it can turn the chosen label back
        // into a trade day.
        pickerView.setOnOptionsSelectListener(PickerListener(dates, dateBeanLabelList, this))
        val interDate = date
        pickerView.setFirstResolver(object : LinkagePicker.LinkageResolver<String> {
            override fun childrenOf(parentKey: String): ArrayList<String> {
                // Changing the day column records its index for the minute resolver and rebuilds
                // the hours, which also resets the minute bounds for that day.
                this@TimeTriggerFragment.selectedIndex = dateBeanLabelList.indexOf(parentKey)
                val children: TradeDayDataVoListBean.TradeDayDataVoBean? = dates[selectedIndex]
                if (children == null) {
                    return ArrayList<String>()
                }
                return buildHourList(children, children.date)
            }

            // Keeps the previously chosen hour when it exists in the new list, else the starting
            // date's hour, else the first entry.
            override fun indexOf(children: ArrayList<String>, childSelectKey: String): Int {
                if (StringUtils2.isNonBlank(childSelectKey)) {
                    return children.indexOf(childSelectKey).coerceAtLeast(0)
                }
                val selectedHour: String = TimeCondTimeUtil.getFieldTimeStr(
                    viewModel.stockType,
                    viewModel.stockDataType,
                    interDate,
                    "HH"
                )
                return children.indexOf(selectedHour).coerceAtLeast(0)
            }
        })

        pickerView.setSecondResolver(object : LinkagePicker.LinkageResolver<String> {
            override fun childrenOf(parentKey: String): ArrayList<String> {
                // Relies on selectedIndex having been set for the day currently shown in the first
                // column.
                return buildMinuteList(dates[selectedIndex], parentKey)
            }

            override fun indexOf(list: ArrayList<String>, childSelectKey: String): Int {
                if (StringUtils2.isNonBlank(childSelectKey)) {
                    return list.indexOf(childSelectKey).coerceAtLeast(0)
                } else {
                    val selectedTime: String = TimeCondTimeUtil.getFieldTimeStr(
                        viewModel.stockType,
                        viewModel.stockDataType,
                        interDate,
                        "mm"
                    )
                    return list.indexOf(selectedTime).coerceAtLeast(0)
                }
            }
        })

        if (hourPosition < 0 && viewModel.stockDataType.isFuture()) {
            for (indexHour in hours1) {
                StringUtils2.parseIntOrZero(selectedHour)
                StringUtils2.parseIntOrZero(indexHour)
            }
        }
        //特殊情况体检
        if (viewModel.stockDataType.isFuture()) {
            if (dateBeansDataList.indexOf(labelPart1) < 0) {
                hourIndex = 0
                minuteIndex = 0
                secondIndex = 0
            } else if (hours1.indexOf(selectedHour) < 0) {
                //定位到小于选中小时的最后一个小时
                for ((index, indexHour) in hours1.withIndex()) {
                    if (StringUtils2.parseIntOrZero(selectedHour) > StringUtils2.parseIntOrZero(indexHour)) {
                        hourIndex = index
                    }
                }
                minuteIndex = 0
                secondIndex = 0
            }
        }
        // With an existing selection found in the list, selectedIndex is aligned to that day so
        // the minute resolver reads the same day the first column shows.
        if (this.selectedDate != null) {
            if (labelIndex != -1 && selectedIndex == 0) {
                selectedIndex = part1DateIndex
            }
        }
        // The first position is within the shown days, the others within the hour, minute and
        // second lists built above.
        pickerView.setSelectOptions(part1Index, hourIndex, minuteIndex, secondIndex)

        pickerView.show()
        ViewInsetsHelper.applyPickerInsets(pickerView)
    }

    /**
     * Holds a reference to the fragment and updates its selection and views directly when the user
     * confirms.
     */
    private class PickerListener(
        val dates: List<TradeDayDataVoListBean.TradeDayDataVoBean>
        ,val dateBeanLabelList:ArrayList<String>
        ,val fragment:TimeTriggerFragment): OptionsSinglePickerView.OnOptionsSelectListener<String> {
        override fun onOptionsSelect(
            options1: String,
            option2: String,
            options3: String,
            options4: String
        ) {
            // The chosen label is looked up in the aligned label list, which gives its index into
            // dates.
            val dateBean: TradeDayDataVoListBean.TradeDayDataVoBean? = dates[dateBeanLabelList.indexOf(options1)]
            if (dateBean != null) {
                val dateKey = dateBean.date
                val dateTimeReal = fragment.joinDateTime(
                    dateKey, option2, options3, options4
                )
                // Same display steps as updateDefaultTime: parse, format, set halfDay, add the
                // gray suffix for HK and show the warning for US times outside their range.
                fragment.selectedDate = TimeCondTimeUtil.parserDateAndHandleEnglish(
                    fragment.viewModel.stockDataType,
                    dateTimeReal,
                    "yyyy-MM-dd HH:mm:ss"
                )
                val dateValue = TimeCondTimeUtil.getFieldTimeStr(
                    fragment.viewModel.stockType,
                    fragment.viewModel.stockDataType,
                    fragment.selectedDate,
                    "MM月dd日HH:mm:ss"
                )
                var tipsAppend = ""
                fragment.halfDay = dateBean.isHalf
                //灰色交易日要追加提示语
                if (fragment.viewModel.stockType.isHk()) {
                    val showTips = fragment.isGrayDay(fragment.selectedDate)
                    if (showTips) {
                        tipsAppend = fragment.grayLabel
                    }
                }
                fragment.mBinding.preMkWarnText.text =
                    fragment.getString(R.string.ts_time_for_pre_martket)
                //超出美股交易时段时显示提示
                fragment.mBinding.preMkWarnGroup.setVisible(
                    fragment.isOutOfUsRange(fragment.selectedDate, fragment.halfDay)
                )
                fragment.mBinding.timeText.text =
                    dateValue + tipsAppend
                // For futures the US range result is overridden: the group shows, with the night
                // text, only for a night-segment time and is hidden otherwise.
                if (fragment.viewModel.stockDataType.isFuture()) {
                    fragment.mBinding.isUSTv.visibility = View.VISIBLE
                    val isNightTime = fragment.isInNightTrading(fragment.selectedDate)
                    if (isNightTime) {
                        fragment.mBinding.preMkWarnText.text =
                            fragment.getString(R.string.ts_time_for_fetures_night)
                        fragment.mBinding.preMkWarnGroup.setVisible(isNightTime)
                    } else {
                        fragment.mBinding.preMkWarnGroup.setVisible(false)
                    }
                }
            }
        }

        override fun cancel() {
            //空实现
        }
    }

    /**
     * Reads the conditionalOrderLimitTime JSON object of string values from the common config and
     * parses each value into a TradeTimeBean stored under its key. Blank or empty config returns
     * false and keeps existing entries; values that do not parse are skipped. Returns whether any
     * range is now held.
     */
    private fun loadTradeTimeConfig(): Boolean {
        val commonsBean = AppConfigBean.getCommons()
        val limitTimeJson = commonsBean.conditionalOrderLimitTime

        if (StringUtils2.isBlank(limitTimeJson)) {
            return false
        }
        val timeConfigs: MutableMap<String?, String?>? = JsonParser.parseMap(
            limitTimeJson, String::class.java, String::class.java,
        )
        if (timeConfigs.isNullOrEmpty()) {
            return false
        }
        for (key in timeConfigs.keys) {
            val timeBean = JsonParser.parseObjectWithDefaults(
                timeConfigs[key], TradeTimeBean::class.java
            )
            if (timeBean != null) {
                tradeTimeMap[key!!] = timeBean
                val st = timeBean.startTime
                val et = timeBean.endTime
            }
        }

        tradeTimeMap.size
        tradeTimeMap.keys.toString()

        return !tradeTimeMap.isEmpty()
    }

    /**
     * 创建默认交易时间 (00:00-23:59)
     */
    private fun createDefaultTradeTime(): TradeTimeBean {
        // Fallback used wherever a range key is absent or no stock is set.
        return TradeTimeBean("00:00", "23:59")
    }

    /**
     * 根据交易日日期判断使用哪种时间范围
     * @param firstTradeDayDate 第一个交易日的时间，用于判断是否灰色交易日
     * @return 该交易日的时间范围
     */
    private fun getTradeTimeForDate(
        firstTradeDayDate: Date?,
        stockBean: StockBean,
        isHalfStatus: Boolean
    ): TradeTimeBean? {
        // 判断是否灰色交易日（仅港股）
        val isGrayDay = isGrayDay(firstTradeDayDate)

        if (isGrayDay) {
            firstTradeDayDate.toString()
            return getGrayTradeTime(isHalfStatus)
        }

        // 非灰色交易日，根据市场类型使用正常交易时间
        if (stockBean.isUSStock == true) {
            if (MarketTypeChecker.isUsOptionRg(stockBean.dataType.toString())) {
            } else if (MarketTypeChecker.isUsOptionR(stockBean.dataType.toString())) {
            } else {
                return (tradeTimeMap["US"] ?: createDefaultTradeTime())
            }
        }

        return getNormalTradeTime()
    }

    /**
     * Ranges are reloaded from config each time the fragment becomes visible, before the base
     * class handles the call.
     */
    override fun notifyVisible(isFirstOrVisible: Boolean) {
        loadTradeTimeConfig()
        super.notifyVisible(isFirstOrVisible)
    }

    /**
     * 构建分钟列表
     */
    private fun buildMinuteList(
        destTimeBean: TradeDayDataVoListBean.TradeDayDataVoBean,
        selectedHour: String?
    ): ArrayList<String> {
        // Outside futures, the minutes span the whole hour except at the range's boundary hours.
        // Example: a 09:30 to 16:00 range gives 30 to 59 for hour "09", only 00 for "16" and 00 to
        // 59 for the others. Hours are compared as text with the values buildHourList stored.
        var minStart = 0
        var minEnd = 59
        if(selectedHour == startHour){
            minStart = StringUtils2.parseIntOrZero(startMinute)
        }
        if(selectedHour == endHour){
            minEnd = StringUtils2.parseIntOrZero(endMinute)
        }
        val disTime = ArrayList<String>(60)

        // For futures the minutes come from each segment containing the hour: from the start
        // minute in the start hour, up to but excluding the end minute in the end hour. Example:
        // 09:00 to 10:15 gives 00 to 14 for hour 10, and a segment ending 23:00 gives no minutes
        // for hour 23.
        if (viewModel.stockDataType.isFuture() && destTimeBean.times != null && !destTimeBean.times.isEmpty()) {
            for (i in destTimeBean.times) {
                val startTimeMis = i[0].split(":")
                var startTimeTest = StringUtils2.parseIntOrZero(startTimeMis[0])
                val endTimeMis = i[1].split(":")
                var endTimeTest = StringUtils2.parseIntOrZero(endTimeMis[0])
                if (startTimeTest >= endTimeTest && endTimeTest == 0) { //如果小到大 需要补齐24
                    endTimeTest = 24
                }
                val hourStart = StringUtils2.parseIntOrZero(selectedHour)
                if (startTimeTest <= hourStart && hourStart <= endTimeTest) {
                    val startTime = i[0].split(":")
                    var minuEnd = if (startTimeTest == hourStart ) {
                        StringUtils2.parseIntOrZero(startTime[1])
                    } else {
                        0
                    }
                    val endTime = i[1].split(":")
                    var realEnd = if (endTimeTest == hourStart) {
                        StringUtils2.parseIntOrZero(endTime[1])
                    } else {
                        60
                    }
                    for (j in minuEnd until  realEnd) {
                        disTime.add(String.format("%02d", j))
                    }
                }
            }
        } else if (minStart <= minEnd) {
            for (i in minStart..minEnd) {
                disTime.add(String.format("%02d", i))
            }
        }
        return disTime
    }

    /**
     * 构建秒列表
     */
    private fun buildSecondList(): ArrayList<String> {
        // The full 00 to 59, independent of day or hour.
        val secondList = ArrayList<String>(60)
        for (i in 0..59) {
            secondList.add(String.format("%02d", i))
        }
        return secondList
    }


    /**
     * 构建小时列表
     */
    private fun buildHourList(
        destTimeBean: TradeDayDataVoListBean.TradeDayDataVoBean,
        destDate: String
    ): ArrayList<String> {
        // Besides returning the hours, this stores the day's range in startHour, startMinute,
        // endHour and endMinute for buildMinuteList, so it must run first for the same day. A gray
        // day uses the gray range, others the normal one.
        val disTime = ArrayList<String>()
        val dateTime =
            TimeCondTimeUtil.parserDateAndHandleEnglish(viewModel.stockDataType,
                destDate,
                "yyyy-MM-dd")
        val isGrayDay = isGrayDay(dateTime)
        val tradeTimeBean: TradeTimeBean? = if (isGrayDay) {
            getGrayTradeTime(destTimeBean.isHalf)
        } else {
            getNormalTradeTime()
        }
        var timeRange = parseTimeRange(tradeTimeBean!!)
        startHour = timeRange[0]
        endHour = timeRange[2]
        startMinute = timeRange[1]
        endMinute = timeRange[3]
        val hourStart = StringUtils2.parseIntOrZero(startHour)
        val minuteEnd = StringUtils2.parseIntOrZero(endHour)
        // Futures take hours from each trade segment, dropping the end hour when the segment ends
        // on minute 00 and skipping duplicates. Example: 21:00 to 00:00 becomes 21 to 24, minus
        // the end hour, giving 21, 22 and 23; 09:00 to 10:15 gives 09 and 10.
        if (viewModel.stockDataType.isFuture() && destTimeBean.times != null && !destTimeBean.times.isEmpty()) {
            for (i in destTimeBean.times) {
                val startTimeMis = i[0].split(":")
                val startTimeTest = StringUtils2.parseIntOrZero(startTimeMis[0])
                val endTimeMis = i[1].split(":")
                val endTimeMiniu = StringUtils2.parseIntOrZero(endTimeMis[1])
                var endTimeTest = StringUtils2.parseIntOrZero(endTimeMis[0])
                if (startTimeTest >= endTimeTest && endTimeTest == 0) { //如果小到大 需要补齐24
                    endTimeTest = 24
                }
                val hourRangeEnd = if (endTimeMiniu == 0) endTimeTest - 1 else endTimeTest
                for (j in startTimeTest..hourRangeEnd) {
                    val byHour = String.format("%02d", j)
                    if (disTime.indexOf(byHour) < 0) {
                        disTime.add(String.format("%02d", j))
                    }
                }
            }
        } else if (hourStart <= minuteEnd) {
            for (i in hourStart..minuteEnd) {
                disTime.add(String.format("%02d", i))
            }
        }
        return disTime
    }

    /**
     * 解析时间范围字符串
     * @param tradeTimeBean 交易时间配置对象
     * @return 数组：开始小时、开始分钟、结束小时、结束分钟
     */
    private fun parseTimeRange(tradeTimeBean: TradeTimeBean): Array<String> {
        // Returns start hour, start minute, end hour and end minute as text; for example "09:30"
        // and "16:00" give 09, 30, 16, 00. Each part keeps its 00:00 to 23:59 default unless its
        // time contains a colon, and the end is read only when the start is not blank.
        var result = arrayOf("00", "00", "23", "59")
        if (StringUtils2.isBlank(tradeTimeBean.startTime) == false) {
            val startTime = tradeTimeBean.startTime
            //确保解析后有2个时间点
            val time = startTime.split(":")
            if (time.size > 1) {
                result[0] = time[0]
                result[1] = time[1]
            }
            if (StringUtils2.isBlank(tradeTimeBean.endTime) == false) {
                val endTime = tradeTimeBean.endTime
                //确保解析后有2个时间点
                val endTimeResult = endTime.split(":")
                if (endTimeResult.size > 1) {
                    result[2] = endTimeResult[0]
                    result[3] = endTimeResult[1]
                }
            }
        }
        return result
    }

    /**
     * 获取灰色交易日时间范围
     * @return TradeTimeBean 包含灰色交易日的时间范围
     */
    private fun getGrayTradeTime(
        isHalfStatus: Boolean
    ): TradeTimeBean? {
        // Half days use the GRAY_HALF key; either key falls back to the full-day range when
        // absent, so the result is never null.
        val key = if (isHalfStatus) "GRAY_HALF" else "GRAY"
        val rangeBean: TradeTimeBean? = (tradeTimeMap[key] ?: createDefaultTradeTime())
        rangeBean?.apply {
            val st = rangeBean.startTime
            val et = rangeBean.endTime
        }

        return rangeBean
    }


    /**
     * 获取记忆的时间
     */
    private fun loadSavedTime(destDate: Date?): String? {
        // Null without a stock or when nothing was stored under the key.
        val stockBean = viewModel.stockBean ?: return null
        val key = buildMemoryKey(stockBean, destDate)
        return UserSettings.getInstance().getStringValue(key)
    }

    /**
     * With no stock, or no ranges even after one reload attempt, the full-day default is returned.
     * Otherwise the key follows the stock: the two option data types use "20010" and "20011",
     * other US stocks "US" for options or without RTH support and "US_PRE_POST" otherwise,
     * A-shares "A", and every remaining stock "HK"; an absent key again gives the default.
     */
    private fun getNormalTradeTime(): TradeTimeBean? {
        if (viewModel.stockBean == null) {
            return createDefaultTradeTime()
        }
        if (tradeTimeMap.isEmpty() && !loadTradeTimeConfig()) {
            return createDefaultTradeTime()
        }

        val stockBean = viewModel.stockBean
        val strategy =
            if (MarketTypeChecker.isUsOptionRg(stockBean?.dataType.toString())) "20010" else if (MarketTypeChecker.isUsOptionR(
                    stockBean?.dataType.toString()
                )
            ) "20011" else if (stockBean?.isUSStock == true) {
                if (stockBean.isOption || !viewModel.isSupportRth) "US" else "US_PRE_POST"
            } else {
                if (stockBean?.isAStock == true) "A" else "HK"
            }
        val rangeBean: TradeTimeBean? = tradeTimeMap[strategy]
        return rangeBean ?: createDefaultTradeTime()
    }


}
