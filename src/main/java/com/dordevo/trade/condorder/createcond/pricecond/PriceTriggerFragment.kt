/*
 * Collects the trigger price for a price-conditioned order and works out whether it fires on a
 * rise or a fall. The direction comes either from a two-item dropdown or, if none is picked, from
 * comparing the entered price with the last price. PriceCondVM is shared with the parent fragment
 * and feeds the stock, quotes, default price and a submit signal through LiveData. On that signal
 * the direction and price text are written into a PriceCondParamBean. EventBus delivery
 * (level-price picks and range updates) is on only while the fragment is visible.
 */
package com.dordevo.trade.condorder.createcond.pricecond

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.trade.R
import com.dordevo.trade.common.bean.quote.StockInfoBean
import com.dordevo.trade.common.utils.MarginRiskViewUtils
import com.dordevo.trade.condorder.createcond.common.base.CondParamBean
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.common.data.QuotationWrapperBean
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.futures.bean.ProductInfoBean
import com.dordevo.trade.placeorder.component.entrustprice.spread.StockOrderPriceUtil
import com.dordevo.trade.placeorder.component.futurevaliddate.FuturesTradeVM
import com.dordevo.trade.placeorder.util.EntrustPriceUtil
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.createVM
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.ui.utils.AnimationHelper
import com.draledor.stock.ui.widget.SimpleTextWatcher
import app.popup.ListPopupWindow2
import app.drametra.DrameTraRanges
import trade.binding.PriceTriggerBinding
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shows price-limit tips only while the price field has focus. The field's tick rule is rebuilt
 * from the stock data type, the first quotation and futures product info.
 */
@Instrumented
class PriceTriggerFragment : HsInitLoadFragment<PriceCondVM>() {
    /**
     * Assigned in onCreateView. Every helper below reads it, so none of them may run before the
     * view is created.
     */
    private lateinit var binding: PriceTriggerBinding

    /**
     * 1 代表价格涨至
     * 2 代表价格跌至
     */
    private var triggerType = 0

    /**
     * 当前展示的触发条件类型
     */
    private var currentCondType = 0

    /**
     * 提交的触发条件类型
     */
    private var triggerCondType = 0

    /**
     * Clears the field and applies a spread rule for data type 0, which also makes both unit-price
     * views visible (see updateSpreadRule).
     */
    private fun resetPriceInput() {
        binding.priceEditLayout.reset()
        updateSpreadRule(0, null, null, null)
    }

