/*
 * Shows a bottom sheet where the user picks one trigger date and time for a time-only child
 * condition of a combination order, then saves it through PureTimeCondVM. Arguments go into the
 * view model in onAttach, the view is built in onCreateView, and trade dates load in
 * onViewCreated; when they arrive and no trigger time is stored, a default date is chosen. A
 * four-wheel picker fed by TimeWheelDataSource writes its choice back through TimePickerListener.
 * A JSON time-range config cached in timeRangeMap bounds the hour and minute wheels and decides
 * the entrust flag and out-of-hours warning.
 */
package com.dordevo.trade.condorder.createcond.combination.childcond.puretimecond

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import trade.binding.PureTimeCondBinding
import app.ui.click.SingleClickListener
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.hs.kmp.biz.uiContext.IAndroidLoginCallback
import com.hs.kmp.biz.uiContext.ITransLoginCallback
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.enums.DataTypeStrategy
import com.dordevo.trade.common.enums.OpenAccountStatus
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.dordevo.trade.common.manager.TransAccountManager
import com.dordevo.trade.common.utils.MarginRiskViewUtils
import com.dordevo.trade.common.utils.exchangeTypeToIStockType
import com.dordevo.trade.condorder.createcond.combination.CombinationCondCreateVM
import com.dordevo.trade.condorder.createcond.combination.CombinationCondGridFragment
import com.dordevo.trade.condorder.createcond.combination.getScopeViewModel
import com.dordevo.trade.condorder.createcond.combination.childcond.CombinationSelectCondFragment
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.timecond.TradeDayDataVoListBean
import com.dordevo.trade.condorder.createcond.timecond.TradeTimeBean
import com.dordevo.trade.condorder.createcond.utils.CondModelUtil
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.condorder.createcond.utils.TimeCondTimeUtil
import com.dordevo.trade.placeorder.util.EntrustPriceUtil
import com.dordevo.trade.tradelogin.login.vm.executeIfUnlocked
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.controls.dialog.BaseBottomDialog
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.picker.OptionsSinglePickerView
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import app.quotes.AppConfig
import app.bus.event.EnabledFlag
import common.json.JsonParser
import app.loading.LoadingDialog
import app.login3.notifyFailed
import app.login3.notifySuccess
import app.login3.notifyUserStatus
import app.login3.onFinish
import app.picker.LinkagePicker
import java.util.Date
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 组合条件中的纯时间条件弹窗
 */
@Instrumented
class PureTimeCondFragment : BaseBottomDialog(), IAndroidLoginCallback {


    /**
     * Created lazily on first getViewModel call; initArguments, run from onAttach, is the first
     * caller and fills it from the arguments.
     */
    private val viewModelLazy = viewModels<PureTimeCondVM>()
    /**
     * Assigned in initView, so initListeners, which registers callbacks on it, must run after
     * initView, as onCreateView does.
     */
    private lateinit var mTradeMarketChangeButtonAdapter: TradeMarketChangeButtonAdapter
    private var loginCallback: ITransLoginCallback? = null
    /**
     * The chosen trigger time; null means nothing is chosen, and getCondValue then returns an
     * empty string so saving is refused. Written by initView, adjustDefaultDate and
     * TimePickerListener.
     */
    internal var selectedDate: Date? = null
    /**
     * Taken from the chosen trade day's isHalf; it switches isOutOfTradeTime between the US_HALF
     * and US ranges.
     */
    internal var halfDay: Boolean = false //是否美股半日
    private var saveButton: View? = null
    private var loginHintView: View? = null //登陆提示视图
    /**
     * Parsed ranges keyed by config key; US, US_HALF, US_PRE_POST, A and HK are read.
     * loadTimeConfig never clears it, so later loads only overwrite keys.
     */
    private val timeRangeMap = HashMap<String, TradeTimeBean>()

    // 当前可选时间范围（时、分）
    private var startHour = "00"

    /**
     * These four fields are overwritten by every getHourList call and read by getMinuteList, so
     * minutes must be built only after the hours of the same range.
     */
    private var startMinute = "00"

    private var endHour = "23"

    private var endMinute = "59"


    companion object {
        /**
         * 显示对话框
         */
        fun showDialog(fragmentManager: FragmentManager, bundle: Bundle) {
            val fragment = PureTimeCondFragment()
            fragment.arguments = bundle
            fragment.show(fragmentManager, null)
        }
    }

