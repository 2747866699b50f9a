/*
 * Builds the trigger-condition part of a trailing-stop conditional order form, where the user
 * enters a fall-back or rebound amount, either as a price spread or as a percentage, with an
 * optional custom peak price. A reference price is chosen from that custom price and either the
 * latest price or, when isBatchSource() is true, a high/low polled from the server every 3
 * seconds. CondModelUtil combines the reference price with the input to preview the stop price.
 * Each new stock from the view model resets the inputs and then restores any existing order's
 * values. When the view model signals a submit, the inputs are copied into the
 * TrailingStopCondParamBean and the statistics bean.
 */
package com.dordevo.trade.condorder.createcond.trailingstopcond

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.trade.R
import com.dordevo.trade.common.enums.stocktype.FuturesStockType
import com.dordevo.trade.condorder.createcond.utils.CondModelUtil
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.placeorder.component.entrustprice.spread.StockOrderPriceUtil
import com.dordevo.trade.placeorder.component.futurevaliddate.FuturesTradeVM
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.BaseFragment
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.ext.createVM
import com.draledor.stock.ui.widget.SimpleTextWatcher
import api2.TradeApiFactory
import router.ProviderHub
import trade.binding.TransConditionTrailingStopBinding
import inputfilter.UnsignedNumberInputFilter
import java.util.Timer
import java.util.TimerTask

/**
 * 移动止盈 || 移动止损
 * 触发条件
 */
open class TrailingStopTriggerFragment : HsInitLoadFragment<TrailingStopCondVM>() {
    companion object {
        fun newInstance(): TrailingStopTriggerFragment {
            return TrailingStopTriggerFragment()
        }
    }

    /**
     * Inflated in onCreateView; all the view helpers below read it, so none of them may run before
     * the view exists.
     */
    protected lateinit var mBinding: TransConditionTrailingStopBinding

    /**
     * Written only by the holdLD observer and cleared by resetInputs; on submit it is combined
     * with the combination check.
     */
    private var holdStock = false//是否持仓
    /**
     * Current input mode, changed by updateInputMode; it picks the remember slot, the decimal
     * limit and how CondModelUtil reads the input.
     */
    private var spreads = false//是否为价差，false为百分比
    /**
     * A fresh task is created on every startPolling because a TimerTask instance cannot be
     * scheduled a second time.
     */
    private var pollTask: PollTimerTask? = null

    /**
     * Last server high/low text: null after a failed query shows the default value, and an empty
     * string shows the update-after-opening text (see setHighOrLowStr).
     */
    private var highOrLowStr: String? = null   //最高/最低价
    /**
     * Recomputed by updateReferencePrice before each use; 0.0 means no usable price, which hides
     * the stop-price preview.
     */
    @JvmField protected var referencePrice = 0.0    //参考价,用于计算触发价

    //与父Fragment共享的期货交易VM
    private val futuresTradeVM: FuturesTradeVM by createViewModelLazy(
        FuturesTradeVM::class,
        storeProducer = { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory }
    )

    /**
     * Subclasses may override this; the result goes to the submit bean as checkHoldStock.
     */
    protected open fun isCheckHoldStock(): Boolean {
        return true
    }

    protected fun getDecimalDigits(): Int {
        return decimalDigits
    }

    /**
     * 返回触发条件类型
     */
    private fun getTriggerCondType(): Int {
        // Code 4 means rebound (low tracking) and 3 means fall back (high tracking); these are the
        // codes compared against cond1Type in isLowTracking and handleCondOrderHighLow.
        if (isLowTracking()) {
            return 4//反弹超过
        } else {
            return 3//回落超过
        }
    }

    protected fun getReferencePrice(): Double {
        return referencePrice
    }

    protected fun getHighOrLowStr(): String? {
        return highOrLowStr
    }

    /**
     * 是否是最低价跟踪（反弹超过）
     */
    protected open fun isLowTracking(): Boolean {
        // An existing order's stored cond1Type decides first: 4 means low tracking, and any other
        // non-blank value means high tracking.
        val cond1TypeStr = viewModel.condInfoBean?.orderBean?.cond1Type
        if (cond1TypeStr.isNullOrBlank().not()) {
            return 4 == TextFormatUtils.parseIntOrZero(cond1TypeStr)
        }
        // For US overseas stocks the buy/sell way decides; the expression is true for every value
        // other than 2, including null.
        if (viewModel.stockType.isUs() && viewModel.isOverseasStock) {
            val value = viewModel.buySellWayLiveData.value
            return (value == 3) || (value != 2)
        }
        // Futures with positionStatus 2 track the low; every remaining case tracks the high.
        if (viewModel.stockType.isFutures() && viewModel.positionStatus == 2) {
            return true
        }
        return false
    }