    /**
     * Built on the first toggle and reused afterwards, so its listeners and items are set up only
     * once.
     */
    private var transItemsPopup: ListPopupWindow2<String>? = null
    /**
     * defaultPosition is the row to preselect (0 = rise, 1 = fall). The first call builds and
     * opens the popup; later calls open or close the same instance.
     */
    private fun toggleTransItemsPopup(v: View, defaultPosition: Int) {
        if (transItemsPopup == null) {
            val priceRaiseToTitle: String =
                StringUtils2.removeNewlines(getString(R.string.ts_price_condition_rose_two))
            val priceFallToTitle: String =
                StringUtils2.removeNewlines(getString(R.string.ts_price_condition_fell_two))
            val items: List<String> = listOf(priceRaiseToTitle, priceFallToTitle)
            transItemsPopup = ListPopupWindow2.createForDialog(activity, items)
            // Two rows, so both fit without scrolling.
            transItemsPopup!!.setMaxVisibleCount(items.size)
            transItemsPopup!!.selectPosition(defaultPosition)
            transItemsPopup!!.setOutsideTouchable(false)
            transItemsPopup!!.setFocusable(true)
            transItemsPopup!!.setOnItemClickListener(
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    when (position) {
                        0 -> {
                            triggerType = 1
                            CondStatisticsUtil.condorderClick(
                                viewModel,
                                "触发条件功能位",
                                "价格涨至"
                            )
                        }

                        1 -> {
                            triggerType = 2
                            CondStatisticsUtil.condorderClick(
                                viewModel,
                                "触发条件功能位",
                                "价格跌至"
                            )
                        }

                        else -> {}
                    }
                    // Recomputes currentCondType from the new triggerType and updates the label
                    // text and arrow.
                    refreshTriggerTips()
                })
            transItemsPopup!!.setItemBinder { view: View?, position: Int, data: String? ->
                val item: String = data ?: return@setItemBinder
                if (TextUtils.isEmpty(item)) {
                    return@setItemBinder
                }
                val text: TextView = view!!.findViewById(R.id.text)
                text.setText(data)
                val textColorId: Int =
                    if (view.isSelected) R.color.hszq_text_theme else R.color.hszq_text_normal_dark
                text.setTextColor(ResourceUtils.getColor(textColorId))
            }
            // Turns the arrow back 180° anticlockwise on every close, matching the clockwise turn
            // played on each open.
            transItemsPopup!!.setOnDismissListener(PopupWindow.OnDismissListener {
                AnimationHelper.playAnimationFillAfter(
                    binding.conditionArrowIV,
                    R.anim.anim_rotate_anticlockwise_180
                )
            })
            AnimationHelper.playAnimationFillAfter(binding.conditionArrowIV, R.anim.anim_rotate_clockwise_180)
            transItemsPopup!!.showDropDownAt(v, -UiUtil.dipToPxInt(4), 0)
        } else {
            // A second tap on the label while the list is open closes it, and the dismiss listener
            // restores the arrow.
            if (transItemsPopup!!.isShowing()) {
                transItemsPopup!!.dismiss()
            } else {
                AnimationHelper.playAnimationFillAfter(binding.conditionArrowIV, R.anim.anim_rotate_clockwise_180)
                // Reselects on each reopen, because the direction may have changed since the popup
                // was last shown.
                transItemsPopup!!.selectPosition(defaultPosition)
                transItemsPopup!!.showDropDownAt(v, -UiUtil.dipToPxInt(4), 0)
            }
        }
    }

    // 与父 Fragment（没有时为自身）共享的 FuturesTradeVM
    private val futuresTradeVMLazy: Lazy<FuturesTradeVM> = createViewModelLazy(
        FuturesTradeVM::class,
        { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory }
    )
    /**
     * Scoped to the parent fragment's ViewModelStore, or to this fragment when there is no parent,
     * so both share one instance.
     */
    private fun getFuturesTradeVM(): FuturesTradeVM {
        return futuresTradeVMLazy.value
    }

    private fun initView() {
        if (viewModel.isCombinationMode) {
            // In combination mode the title is replaced with a different string.
            binding.triggerTitleTV.setText(ResourceUtils.getStringById(R.string.ts_sometiem_trigger))
        }
        resetPriceInput()
        MarginRiskViewUtils.disableTextSelectionMenu(binding.priceEditLayout)
        // The label stays inert until refreshTriggerTips finds a direction outside batch mode.
        binding.conditionTipsText.setClickable(false)
    }

    private fun bindListeners() {
        binding.plusBtn.setOnClickListener(View.OnClickListener
        {
            // Plus and minus do nothing until a stock is loaded, since stepping needs its spread
            // rule.
            if (viewModel.stockBean == null) return@OnClickListener
            binding.priceEditLayout.addPrice()
            CondStatisticsUtil.Cond_Page_Condition_Click(
                viewModel,
                "点击加",
                getTriggerTypeText(),
                3
            )
        })
        binding.minusBtn.setOnClickListener(View.OnClickListener
        {
            if (viewModel.stockBean == null) return@OnClickListener
            binding.priceEditLayout.minusPrice()
            CondStatisticsUtil.Cond_Page_Condition_Click(
                viewModel,
                "点击减",
                getTriggerTypeText(),
                3
            )
        })
        binding.conditionTipsText.setOnClickListener(View.OnClickListener
        {
            // Maps currentCondType to a popup row: 1 gives row 0 (rise); any other value gives row
            // 1 (fall).
            toggleTransItemsPopup(binding.conditionTipsText, if (currentCondType == 1) 0 else 1)
        })
        binding.priceEditLayout.addOnFocusChangeListener(
            (View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                val text: Editable? = binding.priceEditLayout.getText()
                // Losing focus publishes the typed price to triggerPriceLiveData. A null text is
                // not published.
                if (!hasFocus) {
                    if (text != null) {
                        (viewModel as PriceCondVM).triggerPriceLiveData.value =
                            StringUtils2.toStringOrEmpty(text)
                    }
                } else {
                    CondStatisticsUtil.condorderClick(
                        viewModel,
                        "触发条件输入框",
                        "触发价格"
                    )
                    CondStatisticsUtil.Cond_Page_Condition_Click(
                        viewModel,
                        "输入",
                        getTriggerTypeText(),
                        3
                    )
                }
                // Runs on both focus gain and loss. After a loss hasFocus() is false, so the tips
                // are cleared.
                updateLimitTips(text)
            })
        )
        binding.priceEditLayout.addTextChangedListener(
            object : SimpleTextWatcher() {
                override fun afterTextChanged(editable: Editable) {
                    // A blank field while focused means the user cleared it, and that is logged as
                    // a clear event.
                    if (binding.priceEditLayout.hasFocus() && editable.toString().isBlank()) {
                        CondStatisticsUtil.Cond_Page_Condition_Click(
                            viewModel, "清除",getTriggerTypeText(), 3
                        )
                    }
                    // Outside batch mode, emptying the field drops the manual direction, so the
                    // next price is inferred again.
                    if (!viewModel.isBatchSource() && TextUtils.isEmpty(editable.toString())) {
                        triggerType = 0
                    }
                    refreshTriggerTips()

                    // During a reset the direction and label are still refreshed above, but limit
                    // tips are skipped.
                    if (binding.priceEditLayout.isResetting()) {
                        return
                    }
                    updateLimitTips(editable)
                }
            })
        binding.priceEditLayout.setOnUnitPriceChangedListener { hkdPrice, usdPrice ->
            val hkdUnitString: String = StringUtils2.formatPlainNumber(hkdPrice)
            val usdUnitString: String = StringUtils2.formatPlainNumber(usdPrice)
            binding.hkdUnitPriceTV.setText(hkdUnitString)
            binding.usdUnitPriceTV.setText(usdUnitString)
        }
    }

    private fun observeViewModel15() {
        (viewModel as PriceCondVM).stockBeanLiveData.observe(
            getViewLifecycleOwner(),
            Observer { bean: StockBean? ->
                resetPriceInput()
                if (bean == null) return@Observer
                // Spread code and tick size are not known yet; the first quotation supplies them.
                updateSpreadRule(viewModel.stockDataType, null, null, null)

                val condInfoBean: CondInfoBean? = viewModel.condInfoBean
                // When editing an existing condition, the saved price and direction are restored.
                // An unparsable type becomes 0, meaning infer from price.
                if (condInfoBean != null) {
                    val cond1ValueStr: String? = condInfoBean.orderBean.cond1ValueStr
                    if (cond1ValueStr != null) {
                        binding.priceEditLayout.setEditText(StringUtils2.parseDoubleOrZero(cond1ValueStr))
                    }
                    val cond1Type: String? = condInfoBean.orderBean.cond1Type
                    if (cond1Type != null) {
                        triggerType = StringUtils2.parseIntOrZero(cond1Type)
                    }
                    refreshTriggerTips()
                }
            })

        (viewModel as PriceCondVM).quotationWrapperBeanLiveData.observe(getViewLifecycleOwner()
        ) { quotationWrapperBean: QuotationWrapperBean? ->
            if (quotationWrapperBean == null || quotationWrapperBean.stockInfoBean == null) {
                return@observe
            }
            val stockInfoBean: StockInfoBean? = quotationWrapperBean.stockInfoBean
            // In batch mode the direction is fixed, so quote updates do not refresh it.
            if (!viewModel.isBatchSource()) {
                refreshTriggerTips()
            }
            // The quote-based tick rule is set only on the first quotation, using its spread code
            // and tick size plus any futures product info.
            if (quotationWrapperBean.isFirstQuotation) {
                binding.priceEditLayout.setSpreadRule(
                    StockOrderPriceUtil.createSpreadRule(
                        viewModel.stockDataType,
                        stockInfoBean!!.spreadCode,
                        getFuturesTradeVM().productInfoLD.value,
                        stockInfoBean!!.tickSize
                    )
                )
            }
            // Limit tips depend on the latest quote, so they are recomputed when the price moves.
            if (quotationWrapperBean.isPriceChanged) {
                updateLimitTips(binding.priceEditLayout.getText())
            }
        }

        // 获取默认价格
        (viewModel as PriceCondVM).entrustPriceLiveData.observe(getViewLifecycleOwner()
        ) { priceStr: String? ->
            if (TextUtils.isEmpty(binding.priceEditLayout.getText())) {
                // Fills only an empty field. A zero or unparsable default leaves it empty.
                val price: Double = StringUtils2.parseDoubleOrZero(priceStr)
                if (price == 0.0) {
                    return@observe
                }
                binding.priceEditLayout.setEditText(price)
            }
        }

        // 准备发出请求
        (viewModel as PriceCondVM).notifyFillCondSubmitParamLD.observe(
            getViewLifecycleOwner(),
            Observer { aBoolean: Boolean? ->
                if ((viewModel as PriceCondVM).stockBeanLiveData.value == null) {
                    // Without a loaded stock the param bean is left untouched.
                    return@Observer
                }
                // Evaluated at submit time, so it reflects the latest text and last price.
                triggerCondType = getTriggerCondType()
                val condParam: CondParamBean? = viewModel.condParamBean
                // Other CondParamBean subtypes receive nothing.
                if (condParam is PriceCondParamBean) {
                    condParam.triggerCondType = triggerCondType
                    condParam.triggerCondValue = getCondValue()
                }
            })

        getFuturesTradeVM().productInfoLD.observe(getViewLifecycleOwner()
        ) { productInfoBean: ProductInfoBean? ->
            if (viewModel.stockType.isFutures) {
                // Only futures use product info in their spread rule; other stock types ignore it.
                updateSpreadRule(viewModel.stockDataType, null, productInfoBean, null)
            }
        }
    }

    /**
     * Label and arrow follow getTriggerCondType: 1 shows rose, 2 shows fell, and 0 shows the
     * neutral text.
     */
    private fun refreshTriggerTips() {
        currentCondType = getTriggerCondType()
        when (currentCondType) {
            1 -> binding.conditionTipsText.setText(R.string.ts_price_condition_rose)
            2 -> binding.conditionTipsText.setText(R.string.ts_price_condition_fell)
            else -> binding.conditionTipsText.setText(R.string.ts_price_condition)
        }

        // The dropdown is offered only outside batch mode and once a direction exists. The arrow
        // stays INVISIBLE rather than GONE, so the layout does not shift.
        if (!viewModel.isBatchSource() && currentCondType != 0) {
            binding.conditionTipsText.setClickable(true)
            binding.conditionArrowIV.clearAnimation()
            binding.conditionArrowIV.setVisibility(View.VISIBLE)
        } else {
            binding.conditionTipsText.setClickable(false)
            binding.conditionArrowIV.clearAnimation()
            binding.conditionArrowIV.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * Reads the cached currentCondType, so it reflects the state of the last refreshTriggerTips
     * call.
     */
    private fun getTriggerTypeText(): String {
        when (currentCondType) {
            1 -> return "价格涨至"
            2 -> return "价格跌至"
            else -> return "价格到达"
        }
    }

    private fun getTriggerCondType(): Int {
        // In batch mode the stored type is returned as is, including 0.
        if (viewModel.isBatchSource()) {
            return triggerType
        }
        // 未手动选择时根据当前价格判断
        if (triggerType == 1 || triggerType == 2) {
            return triggerType
        } else {
            // An empty or zero price means no direction yet. Example: last 10.0, entered 10.5
            // gives 1; entered 10.0 or 9.8 gives 2.
            val triggerPriceDouble: Double = StringUtils2.parseDoubleOrZero(getCondValue())
            if (triggerPriceDouble == 0.0) {
                return 0
            }
            // If the last price cannot be parsed it counts as 0, so any positive trigger price
            // gives 1.
            val curPriceDouble: Double = StringUtils2.parseDoubleOrZero(viewModel.getLastPriceForUS())
            return if (triggerPriceDouble > curPriceDouble) {
                1 // 大于当前则是涨
            } else {
                2 // 小于当前或者等于则是跌
            }
        }
    }

    // region 公共方法
    fun updateSpreadRule(
        dateType: Int,
        spreadCode: String?,
        productInfoBean: ProductInfoBean?,
        spread: String?
    ) {
        // 非期货且 dateType 不为 0 时隐藏单位价格
        val needHide =
            !FutureDataTypeUtil.isFutureDataType(dateType) && dateType != 0
        // Unit prices stay visible for futures data types and for type 0; all other types hide
        // them.
        UiUtil.setGone(binding.hkdUnitPriceTV, needHide)
        UiUtil.setGone(binding.usdUnitPriceTV, needHide)
        binding.priceEditLayout.setSpreadRule(
            StockOrderPriceUtil.createSpreadRule(
                dateType,
                spreadCode,
                productInfoBean,
                spread
            )
        )
    }

    /**
     * Returns an empty string when stock info is null or the price is zero or unparsable.
     * Otherwise the stock info builds the text for that price.
     */
    fun getLimitTips(stockInfoBean: StockInfoBean?, editText: CharSequence?): String {
        val priceDouble: Double =
            StringUtils2.parseDoubleOrZero(editText)
        if (stockInfoBean != null) {
            if (priceDouble != 0.0) {
                val tips: String =
                    stockInfoBean.getPriceLimitStringWithEdit(priceDouble, true)
                return tips
            }
        }
        return ""
    }

    /**
     * Raw field text, which may be empty; callers parse it with parseDoubleOrZero.
     */
    fun getCondValue(): String {
        return StringUtils2.toStringOrEmpty(binding.priceEditLayout.getText())
    }
    // endregion

    // region 系统方法
    override fun onInvisible2() {
        super.onInvisible2()
        // Stops EventBus delivery of level-price picks while hidden. It is paired with register in
        // notifyVisible.
        EntrustPriceUtil.unregister(this)
    }

    override fun notifyVisible(needUpdateView: Boolean) {
        super.notifyVisible(needUpdateView)
        EntrustPriceUtil.register(this)
    }
    // endregion

    // region 实现梯队选择逻辑
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(choosePriceFromLevelsWrapper: EntrustPriceUtil.ChoosePriceEvent) {
        // Picks arriving while not resumed are dropped.
        if (!isResumed) {
            return
        }
        val targetPrice: String =
            StringUtils2.toStringOrEmpty(choosePriceFromLevelsWrapper.choosePrice)
        val curPriceString: String = StringUtils2.toStringOrEmpty(binding.priceEditLayout.getText())
        val targetPriceDouble: Double = StringUtils2.parseDoubleOrZero(targetPrice)
        // A zero or unparsable picked price is ignored.
        if (targetPriceDouble == 0.0) {
            return
        }
        val curPriceDouble: Double = StringUtils2.parseDoubleOrZero(curPriceString)
        // Fills only an empty or zero field, so a price the user already typed is kept.
        if (curPriceDouble == 0.0) {
            binding.priceEditLayout.setEditText(targetPriceDouble)
        }
    }

    fun updateLimitTips(editText: CharSequence?) {
        var tips = ""
        // Tips show only while the field is focused; otherwise tips stays empty and the view is
        // hidden.
        if (binding.priceEditLayout.hasFocus()) {
            tips = getLimitTips(viewModel.stockInfo, editText)
        }
        if (!TextUtils.isEmpty(tips)) {
            binding.limitTipsTV.setVisibility(View.VISIBLE)
            binding.limitTipsTV.setText(tips)
        } else {
            // The text is cleared as well as hidden, so stale tips cannot reappear when it is
            // shown again.
            binding.limitTipsTV.setText(tips)
            binding.limitTipsTV.setVisibility(View.INVISIBLE)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(complete: DrameTraRanges.UpdateEvent?) {
        // Re-applies the field's spread after range data is updated.
        binding.priceEditLayout.refreshSpread()
    }
    // endregion

    // region 初始化，渲染方法
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Order matters: the binding must exist before initView and the listeners. Observers come
        // last, so LiveData's current values arrive at views that are already set up.
        binding = PriceTriggerBinding.inflate(inflater, container, false)
        initView()
        bindListeners()
        observeViewModel15()
        return binding.root
    }
    // endregion

    override fun initViewModel(): PriceCondVM {
        // requireParentFragment throws if this fragment is not nested. The view model is created
        // against the parent so it is shared with it.
        val parentFragment: Fragment = requireParentFragment()
        return createVM(
            parentFragment,
            PriceCondVM::class.java
        )
    }

    companion object {
        /**
         * Takes no arguments; all state arrives through the shared view models.
         */
        fun newInstance(): PriceTriggerFragment {
            return PriceTriggerFragment()
        }
    }
}