    internal fun getViewModel(): PureTimeCondVM {
        return viewModelLazy.value
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before onCreateView so condType, condInfo and exchangeType are set when initView
        // reads them.
        initArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        mBinding = PureTimeCondBinding.inflate(inflater, container, false)

        initView()
        initListeners()
        observeViewModel()
        // Paired with unregister in onDestroyView.
        EntrustPriceUtil.register(this)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //加载股票交易日
        getViewModel().loadTradeDateList()
    }

    private fun initArguments() {
        // Shares the combination view model through the named scope, so this sheet sees the market
        // and selected cell of the parent combination screen.
        val scopeViewModel: CombinationCondCreateVM = getScopeViewModel(
            "combination_cond_create_vm_scope",
            CombinationCondCreateVM::class.java
        )
        getViewModel().combinationCondCreateVM = scopeViewModel
        // Missing arguments default to cond type 1 and source type 0.
        getViewModel().condType = arguments?.getInt("cond_type", 1) ?: 1
        getViewModel().condSourceType = arguments?.getInt("cond_source_type", 0) ?: 0
        val condInfo: CondInfoBean? = arguments?.getParcelable("cond_trade_bean")
        getViewModel().condInfo = condInfo
        // 市场优先取条件单的交易所类型，其次按数据类型换算，最后取组合条件的市场
        val exchangeType: String? = if (!condInfo?.exchangeType.isNullOrBlank()) {
            condInfo?.exchangeType
        } else if (!condInfo?.dataType.isNullOrBlank()) {
            DataTypeStrategy.getStrategyByType(StringUtils2.parseIntOrZero(condInfo?.dataType))
                .getExchangeType("SZSE")
        } else {
            scopeViewModel.exchangeType ?: "K"
        }
        getViewModel().exchangeType = exchangeType
    }

    private fun onPreInit() {
    }