    /**
     * 是否价差模式
     */
    protected fun isSpreadsMode(): Boolean {
        return spreads
    }

    /**
     * Stops the timer so no high/low queries run while the page is hidden.
     */
    override fun onInvisible2() {
        super.onInvisible2()
        stopPolling()
    }

    override fun notifyVisible(firstLyInVisible: Boolean) {
        super.notifyVisible(firstLyInVisible)
        // Polling restarts on each show only on isBatchSource pages, because only those pages use
        // the server high/low.
        if (viewModel.isBatchSource()) {
            startPolling()
        }
    }

    /**
     * - 如果同时存在自定义价和最高/最低价，最低价跟踪取较低者，否则取较高者
     */
    protected open fun updateReferencePrice() {
        // A hidden or zero custom price yields 0.0 here, which counts as no custom price.
        val customPrice = TextFormatUtils.parseDoubleOrZero(getActivationValue())//自定义顶点价（可空）
        // The server high/low is used only on isBatchSource pages and only when it is non-zero;
        // otherwise the price from getLastPriceForUS is used.
        val tipsHighPrice = if (viewModel.isBatchSource() && TextFormatUtils.parseDoubleOrZero(highOrLowStr) != 0.0)
            TextFormatUtils.parseDoubleOrZero(highOrLowStr)//最低点/最高点
        else
            TextFormatUtils.parseDoubleOrZero(viewModel.getLastPriceForUS())//当前价格
        // Example: with low tracking, custom 10 and high/low 12, the result is 10 because the
        // lower price wins; with high tracking and the same numbers, the result is 12. If either
        // price is 0.0 the other is taken, and if both are 0.0 the reference stays 0.0.
        when {
            customPrice == 0.0 -> {
                referencePrice = tipsHighPrice
            }
            tipsHighPrice == 0.0 -> {
                referencePrice = customPrice
            }
            else -> {
                val target = if (isLowTracking()) {//反弹超过
                    customPrice < tipsHighPrice
                } else {//回落超过
                    customPrice > tipsHighPrice
                }
                referencePrice = if (target) {
                    customPrice
                } else {
                    tipsHighPrice
                }
            }
        }
    }

    /**
     * Called after every change that can flip isLowTracking (position status, buy/sell way, a
     * loaded order) so the titles match the direction.
     */
    protected open fun updateLabels() {
        if (isLowTracking()) {
            mBinding.priceTrailingTV.setText(R.string.ts_cond_lowest)
            mBinding.conditionTipsTV.setText(R.string.ts_price_rebounded_more_than)
            mBinding.customTitleTV.setText(ResourceUtils.getStringById(R.string.ts_cond_lowest) + "≤")
        } else {
            mBinding.priceTrailingTV.setText(R.string.ts_cond_highest)
            mBinding.conditionTipsTV.setText(R.string.ts_price_fell_back_more_than)
            mBinding.customTitleTV.setText(ResourceUtils.getStringById(R.string.ts_cond_highest) + "≥")
        }
    }

    /**
     * 每3秒查询一次最高/最低价
     */
    inner class PollTimerTask : TimerTask() {

        /**
         * Each task owns its own timer; stop cancels the timer and drops the reference.
         */
        private var timer: Timer? = null

        fun stop() {
            timer?.let {
                it.cancel()
                timer = null
            }
        }

        fun start() {
            timer = Timer().also {
                // The first query runs at once, then one runs every 3000 ms on the Timer's
                // background thread.
                it.schedule(this, 0, 3000)
            }
        }

        override fun run() {
            requestHighLow()
        }
    }

    private fun requestHighLow() {
        // Without an existing order there is no id to query, so no request is sent.
        viewModel.condInfoBean?.let {
            TradeApiFactory.tradeConfigApi()
                    .queryCondOrderHighLow(it.exchangeType, it.id)
                    .subscribe(object : BaseFragment.ValueObserver<HashMap<String, String>>() {
                        override fun onResult(data: HashMap<String, String>) {
                            handleCondOrderHighLow(data)
                        }

                        override fun onFailed(code: String, msg: String) {
                            super.onFailed(code, msg)
                            // A failed query clears the high/low, which shows the default label
                            // and makes the reference fall back to the latest price.
                            setHighOrLowStr(null)
                        }
                    })
        }

    }

