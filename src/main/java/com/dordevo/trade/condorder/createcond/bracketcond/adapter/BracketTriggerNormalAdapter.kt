/*
 * Drives the two trigger inputs of a bracket conditional order: slot 0 is the rising trigger and
 * slot 1 the falling trigger. Each slot can hold a plain price (type 3), a spread from cost (type
 * 2) or a percentage from cost (type 1). Switching the type relabels the slot, reconfigures its
 * StockPriceEditText and restores the text cached for that type. Every text change, focus change,
 * cost update or quote change goes through updateRealCondPrice, which shows the resolved trigger
 * price and, when a position is held, the expected profit or loss. The request bean is filled from
 * the same type state.
 */
package com.dordevo.trade.condorder.createcond.bracketcond.adapter

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import trade.binding.TransConditionBracketBinding
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.two.toDouble
import com.dordevo.trade.common.utils.MarginRiskViewUtils
import com.dordevo.trade.common.utils.StockUnitTool
import com.dordevo.trade.condorder.createcond.bracketcond.BracketCondParamBean
import com.dordevo.trade.condorder.createcond.bracketcond.BracketCondVM
import com.dordevo.trade.condorder.createcond.bracketcond.BracketTriggerFragment
import com.dordevo.trade.condorder.createcond.common.base.CondParamBean
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.common.data.QuotationWrapperBean
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.condorder.widget.PriceListPopupWindow
import com.dordevo.trade.placeorder.component.entrustprice.StockPriceEditText
import com.dordevo.trade.placeorder.component.futurevaliddate.isFuturesStock
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.widget.SimpleTextWatcher
import kotlin.math.abs
import handler.HandlerUtil

/**
 * 普通条件单 - 主Adapter，实现并处理普通条件单相关多种业务界面效果、交互、处理
 */