    /**
     * Fills static texts, wires the unlock link and market buttons, then restores a stored trigger
     * time from condInfo; with no condInfo or no exchange type it stops early and the time stays
     * empty.
     */
    private fun initView() {
        mBinding.condNameText.text = CondModelUtil.getCompleteCondName(getViewModel().condType)
        mBinding.timeText.typeface = AppConfig.typefaceBold
        mBinding.isUsText.typeface = AppConfig.typefaceBold
        mBinding.isUsText.setVisible(getViewModel().stockType.isUs())

        saveButton = mBinding.saveButton

        loginHintView = mBinding.unlockText
        mBinding.unlockText.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                // This fragment serves as the IAndroidLoginCallback for the flow; onEventBus
                // repeats the call with false.
                executeIfUnlocked(
                    activity,
                    true,
                    this@PureTimeCondFragment
                )
            }

        })

        onPreInit()
        mTradeMarketChangeButtonAdapter = TradeMarketChangeButtonAdapter(
            mBinding.exchangeButton,
            getViewModel().isCombinationReady()
        )
        mTradeMarketChangeButtonAdapter.selectExchangeType(getViewModel().exchangeType)

        val condInfo: CondInfoBean? = getViewModel().condInfo
        if (condInfo == null || getViewModel().exchangeType.isNullOrBlank()) {
            return
        }

        mTradeMarketChangeButtonAdapter.selectExchangeType(getViewModel().exchangeType)
        val dataStrategy = DataTypeStrategy.getStrategyByMarketCode(getViewModel().exchangeType)

        // cond1ValueStr holds the stored trigger in yyyy-MM-dd HH:mm:ss form, the same format
        // getCondValue writes.
        if (condInfo.orderBean.cond1ValueStr != null) {
            var paserDate: Date? = TimeCondTimeUtil.parserDate(
                dataStrategy,
                condInfo.orderBean.cond1ValueStr,
                "yyyy-MM-dd HH:mm:ss"
            )
            // Only new conditions drop a past time; when editing an existing order (isOrderBased)
            // the stored time is kept even if it has passed.
            if (paserDate != null && !getViewModel().isOrderBased) {
                if (DateUtil2.isBefore(
                        paserDate,
                        Date()
                    )
                ) {//如果是过去的时间，则直接置为null
                    paserDate = null
                }
            }
            selectedDate = paserDate
            if (paserDate == null) {
                mBinding.timeText.text = ""
                return
            }
            // For US stocks the warning follows the stored isAllowRTH flag here, not
            // isOutOfTradeTime.
            if (dataStrategy.isUs()) {
                mBinding.preMarketWarnGroup.setVisible(condInfo.isAllowRTH == true)
            }
            mBinding.timeText.text =

                TimeCondTimeUtil.getFieldTimeStr(
                    getViewModel().stockType,
                    selectedDate,
                    "MM月dd日HH:mm:ss"
                )
        }
    }

    private fun initListeners() {
        mBinding.closeIcon.setOnClickListener {
            //点击关闭
            dismiss()
        }


        // Closes this sheet first, then reopens the selection dialog with the current condInfo.
        mBinding.backIcon.onMultiClickWithDefaults {
            dismiss()
            //跳转已选条件状态
            CombinationSelectCondFragment.showDialog(
                parentFragmentManager,
                getViewModel().condInfo,
                true
            )
        }

        // Uses the cached dates when present; otherwise it reloads with true, and the picker opens
        // only when getShowWheelViewLD later emits true.
        mBinding.timeChooseLayout.onMultiClickWithDefaults {
            val tradeList: List<TradeDayDataVoListBean.TradeDayDataVoBean>? =
                getViewModel().tradeDateList
            if (tradeList != null) {
                showTimePicker(tradeList)
            } else {
                getViewModel().loadTradeDateList(true)
            }
        }



        // A market change invalidates the old time: the label is cleared, the save button is
        // rebuilt for the new market's account status, and condInfo is nulled so the trade-date
        // observer applies adjustDefaultDate when new dates arrive.
        mTradeMarketChangeButtonAdapter.setOnChangeListener { newExchangeType: String ->
            //点击左右两个大按钮切换市场
            mBinding.timeText.text = ""
            getViewModel().exchangeType = newExchangeType
            // 动态更新美股标识
            mBinding.isUsText.setVisible(getViewModel().stockType.isUs())
            updateButtonState()
            getViewModel().condInfo = null
            getViewModel().loadTradeDateList()
        }

        // Runs on any market button tap; a toast refuses mixing markets when the combination is
        // not ready and the tapped index differs from the current one, and the tap is tracked
        // either way with that tip or null.
        mTradeMarketChangeButtonAdapter.setOnClickListener { orderType: Int ->
            val tipStr: String? =
                if (!getViewModel().isCombinationReady() &&
                    orderType != mTradeMarketChangeButtonAdapter.getCurrentIndex()
                ) {
                    ResourceUtils.getStringById(
                        R.string.ts_nonsupport_across_market_combination
                    )
                } else {
                    null
                }

            if (tipStr != null) {
                ToastUtil.showShortText(tipStr)
            }

            CondStatisticsUtil.trackCondClick(
                getViewModel().exchangeType?.exchangeTypeToIStockType()?.chineseName,
                null,
                15,
                "触发条件输入框",
                getViewModel().exchangeType?.exchangeTypeToIStockType()?.chineseName,
                tipStr,
                getViewModel().isOrderBased,
                true
            )

        }


    }

    private fun observeViewModel() {

        getViewModel().getTradeDateListLD().observe(viewLifecycleOwner) {
            // Empty or null lists are ignored; adjustDefaultDate itself needs at least two dates.
            if (it.isNullOrEmpty()) {
                return@observe
            }
            val condInfo = getViewModel().condInfo
            //没有已设置的触发时间时使用默认时间
            if (condInfo?.orderBean?.cond1ValueStr.isNullOrBlank()) {
                // A stored trigger time was already shown by initView, so a default is filled only
                // when none exists.
                adjustDefaultDate()
            }


        }
        //显示时间选择器
        getViewModel().getShowWheelViewLD().observe(viewLifecycleOwner) {
            if (it == true) {
                val tradeList: List<TradeDayDataVoListBean.TradeDayDataVoBean>? =
                    getViewModel().tradeDateList
                if (tradeList != null) {
                    showTimePicker(tradeList)
                }
            }
        }
        //保存条件成功后关闭界面
        getViewModel().getSaveOrderStatusLD().observe(viewLifecycleOwner) {
            if (true == it) {
                dismiss()
            }
        }
    }

    /**
     * Reads conditionalOrderLimitTime as a JSON object whose values are JSON strings of
     * TradeTimeBean and caches each parsed bean under its key. Returns false for a blank config,
     * an empty map, or when nothing parsed; values that fail to parse are skipped.
     */
    private fun loadTimeConfig(): Boolean {
        val restrictedTimeStringConfig =
            AppConfigBean.getCommons().conditionalOrderLimitTime
        if (StringUtils2.isBlank(restrictedTimeStringConfig)) {
            return false
        }
        val restrictedTimeConfig =
            JsonParser.parseMap(
                restrictedTimeStringConfig,
                String::class.java,
                String::class.java
            )
        if (!restrictedTimeConfig.isNullOrEmpty()) {
            restrictedTimeConfig.keys.forEach { key ->
                val timeBean: TradeTimeBean? =
                    JsonParser.parseObject(
                        restrictedTimeConfig[key],
                        TradeTimeBean::class.java
                    )
                if (timeBean != null) {
                    timeRangeMap[key] = timeBean
                }
            }
            return timeRangeMap.isNotEmpty()
        }
        return false
    }

    /**
     * Fallback used whenever the config or its key is missing; it gives hours 00 to 23 and minutes
     * 00 to 59.
     */
    private fun defaultTimeRange(): TradeTimeBean = TradeTimeBean("00:00", "23:59")


    /**
     * Three outcomes: editing a US order with no time config loaded reuses the stored entrustFlag
     * (0 if absent); a US stock whose chosen time is out of hours gives 0x04; anything else gives
     * 0x00. saveCondition compares this with the stored flag to detect changes.
     */
    private fun getEntrustFlagValue(): Int {
        if (getViewModel().isOrderBased && getViewModel().condInfo != null
            && getViewModel().stockType.isUs() && timeRangeMap.isEmpty()
        ) {
            return getViewModel().condInfo?.entrustFlag ?: 0
        } else if (getViewModel().stockType.isUs() && isOutOfTradeTime(
                selectedDate,
                halfDay
            )
        ) {
            return 0x04
        }
        return 0x00
    }

    /**
     * False for a null date or a non-US stock; otherwise the time is checked against US_HALF on
     * half days or US otherwise, in the stock's time zone, with the full-day fallback when the key
     * is absent. The picker offers the US_PRE_POST range, so a selectable time can still be
     * flagged.
     */
    internal fun isOutOfTradeTime(condToCheck: Date?, isHalfStatus: Boolean): Boolean {
        if (condToCheck == null) {
            return false
        }
        if (!getViewModel().stockType.isUs()) {
            return false
        }
        val tradingTimeTitle = if (isHalfStatus) "US_HALF" else "US"
        val timeRange = timeRangeMap[tradingTimeTitle] ?: defaultTimeRange()
        val timeZone = TimeCondTimeUtil.getTimeZone(getViewModel().stockType)
        if (timeRange.timeInRange(timeZone, condToCheck)) {
            return false
        }
        return true
    }

    /**
     * Joins as date, space, hh:mm:ss; a day with 09, 30 and 00 gives "day 09:30:00", matching the
     * yyyy-MM-dd HH:mm:ss pattern used to parse it.
     */
    internal fun joinDateTime(date: String, hour: String, minute: String, second: String): String {
        val builder = StringBuilder()
        builder.append(date).append(" ")
        builder.append(hour).append(":")
        builder.append(minute).append(":")
        builder.append(second)
        return builder.toString()
    }

    //获取触发条件的日期时间
    private fun getCondValue(): String {
        // An empty result marks that no time is chosen; the save handler then shows the enter-time
        // tip.
        if (selectedDate == null) {
            return ""
        }
        return TimeCondTimeUtil.getFieldTimeStr(
            getViewModel().stockType,
            selectedDate,
            "yyyy-MM-dd HH:mm:ss"
        )
    }

    private fun getSecondList(): ArrayList<String> {
        val arrayList = ArrayList<String>(60)
        for (index in 0 until 60) {
            arrayList.add(String.format("%02d", index))
        }
        return arrayList
    }

    //刷新登陆状态
    private fun refreshLoginState() {
        // Shows either the save button or the unlock hint depending on local login state.
        MarginRiskViewUtils.toggleViews(
            TradeLoginHelper.isLoginLocally(),
            saveButton,
            loginHintView
        )
    }

    // 根据日期获取有效小时列表
    internal fun getHourList(date: String): ArrayList<String> {
        // The hours depend only on the current market's range, not on the date passed in;
        // 09:30–16:00 gives 09 through 16, eight entries, and stores 09, 30, 16 and 00 in the
        // range fields.
        val hours = ArrayList<String>()

        val timeRange = getCurrentTimeRange()

        val ms = splitTimeRange(timeRange)

        startHour = ms[0]
        startMinute = ms[1]
        endHour = ms[2]
        endMinute = ms[3]

        // 解析小时范围
        val startHourValue = StringUtils2.parseIntOrZero(startHour)
        val endHourValue = StringUtils2.parseIntOrZero(endHour)

        // A start hour after the end hour, such as a range crossing midnight, yields an empty
        // list.
        if (startHourValue > endHourValue) {
            return hours // 无效时间范围
        }

        // 生成小时列表
        for (i in startHourValue..endHourValue) {
            hours.add(String.format("%02d", i))
        }

        return hours
    }

    // 根据小时获取有效分钟列表
    private fun getMinuteList(hour: String): ArrayList<String> {
        // Hours are compared as text, so the bounds apply only when the configured hour is
        // zero-padded like the %02d wheel entries. With 09:30–16:00, hour 09 gives 30–59, 16 gives
        // only 00, and any other hour 00–59.
        val sm = if (hour == startHour) {
            StringUtils2.parseIntOrZero(startMinute) // 起始小时的分钟限制
        } else {
            0
        }

        val em = if (hour == endHour) {
            StringUtils2.parseIntOrZero(endMinute) // 结束小时的分钟限制
        } else {
            59
        }

        val minutes = ArrayList<String>(60)

        for (i in sm..em) {
            minutes.add(String.format("%02d", i))
        }
        return minutes

    }

    /**
     * Loads the config lazily on first use and falls back to the full day if that fails. US uses
     * US_PRE_POST, A-shares use A, and every other market uses HK, again falling back when the key
     * is missing.
     */
    private fun getCurrentTimeRange(): TradeTimeBean {
        if (timeRangeMap.isEmpty()) {
            val isSuccess = loadTimeConfig()
            if (!isSuccess) {
                return defaultTimeRange()
            }
        }
        val timeRangeKey = when {
            getViewModel().stockType.isUs() -> "US_PRE_POST"
            getViewModel().stockType.isAShare() -> "A"
            else -> "HK"
        }
        return timeRangeMap[timeRangeKey] ?: defaultTimeRange()
    }

    /**
     * 将开始、结束时间（如 "09:30"、"16:00"）分割为 { 09,30,16,00 }，缺省为 { 00,00,23,59 }
     */
    private fun splitTimeRange(timeRangeBean: TradeTimeBean): Array<String> {
        // 设置默认范围
        val ms = arrayOf("00", "00", "23", "59")
        // A start time without a colon keeps 00:00; the end is read only when a start exists, so a
        // blank start also drops a configured end.
        if (StringUtils2.isBlank(timeRangeBean.startTime)) {
            return ms
        } else {
            val st: List<String> = timeRangeBean.startTime.split(":")
            if (st.size > 1) {
                ms[0] = st[0]
                ms[1] = st[1]
            }
            if (StringUtils2.isBlank(timeRangeBean.endTime)) {
                return ms
            } else {
                val st: List<String> = timeRangeBean.endTime.split(":")
                if (st.size > 1) {
                    ms[2] = st[0]
                    ms[3] = st[1]
                }
                return ms
            }
        }
    }

    private fun updateButtonState() {
        // Any status other than OPEN turns the save button into an account action.
        if (getViewModel().stockType.openStatus != OpenAccountStatus.OPEN) {
            mBinding.saveButton.text =
                ResourceUtils.getStringById(
                    getViewModel().stockType.openStatus.getBtnSellRes(
                        getViewModel().stockType.getMarketCode()
                    )
                )
            mBinding.saveButton.setBackgroundResource(R.drawable.trans_btn_buy)
            // Futures open a futures account, INREVIEW removes the click handler, and other
            // statuses open a US or A-share account; for other markets the handler does nothing.
            if (getViewModel().stockType.isFutures()) {
                //期货开户
                mBinding.saveButton.onMultiClickWithDefaults {
                    activity?.let {
                        TransAccountManager.openFuturesAccount(it)
                    }
                }
            } else if (getViewModel().stockType.openStatus == OpenAccountStatus.INREVIEW) {
                mBinding.saveButton.setOnClickListener(null)
            } else {
                mBinding.saveButton.onMultiClickWithDefaults {
                    if (getViewModel().stockType.isUs()) {
                        TransAccountManager.showOpenUSAccount(requireActivity(), null)
                    } else if (getViewModel().stockType.isAShare()) {
                        TransAccountManager.openAShareAccount(activity)
                    }
                }
            }
            // Forced to true so the button shows whatever the login state.
            MarginRiskViewUtils.toggleViews(
                true,
                saveButton,
                loginHintView
            )
            return
        } else {
            refreshLoginState()
            mBinding.saveButton.text = ResourceUtils.getStringById(R.string.cm_btn_save)
            mBinding.saveButton.setBackgroundResource(R.drawable.trans_btn_buy)
            mBinding.saveButton.onMultiClickWithDefaults {
                //点击保存

                val pair = CombinationCondGridFragment.getContentCellPosition(getViewModel().combinationCondCreateVM.selectedCellIndex)
                // Reports the tap with the parent grid position of the selected cell, adding 1 to
                // the second value.
                ConditionOrderTracker.reportComboCondSelectSaveClick(CondStatisticsUtil.condTypeSubCode(15), pair.first, pair.second + 1)


                val condValue: String = getCondValue()
                // With no time chosen, only a tip is shown; its OK tap is tracked and nothing is
                // saved.
                if (TextUtils.isEmpty(condValue)) {
                    val tipMsg =
                        ResourceUtils.getStringById(R.string.ts_cond_time_enter_tip)
                    DialogWidget(activity).showMessageWithOk(tipMsg) {

                        ConditionOrderTracker.recordStockTypeModuleTrack(
                            getViewModel().exchangeType
                                ?.exchangeTypeToIStockType()
                                ?.chineseName,
                            null,
                            CondStatisticsUtil.getCondNameForStatistics(15),
                            tipMsg,
                            "按钮位",
                            "确定"
                        )


                    }
                } else {
                    saveCondition()
                }
            }
            return
        }
    }

    private fun saveCondition() {
        // Flag and value are computed once and passed together to saveOrder.
        val currentEntrustTypeCode = getEntrustFlagValue()
        val condValue: String = getCondValue()
        if (getViewModel().isOrderBased) {
            val condInfo = getViewModel().condInfo
            // When editing, saving is blocked if flag, trigger string and market all equal the
            // stored condition. The sheet closes only when getSaveOrderStatusLD emits true.
            if (condInfo?.entrustFlag == currentEntrustTypeCode
                && condInfo?.orderBean?.cond1ValueStr == condValue
                && condInfo?.exchangeType == getViewModel().exchangeType
            ) {
                //没有变更不允许保存
                DialogWidget(context).showMessage(
                    ResourceUtils.getStringById(R.string.ts_check_no_change_input_info_conditions)
                )
                return
            }
        }
        getViewModel().saveOrder(currentEntrustTypeCode, condValue)
    }

    /**
     * Needs at least two trade dates: index 0 is treated as the current day and index 1 as the
     * next. With 09:30–16:00, at 17:00 the default is the next day at 09:30, at 10:00 the current
     * day at 16:00, and at 08:00 the current day at 09:30.
     */
    private fun adjustDefaultDate() {

        //当日交易时段已结束时取下一交易日的开始时间，否则取当日的开始或结束时间
        var tradeDateList = getViewModel().tradeDateList
        if ((tradeDateList?.size ?: 0) >= 2) {
            tradeDateList = getViewModel().tradeDateList!!
            val curDate: TradeDayDataVoListBean.TradeDayDataVoBean = tradeDateList[0]
            var targetDate: TradeDayDataVoListBean.TradeDayDataVoBean = tradeDateList[1]
            val curTimeRange: TradeTimeBean = getCurrentTimeRange()
            // Range times are HH:mm, so :00 is appended to fit the pattern; if parsing fails the
            // selection is left unchanged.
            val endTime = curDate.date + " " + curTimeRange.endTime + ":00"
            val endDate = TimeCondTimeUtil.parserDateAndHandleEnglish(
                getViewModel().stockType,
                endTime,
                "yyyy-MM-dd HH:mm:ss"
            )

            if (endDate == null) {
                return
            }
            val now = Date()
            val timeStr: String
            if (now.after(endDate)) {
                timeStr = getCurrentTimeRange().startTime
            } else {
                val startTime = curDate.date + " " + curTimeRange.startTime + ":00"
                val startDate = TimeCondTimeUtil.parserDateAndHandleEnglish(
                    getViewModel().stockType,
                    startTime,
                    "yyyy-MM-dd HH:mm:ss"
                )
                timeStr = if (now.after(startDate)) {
                    curTimeRange.endTime
                } else {
                    curTimeRange.startTime
                }
                targetDate = curDate
            }
            if (TextUtils.isEmpty(timeStr)) {
                return
            }
            selectedDate = TimeCondTimeUtil.parserDateAndHandleEnglish(
                getViewModel().stockType,
                targetDate.date + " " + timeStr + ":00",
                "yyyy-MM-dd HH:mm:ss"
            )

            val fieldTimeStr = TimeCondTimeUtil.getFieldTimeStr(
                getViewModel().stockType,
                selectedDate,
                "MM月dd日HH:mm:ss"
            )

            halfDay = targetDate.isHalf
            mBinding.preMarketWarnGroup.setVisible(isOutOfTradeTime(selectedDate, halfDay))
            mBinding.timeText.text = fieldTimeStr
        }
    }


    /**
     * 展示时间选择弹窗
     * */
    private fun showTimePicker(tradeList: List<TradeDayDataVoListBean.TradeDayDataVoBean>) {
        if (CollectionUtils2.isEmptyCollection(tradeList)) {
            return
        }
        val dateStr = StringBuilder()
        // The picker opens on the chosen time, or on now when nothing is chosen; day, hour, minute
        // and second are packed as MM月dd日|HH|mm|ss and split again below.
        val baseDate: Date = selectedDate ?: Date()
        //默认选中已选时间，未选时取当前时间
        dateStr.append(
            TimeCondTimeUtil.getFieldTimeStr(
                getViewModel().stockType,
                baseDate,
                "MM月dd日"
            )
        )
        dateStr.append("|")
        dateStr.append(
            TimeCondTimeUtil.getFieldTimeStr(
                getViewModel().stockType,
                baseDate,
                "HH"
            )
        )//时
        dateStr.append("|")
        dateStr.append(
            TimeCondTimeUtil.getFieldTimeStr(
                getViewModel().stockType,
                baseDate,
                "mm"
            )
        )//分
        dateStr.append("|")
        dateStr.append(
            TimeCondTimeUtil.getFieldTimeStr(
                getViewModel().stockType,
                baseDate,
                "ss"
            )
        )//秒

        val dateDisplay = ArrayList<String>(tradeList.size)
        val dateValueDisplay = ArrayList<String>()
        // dateDisplay gets only days whose isAfter check against the range end is false, while
        // dateValueDisplay gets one entry per trade date with "" for dropped days, so an index in
        // dateValueDisplay maps straight back to tradeList.
        for (tradeBean in tradeList) {
            val tradeDate: Date? =
                TimeCondTimeUtil.parserDateAndHandleEnglish(
                    getViewModel().stockType,
                    tradeBean.date,
                    "yyyy-MM-dd"
                )
            val dbTime = getCurrentTimeRange()
            if (!TimeCondTimeUtil.isAfter(
                    getViewModel().stockType,
                    tradeBean.date,
                    dbTime.endTime
                )
            ) {
                val dayText = TimeCondTimeUtil.getFieldTimeStr(
                    getViewModel().stockType,
                    tradeDate, "MM月dd日"
                )
                dateDisplay.add(dayText)
                dateValueDisplay.add(dayText)
            } else {
                dateValueDisplay.add("")
            }
        }

        val dayIndex = dateDisplay.indexOf(dateStr.toString().split("|")[0])
        // A day missing from the wheel gives -1, which is clamped to the first day.
        val dayPosition = Math.min(Math.max(0, dayIndex), tradeList.size - 1)//避免index 超出界限

        // Must run before getMinuteList below, since it sets the range fields that getMinuteList
        // compares against.
        val hourOptionList = getHourList(tradeList[dayPosition].date)

        // 日期不在可选列表中时默认选最后一个小时
        val hourIndex = if (dayIndex < 0) {
            // When the base day is not offered, hour and minute both default to the last entry;
            // with 09:30–16:00 that is 16 and 00.
            hourOptionList.size - 1
        } else {
            hourOptionList.indexOf(dateStr.toString().split("|")[1])
        }
        val hourPosition = Math.max(0, hourIndex)

        // 获取分钟选项
        val minuteOptionList =
            getMinuteList(hourOptionList[hourPosition])

        val minuteIndex = Math.max(
            0,
            if (dayIndex >= 0 && hourIndex >= 0) {
                minuteOptionList.indexOf(dateStr.toString().split("|")[2])
            } else {
                minuteOptionList.size - 1
            }
        )

        val secondOptionList = getSecondList()
        var select2Index = secondOptionList.indexOf(dateStr.toString().split("|")[3])
        select2Index = Math.max(0, select2Index)

        val optionView = OptionsSinglePickerView<String>(context, mBinding.root)

        optionView.setPicker(dateDisplay, hourOptionList, minuteOptionList, secondOptionList)
        optionView.setLinkage(true)
        // Day and hour wheels stop at their ends; minute and second wheels wrap.
        optionView.setCyclic(false, false, true, true)
        optionView.setSubmitText(getString(R.string.confirm))
        optionView.setOnOptionsSelectListener(TimePickerListener(tradeList, dateValueDisplay, this))
        // Linked wheels: the first resolver maps a day label to its hours, the second maps an hour
        // to its minutes.
        optionView.setFirstResolver(TimeWheelDataSource(tradeList, dateValueDisplay, this, baseDate))
        optionView.setSecondResolver(object :
            LinkagePicker.LinkageResolver<String> {
            override fun childrenOf(selected: String): ArrayList<String> {
                return getMinuteList(selected)
            }

            override fun indexOf(
                list: ArrayList<String>,
                selected: String
            ): Int {
                // A blank selection during setup falls back to the base date's minute, and a value
                // not in the list selects index 0.
                return if (StringUtils2.isNotBlank(selected)) {
                    val newIndex = list.indexOf(selected)
                    Math.max(0, newIndex)
                } else {
                    //初始化兜底
                    val newIndex = list.indexOf(
                        TimeCondTimeUtil.getFieldTimeStr(
                            getViewModel().stockType,
                            baseDate,
                            "mm"
                        )
                    )
                    Math.max(0, newIndex)
                }
            }
        })
        optionView.setSelectOptions(dayPosition, hourPosition, minuteIndex, select2Index)
        optionView.show()
    }


    /**
     * Hiding forwards the hidden status; showing again rechecks login so the save button matches
     * the current state.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super<BaseBottomDialog>.onHiddenChanged(hidden)
        if (hidden) {
            dispatchHidden(true)
        } else {
            refreshLoginState()
        }

    }

    fun dispatchHidden(hidden: Boolean) {
        notifyUserStatus(hidden)
    }

    /**
     * The login callbacks forward to the shared login helpers; loginCallback is only stored and
     * returned here.
     */
    override fun onLoginSuccess() {
        notifySuccess()
    }

    override fun onLoginFailed(errCode: String, errMsg: String) {
        notifyFailed(errCode, errMsg)
    }

    override fun getTransActivity(): FragmentActivity? {
        return activity
    }

    override fun getUILifecycle(): Lifecycle {
        return lifecycle
    }

    override fun triggerLogin() {
        onFinish()
    }

    override fun setLoginCallback(callback: ITransLoginCallback?) {
        loginCallback = callback
    }

    override fun getLoginCallback(): ITransLoginCallback? {
        return loginCallback
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    fun onEventBus(transLogin: EnabledFlag) {
        // Events are ignored unless the sheet is resumed; a disabled flag restarts the unlock
        // flow, and an enabled one refreshes the button and hint.
        if (!isResumed) {
            return
        }
        LoadingDialog.dismiss()
        if (!transLogin.isEnabled) {
            executeIfUnlocked(activity, false, this)
            return
        }

        refreshLoginState()
    }

    fun isCustomHeight(): Boolean {
        return true
    }

    /**
     * Returns 0; the view comes from PureTimeCondBinding in onCreateView.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val params = window?.attributes
        // Height is screen height minus 88dp, leaving that gap at the top.
        params?.height =
            UiUtil.getScreenHeight(activity) - 88.dpToPxInt()//设置距离顶部88dp
        window?.attributes = params
        // For a non-open account, updateButtonState overrides these toggles to show the button;
        // loadTimeConfig then refills timeRangeMap from the current config.
        refreshLoginState()
        updateButtonState()
        loadTimeConfig()
    }

    override fun onUserCancel() {
        LoadingDialog.dismiss()
    }

    override fun onLoginResult(success: Boolean) {
        LoadingDialog.dismiss()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Set in onCreateView; TimePickerListener also writes to it, so it must not be touched before
     * the view exists.
     */
    internal lateinit var mBinding: PureTimeCondBinding

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EntrustPriceUtil.unregister(this)
    }
}
