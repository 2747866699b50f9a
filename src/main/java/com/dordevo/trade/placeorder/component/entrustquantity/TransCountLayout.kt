/*
 * A quantity input for order placement: an edit box with add and minus buttons, a lot-size
 * multiple picked by long-pressing either button, and a position-mode toggle. Counts go in through
 * bindCount, either directly or through bindDefault, setStepSize, resetCount and setChangeBuyUI.
 * changeCountByStep moves the count by getCountUnit times lotSizeMultiple. Results go back to the
 * host through TransCountCallback.onCountTextChange, from the text watcher and from explicit
 * calls. dataType, isOddLot, stepSize and lotSizeMultiple are shared state: setDataType and
 * setStepSize rebuild the input type and filters, and refreshStockUnitText relabels the buttons.
 * bindDefault makes the next setStepSize skip its own default once.
 */
package com.dordevo.trade.placeorder.component.entrustquantity

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.baselib.utils.HSMathUtils
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.baselib.utils.truncateDecimals
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.keyboard.HsKeyPressedListener
import com.dordevo.trade.R
import com.dordevo.trade.common.enums.DataTypeStrategy
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.ext.two.usePlaceHolder
import com.dordevo.trade.common.utils.MarginRiskUtils
import com.dordevo.trade.common.utils.MarginRiskViewUtils
import com.dordevo.trade.common.utils.dataTypeToIStockType
import com.dordevo.trade.common.utils.isOption
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.eventstatitics.EventStatisticsTrade
import com.dordevo.trade.placeorder.interf.CallbackForSensor
import com.draledor.common.tools.AppSettings
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.parseAmount
import com.draledor.common.tools.stripTrailingZeros2
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.ui.widget.SimpleTextWatcher
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.navigation.PositionListener
import app.popup.ListPopupWindow2
import app.trade.TransCountHelper
import theme.SkinUtils
import trade.binding.CountLayoutBinding
import skin.support.widget.SkinCompatFrameLayout

/**
 * Inflates CountLayoutBinding into itself and reads the viewType attribute, which decides the edit
 * box margin and whether EventStatisticsTrade tracking fires; that tracking fires only for
 * s_type_normal.
 */
@Instrumented
class TransCountLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SkinCompatFrameLayout(context, attrs, defStyleAttr), LifecycleObserver {

    /**
     * Values of the viewType attribute: only s_type_condition gets the wider margin, and only
     * s_type_normal sends EventStatisticsTrade events, so s_type_condition_gridex gets the normal
     * margin but no such tracking.
     */
    companion object {
        const val s_type_normal = 0
        const val s_type_condition = 1
        const val s_type_condition_gridex = 2
    }

    // \u9ed8\u8ba4\u70b9\u51fb\u52a0\u51cf\u95f4\u8ddd\u503c
    private val defaultStepSize = "1"

    /**
     * Set by bindDefault and consumed by the next setStepSize call, so a default count bound by
     * the host is not overwritten by the step-size default; resetViews clears it.
     */
    private var isDefaultBound = false

    private val binding = CountLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    private var countCallback: TransCountCallback? = null
    /**
     * Base unit of one add or minus step unless odd-lot or option; for crypto its decimal places
     * also limit input, e.g. "0.001" allows three decimals.
     */
    private var stepSize: String = defaultStepSize
    /**
     * Multiplier applied to the count unit on each step, chosen from the long-press popup;
     * readable from outside but only changed through applyLotSizeMultiple.
     */
    var lotSizeMultiple: Int = 1
        private set
    private var priceVisible = false
    private var addMinusListener: OnAddMinusClickListener? = null
    private var editTextAfterTextChangedListener: OnEditTextAfterTextChangedListener? = null
    private var editTextFocusChangeListener: View.OnFocusChangeListener? = null
    private var dataType = 0
    private var isOddLot = false
    private var growingIOCallback: PositionListener? = null
    private var sensorCallback: CallbackForSensor? = null
    private val viewType: Int

    /**
     * Stored after truncateDecimals; when it is set and the box is empty, add binds this value
     * instead of stepping from blank.
     */
    private var minEntrustQuantity: String? = null