    /**
     * Runs for each new stock; both remembered inputs are cleared first so updateInputMode(true,
     * true) shows an empty spread field.
     */
    private fun resetInputs() {
        referencePrice = 0.0
        holdStock = false
        remember[0] = ""
        remember[1] = ""
        updateInputMode(isSpreads = true, isClear = true)
        mBinding.basePriceLayout.reset(true)
    }

    /**
     * 用于接收最高/最低价
     */
    protected fun setHighOrLowStr(highOrLowStr: String?) {
        // The value is stored even on pages that are not isBatchSource, because the submit bean
        // copies highOrLowStr.
        this.highOrLowStr = highOrLowStr
        if (viewModel.isBatchSource().not()) {
            return
        }
        // The reference is recalculated before the label and the preview, so the preview uses the
        // new high/low.
        updateReferencePrice()

        if (highOrLowStr == null) {
            mBinding.updateAfterOpeningTV.setText(R.string.default_value)
        } else if (TextUtils.isEmpty(highOrLowStr)) {
            mBinding.updateAfterOpeningTV.setText(R.string.txt_condition_update_after_opening)
        } else {
            mBinding.updateAfterOpeningTV.text = highOrLowStr
        }

        updateStopPriceHint()
    }

    protected fun setReferencePrice(w: Double) {
        this.referencePrice = w
    }

    //[0]为价差模式的输入，[1]为百分比模式的输入
    protected var remember: Array<String?> = arrayOf("", "")
    /**
     * Starting precision until a stock or a mode sets it; the text watcher reads it to trim extra
     * fraction digits.
     */
    private var decimalDigits = 3 //数据的小数位

    /**
     * Keeps the stored precision and the input filter's limit the same.
     */
    private fun setDecimalDigits(decimalDigits: Int) {
        this.decimalDigits = decimalDigits
        spreadsfilter.setDecimalDigits(decimalDigits)
    }

    /**
     * Switching modes saves the current text into the slot of the mode being left and loads the
     * slot of the mode entered; isClear empties the left slot instead. Example: typing 0.5 in
     * spread mode and switching to percentage stores "0.5" in remember[0] and shows remember[1].
     */
    private fun updateInputMode(isSpreads: Boolean, isClear: Boolean) {
        spreads = isSpreads
        if (isSpreads) {//价差
            mBinding.changeConditionTypeBtn.setText(R.string.ts_condition_percentage)
            mBinding.etConditionPercent.setVisibility(View.GONE)
            if (isClear) {
                remember[1] = ""
            } else {
                remember[1] = editTextContent()
            }
            // Spread input uses the stock's price scale, while percentage input always allows 2
            // decimals.
            setDecimalDigits(viewModel.stockType.getPriceScale(viewModel.stockDataType, 0.0))
            mBinding.etConditionPrice.setText(remember[0])
            mBinding.etConditionPrice.setHint(R.string.ts_strike_condition_tip_spreads)
        } else {//百分比
            mBinding.changeConditionTypeBtn.setText(R.string.ts_condition_spread)
            mBinding.etConditionPercent.setVisibility(View.VISIBLE)
            if (isClear) {
                remember[0] = ""
            } else {
                remember[0] = editTextContent()
            }
            setDecimalDigits(2)
            mBinding.etConditionPrice.setText(remember[1])
            mBinding.etConditionPrice.setHint(R.string.ts_strike_condition_tip_percentage)
        }
    }

    /**
     * Visibility follows the button's selected state, which getActivationValue checks, so a hidden
     * custom price never reaches the reference or the submit bean. The choice is saved per
     * condType under the same key that initView reads.
     */
    private fun setCustomPriceVisible(visible: Boolean) {
        mBinding.customEditBtn.isSelected = visible
        mBinding.customLayout.visibility = if (visible) View.VISIBLE else View.GONE
        updateReferencePrice()
        val key = "S_CUSTOM_PRICE_SHOW" + viewModel.condType
        PreferenceStore.getDefault().putBoolean2(key, visible)
    }

    /**
     * The preview shows only while the field has focus and both the reference and the input are
     * non-zero; INVISIBLE keeps its space in the layout.
     */
    protected open fun updateStopPriceHint() {
        if (mBinding.etConditionPrice.hasFocus()) {
            updateReferencePrice()
            if (referencePrice != 0.0) {
                val inputPrice = TextFormatUtils.parseDoubleOrZero(editTextContent())
                if (inputPrice != 0.0) {
                    val price = calcTriggerPrice(inputPrice)
                    val priceStr = viewModel.stockType
                        .formatInDynamicRangeWithoutComma(price)
                    mBinding.tvRealCondPrice.visibility = View.VISIBLE
                    mBinding.tvRealCondPrice.text =
                        ResourceUtils.getFormattedString(R.string.ts_cond_current_stop_price, priceStr)
                    return
                }
            }
        }
        mBinding.tvRealCondPrice.visibility = View.INVISIBLE
    }