class BracketTriggerNormalAdapter(
    val viewModel: BracketCondVM,
    val activity: Activity,
    val binding: TransConditionBracketBinding,
    val priceViews: Array<BracketTriggerFragment.ContentView>,
) : IBracketTriggerAdapter {

    // 持仓成本
    private var costPrice: Double = 0.0
    // 条件类型选择器
    private val popupWindows = arrayOfNulls<PriceListPopupWindow<String>>(2)

    // 各条件值类型下的输入缓存
    private val priceInputs = arrayOf("", "")
    /**
     * Each cache holds one string per slot, indexed like priceViews (0 rising, 1 falling).
     * Toggling a slot between types keeps what was typed under every type, and resetState clears
     * all six entries.
     */
    private val spreadInputs = arrayOf("", "")
    private val percentInputs = arrayOf("", "")

    // 条件值类型, 3 条件价格， 1 百分比条件，2 价差条件
    private val condValueTypes = intArrayOf(3, 3)

    // 条件单金额单位值
    private val unitPrices = DoubleArray(2) { 0.0 }

    /**
     * The adapter supports at most two price views, because every per-slot array here has exactly
     * two entries and a third index would go out of bounds.
     */
    init {
        // 默认隐藏基准价和组合区域
        binding.basePriceGroup.setVisibility(View.GONE)
        binding.combinationGroup.setVisibility(View.GONE)

        // bindPriceView runs first so the text watcher is already attached when applyCondValueType
        // restores text; that restore then passes back through the watcher into the matching
        // cache.
        for (i in priceViews.indices) {
            bindPriceView(i)
            //默认价格输入
            applyCondValueType(i, 3)
        }
    }

    // 更新标题以及显示的实际触发价格
    private fun applyCondValueType(i: Int, type: Int) {
        // The type is stored before any setText below, because PriceTextWatcher picks its cache
        // bucket from condValueTypes; writing it later would file the restored text under the
        // previous type.
        condValueTypes[i] = type
        val priceView = priceViews[i]

        // Slot 0 always gets the rising labels and direction; any other slot gets the falling
        // ones.
        val isUp = i == 0
        // 设置标题
        priceView.tvCondTitle.setText(
            if (type == 3) {
                if (isUp) {
                    R.string.ts_cond_price_reached
                } else {
                    R.string.ts_cond_price_reached_down
                }
            } else {
                if (isUp) {
                    R.string.ts_cond_price_cost_up
                } else {
                    R.string.ts_cond_price_cost_down
                }
            }
        )

        // 设置切换按钮上的文本
        priceView.btnSwitchCondType.setText(
            when (type) {
                1 -> {
                    R.string.ts_condition_percentage
                }
                2 -> {
                    R.string.ts_condition_spread
                }
                else -> {
                    R.string.ts_price
                }
            }
        )
        // 输入框提示文本也需要调整
        if (isUp) {
            priceView.etPrice.setHint(
                when (type) {
                    1 -> {
                        R.string.ts_trigger_percent_up
                    }
                    2 -> {
                        R.string.ts_rising_trigger_spread
                    }
                    else -> {
                        R.string.ts_rising_trigger_price
                    }
                }
            )
        } else {
            priceView.etPrice.setHint(
                when (type) {
                    1 -> {
                        R.string.ts_trigger_percent_down
                    }
                    2 -> {
                        R.string.ts_falling_trigger_spread
                    }
                    else -> {
                        R.string.ts_falling_trigger_price
                    }
                }
            )
        }

        // 不同的类型格式化不同，这里需要特殊处理
        when (type) {
            1 -> {
                // Percent input is fixed to two decimals and is not price-formatted, and the cost
                // price is passed so the field can relate the percentage to it.
                priceView.etPrice.setCostPrice(isUp, false, costPrice)
                priceView.etPrice.setNeedFormat(false)
                priceView.etPrice.setNeedFixedDigits(2)
                priceView.etPrice.setDigits(2)
                //恢复该类型下已缓存的内容
                if (percentInputs[i].isBlank()) {
                    priceView.etPrice.setText(null)
                } else {
                    priceView.etPrice.setText(percentInputs[i])
                }
            }
            2 -> {
                priceView.etPrice.setCostPrice(isUp, false, costPrice)
                priceView.etPrice.setNeedFormat(false)
                priceView.etPrice.setNeedFixedDigits(-1)
                // For spreads the allowed decimals follow the resolved price, not the spread
                // itself. With cost 10.0 and a cached spread of "0.5", the rising slot resolves to
                // 10.5, and getPriceScale is asked about 10.5. These digits are fixed here;
                // updateCostPrice does not recompute them.
                val triggerPrice =
                    calculateTriggerPrice(2, isUp, costPrice, spreadInputs[i])
                val digits = viewModel.stockType.getPriceScale(
                    viewModel.stockDataType,
                    triggerPrice ?: 0.0
                )
                priceView.etPrice.setDigits(digits)
                //恢复该类型下已缓存的内容
                if (spreadInputs[i].isBlank()) {
                    priceView.etPrice.setText(null)
                } else {
                    priceView.etPrice.setText(spreadInputs[i])
                }
            }
            else -> {
                // Plain price mode passes 0.0 as the cost and turns formatting on, so the field's
                // behaviour does not depend on the position cost.
                priceView.etPrice.setCostPrice(isUp, true, 0.0)
                priceView.etPrice.setNeedFormat(true)
                priceView.etPrice.setNeedFixedDigits(-1)
                // Decimals come from the cached price, parsed with parseDoubleOrZero, so a blank
                // cache asks getPriceScale about 0.0.
                priceView.etPrice.setDigits(
                    viewModel.stockType.getPriceScale(
                        viewModel.stockDataType,
                        StringUtils2.parseDoubleOrZero(priceInputs[i])
                    )
                )
                //恢复该类型下已缓存的内容
                if (priceInputs[i].isBlank()) {
                    priceView.etPrice.setText(null)
                } else {
                    priceView.etPrice.setText(priceInputs[i])
                }
            }
        }

        // 百分比条件时显示百分比输入框，隐藏加减按钮
        if (type == 1) {
            // Percent mode shows the separate percent box and hides the step buttons; the other
            // two types show the step buttons instead.
            priceView.etConditionPercent.setVisible(true)
            priceView.btnAdd.setVisible(false)
            priceView.btnMinus.setVisible(false)
        } else {
            priceView.etConditionPercent.setVisible(false)
            priceView.btnAdd.setVisible(true)
            priceView.btnMinus.setVisible(true)
        }

        // The remark is refreshed last, after the restored text is in place, so it reflects the
        // newly chosen type.
        updateRealCondPrice(i)
    }

    /**
     * 1 百分比条件, 2 价差条件, 其它 价格
     */
    private fun applyCondition(
        cond1Type: String?,
        cond1GearType: String?,
        triggerPrice1: String?
    ) {
        // Nothing is applied unless both the condition side and the trigger value are present, so
        // a half-filled condition from the server leaves that slot unchanged.
        if (StringUtils2.isBlank(triggerPrice1)
            || cond1Type.isNullOrBlank()
        ) {
            return
        }

        // 根据接口字段类型 设定 显示的条件值类型
        val type = when (cond1GearType) {
            "1" -> 1
            "2" -> 2
            else -> 3
        }

        // 条件类型为 1 时填入上涨触发输入框，否则填入下跌触发输入框
        if (StringUtils2.parseIntOrZero(cond1Type) == 1) {
            // cond1Type "1" fills the rising slot; any other value, including one that fails to
            // parse, fills the falling slot. The type is applied first so the server value then
            // overwrites the restored cache and is cached under the correct type.
            applyCondValueType(0, type)
            priceViews[0].etPrice.setText(triggerPrice1)
        } else {
            applyCondValueType(1, type)
            priceViews[1].etPrice.setText(triggerPrice1)
        }
    }

    /**
     * 展示类型选择器
     */
    private fun showCondTypePopup(clickView: View, index: Int) {
        // Each slot's popup is built once, on first open, and reused; its listeners capture this
        // slot's index.
        if (popupWindows[index] == null) {
            val data = listOf(
                ResourceUtils.getStringById(R.string.ts_price),
                ResourceUtils.getStringById(R.string.ts_condition_spread),
                ResourceUtils.getStringById(R.string.ts_condition_percentage)
            )
            popupWindows[index] = PriceListPopupWindow.getInstance(activity, data)
            popupWindows[index]?.setMaxVisibleCount(data.size)
            popupWindows[index]?.setOutsideTouchable(true)
            popupWindows[index]?.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
            popupWindows[index]?.setOnItemClickListener { parent, view, position, id ->

                val actionBefore: String = describeCondType(index)
                // actionBefore is taken before the type changes, so the statistics event records
                // both the old description and the new type. List positions map to types as
                // 0→price(3), 1→spread(2), 2→percent(1).
                when (position) {
                    0 -> {
                        condValueTypes[index] = 3
                    }
                    1 -> {
                        condValueTypes[index] = 2
                    }
                    2 -> {
                        condValueTypes[index] = 1
                    }
                }
                // applyCondValueType writes the type again and redoes all labels, formatting and
                // cached-text restore for the new choice.
                applyCondValueType(index, condValueTypes[index])

                // This label is built from the new type, unlike actionBefore, which holds the old
                // one.
                val triggerCondType = when(condValueTypes[index]) {
                    1 -> { "切换为百分比" }
                    2 -> {
                        "切换为价差"
                    }
                    else -> {
                        "切换为价格"
                    }
                }
                CondStatisticsUtil.condorderClick(viewModel, "触发条件功能位", triggerCondType)


                CondStatisticsUtil.Cond_Page_Condition_Click(
                    viewModel,
                    "切换价格触发条件",
                    actionBefore, condValueTypes[index]
                )
            }

            // Rows are tinted with the theme colour only when selected, which follows from
            // selectPosition being called before each show.
            popupWindows[index]?.setItemBinder { item, pos, bean ->
                bean?.let {
                    val tv = item.findViewById<TextView>(R.id.text)
                    tv.text = bean
                    if (item.isSelected) {
                        tv.setTextColor(ResourceUtils.getColor(R.color.hszq_text_theme))
                    } else {
                        tv.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark))
                    }
                }
            }
            // On dismiss the button's bottom drawable goes back to the normal arrow; the up arrow
            // is set just before showing, so the arrow tracks the popup's open state.
            popupWindows[index]?.setOnDismissListener {
                val drawable = ResourceUtils.getDrawable(activity, R.drawable.ts_ic_bracket_trigger_type_switch_arrow)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                priceViews[index]?.btnSwitchCondType?.setCompoundDrawables(null, null, null, drawable)
            }
        }
        val drawable = ResourceUtils.getDrawable(activity, R.drawable.ts_ic_bracket_trigger_type_switch_arrow_up)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        priceViews[index]?.btnSwitchCondType?.setCompoundDrawables(null, null, null, drawable)
        // This is the inverse of the click mapping, so the current type is highlighted:
        // percent(1)→2, spread(2)→1, anything else→0.
        popupWindows[index]?.selectPosition(
            when(condValueTypes[index]) {
                1 -> {
                    2
                }
                2 -> {
                    1
                }
                else -> 0
            }
        )
        popupWindows[index]?.showAtAnchor(clickView)
    }

    /**
     * 文案化的条件类型
     */
    private fun describeCondType(index: Int): String {
        // Percent and spread share the same "from cost" wording; only price mode says the price
        // itself rises or falls. The direction comes from the slot index alone.
        return if (condValueTypes[index] == 3) {
            if (index == 0) "价格涨至" else "价格跌至"
        } else {
            if (index == 0) "距成本涨" else "距成本跌"
        }
    }
    private inner class PriceTextWatcher(
        private val priceText: StockPriceEditText,
        private val index: Int
    ) : SimpleTextWatcher() {

        // 缓存输入并刷新实际触发价格
        override fun afterTextChanged(s: Editable) {
            // Text set while the field reports isResetting is neither cached nor used to refresh
            // the remark.
            if (priceText.isResetting()) {
                return
            }

            // 先缓存在内部
            when (condValueTypes[index]) {
                // The bucket is chosen by the slot's current type, so the same slot keeps separate
                // drafts for price, spread and percent.
                1 -> {
                    percentInputs[index] = s.toString()
                }
                2 -> {
                    spreadInputs[index] = s.toString()
                }
                else -> {
                    priceInputs[index] = s.toString()
                }
            }
            updateRealCondPrice(index)

            // The clear event is sent only for a focused, blank field. Programmatic clears, such
            // as setText(null) on an unfocused field during a type switch, are therefore not
            // reported.
            if (priceText.hasFocus() && s.toString().isBlank()) {
                CondStatisticsUtil.Cond_Page_Condition_Click(
                    viewModel,
                    "清除",
                    describeCondType(index),
                    condValueTypes[index]
                )
            }
        }
    }

    // 更新真实触发价格
    private fun updateRealCondPrice(i: Int) {
        // The remark is built from the field's current text rather than the caches, through
        // calculateTriggerPrice with the slot's type and the current costPrice.
        val condType = condValueTypes[i]
        val priceView = priceViews[i]
        val rawPrice = priceView.etPrice.text?.toString()
        val condTriggerPrice = calculateTriggerPrice(
            condType,
            i == 0,
            costPrice,
            rawPrice
        )
        var priceRemark: String? = null
        // Blank input yields no trigger price, so priceRemark stays null and the label below
        // becomes invisible.
        if (!rawPrice.isNullOrBlank() && condTriggerPrice != null) {
            val digits = viewModel.stockType.getPriceScale(
                viewModel.stockDataType,
                condTriggerPrice
            )
            // The rounded string is reused for the profit/loss amount below, so the amount matches
            // the price the user sees rather than the unrounded value.
            val formatPriceStr = StringUtils2.formatRoundedZeroPad(
                condTriggerPrice,
                digits
            )
            // Spread and percent show the resolved price, because the user typed an offset. Plain
            // price mode instead asks stockInfo for a limit hint, which may be null or blank.
            priceRemark = when (condType) {
                1, 2 -> {
                    // 百分比、价差显示实际触发价格
                    ResourceUtils.getFormattedString(R.string.ts_trigger_price_title, formatPriceStr)
                }
                else -> {
                    // 价格条件显示价格限制提示
                    val cond1Value = StringUtils2.parseDoubleOrZero(rawPrice)
                    val stockInfoBean = viewModel.stockInfo
                    // A value that parses to 0.0 gets no limit hint, and so also no profit/loss
                    // suffix.
                    if (stockInfoBean != null && cond1Value != 0.0) {
                        stockInfoBean.getPriceLimitStringWithEdit(cond1Value, true)
                    } else {
                        null
                    }
                }
            }

            // 以持仓量为基准的价格计算
            val positionBean = viewModel.holdLD.value
            // The profit/loss suffix is only appended to a non-blank remark, so it never appears
            // alone.
            if (positionBean != null && positionBean.isHold && !priceRemark.isNullOrBlank()) {
                // When positionStatus is 2, a trigger below cost counts as profit; otherwise a
                // trigger at or above cost does. For example, with cost 10.0 and trigger 9.5, the
                // result is profit under status 2 and loss otherwise.
                val isProfit = if (viewModel.positionStatus == 2) condTriggerPrice < costPrice else condTriggerPrice >= costPrice
                var totalPosition: Long? = positionBean.currentAmount
                if (totalPosition != null) {
                    // A zero or negative current amount is treated like a missing one, so no
                    // amount is shown.
                    if (totalPosition <= 0) {
                        totalPosition = null
                    }
                    if (totalPosition != null) {
                        // Options multiply contracts by the quote's lotSize (2 × 100 = 200).
                        // Futures multiply by the product's contractSize. Other stocks use the
                        // share count as is. A missing multiplier skips the suffix.
                        val totalCount: Number? = if (viewModel.isOptionStock) {
                            val stockInfo = viewModel.quotationWrapperBeanLiveData.value?.stockInfoBean
                            if (stockInfo == null) null else totalPosition * stockInfo.lotSize
                        } else if (viewModel.stockType.isFutures()) {
                            val lotSize = viewModel.futuresTradeVM.productInfoLD.value?.contractSize
                            if (lotSize == null) null else totalPosition * lotSize.toDouble()
                        } else {
                            totalPosition
                        }
                        // Amount = |rounded trigger − cost| × count. For example, "10.50" against
                        // cost 10.0 with 200 shares gives 0.5 × 200 = 100.00, formatted to two
                        // decimals.
                        if (totalCount != null) {
                            // 盈亏金额
                            val diff = DecimalUtils.product(
                                abs(formatPriceStr.toDouble() - costPrice),
                                totalCount.toDouble()
                            )
                            // 期货需要根据币种展示单位
                            val diffAmountStr = StringUtils2.formatRounded(diff, 2)
                            // Futures append the currency text from futuresTradeVM; other stocks
                            // get a unit from StockUnitTool based on stockDataType.
                            val strDiff = if (viewModel.stockBean.isFuturesStock()) {
                                diffAmountStr + " ${viewModel.futuresTradeVM.ccyStr}"
                            } else {
                                StockUnitTool.addAmountUnit(
                                    diffAmountStr,
                                    viewModel.stockDataType,
                                    true
                                )
                            }
                            // 只有跟价格相关的字段存在的时候才需要用到此字段作为后缀
                            val priceRemark2 = if (isProfit) {
                                ResourceUtils.getFormattedString(R.string.ts_trigger_price_profit_hint, strDiff)
                            } else {
                                ResourceUtils.getFormattedString(R.string.ts_trigger_price_loss_hint, strDiff)
                            }
                            // The hint is appended to the price text rather than replacing it.
                            priceRemark = priceRemark + priceRemark2
                        }
                    }
                }
            }
        }


        priceView.tvRealCondPrice.text = priceRemark
        // INVISIBLE, not GONE, is used when there is nothing to show or the field is unfocused, so
        // the label keeps its space and the layout does not jump on focus changes.
        if (!TextUtils.isEmpty(priceRemark) && priceView.etPrice.hasFocus()) {
            priceView.tvRealCondPrice.visibility = View.VISIBLE
        } else {
            priceView.tvRealCondPrice.visibility = View.INVISIBLE
        }
    }

    // 绑定加减按钮、输入监听及类型切换
    private fun bindPriceView(index: Int) {
        val priceView = priceViews[index]
        val priceText = priceView.etPrice
        // Stepping is ignored until a stock is loaded; the change then reaches the watcher through
        // the field's text.
        priceView.btnAdd.setOnClickListener {
            if (viewModel.stockBean == null) {
                return@setOnClickListener
            }
            priceText.addPrice()
            val actionBefore: String = describeCondType(index)
            CondStatisticsUtil.Cond_Page_Condition_Click(
                viewModel,
                "点击加",
                actionBefore, condValueTypes[index]
            )
        }
        priceView.btnMinus.setOnClickListener {
            if (viewModel.stockBean == null) {
                return@setOnClickListener
            }
            priceText.minusPrice()
            val actionBefore: String = describeCondType(index)
            CondStatisticsUtil.Cond_Page_Condition_Click(
                viewModel,
                "点击减",
                actionBefore, condValueTypes[index]
            )
        }

        //禁止选择文字操作
        MarginRiskViewUtils.disableTextSelectionMenu(priceView.etPrice)
        // One watcher per slot is attached here; it is the only path that fills the input caches
        // from user edits.
        priceText.addTextChangedListener(PriceTextWatcher(priceText, index))
        // The field reports its step sizes, and the labels beside the add and minus buttons are
        // updated through HandlerUtil.runOnUiThread.
        priceText.setOnUnitPriceChangedListener { minusUnitPrice, addUnitPrice ->
            val addUnitPricePlain = StringUtils2.formatPlainNumber(addUnitPrice)
            val minusUnitPricePlain = StringUtils2.formatPlainNumber(minusUnitPrice)
            unitPrices[index] = addUnitPrice

            HandlerUtil.runOnUiThread {
                priceView.tvUnitAdd.setText(addUnitPricePlain)
                priceView.tvUnitMinus.setText(minusUnitPricePlain)
            }
        }
        // The remark is refreshed on both gaining and losing focus, because its visibility depends
        // on focus; the statistics events are sent only on gaining it.
        priceText.addOnFocusChangeListener { _, hasFocus ->
            updateRealCondPrice(index)
            if (hasFocus) {
                val direction = if (index == 0) "上涨" else "下跌"
                val condTypeDescribe = describeCondTypeAsText(condValueTypes[index]);

                CondStatisticsUtil.condorderClick(viewModel, "触发条件输入框", direction + "触发" + condTypeDescribe)

                CondStatisticsUtil.Cond_Page_Condition_Click(
                    viewModel,
                    "输入",
                    describeCondType(index), condValueTypes[index]
                )
            }
        }
        //条件类型切换按钮
        priceView.btnSwitchCondType.setOnClickListener {
            // The popup is anchored to the switch button of the same slot.
            showCondTypePopup(priceView.btnSwitchCondType, index)
        }
    }

    /**
     * This is the short type name used in the focus statistics; any unknown type reads as price,
     * matching the other type switches.
     */
    private fun describeCondTypeAsText(type: Int) =
        when (type) {
            1 -> {
                "百分比"
            }
            2 -> {
                "价差"
            }
            else -> {
                "价格"
            }
        }


    /** 计算实际触发价格。 */
    companion object PriceCalculator {
        /**
         * 计算实际触发价格。
         * @param type 触发条件类型，2 代表价差，1 代表百分比，其他代表价格。
         * @param isRising 是否为上涨触发条件，true 代表上涨，false 代表下跌。
         * @param basicPrice 基准价格。
         * @param value 触发值。
         * @return 计算后的实际触发价格，如果输入值为空，返回 null。
         */
        fun calculateTriggerPrice(
            type: Int,
            isRising: Boolean,
            basicPrice: Double,
            value: String?
        ): Double? {
            // 检查输入值是否为空
            if (value.isNullOrBlank()) return null
            // Blank input returns null before parsing. Otherwise the value is parsed with
            // parseDoubleOrZero and resolved against basicPrice.
            val property = StringUtils2.parseDoubleOrZero(value)
            return when (type) {
                // Spread: with cost 10.0 and value 0.5, rising gives 10.5 and falling gives 9.5.
                2 -> {
                    // 价差模式
                    if (isRising) basicPrice + property else basicPrice - property
                }
                // Percent: with cost 20.0 and value 5, rising gives 20 × 1.05 = 21.0 and falling
                // gives 20 × 0.95 = 19.0. A cost of 0.0 resolves to 0.0 whatever the percentage.
                1 -> {
                    // 百分比模式
                    if (isRising) DecimalUtils.product(basicPrice, (1 + property / 100))
                    else DecimalUtils.product(basicPrice, (1 - property / 100))
                }
                else -> {
                    // 其他模式
                    property
                }
            }
        }
    }

    //重置交互和状态
    override fun resetState() {
        // All caches are cleared before the types are reapplied, so the restore step in
        // applyCondValueType finds nothing and empties both fields. costPrice itself is kept.
        priceInputs[0] = ""
        priceInputs[1] = ""
        spreadInputs[0] = ""
        spreadInputs[1] = ""
        percentInputs[0] = ""
        percentInputs[1] = ""
        // Both slots go back to plain price mode, which also resets labels, hints and button
        // visibility.
        for (i in priceViews.indices) {
            //默认价格输入
            applyCondValueType(i, 3)
        }
    }

    //绑定请求到的条件单数据并进行页面展示
    override fun bindCondInfo(condInfoBean: CondInfoBean?) {
        // A null bean leaves the current state untouched.
        condInfoBean ?: return

        val orderBean = condInfoBean.orderBean
        // The cost is set before applyCondition, so remarks and spread digits computed during the
        // restore use the order's base price.
        costPrice = StringUtils2.parseDoubleOrZero(orderBean.basicPrice)
        applyCondition(
            orderBean.cond1Type,
            orderBean.cond1TrackType,
            orderBean.cond1ValueStr
        )
        applyCondition(
            orderBean.cond2Type,
            orderBean.cond2TrackType,
            orderBean.cond2ValueStr
        )
    }

    //根据成本价更新触发价格的实际价格展示
    override fun updateCostPrice(isHoldStock: Boolean, costPrice: String?) {
        // Only the remarks are recomputed; the stored types, input text and spread decimals stay
        // as they were. isHoldStock is not read.
        this.costPrice = StringUtils2.parseDoubleOrZero(costPrice)
        updateRealCondPrice(0)
        updateRealCondPrice(1)
    }

    //生成创建条件单网络请求数据bean
    override fun createCondOrderParamBean(
        isHoldStock: Boolean,
        baseCondParamBean: CondParamBean,
    ) {
        // The caller must pass a BracketCondParamBean; any other CondParamBean subtype throws
        // here.
        val bracketCondParamBean = baseCondParamBean as BracketCondParamBean

        // 填入触发价格，统计参数
        var str: String? = priceViews[0].etPrice.getText()?.toString()
        // A blank slot leaves its three trigger fields on the bean untouched, so an order may
        // carry only one side.
        if (!(str.isNullOrBlank())) {
            bracketCondParamBean.triggerCondType = condValueTypes[0]
            bracketCondParamBean.triggerCondValue = str
            bracketCondParamBean.realTriggerCondValue = calculateTriggerPrice(
                condValueTypes[0],
                true,
                costPrice,
                str
            )
        }
        str = priceViews[1].etPrice.getText()?.toString()
        if (!(str.isNullOrBlank())) {
            bracketCondParamBean.triggerCondType2 = condValueTypes[1]
            bracketCondParamBean.triggerCondValue2 = str
            bracketCondParamBean.realTriggerCondValue2 = calculateTriggerPrice(
                condValueTypes[1],
                false,
                costPrice,
                str
            )
        }
        // The cost is sent for every request, even when neither slot is filled.
        bracketCondParamBean.basicPrice = StringUtils2.toStringOrEmpty(costPrice)
        bracketCondParamBean.isHoldStock = isHoldStock
        // The types go to statistics for both slots regardless of whether they were filled; this
        // is skipped if statisticsParamBean is null.
        viewModel.statisticsParamBean?.cb_up_type = condValueTypes[0]
        viewModel.statisticsParamBean?.cb_down_type = condValueTypes[1]
    }

    //更新行情信息，进行触发价格实际价格更新处理
    override fun updateQuotationWrapperBean(quotationWrapperBean: QuotationWrapperBean) {
        // Only price-type slots are refreshed, because their remark comes from stockInfo's
        // price-limit hint. Spread and percent remarks depend only on the input and costPrice,
        // which quotes do not change.
        if (quotationWrapperBean.isPriceChanged) {
            for (index in condValueTypes.indices) {
                val type = condValueTypes[index];
                // 只有按条件价格计算的需要因为价格变化立马更新
                if (type == 3) {
                    updateRealCondPrice(index)
                }
            }
        }
    }
}
