/*
 * Drives the trigger section of a grid condition order: a base price, an up and a down step
 * entered as a price spread or a percentage, and upper and lower grid limits. The view model comes
 * from the parent fragment, and three of its LiveData streams drive this fragment: stock changes,
 * the first quotation, and submit requests. On a submit request the fragment writes the inputs,
 * plus grid counts and trigger prices derived from them, into the view model's GridCondParamBean.
 * Two small arrays keep the step text of each mode so that switching modes restores it. A back
 * test can be opened from here, and its result is either applied to these inputs or used to switch
 * to the tested stock.
 */
package com.dordevo.trade.condorder.createcond.gridcond

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dordevo.trade.R
import com.dordevo.trade.common.enums.DataTypeStrategy
import com.dordevo.trade.common.releaseFromGlobal
import com.dordevo.trade.common.utils.NumericalFormatHelper
import com.dordevo.trade.common.utils.isHkStock
import com.dordevo.trade.common.utils.isUsStock
import com.dordevo.trade.condorder.ConditionManager
import com.dordevo.trade.condorder.createcond.common.data.QuotationWrapperBean
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.condorder.girdextension.bean.BackTestResultBean
import com.dordevo.trade.condorder.girdextension.ui.GridBackTestFragment
import com.dordevo.trade.placeorder.component.entrustprice.spread.StockOrderPriceUtil
import com.dordevo.trade.placeorder.util.EntrustPriceUtil
import com.dordevo.trade.positions.PositionHoldsCache
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.createVM
import com.draledor.stock.ui.widget.SimpleTextWatcher
import app.ui.click.SingleClickListener
import trade.binding.TransConditionGridexBinding
import app.drametra.DrameTraRanges
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.max
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GridTriggerFragment : HsInitLoadFragment<GridCondVM>() {
    private lateinit var binding: TransConditionGridexBinding
    /**
     * Set when a back test is opened; notifyVisible releases it and sets it back to null once its
     * winCode is empty.
     */
    private var backTestResultVM: GridBackTestResultVM? = null
    /**
     * Up-step (sell) texts cached per trigger mode, so toggling between spread and percentage
     * brings back what was typed for each; resetInputs clears both.
     */
    private val upStepValues = arrayOf("", "")
    /**
     * Down-step (buy) texts, cached the same way as upStepValues.
     */
    private val downStepValues = arrayOf("", "")

    /**
     * requireParentFragment throws if this fragment has no parent, so it must be hosted inside
     * another fragment.
     */
    override fun initViewModel(): GridCondVM {
        return createVM<GridCondVM>(requireParentFragment(), GridCondVM::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must be assigned before initView and the observers, because both use it.
        binding = TransConditionGridexBinding.inflate(inflater, container, false)
        initView()
        observeOwnViewModel()
        return binding.getRoot()
    }

    private fun initView() {
        binding.triggerBuyPriceLayout.setNoFormat()
        binding.triggerSellPriceLayout.setNoFormat()

        // isDiff true means spread mode, matching isSpreadMode; refreshPriceInputs stores the
        // texts of the mode being left and loads those of the mode entered.
        binding.selectTriggerButton.setCallback { isDiff: Boolean ->
            refreshPriceInputs(isDiff)

            CondStatisticsUtil.condorderClick(viewModel, "触发条件功能位", if (isDiff) "切换为价差" else "切换为百分比")
            CondStatisticsUtil.Cond_Page_Condition_Click(
                viewModel, "切换价格触发条件", "触发类型", if (isDiff) 2 else 1
            )
        }

        // Builds the up-step hint: the computed trigger price, and, when an upper limit is filled
        // in, a second line with the number of up grids. Example in spread mode: base 10, step
        // 0.5, upper limit 12 gives "10.5" and (12 - 10) / 0.5 = 4 grids.
        binding.triggerSellPriceLayout.setFillTipCallback { price: String ->
            val tip = StringBuilder()
            val sellPrice = formatTriggerPrice(true, price)
            // formatTriggerPrice returns "" when the step or base price is missing, which parses
            // to 0, so the tip stays empty.
            if (TextFormatUtils.parseDoubleOrZero(sellPrice) != 0.0) {
                tip.append(ResourceUtils.getStringById(R.string.ts_strike_condition_tip_first) + ": " + sellPrice)
                if (!TextUtils.isEmpty(binding.upperLimitEdit.text)) {
                    tip.appendLine()
                    // The second line is indented by four spaces, or nine when English is
                    // selected.
                    tip.append("    ")
                    if (LanguageUtils.isEnglishSelected()) {
                        tip.append("     ")
                    }
                    val grid = calcGridCount(true, binding.upperLimitEdit.price)
                    tip.append(ResourceUtils.getStringById(R.string.ts_grid_up) + ": " + grid)
                }
            }
            tip.toString()
        }
        // Mirror of the sell tip for the down side, using the lower limit and the down grid count.
        binding.triggerBuyPriceLayout.setFillTipCallback { price: String ->
            val tip = StringBuilder()

            val buyPrice: String = formatTriggerPrice(false, price)
            if (TextFormatUtils.parseDoubleOrZero(buyPrice) != 0.0) {
                tip.append(ResourceUtils.getStringById(R.string.ts_strike_condition_tip_first) + ": " + buyPrice)
                if (!TextUtils.isEmpty(binding.lowerLimitEdit.text)) {
                    tip.appendLine()
                    // Four spaces here, cut to three in English by the deleteCharAt below.
                    tip.append("    ")
                    if (LanguageUtils.isEnglishSelected()) {
                        tip.deleteCharAt(tip.length - 1)
                    }
                    val grid: Int = calcGridCount(false, binding.lowerLimitEdit.price)
                    tip.append(ResourceUtils.getStringById(R.string.ts_grid_down) + ": " + grid)
                }
            }
            tip.toString()
        }
        // Applies the toggle's current mode once at start, setting digits, hints and percent
        // display before any input.
        refreshPriceInputs(binding.selectTriggerButton.isAllow())
    }

    /**
     * diff is the mode being entered, so the fields still hold the texts of the other mode.
     * Example: with 2 typed as a percentage, switching to spread stores "2" in slot 1 and shows
     * the earlier spread text from slot 0, or empty.
     */
    private fun refreshPriceInputs(diff: Boolean) {
        // index 0 keeps the spread values, index 1 the percentage values
        if (diff) {
            downStepValues[1] =
                TextFormatUtils.toStringOrEmpty(binding.triggerBuyPriceLayout.getString())
            upStepValues[1] =
                TextFormatUtils.toStringOrEmpty(binding.triggerSellPriceLayout.getString())
        } else {
            downStepValues[0] =
                TextFormatUtils.toStringOrEmpty(binding.triggerBuyPriceLayout.getString())
            upStepValues[0] =
                TextFormatUtils.toStringOrEmpty(binding.triggerSellPriceLayout.getString())
        }

        // Reads the mode from the toggle, not from the argument.
        updateDigits()

        binding.triggerBuyPriceLayout.showPercent(!diff)
        binding.triggerSellPriceLayout.showPercent(!diff)
        binding.triggerBuyPriceLayout.setHintText(
            ResourceUtils.getStringById(
                if (diff) R.string.ts_strike_condition_tip_spreads else R.string.ts_strike_condition_tip_percentage
            )
        )
        binding.triggerSellPriceLayout.setHintText(
            ResourceUtils.getStringById(
                if (diff) R.string.ts_strike_condition_tip_spreads else R.string.ts_strike_condition_tip_percentage
            )
        )

        binding.triggerBuyPriceLayout.setPrice(if (diff) downStepValues[0] else downStepValues[1])
        binding.triggerSellPriceLayout.setPrice(if (diff) upStepValues[0] else upStepValues[1])
    }


    /**
     * In spread mode the steps are prices, so they use the market's decimal places from getDigits;
     * percentages always use 2.
     */
    private fun updateDigits() {
        val diff = isSpreadMode()
        if (diff) {
            binding.apply {
                triggerSellPriceLayout.setDigit(getDigits())
                triggerBuyPriceLayout.setDigit(getDigits())
            }
        } else {
            binding.apply {
                triggerSellPriceLayout.setDigit(2)
                triggerBuyPriceLayout.setDigit(2)
            }
        }
    }

    /**
     * The back test entry is hidden when no stock is chosen or the view model reports a batch
     * source, and its listener is removed so the hidden view cannot open one.
     */
    private fun updateBackTestEntry() {
        val stock: StockBean? = viewModel.stockBean
        if (stock == null || viewModel.isBatchSource()) {
            binding.backTextGroup.visibility = View.GONE
            binding.backTestText.setOnClickListener(null)
        } else {
            binding.backTextGroup.visibility = View.VISIBLE

            binding.backTestText.setOnClickListener(object : SingleClickListener() {
                override fun onMultiClick(v: View) {
                    openBackTest()
                    CondStatisticsUtil.condorderClick_two_for_grid(
                        viewModel, "触发条件功能位", "网格回测入口"
                    )
                }
            })
        }
    }

    /**
     * Captures the current inputs, starts the back test page with them, and then waits for a
     * result from the back test result view model.
     */
    private fun openBackTest() {
        val stockBean = viewModel.stockBean
        // Without a stock, code and name fall back to empty strings.
        val code = if (stockBean == null) "" else stockBean.windCode
        val stockName = if (stockBean == null) "" else stockBean.stockName
        val dateType = viewModel.stockDataType
        val lowerLimit =
            if (binding.lowerLimitEdit.getText() == null) "" else binding.lowerLimitEdit.getText()
                .toString()
        val maxLimit =
            if (binding.upperLimitEdit.getText() == null) "" else binding.upperLimitEdit.getText()
                .toString()
        val upStep = binding.triggerSellPriceLayout.getPriceText()
        val downStep = binding.triggerBuyPriceLayout.getPriceText()
        // A null multi-entrust value counts as false.
        val md = viewModel.multiEntrust.getValue()
        val isMultiEntrust = md ?: false
        // 2 means spread and 1 means percentage, the same coding used for the submitted stepType
        // and for BackTestResultBean.stepType.
        val stepType = if (isSpreadMode()) 2 else 1
        GridBackTestFragment.startFromOrder(
            this,
            code!!,
            stockName!!,
            dateType,
            lowerLimit,
            maxLimit,
            upStep,
            downStep,
            stepType
        )
        // The result observer is attached after launching, and the lambda's return value is 0 on
        // every path.
        backTestResultVM = GridBackTestResultVM.getResultInstance()
        backTestResultVM!!.observeResultDataOneTimeWhenBackNullRelease(
            this
        ) { backTestResultBean ->
            val resultStockName = backTestResultVM!!.stockName
            val resultDataType = backTestResultVM!!.dataType
            val resultWinCode = backTestResultVM!!.winCode
            // A null result changes nothing.
            if (backTestResultBean != null) {
                val currentStockName =
                    if (viewModel.stockBean == null) "" else viewModel.stockBean!!.stockName
                // When the tested stock differs from the current one, the user is offered to
                // create a condition for the tested stock; otherwise the result is compared with
                // the inputs captured before launch, not with the fields as they are now.
                if (!TextUtils.equals(resultStockName, currentStockName)) {
                    GridOrderTestUtil.showStockDifferent(
                        activity,
                        currentStockName!!,
                        resultStockName,
                        buildCreateCondAction(backTestResultBean, resultWinCode, resultStockName, resultDataType)
                    )
                } else {
                    // Both limits are formatted with the result's data type before comparison, so
                    // they match the input format.
                    backTestResultBean.gridMaxLimit = NumericalFormatHelper.formatInRule(
                        resultDataType, backTestResultBean.gridMaxLimit.toString(), false
                    )
                    backTestResultBean.gridMinLimit = NumericalFormatHelper.formatInRule(
                        resultDataType, backTestResultBean.gridMinLimit.toString(), false
                    )
                    GridOrderTestUtil.compareResult(
                        activity,
                        backTestResultBean,
                        stepType,
                        maxLimit,
                        lowerLimit,
                        upStep!!,
                        downStep!!,
                        isMultiEntrust,
                        buildApplyResultAction(backTestResultBean)
                    )
                }
            }
            0
        }
    }

    /**
     * Counts how many whole steps fit between the base price and a grid limit. Spread:
     * floor((limit - base) / step) going up, floor((base - limit) / step) going down. Percentage:
     * solving base * (1 + s)^n = limit gives n = ln(limit / base) / ln(1 + s / 100). Example: base
     * 10, up 10%, limit 13 gives ln 1.3 / ln 1.1 ≈ 2.75, so 2 grids.
     */
    private fun calcGridCount(isUp: Boolean, price: Double): Int {
        // 基准价
        val basePrice = getBasePrice()
        // 上涨幅度
        val sellPrice = binding.triggerSellPriceLayout.getPrice()
        // 下跌幅度
        val buyPrice = binding.triggerBuyPriceLayout.getPrice()

        // [上涨触发价-当前价]/上涨触发价差
        var count = 0.0
        // A limit of 0 means an empty or unparseable field; a missing base price also gives no
        // grids.
        if (price == 0.0 || basePrice <= 0) {
            return 0
        }

        if (isUp && sellPrice <= 0) {
            return 0
        }

        if (!isUp && buyPrice <= 0) {
            return 0
        }

        val diff = isSpreadMode()
        if (diff) {
            if (isUp) {
                count = divideFloor(
                    DecimalUtils.subtract(
                        price, basePrice
                    ), sellPrice
                ).toDouble()
            } else {
                count = divideFloor(
                    DecimalUtils.subtract(
                        basePrice, price
                    ), buyPrice
                ).toDouble()
            }
        } else {
            if (isUp) {
                count = ln(price / basePrice) / ln(1 + sellPrice / 100)
            } else {
                // Down example: base 10, down 10%, limit 7 gives ln 0.7 / ln 0.9 ≈ 3.38, so 3
                // grids; both logarithms are negative, so the quotient is positive.
                count = ln(price / basePrice) / ln(1 - buyPrice / 100)
            }
        }

        // A limit on the wrong side of the base gives a negative count, which is clamped to 0; a
        // NaN count converts to 0.
        return max(floor(count).toInt(), 0)
    }

    /**
     * Turns a step into an absolute trigger price. Examples: base 10 with up 5% gives 10.5, and
     * base 10 with down spread 0.3 gives 9.7. Returns "" when the step is empty or 0, or when
     * there is no positive base price.
     */
    private fun formatTriggerPrice(isUp: Boolean, priceString: String): String {
        val price = TextFormatUtils.parseDoubleOrZero(priceString)
        if (price == 0.0) {
            return ""
        }

        val basePrice = getBasePrice()
        if (basePrice <= 0) {
            return ""
        }

        var triggerPrice = 0.0
        val diff = isSpreadMode()
        if (diff) {
            if (isUp) {
                triggerPrice = basePrice + price
            } else {
                triggerPrice = basePrice - price
            }
        } else {
            if (isUp) {
                triggerPrice = (1 + price / 100) * basePrice
            } else {
                triggerPrice = (1 - price / 100) * basePrice
            }
        }
        // The trigger price is formatted by the stock type's dynamic range rules, without
        // thousands separators.
        return formatPrice(triggerPrice)
    }

    private fun isSpreadMode(): Boolean {
        return binding.selectTriggerButton.isAllow()
    }

    /**
     * Parsing the doubles' string forms into BigDecimal keeps decimal steps exact. For example,
     * 0.3 / 0.1 gives exactly 3, while the same division in double gives 2.9999999999999996 and
     * floors to 2. FLOOR rounds toward negative infinity, so -0.5 / 0.3 gives -2. A zero divisor
     * throws, and that case returns 0.
     */
    private fun divideFloor(double: Double, divisor: Double): Int {
        val dividend = BigDecimal(double.toString())
        val divisor = BigDecimal(divisor.toString())
        try {
            return dividend.divide(divisor, 0, RoundingMode.FLOOR).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }

    }

    private fun formatPrice(price: Double): String {
        val inDynamicRangeWithoutComma =
            viewModel.stockType.formatInDynamicRangeWithoutComma(price)
        return inDynamicRangeWithoutComma
    }

    private fun getBasePrice(): Double {
        return binding.basePriceLayout.getPrice()
    }

    private fun getDigits(): Int {
        val stockBean: StockBean? = viewModel.stockBean
        // With no stock, the fallback data type 10000 goes through the same checks.
        var ruleCode: Int = if (stockBean != null) stockBean.dataType else 10000
        // HK stocks and data type 30002 use 3 decimals, US stocks use 4, and all others use 2.
        if(ruleCode.isHkStock() || ruleCode == 30002){
            return 3
        }else if(ruleCode.isUsStock()){
            return 4
        }
        return  2
    }

    /**
     * Only statistics reporting; none of these listeners change input values. It is called from
     * onViewCreated, after the binding exists.
     */
    private fun bindListeners() {
        // 监听基准价相关事件
        binding.basePriceLayout.addOnFocusChangeListener { view, isFocus ->
            if (isFocus) {
                CondStatisticsUtil.condorderClick(viewModel, "触发条件输入框", "触发基准价")
                CondStatisticsUtil.Cond_Page_Condition_Click(viewModel, "输入", "基准价", 3)
            }
        }
        binding.basePriceLayout.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // A clear is reported only when the field has focus and its text becomes blank, so
                // clearing from code while unfocused is not counted.
                if (binding.basePriceLayout.isFocus() && s.toString().isNullOrBlank()) {
                    CondStatisticsUtil.Cond_Page_Condition_Click(viewModel, "清除", "基准价", 3)
                }
            }
        })
        binding.basePriceLayout.setOnAddMinusListener { isAdd ->
            CondStatisticsUtil.Cond_Page_Condition_Click(
                viewModel, if (isAdd) "点击加" else "点击减", "基准价", 3
            )
        }

        // 监听网格相关事件
        binding.upperLimitEdit.addOnFocusChangeListener { view, isFocus ->
            if (isFocus) {
                CondStatisticsUtil.condorderClick(viewModel, "触发条件输入框", "触发价格上限")
                CondStatisticsUtil.Cond_Page_Condition_Click(viewModel, "输入", "触发价格上限", 3)
            }
        }
        binding.upperLimitEdit.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                if (binding.upperLimitEdit.hasFocus() && s.toString().isNullOrBlank()) {
                    CondStatisticsUtil.Cond_Page_Condition_Click(viewModel, "清除", "触发价格上限", 3)
                }
            }
        })
        binding.lowerLimitEdit.addOnFocusChangeListener { view, isFocus ->
            if (isFocus) {
                CondStatisticsUtil.condorderClick(viewModel, "触发条件输入框", "触发价格下限")
                CondStatisticsUtil.Cond_Page_Condition_Click(viewModel, "输入", "触发价格下限", 3)
            }
        }
        binding.lowerLimitEdit.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                if (binding.lowerLimitEdit.hasFocus() && s.toString().isNullOrBlank()) {
                    CondStatisticsUtil.Cond_Page_Condition_Click(viewModel, "清除", "触发价格下限", 3)
                }
            }
        })
        //网格上涨触发价差
        binding.triggerSellPriceLayout.addOnFocusChangeListener { view, isFocus ->
            if (isFocus) {
                // The label and type code follow the current mode, so the same field reports as
                // spread (2) or percentage (1).
                CondStatisticsUtil.condorderClick(
                    viewModel, "触发条件输入框", if (isSpreadMode()) "上涨触发价差" else "上涨触发百分比"
                )
                CondStatisticsUtil.Cond_Page_Condition_Click(
                    viewModel, "输入", "上涨卖出", if (isSpreadMode()) 2 else 1
                )
            }
        }
        binding.triggerSellPriceLayout.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                if (binding.triggerSellPriceLayout.isFocus() && s.toString().isNullOrBlank()) {
                    CondStatisticsUtil.Cond_Page_Condition_Click(
                        viewModel, "清除", "上涨卖出", if (isSpreadMode()) 2 else 1
                    )
                }
            }
        })
        binding.triggerBuyPriceLayout.addOnFocusChangeListener { view, isFocus ->
            if (isFocus) {
                CondStatisticsUtil.condorderClick(
                    viewModel, "触发条件输入框", if (isSpreadMode()) "下跌触发价差" else "下跌触发百分比"
                )
                CondStatisticsUtil.Cond_Page_Condition_Click(
                    viewModel, "输入", "下跌买入", if (isSpreadMode()) 2 else 1
                )
            }
        }
        binding.triggerBuyPriceLayout.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                if (binding.triggerBuyPriceLayout.isFocus() && s.toString().isNullOrBlank()) {
                    CondStatisticsUtil.Cond_Page_Condition_Click(
                        viewModel, "清除", "下跌买入", if (isSpreadMode()) 2 else 1
                    )
                }
            }
        })
    }

    /**
     * Registers three observers on the view lifecycle: stock changes reset and rebuild the inputs,
     * the first quotation sets the base price and its spread rule, and submit requests fill the
     * param bean.
     */
    private fun observeOwnViewModel() {
        viewModel.stockBeanLiveData.observe(
            viewLifecycleOwner
        ) { stockBean: StockBean? ->
            resetInputs()

            // 设置价差规则
            val rule = StockOrderPriceUtil.createSpreadRule(viewModel.stockDataType, null, null, null)
            binding.basePriceLayout.setSpreadRule(rule)
            binding.lowerLimitEdit.setSpreadRule(rule)
            binding.upperLimitEdit.setSpreadRule(rule)

            // 设置小数位数
            updateDigits()
            updateBackTestEntry()

            if (stockBean != null) {
                // A negative cached remaining quantity for this stock produces a warning toast.
                PositionHoldsCache.getInstance()
                    .queryAmountCached(stockBean.windCode) { needToShow, remainingQuantity, windCode ->
                        if (remainingQuantity < 0) {
                            ToastUtil.showShortToast(R.string.ts_negative_stocks_tips_grid)
                        }
                    }

                val conditionBean = viewModel.condInfoBean
                // An existing condition fills the fields with its stored values; the mode toggle
                // is set before the step texts.
                if (conditionBean != null) {
                    // 已有条目信息时展示条目信息
                    val gridBean = conditionBean.orderGridBean
                    binding.basePriceLayout.setPrice(gridBean.basePrice)
                    binding.selectTriggerButton.setAllow(gridBean.isDiff)
                    binding.triggerSellPriceLayout.setPrice(gridBean.upStep)
                    binding.triggerBuyPriceLayout.setPrice(gridBean.downStep)
                    binding.upperLimitEdit.setText(gridBean.gridMaxLimit)
                    binding.lowerLimitEdit.setText(gridBean.gridMinLimit)
                }
            }
        }

        viewModel.quotationWrapperBeanLiveData.observe(
            viewLifecycleOwner
        ) { quotationBean: QuotationWrapperBean? ->
            if (quotationBean == null) {
                return@observe
            }

            val quotation = quotationBean.stockInfoBean
            // Only the first quotation for a stock is used; later updates leave the inputs alone.
            if (quotationBean.isFirstQuotation) {
                // 查询条目信息
                val conditionBean = viewModel.condInfoBean
                val gridBean =  conditionBean?.orderGridBean

                // 使用行情中的价格作为基准价
                if (viewModel.isSourceTypeZero
                    || (gridBean != null && gridBean.updateBasePriceAndLotSize == 1)
                ) {
                    binding.basePriceLayout.setPrice(quotation.lastPriceForUS)
                }

                binding.basePriceLayout.setSpreadRule(
                    StockOrderPriceUtil.createSpreadRule(
                        viewModel.stockDataType, quotation.spreadCode, null, quotation.tickSize
                    )
                )
            }
        }

        viewModel.notifyFillCondSubmitParamLD.observe(
            viewLifecycleOwner
        ) {
            // Nothing is filled while no stock is chosen.
            val stockBean: StockBean? = viewModel.stockBeanLiveData.value
            if (stockBean == null) {
                return@observe
            }

            // The view model's param bean must be a GridCondParamBean here; otherwise the !!
            // throws.
            val condParamBean = (viewModel.condParamBean as? GridCondParamBean)!!

            val exchangeType =
                DataTypeStrategy.getExchangeTypeName(stockBean.dataType, stockBean.marketType)
            condParamBean.exchangeType = exchangeType
            condParamBean.isSupportTrade = (viewModel.isCurrencyValid())

            val basePrice = binding.basePriceLayout.getPriceText()
            condParamBean.basePrice = basePrice
            condParamBean.stepType = if (isSpreadMode()) 2 else 1

            val upStep = binding.triggerSellPriceLayout.getPriceText()
            condParamBean.upStep = upStep

            val downStep = binding.triggerBuyPriceLayout.getPriceText()
            condParamBean.downStep = downStep

            val upperGridLimitTextRaw = binding.upperLimitEdit.getText()
            val upperGridLimitText = TextFormatUtils.toStringOrEmpty(upperGridLimitTextRaw)
            condParamBean.gridMaxLimit = upperGridLimitText

            // Grid counts use the raw limit text, so an empty limit parses to 0 and gives 0 grids.
            val upGridCount = calcGridCount(
                true, TextFormatUtils.parseDoubleOrZero(upperGridLimitTextRaw)
            )
            condParamBean.upGridCount = upGridCount

            val lowerGridLimitTextRaw = binding.lowerLimitEdit.getText()
            val lowerGridLimitText = TextFormatUtils.toStringOrEmpty(lowerGridLimitTextRaw)
            condParamBean.gridMinLimit = (lowerGridLimitText)

            val downGridCount = calcGridCount(
                false,
                TextFormatUtils.parseDoubleOrZero(lowerGridLimitTextRaw)
            )
            condParamBean.downGridCount = (downGridCount)

            // Trigger prices come out as "" when the step or base price is missing.
            val upTriggerPrice = formatTriggerPrice(
                true,
                binding.triggerSellPriceLayout.getPriceText()
            )
            condParamBean.upTriggerPrice = upTriggerPrice
            val downTriggerPrice = formatTriggerPrice(
                false,
                binding.triggerBuyPriceLayout.getPriceText()
            )
            condParamBean.downTriggerPrice = downTriggerPrice

            val statisticsParamBean = viewModel.statisticsParamBean
            // The statistics bean may be null, in which case nothing is recorded.
            statisticsParamBean?.trade_type = (if (isSpreadMode()) 2 else 1)
        }
    }

    /**
     * Clears all inputs and both step caches and returns the toggle to spread mode. The stock
     * observer calls it on each stock change.
     */
    fun resetInputs() {
        // 只更新输入部份，防止价差规则等发生变化
        binding.basePriceLayout.reset(true)
        binding.lowerLimitEdit.reset()
        binding.upperLimitEdit.reset()
        binding.lowerLimitEdit.clearFocus()
        binding.upperLimitEdit.clearFocus()
        binding.triggerSellPriceLayout.setPrice("")
        binding.triggerBuyPriceLayout.setPrice("")
        upStepValues[0] = ""
        upStepValues[1] = ""
        downStepValues[0] = ("")
        downStepValues[1] = ("")
        // true selects spread mode, the default after a reset.
        binding.selectTriggerButton.setAllow(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
    }

    /**
     * Pairs with the register call in notifyVisible, so the fragment is registered only while
     * visible.
     */
    override fun onInvisible2() {
        super.onInvisible2()
        EntrustPriceUtil.unregister(this)
    }

    override fun notifyVisible(isFirstInvoke: Boolean) {
        super.notifyVisible(isFirstInvoke)
        // When the fragment becomes visible again and the result view model's winCode is empty,
        // the view model is released and the reference is set to null.
        if (backTestResultVM != null) {
            if (TextUtils.isEmpty(backTestResultVM!!.winCode)) {
                backTestResultVM!!.releaseFromGlobal()
                backTestResultVM = null
            }
        }

        EntrustPriceUtil.register(this)
    }

    /**
     * Runs on the main thread; a range update re-applies the base price's spread handling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnEventBus(updateEvent: DrameTraRanges.UpdateEvent?) {
        binding.basePriceLayout.refreshSpread()
    }

    /**
     * Writes the back test values into the inputs. stepType 2 turns spread mode on and 1 shows
     * percentages, and multiEntrust 1 turns multi-entrust on. The mode is set directly, so the
     * per-mode step caches are not updated.
     */
    private fun buildApplyResultAction(resultBean: BackTestResultBean): () -> Unit {
        return {
            binding.lowerLimitEdit.setText(resultBean.gridMinLimit)
            binding.upperLimitEdit.setText(resultBean.gridMaxLimit)
            binding.selectTriggerButton.setAllow(resultBean.stepType == 2)
            binding.triggerSellPriceLayout.showPercent(resultBean.stepType == 1)
            binding.triggerBuyPriceLayout.showPercent(resultBean.stepType == 1)
            binding.triggerSellPriceLayout.setPrice(resultBean.upStep)
            binding.triggerBuyPriceLayout.setPrice(resultBean.downStep)
            viewModel.setMultiEntrust(resultBean.multiEntrust == 1)
        }
    }

    /**
     * Builds a condition from the back test result for the tested stock and switches to that
     * stock. sourceType 3 and keepCondInfo are set before the switch, and condInfoBean is what the
     * stock observer reads to fill the inputs.
     */
    private fun buildCreateCondAction(
        resultBean: BackTestResultBean, code: String?, stockName: String?, dateType: String?
    ): () -> Unit {
        return {
            val defBean = ConditionManager.createGridCondTradeBean(
                code,
                stockName,
                dateType,
                resultBean.gridMaxLimit,
                resultBean.gridMinLimit,
                TextFormatUtils.toStringOrEmpty(resultBean.stepType),
                resultBean.upStep,
                resultBean.downStep,
                TextFormatUtils.toStringOrEmpty(resultBean.multiEntrust)
            )
            viewModel.sourceType = 3
            viewModel.keepCondInfo = true
            viewModel.condInfoBean = defBean
            viewModel.transStockVM
                .switchStock(defBean.securityCode, defBean.stockName, TextFormatUtils.parseIntOrZero(defBean.dataType))
        }
    }

    companion object {
        /**
         * Takes no arguments; all state comes from the parent-scoped view model.
         */
        fun newInstance(): GridTriggerFragment {
            return GridTriggerFragment()
        }
    }
}