    /**
     * The reference is refreshed first so the result uses the latest custom price and high/low;
     * CondModelUtil receives the direction code, the mode and both numbers.
     */
    protected fun calcTriggerPrice(inputCondPrice: Double): Double {
        updateReferencePrice()
        return CondModelUtil.calcCondValue(
            getTriggerCondType(),
            spreads,
            referencePrice,
            inputCondPrice
        )
    }

    /**
     * Any running task is stopped first so at most one timer polls at a time.
     */
    fun startPolling() {
        stopPolling()
        pollTask = PollTimerTask()
        pollTask?.start()
    }

    fun stopPolling() {
        pollTask?.stop()
        pollTask = null
    }

    /**
     * A trailing dot is dropped, so "12." becomes "12" and the saved or submitted text is a
     * complete number.
     */
    protected fun editTextContent(): String {
        val str = TextFormatUtils.valueOf(mBinding.etConditionPrice.text)
        return if (str.endsWith(".")) {
            str.dropLast(1)
        } else {
            str
        }
    }

    /**
     * Empty unless the custom section is open and its price parses to a non-zero number.
     */
    protected fun getActivationValue(): String {
        if (!mBinding.customEditBtn.isSelected || TextFormatUtils.parseDoubleOrZero(mBinding.basePriceLayout.getPriceText()) == 0.0) {
            return ""
        }
        return mBinding.basePriceLayout.getPriceText()
    }

    /**
     * Attached to etConditionPrice in initView; its decimal limit changes with the mode and with
     * the stock's price scale.
     */
    protected var spreadsfilter: UnsignedNumberInputFilter = UnsignedNumberInputFilter()

    protected open fun handleCondOrderHighLow(data: HashMap<String, String>) {
        val condInfoBean = viewModel.condInfoBean
        // Orders whose cond1Type is "3" (fall back) use the high; every other case, including no
        // order, uses the low.
        if (condInfoBean != null && TextUtils.equals(condInfoBean.orderBean.cond1Type, "3")) {
            //回落超过用最高价
            setHighOrLowStr(data["high"])
        } else {
            //否则用最低价
            setHighOrLowStr(data["low"])
        }
    }