    /**
     * \u662f\u5426\u54cd\u5e94\u52a0\u51cf
     */
    private var responseAddMinus = true
    /**
     * Gates only the long-press popup; plain clicks depend on responseAddMinus alone.
     */
    var enableLongClickAddMinus: Boolean = true

    /**
     * Keyboard keys reach the same stepping path as the buttons but do not call addMinusListener.
     */
    private val keyboardListener = HsKeyPressedListener { editKey: Int ->
        // 43: '+', 45: '-'
        when (editKey) {
            43 -> changeCountByStep(true)
            45 -> changeCountByStep(false)
            -100 -> {
                sensorCallback?.onSensorEvent("\u6e05\u9664")
            }
        }
    }

    /**
     * setupViewType below also installs every listener, so all listeners are attached during
     * construction whatever the viewType is.
     */
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TransCountLayout)
        viewType = typedArray.getInt(R.styleable.TransCountLayout_viewType, s_type_normal)
        setupViewType(context, viewType)
        //titleText\u5b57\u4f53
        typedArray.getInt(R.styleable.TransCountLayout_transTitleTextStyle, -1).let {
            // Only positive styles are applied, so a missing attribute (-1) or style 0 keeps the
            // typeface from the layout.
            if (it > 0) {
                binding.countLayout.tvLabel.setTypeface(
                    Typeface.defaultFromStyle(it)
                )
            }
        }
        // The color is applied through SkinUtils so applySkin can reapply it when the skin
        // changes.
        typedArray.getResourceId(R.styleable.TransCountLayout_titleTextColor, 0)
            .takeIf { it != 0 }
            ?.let { SkinUtils.setTextColorRes(binding.countLayout.tvLabel, it) }
        typedArray.recycle()
    }

    override fun applySkin() {
        super.applySkin()
        SkinUtils.applySkin(binding.countLayout.tvLabel)
    }

    /**
     * Storing the multiple and relabelling the buttons together keeps the labels in step with the
     * value used for stepping.
     */
    private fun applyLotSizeMultiple(lotSizeMultiple: Int) {
        this.lotSizeMultiple = lotSizeMultiple
        refreshStockUnitText()
    }

    /**
     * Example: count "300", stepSize "100", lotSizeMultiple 2 gives a step of 200, so add yields
     * "500" and minus yields "100"; minus again from "100" gives -100, which clears the box.
     */
    private fun changeCountByStep(add: Boolean) {
        val countInput = binding.countLayout.etCount.getCount()
        var countFinal = ""
        // With an empty box and a known minimum quantity, add jumps straight to the minimum
        // instead of stepping.
        if (add && !minEntrustQuantity.isNullOrBlank() && countInput.isNullOrBlank()) {
            bindCount(minEntrustQuantity)
        } else {
            countFinal = if (add) {
                HSMathUtils.add(countInput!!, HSMathUtils.multiply(getCountUnit(), lotSizeMultiple.toString()))
            } else {
                HSMathUtils.subtract(countInput!!, HSMathUtils.multiply(getCountUnit(), lotSizeMultiple.toString()))
            }
            // Results at or below zero clear the box rather than showing zero or a negative
            // number.
            if (countFinal.parseAmount() <= 0) {
                // \u70b9\u51fb\u51cf\u540e\uff0c\u5982\u679c\u603b\u91cf\u5c0f\u4e8e\u7b49\u4e8e0\u5219\u6e05\u7a7a\u8f93\u5165\u6846\u5185\u5bb9
                bindCount("")
            } else {
                bindCount(countFinal)
            }
        }


        // Tracking runs after the count is bound.
        if (viewType == s_type_normal) {
            EventStatisticsTrade.trackOrderClickDetailed(
                dataType.dataTypeToIStockType().getExchangeType(null), "\u6570\u91cf\u4f4d", if (add)
                    "\u70b9\u51fb\u52a0"
                else
                    "\u70b9\u51fb\u51cf")
        }
        // The growingIO and sensor callbacks fire for every view type, unlike
        // EventStatisticsTrade.
        growingIOCallback?.onPositionChanged(
            "\u6570\u91cf\u4f4d", if (add)
                "\u70b9\u51fb\u52a0"
            else
                "\u70b9\u51fb\u51cf"
        )
        sensorCallback?.onSensorEvent(
            if (add)
                "\u70b9\u51fb\u52a0"
            else
                "\u70b9\u51fb\u51cf",
            TextFormatUtils.toStringOrEmpty(lotSizeMultiple),
        )
    }

    /**
     * \u8bbe\u7f6e\u6570\u91cf\u8f93\u5165\u6846\u5185\u5bb9
     */
    fun bindCount(count: String?) {
        // Blank input clears the box, a negative amount shows "0", and anything else goes through
        // stripTrailingZeros2 and setCountText.
        if (count.isNullOrBlank()) {
            binding.countLayout.etCount.setText("")
        } else {
            if (count.parseAmount() < 0) {
                binding.countLayout.etCount.setText("0")
            } else {
                binding.countLayout.etCount.setCountText(count.stripTrailingZeros2())
            }
            // Puts the cursor at the end so typing appends; the blank case skips this.
            binding.countLayout.etCount.setSelection(binding.countLayout.etCount.getText().toString().length)
        }
    }

    /**
     * Current text as returned by the edit box's getCount.
     */
    val count: String get() {
        return binding.countLayout.etCount.getCount()
    }


    /**
     * Runs once from setupViewType during init; priceVisible starts from the mode stored in
     * AppSettings.
     */
    private fun initListeners() {
        priceVisible = AppSettings.isTransPositionModeSelect(context)
        // Shared by both buttons, and showLotSizePopup tells add from minus by the view id.
        // Returning true consumes the long press even when it is disabled, so no click follows it.
        val longClickListener = View.OnLongClickListener { v: View ->
            if (!responseAddMinus) return@OnLongClickListener true
            if (!enableLongClickAddMinus) {
                return@OnLongClickListener true
            }
            showLotSizePopup(v)
            true
        }
        // Steps first and then calls addMinusListener, so the listener sees the updated text.
        binding.countLayout.btnMinus.setOnClickListener { v: View ->
            if (!responseAddMinus) return@setOnClickListener
            changeCountByStep(false)
            // \u89e6\u53d1\u56de\u8c03
            addMinusListener?.onAddMinus(false)
        }
        binding.countLayout.btnMinus.setOnLongClickListener(longClickListener)
        binding.countLayout.btnAdd.setOnClickListener { v: View ->
            if (!responseAddMinus) return@setOnClickListener
            changeCountByStep(true)
            addMinusListener?.onAddMinus(true)
        }
        binding.countLayout.btnAdd.setOnLongClickListener(longClickListener)
        MarginRiskViewUtils.disableTextSelectionMenu(binding.countLayout.etCount)
        // Every text change, including those made by bindCount, goes to countCallback first and
        // then to the extra listener.
        binding.countLayout.etCount.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                countCallback?.onCountTextChange(mBinding.countLayout.etCount.getCount())
                editTextAfterTextChangedListener?.afterTextChanged(editable)
            }
        })
        // The external focus listener runs on both gain and loss; tracking and onCountFocused run
        // only on gaining focus.
        binding.countLayout.etCount.onFocusChangeListener =
            object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    editTextFocusChangeListener?.onFocusChange(v, hasFocus)
                    if (hasFocus) {
                        if (viewType == s_type_normal) {
                            EventStatisticsTrade.trackOrderClickDetailed(
                                dataType.dataTypeToIStockType().getExchangeType(null), "\u6570\u91cf\u4f4d", "\u70b9\u8f93\u5165\u6846")
                        }
                        growingIOCallback?.onPositionChanged(
                            "\u6570\u91cf\u4f4d", "\u70b9\u8f93\u5165\u6846"
                        )
                        mBinding.countLayout.etCount.requestFocus()
                        countCallback?.onCountFocused(
                            mBinding.countLayout.etCount,
                            null
                        )
                        sensorCallback?.onSensorEvent("\u8f93\u5165")
                    }
                }
            }

        // Flips and saves the mode, notifies the host, then reads the saved value back for the
        // selected state.
        binding.countLayout.btnPosMode
            .setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View) {
                    priceVisible = !priceVisible
                    AppSettings.setTransPositionModeSelect(v.context, priceVisible)
                    countCallback?.onPriceVisibilityChanged()
                    mBinding.countLayout.btnPosMode
                        .setSelected(AppSettings.isTransPositionModeSelect(context))
                }
            })
        // The initial selected state comes from the saved setting.
        binding.countLayout.btnPosMode.isSelected =
            AppSettings.isTransPositionModeSelect(context)

        binding.countLayout.etCount.setHsKeyPressedListener(keyboardListener)
    }

    /*
     * \u8bbe\u7f6e\u8f93\u5165\u6846\u5bb9\u5668\u8ddd\u79bb\u5de6\u8fb9\u7684\u8ddd\u79bb
     */
    private fun setupViewType(context: Context, viewType: Int) {
        // The margin is 75dp for the condition view and 45dp otherwise. Both left and start
        // margins are set so right-to-left layouts match. This is applied only when the params are
        // RelativeLayout.LayoutParams.
        val lp = binding.countLayout.editLayout.getLayoutParams()
        if (lp is RelativeLayout.LayoutParams) {
            if (viewType == s_type_condition) {
                lp.leftMargin = UiUtil.dipToPxInt(75)
            } else {
                lp.leftMargin = UiUtil.dipToPxInt(45)
            }
            lp.setMarginStart(lp.leftMargin)
        }
        initListeners()
    }

    /**
     * Rebuilds everything that depends on the market: unit labels, label visibility by crypto or
     * not, input type and filter, and posView, which is gone for US option compose. It also turns
     * add and minus back on.
     */
    fun setDataType(dataType: Int) {
        this.dataType = dataType
        refreshStockUnitText()
        setPriceShowOrHide(!MarketTypeChecker.isCrypto(dataType.toString()))
        setResponseAddMinus(true)
        updateInputType()
        binding.countLayout.posView.visibility =
            if (MarketTypeChecker.isUsOptionCompose(dataType.toString())) View.GONE else View.VISIBLE
    }

    fun isFocus(): Boolean {
        return binding.countLayout.etCount.hasFocus()
    }

    /**
     * Focuses the count box and opens its keyboard.
     */
    fun requestFocusForCount() {
        binding.countLayout.etCount.requestFocus()
        binding.countLayout.etCount.showKeyboard()
    }

    /**
     * Markets that are neither US nor crypto reset to one count unit, e.g. stepSize "100" gives
     * "100", or "1" for odd lots and options; US and crypto markets are cleared.
     */
    fun resetCount() {
        if (!StockCodeUtils.isUsMarket(dataType) && !MarketTypeChecker.isCrypto(dataType.toString())) {
            bindCount(MarginRiskUtils.zeroIfEmpty(TextFormatUtils.stringValueOf(getCountUnit())))
        } else {
            bindCount("")
        }
    }

    /**
     * Restores the default-bound flag and step size so the next setStepSize starts fresh;
     * lotSizeMultiple is kept.
     */
    fun resetViews() {
        isDefaultBound = false
        stepSize = defaultStepSize
        binding.countLayout.etCount.setText(null)
        binding.countLayout.etCount.clearFocus()
    }

    /**
     * \u8bbe\u7f6e\u6570\u91cf\u5355\u4f4d\u7684\u663e\u793a\u6216\u9690\u85cf
     */
    fun setPriceShowOrHide(isShow: Boolean) {
        UiUtil.setGone(binding.countLayout.tvMinusLotSizeMultiple, isShow)
        UiUtil.setGone(binding.countLayout.tvAddLotSizeMultiple, isShow)
    }

    /**
     * \u8bbe\u7f6e\u589e\u51cf\u7684\u70b9\u51fb\u4e8b\u4ef6\u662f\u5426\u54cd\u5e94
     */
    fun setResponseAddMinus(isResponse: Boolean) {
        this.responseAddMinus = isResponse
    }

    /**
     * Ignores empty values and the resource default placeholder, compared case-insensitively.
     */
    fun clickToBindCount(value: CharSequence?) {
        if (!value.isNullOrEmpty() && value.toString()
                .equals(ResourceUtils.getStringById(R.string.default_value), ignoreCase = true).not()
        ) {
            bindCount(value.toString())
        }
    }

    fun setOnAddMinusClickListener(addMinusListener: OnAddMinusClickListener?) {
        this.addMinusListener = addMinusListener
    }

    fun setIsOddLot(isOddLot: Boolean) {
        this.isOddLot = isOddLot
        refreshStockUnitText()
    }

    /**
     * Odd lots and options always step by "1", whatever stepSize holds.
     */
    private fun getCountUnit(): String {
        return if (isOddLot || dataType.toString().isOption()) {
            "1"
        } else {
            stepSize
        }
    }

    fun interface OnAddMinusClickListener {
        fun onAddMinus(isAdd: Boolean)
    }

    /**
     * A null unit falls back to "1". On the first call after bindDefault only the flag is cleared,
     * so neither the default count nor onCountTextChange happens on that call.
     */
    fun setStepSize(stepSizeUnit: String?, setDefaultCount: Boolean) {
        stepSize = stepSizeUnit ?: defaultStepSize
        updateInputType()
        // bindDefault\u540e\u8df3\u8fc7\u4e00\u6b21\u9ed8\u8ba4\u6570\u91cf\u8bbe\u7f6e
        if (isDefaultBound) {
            isDefaultBound = false
        } else {
            // US non-future stocks and crypto start empty; other markets start at one count unit,
            // passed through zeroIfEmpty.
            if (setDefaultCount) {
                // \u7f8e\u80a1 \u52a0\u5bc6\u9ed8\u8ba4\u4e0d\u663e\u793a
                if (!FutureDataTypeUtil.isFutureDataType(dataType) && StockCodeUtils.isUsMarket(
                        dataType
                    )
                    || MarketTypeChecker.isCrypto(dataType.toString())
                ) {
                    bindCount("")
                } else {
                    bindCount(MarginRiskUtils.zeroIfEmpty(getCountUnit()))
                }
            }
            // The host is notified even when setDefaultCount is false.
            countCallback?.onCountTextChange(mBinding.countLayout.etCount.getCount())
        }
    }

    /**
     * Dropping the callback on destroy stops the view from calling into a destroyed host.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onLifeCycleDestroy() {
        countCallback = null
    }

    /**
     * Host callbacks; the deprecated method has a default body that hands off to TransCountHelper.
     */
    interface TransCountCallback {
        fun onPriceVisibilityChanged()

        fun onCountFocused(editText: EditText?, onSmoothScrollFinished: Runnable?)

        /**
         * @param countText
         * \u6570\u91cf\u6846\u5185\u5bb9\u53d8\u5316\u56de\u8c03
         */
        fun onCountTextChange(countText: String)

        @Deprecated("\u5df2\u5e9f\u5f03")
        fun onFocusForSmoothSlidingUpPanel(
            countEdit: EditText?,
            onSmoothScrollFinished: Runnable?,
        ) {
            TransCountHelper.bindTransCountDefault(this, countEdit, onSmoothScrollFinished)
        }
    }

    /**
     * Registers this view as an observer so onLifeCycleDestroy clears the callback; each call adds
     * the observer again.
     */
    fun setTransCountCallback(lifecycle: Lifecycle, transCountCallback: TransCountCallback?) {
        lifecycle.addObserver(this)
        this.countCallback = transCountCallback
    }

    fun setOnLotCountChangeListener(changeListener: OnLotCountChangeListener?) {}


    /**
     * Grid orders (condOrderType 10) take the grid buy amount and other orders take the volume.
     * The count is bound before setDataType changes the input type and filters.
     */
    fun setChangeBuyUI(bean: CondInfoBean) {
        val strategy =
            DataTypeStrategy.getStrategyByType(TextFormatUtils.parseIntOrZero(bean.dataType))
        if (bean.condOrderType == 10) {
            // \u7f51\u683c\u5355\u53d6\u4e70\u5165\u6570\u91cf
            bindCount(bean.orderGridBean.buyAmount)
        } else {
            bindCount(bean.orderBean.volume)
        }

        setDataType(strategy.getMarketCode())
        countCallback?.onCountTextChange(mBinding.countLayout.etCount.getCount())
        // Reapplies the current multiple only to rebuild the button labels for the new dataType.
        applyLotSizeMultiple(lotSizeMultiple)
    }

    /**
     * Same flow for an entrust order, with the market resolved from exchangeType.
     */
    fun setChangeBuyUI(bean: EntrustOrderNewBean) {
        bindCount(bean.entrustAmount)
        setDataType(
            DataTypeStrategy.getStrategyByMarketCode(bean.exchangeType).getMarketCode()
        )
        countCallback?.onCountTextChange(mBinding.countLayout.etCount.getCount())
    }

    /**
     * \u8bbe\u7f6e\u9ed8\u8ba4\u503c
     */
    fun bindDefault(defaultCount: String?) {
        // The flag is set first so the following setStepSize keeps this value instead of its own
        // default.
        isDefaultBound = true
        bindCount(defaultCount)
        countCallback?.onCountTextChange(mBinding.countLayout.etCount.getCount())
    }

    fun setEditTextOnAfterTextChangedListener(listener: OnEditTextAfterTextChangedListener?) {
        editTextAfterTextChangedListener = listener
    }

    fun setEditTextOnFocusChangeListener(listener: View.OnFocusChangeListener?) {
        editTextFocusChangeListener = listener
    }

    /**
     * Character count of the current text.
     */
    fun length(): Int {
        return binding.countLayout.etCount.length()
    }

    fun setCallbackForGrowingIO(callbackForGrowingIO: PositionListener?) {
        this.growingIOCallback = callbackForGrowingIO
    }

    fun setCallbackForSensor(callbackForSensor: CallbackForSensor?) {
        this.sensorCallback = callbackForSensor
    }

    /**
     * Both button labels show the same unit text, built from the multiple, dataType and odd-lot
     * state.
     */
    private fun refreshStockUnitText() {
        getStockUnit(lotSizeMultiple.toString(), dataType.toString(), isOddLot).let {
            binding.countLayout.tvAddLotSizeMultiple.text = it
            binding.countLayout.tvMinusLotSizeMultiple.text = it
        }
    }

    /**
     * Crypto accepts decimals up to the step's decimal places, e.g. "0.01" allows 2 and "1" allows
     * 0; other markets take integers only. Both pass 13 as the filter's first argument.
     */
    private fun updateInputType() {
        if (MarketTypeChecker.isCrypto(dataType.toString())) {
            binding.countLayout.etCount.setType(context, 2)
            binding.countLayout.etCount.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            val stepDecimalDigits = stepSize.substringAfter(".", "").length
            binding.countLayout.etCount.filters = arrayOf(QuantityDecimalDigitsInputFilter(13, stepDecimalDigits))
        } else {
            binding.countLayout.etCount.setType(context, 1)
            binding.countLayout.etCount.setInputType(InputType.TYPE_CLASS_NUMBER)
            binding.countLayout.etCount.filters = arrayOf(QuantityDecimalDigitsInputFilter(13, 0))
        }
    }


    /**
     * The value passes through truncateDecimals(99). It then serves both the add-from-empty
     * shortcut and the hint; a blank value falls back to the generic count hint.
     */
    fun setMinEntrustQuantity(minEntrustQuantity: String?) {
        this.minEntrustQuantity = minEntrustQuantity.truncateDecimals(99)

        val hint = if (this.minEntrustQuantity.isNullOrBlank()) {
            R.string.ts_deal_count.toResStr()
        } else {
            MR.strings.trade_app_2_1.toLocal(
                mapOf("quantity" to this.minEntrustQuantity.usePlaceHolder())
            )
        }
        binding.countLayout.etCount.hint = hint
    }


    /**
     * \u957f\u6309\u52a0\u51cf\u5f39\u51fa\u6570\u91cf\u500d\u6570\u9009\u62e9
     */
    private fun showLotSizePopup(v: View) {
        // Builds one label per lot_size_value entry. Picking a positive entry sets the multiple;
        // other entries change nothing, but trackListView still records the click.
        val isAddClick = v.id == binding.countLayout.btnAdd.id
        if (viewType == s_type_normal) {
            EventStatisticsTrade.trackOrderClickDetailed(
                dataType.dataTypeToIStockType().getExchangeType(null), "\u6570\u91cf\u4f4d", if (isAddClick)
                    "\u957f\u6309\u52a0"
                else
                    "\u957f\u6309\u51cf")
        }

        growingIOCallback?.onPositionChanged(
            "\u6570\u91cf\u4f4d", if (isAddClick) "\u957f\u6309\u52a0" else "\u957f\u6309\u51cf"
        )
        val data: MutableList<String> = ArrayList()

        val res = resources
        val lotSizeValues = res.getIntArray(R.array.lot_size_value)
        for (i in lotSizeValues) {
            data.add(
                getStockUnit(i.toString(), dataType.toString(), isOddLot)
            )
        }
        val popupWindow =
            ListPopupWindow2.createTransparent(
                context as Activity,
                UiUtil.dipToPxInt(45),
                R.layout.trans_lotsize_pop_item,
                data
            )
        // position indexes lotSizeValues and data together, since both were filled in the same
        // order.
        popupWindow.setOnItemClickListener { parent: AdapterView<*>?, view1: View?, position: Int, _: Long ->
            val multiple = lotSizeValues[position]
            if (multiple > 0) {
                // Labels are set from the chosen item, then applyLotSizeMultiple rewrites them
                // with the same getStockUnit output.
                val stockUnitText =
                    data[position]
                binding.countLayout.tvAddLotSizeMultiple.text = stockUnitText
                binding.countLayout.tvMinusLotSizeMultiple.text = stockUnitText
                applyLotSizeMultiple(multiple)

                if (viewType == s_type_normal) {
                    //\u57cb\u70b9\uff1a\u4e0b\u5355\u6309\u94ae\u70b9\u51fb\u7edf\u8ba1
                    val paramsSecond = """$multiple${
                        CondStatisticsUtil.getStockUnitForStatistics(
                            dataType,
                            isOddLot
                        )
                    }"""

                    EventStatisticsTrade.trackOrderClickDetailed(
                        dataType.dataTypeToIStockType().getExchangeType(null),
                        if (isAddClick) "\u957f\u6309\u6570\u91cf\u52a0" else "\u957f\u6309\u6570\u91cf\u51cf",
                        paramsSecond,
                        true
                    )
                }

                if (growingIOCallback != null) {
                    val paramsSecond = """$multiple${
                        CondStatisticsUtil.getStockUnitForStatistics(
                            dataType,
                            isOddLot
                        )
                    }"""
                    growingIOCallback?.onPositionChanged(
                        if (isAddClick) "\u957f\u6309\u6570\u91cf\u52a0" else "\u957f\u6309\u6570\u91cf\u51cf",
                        paramsSecond
                    )
                }

            }
            SensorsDataAutoTrackHelper.trackListView(
                parent, view1, position
            )
        }
        // If the screen space below the button's top is not larger than the list height, the list
        // opens upward, offset by list height plus button height plus 2dp. For example, 5 items of
        // 40px make 200px, which opens upward with 150px left.
        val location = IntArray(2)
        v.getLocationOnScreen(location)

        val count = data.size
        val totalViewHeight =
            resources.getDimensionPixelOffset(R.dimen.trans_lotsize_item_height) * count
        val visibleMaxHeight = UiUtil.getScreenHeight(v.context) - location[1]
        if (visibleMaxHeight <= totalViewHeight) {
            popupWindow.showDropDownAt(
                v, 0, -(totalViewHeight + v.getHeight() + UiUtil.dipToPxInt(2))
            )
        } else {
            popupWindow.showDropDownAt(v, 0, 0)
        }
    }

    /**
     * Public access to the inflated binding, also used inside the class.
     */
    val mBinding: CountLayoutBinding
        get() = binding

    /**
     * Extra hook called after countCallback on each text change.
     */
    fun interface OnEditTextAfterTextChangedListener {
        fun afterTextChanged(editable: Editable?)
    }

    interface OnLotCountChangeListener
}