    protected open fun initView() {
        // The filter is attached before the first mode is applied, and the saved custom-price
        // visibility is restored before the labels are set.
        mBinding.etConditionPrice.filters = arrayOf<InputFilter>(spreadsfilter)
        updateInputMode(true, false)
        val key = "S_CUSTOM_PRICE_SHOW" + viewModel.condType
        val customVisible = PreferenceStore.getDefault().getBoolean(key, false)
        setCustomPriceVisible(customVisible)
        updateLabels()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View? {
        // The binding is created first because initView, bindListeners and observeOwnViewModel all
        // use it.
        mBinding = TransConditionTrailingStopBinding.inflate(inflater, container, false)
        initView()
        bindListeners()
        observeOwnViewModel()
        return mBinding.root
    }

    override fun initViewModel(): TrailingStopCondVM {
        // Created through requireParentFragment(), which throws if this fragment has no parent
        // fragment.
        return requireParentFragment().createVM(TrailingStopCondVM::class.java)
    }

    private fun bindListeners() {
        mBinding.priceTrailingTV.setOnClickListener {
            viewModel.subscribeInvestStudy()
        }
        mBinding.customEditBtn.setOnClickListener {
            // The statistics call reads isSelected after setCustomPriceVisible has changed it, so
            // it reports the new state.
            setCustomPriceVisible(!it.isSelected)
            CondStatisticsUtil.condorderClick(viewModel, "触发条件功能位", if (it.isSelected) "自定义展开" else "自定义收起")
        }
        mBinding.changeConditionTypeBtn.setOnClickListener {
            // The current text is kept in its mode's slot; the statistics calls below read spreads
            // after the switch.
            updateInputMode(!spreads, false)
            CondStatisticsUtil.condorderClick(viewModel, "触发条件功能位", if (spreads) "切换为价差" else "切换为百分比")
            CondStatisticsUtil.Cond_Page_Condition_Click(
                viewModel,
                "切换价格触发条件",
                if (isLowTracking()) "反弹超过" else "回落超过",
                if (spreads) 2 else 1
            )
        }
        mBinding.etConditionPrice.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                // Example: with 3 decimal digits, "1.23456" gives index 1 and len 5, so the last 2
                // characters are deleted, leaving "1.234".
                if (TextFormatUtils.isNumeric(s.toString())) {
                    val index = s.toString().indexOf('.')
                    if (index != -1) {
                        val len = s.length - 1 - index
                        if (len > getDecimalDigits()) {
                            s.delete(s.length - (len - getDecimalDigits()), s.length)
                        }
                    }
                }
                updateStopPriceHint()
                // A clear is recorded only when the focused field becomes blank.
                if (mBinding.etConditionPrice.hasFocus() && s.toString().isBlank()) {
                    CondStatisticsUtil.Cond_Page_Condition_Click(
                        viewModel,
                        "清除",
                        if (isLowTracking()) "反弹超过" else "回落超过",
                        if (isSpreadsMode()) 2 else 1
                    )
                }
            }
        })

        // Every focus change refreshes the preview, because updateStopPriceHint shows it only
        // while the field has focus.
        mBinding.etConditionPrice.setOnFocusChangeListener { _, hasFocus ->
            updateStopPriceHint()
            if (hasFocus) {
                CondStatisticsUtil.condorderClick(
                    viewModel,
                    "触发条件输入框",
                    if (spreads) "触发价差" else "触发百分比"
                )
                CondStatisticsUtil.Cond_Page_Condition_Click(
                    viewModel,
                    "输入",
                    if (isLowTracking()) "反弹超过" else "回落超过",
                    if (spreads) 2 else 1
                )
            }
        }

        // Entering or leaving the custom price field recomputes the reference price.
        mBinding.basePriceLayout.addOnFocusChangeListener { _, hasFocus ->
            updateReferencePrice()
            if (hasFocus) {
                CondStatisticsUtil.condorderClick(viewModel, "触发条件输入框", "选填")
                CondStatisticsUtil.Cond_Page_Condition_Click(
                    viewModel,
                    "输入",
                    if (isLowTracking()) "最低点之后" else "最高点之后",
                    3
                )
            }
        }
        mBinding.basePriceLayout.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                if (mBinding.basePriceLayout.isFocus() && s.toString().isBlank()) {
                    CondStatisticsUtil.Cond_Page_Condition_Click(
                        viewModel,
                        "清除",
                        if (isLowTracking()) "最低点之后" else "最高点之后",
                        3
                    )
                }
            }
        })
        // The boolean is true for the plus button and false for the minus button.
        mBinding.basePriceLayout.setOnAddMinusListener {
            CondStatisticsUtil.Cond_Page_Condition_Click(
                viewModel,
                if (it) "点击加" else "点击减",
                if (isLowTracking()) "最低点之后" else "最高点之后",
                3
            )
        }
    }

    private fun observeOwnViewModel() {
        // Each new stock resets the inputs, then restores an existing order: the custom price, the
        // mode, the condition value and, on isBatchSource pages, the stored high/low and polling.
        viewModel.stockBeanLiveData.observe(viewLifecycleOwner) {
            resetInputs()
            decimalDigits = viewModel.stockType.getPriceScale(viewModel.stockDataType, 0.0)
            spreadsfilter.setDecimalDigits(decimalDigits)
            if (it != null) {
                mBinding.basePriceLayout.setDataType(it.dataType)
                val spreadRule = StockOrderPriceUtil.createSpreadRule(it.dataType, null, null, null)
                mBinding.basePriceLayout.setSpreadRule(spreadRule)
                val condInfoBean = viewModel.condInfoBean
                if (condInfoBean != null) {
                    val orderBean = condInfoBean.orderBean
                    val customPrice = orderBean.activationValue
                    if (TextFormatUtils.parseDoubleOrZero(customPrice) != 0.0) {
                        setCustomPriceVisible(true)
                        mBinding.basePriceLayout.setPrice(customPrice)
                        updateReferencePrice()
                    }
                    // The mode is applied before the value is set, so the stored condition text
                    // lands in the field for the right mode.
                    updateInputMode(orderBean.isSpreads, false)
                    mBinding.etConditionPrice.setText(orderBean.cond1ValueStr)
                    if (viewModel.isBatchSource()) {
                        mBinding.updateAfterOpeningTV.setText(R.string.txt_condition_update_after_opening)
                        setHighOrLowStr(orderBean.getHighOrLow())
                        startPolling()
                    }
                    updateLabels()
                }
            }
        }

        // Quote updates refresh the price-step rule only on the first quote; isBatchSource pages
        // stop here because their reference comes from the polled high/low.
        viewModel.quotationWrapperBeanLiveData.observe(viewLifecycleOwner) {
            if (it == null) {
                return@observe
            }
            val stockInfoBean = it.stockInfoBean
            val stockBean = viewModel.stockBean ?: return@observe
            if (stockInfoBean == null) {
                return@observe
            }
            if (it.isFirstQuotation) {//首次价格设置才更新档位
                val spreadRule = StockOrderPriceUtil.createSpreadRule(
                    viewModel.stockDataType,
                    stockInfoBean.spreadCode,
                    futuresTradeVM.productInfoLD.value,
                    stockInfoBean.tickSize
                )
                mBinding.basePriceLayout.setSpreadRule(spreadRule)
            }
            if (viewModel.isBatchSource()) {
                return@observe
            }
            updateReferencePrice()
            updateStopPriceHint()
        }

        // For futures, product info sets the price-step rule and the price decimals, then the
        // input precision is applied again for the current mode.
        futuresTradeVM.productInfoLD.observe(viewLifecycleOwner) { productInfoBean ->
            if (viewModel.stockType.isFutures()) {
                mBinding.basePriceLayout.setDataType(viewModel.stockDataType)
                mBinding.basePriceLayout.setSpreadRule(
                    StockOrderPriceUtil.createSpreadRule(
                        viewModel.stockDataType,
                        null,
                        productInfoBean,
                        null
                    )
                )
                productInfoBean?.decInPrice?.let {
                    (viewModel.stockType as? FuturesStockType)?.setScale(it.toInt())
                }
                setDecimalDigits(if (spreads) viewModel.stockType.getPriceScale(viewModel.stockDataType, 0.0) else 2)
            }
        }

        // A long/short change can flip the tracking direction, so the labels and the preview are
        // refreshed.
        viewModel.positionStatusLiveData.observe(viewLifecycleOwner) {
            //多空变化
            updateLabels()
            updateStopPriceHint()
        }

        viewModel.buySellWayLiveData.observe(viewLifecycleOwner) {
            updateLabels()
        }

        viewModel.holdLD.observe(viewLifecycleOwner) {
            //判断是否持仓
            holdStock = it.isHold
        }

        viewModel.investStudyLD.observe(viewLifecycleOwner) {
            if (it == null || TextUtils.isEmpty(it.redirectUrl)) return@observe
            ProviderHub.openLiveUrl(activity, it.redirectUrl)
        }

        // On a submit request, every trigger input is copied into the shared condParamBean;
        // holdStock counts as held if the hold query says so or the stock is in a combination.
        viewModel.notifyFillCondSubmitParamLD.observe(viewLifecycleOwner) {
            val stockBean = viewModel.stockBeanLiveData.value ?: return@observe
            (viewModel.condParamBean as TrailingStopCondParamBean?)?.apply {
                triggerCondType = this@TrailingStopTriggerFragment.getTriggerCondType()
                triggerCondValue = editTextContent()
                triggerCondValueD = TextFormatUtils.parseDoubleOrZero(editTextContent())
                // calcTriggerPrice recomputes the reference, so the submitted trigger price uses
                // the current values.
                referenceTriggerPrice = calcTriggerPrice(triggerCondValueD)
                spreads = this@TrailingStopTriggerFragment.spreads
                checkHoldStock = this@TrailingStopTriggerFragment.isCheckHoldStock()
                holdStock = this@TrailingStopTriggerFragment.holdStock || viewModel.isStockInCombination(stockBean)
                activationValue = this@TrailingStopTriggerFragment.getActivationValue()
                highOrLowStr = this@TrailingStopTriggerFragment.highOrLowStr
                high = viewModel.condInfoBean?.orderBean?.high
                low = viewModel.condInfoBean?.orderBean?.low
                isLowTracking = this@TrailingStopTriggerFragment.isLowTracking()
            }
            viewModel.statisticsParamBean?.apply {
                // Statistics record the mode as 2 for spread and 1 for percentage, and record
                // whether the custom price section is open.
                val type = if (this@TrailingStopTriggerFragment.spreads) 2 else 1
                huiluo_Type = type
                fantan_cond = type
                follwtime_type = if (mBinding.customEditBtn.isSelected) 2 else 1
            }
        }
    }

}
