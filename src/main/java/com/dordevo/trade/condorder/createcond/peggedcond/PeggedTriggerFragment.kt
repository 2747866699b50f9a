/*
 * Builds the trigger section of a pegged conditional order, where the user picks a second security
 * to track and a price that security must reach. Choosing the main stock in the shared
 * PeggedCondVM resets the price field and reloads candidate stocks. Choosing a pegged stock in
 * TransStockVM switches the quote feed in DetailQuotationVM and the tick rules, after first
 * resolving main futures codes through FuturesTradeVM. Each quote updates the last price, which,
 * with the typed price and any manual choice, sets whether the trigger reads as rise, fall or
 * plain reach. When the view model signals a submit, the current values are written into
 * PeggedCondParamBean.
 */
package com.dordevo.trade.condorder.createcond.peggedcond

import com.draledor.common.tools.TextFormatUtils
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.dordevo.trade.R
import com.dordevo.trade.common.bean.quote.StockInfoBean
import com.dordevo.trade.common.enums.DataTypeStrategy
import com.dordevo.trade.common.enums.stocktype.FuturesStockType
import com.dordevo.trade.common.ext.two.toSafeInt
import com.dordevo.trade.common.utils.MarginRiskViewUtils
import com.dordevo.trade.common.utils.isFuture
import com.dordevo.trade.condorder.createcond.common.data.CondOrderJsonFeatureBean
import com.dordevo.trade.condorder.createcond.common.data.RelationStockBean
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.futures.bean.ProductInfoBean
import com.dordevo.trade.placeorder.component.entrustprice.spread.StockOrderPriceUtil
import com.dordevo.trade.placeorder.component.futurevaliddate.FuturesTradeVM
import com.dordevo.trade.placeorder.component.futurevaliddate.isFuturesStock
import com.dordevo.trade.placeorder.component.futurevaliddate.isMainFutures
import com.dordevo.trade.placeorder.component.quotes.vm.DetailQuotationVM
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransStockVM
import com.dordevo.trade.placeorder.entrust.showMessageDialog
import com.dordevo.trade.placeorder.util.EntrustPriceUtil
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.createVM
import com.draledor.stock.permission.monitorHKRealTime
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.ui.utils.AnimationHelper
import com.draledor.stock.ui.widget.SimpleTextWatcher
import com.draledor.controls.sliding.SlideAnchorResult
import app.popup.ListPopupWindow2
import app.drametra.DrameTraRanges
import trade.binding.TransConditionPeggedBinding
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Receives a PeggedCondVM from the base class, built in initViewModel, and keeps three more view
 * models scoped to this fragment for search, quotes and futures data.
 */
class PeggedTriggerFragment : HsInitLoadFragment<PeggedCondVM>() {

    private lateinit var mBinding: TransConditionPeggedBinding
    private lateinit var peggedStockVM: TransStockVM
    private lateinit var peggedQuotationVM: DetailQuotationVM
    private lateinit var peggedFuturesTradeVM: FuturesTradeVM
    private lateinit var popupWindow: ListPopupWindow2<String>
    /**
     * Latest quote of the pegged stock; getLimitTips reads it, and resetPrice and null quotes
     * clear it.
     */
    private var stockInfo: StockInfoBean? = null
    /**
     * Pegged stock now in effect; the add and minus buttons do nothing while it is null, and it is
     * copied into the submit parameters.
     */
    private var stockBean: StockBean? = null
    /**
     * Last traded price of the pegged stock, taken from lastPriceForUS for US main stocks;
     * computeTriggerType compares the typed price with it.
     */
    private var lastPrice: String? = null

    /**
     * Label passed to statistics calls, following displayType rather than selectedType.
     */
    private val triggerTypeText: String
        get() = when (displayType) {
            1 -> "价格涨至"
            2 -> "价格跌至"
            else -> "价格到达"
        }

    // 触发类型：0 按最新价自动判断，1 涨至，2 跌至
    private var selectedType = 0
    /**
     * Direction last computed by updateConditionText; it sets the label, the popup's highlighted
     * row and the statistics text.
     */
    private var displayType = 0
    /**
     * Direction written into the submit parameters, recomputed each time a submit is requested.
     */
    private var triggerCondType = 0
    /**
     * The three helper view models are built with this fragment as owner, while the returned one
     * is created through the parent fragment.
     */
    override fun initViewModel(): PeggedCondVM {
        peggedStockVM = ViewModelProvider(this).get(TransStockVM::class.java)
        peggedQuotationVM = ViewModelProvider(this).get(DetailQuotationVM::class.java)
        peggedFuturesTradeVM = ViewModelProvider(this).get(FuturesTradeVM::class.java)
        peggedQuotationVM.setSkipPush(true)
        return requireParentFragment().createVM(PeggedCondVM::class.java)
    }

    /**
     * The listeners in initView need mBinding, so the binding is inflated first; observers are
     * attached afterwards.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        mBinding =
            TransConditionPeggedBinding.inflate(inflater, container, false)

        initView()
        observeViewModels()

        return mBinding.root
    }

    /**
     * Wires the price stepper, the direction label and the price field's focus and text events.
     */
    private fun initListeners() {
        MarginRiskViewUtils.disableTextSelectionMenu(mBinding.priceEditText)

        // Stepping is ignored until a pegged stock exists, since the step size comes from its
        // spread rule.
        mBinding.conditionAddLayout.setOnClickListener() {
            if (stockBean == null) return@setOnClickListener
            mBinding.priceEditText.addPrice()
            CondStatisticsUtil.Cond_Page_Condition_Click(viewModel, "点击加", triggerTypeText, 3)
        }

        mBinding.conditionMinusLayout.setOnClickListener() {
            if (stockBean == null) return@setOnClickListener
            mBinding.priceEditText.minusPrice()
            CondStatisticsUtil.Cond_Page_Condition_Click(viewModel, "点击减", triggerTypeText, 3)
        }
        // Highlights the popup row that matches the shown direction: rise gives row 0, anything
        // else row 1.
        mBinding.conditionTipsTV.setOnClickListener {
            showTypePopup(mBinding.conditionTipsTV, if (displayType == 1) 0 else 1)
        }
        // Stays unclickable until updateConditionText finds a direction outside batch mode.
        mBinding.conditionTipsTV.isClickable = false

        mBinding.priceEditText.addOnFocusChangeListener { _, hasFocus ->
            updateLimitTips(mBinding.priceEditText.text)
            if (hasFocus) {
                CondStatisticsUtil.condorderClick(viewModel, "触发条件输入框", "触发价格")
                CondStatisticsUtil.Cond_Page_Condition_Click(viewModel, "输入", triggerTypeText, 3)
            }
        }

        // Clearing the field outside batch mode resets selectedType to 0, so a manual direction is
        // dropped and the direction is inferred again. The label refreshes even during a reset,
        // but the limit tips are skipped then.
        mBinding.priceEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                if (mBinding.priceEditText.hasFocus() && s.toString().isBlank()) {
                    CondStatisticsUtil.Cond_Page_Condition_Click(viewModel, "清除", triggerTypeText, 3)
                }
                if (!viewModel.isBatchSource()
                    && TextUtils.isEmpty(s.toString())
                ) {
                    selectedType = 0
                }
                updateConditionText()
                if (mBinding.priceEditText.isResetting) {
                    return
                }
                updateLimitTips(s)
            }
        })
        // Shows the increments the price field uses for one step down and one step up.
        mBinding.priceEditText.setOnUnitPriceChangedListener { minusValue, addValue ->
            mBinding.addSpreadLevelText.text =
                StringUtils2.formatPlainNumber(addValue)
            mBinding.minusSpreadLevelText.text =
                StringUtils2.formatPlainNumber(minusValue)
        }
    }

    /**
     * Connects the pegged stock search box to TransStockVM and to the candidate list kept in the
     * shared view model.
     */
    private fun initStockSearch() {
        mBinding.searchLayout.bindTransStockModel(peggedStockVM, viewLifecycleOwner)
        mBinding.searchLayout.onSelectedOneStock = { bean ->
            peggedStockVM.setStock(bean)
        }
        // Loads the candidate list from the main stock's wind code and data type, and does nothing
        // without a main stock.
        mBinding.searchLayout.searchPeggedStock = {
            val bean: StockBean? = viewModel.stockBean
            if (bean != null) {
                viewModel.getPeggedStockList(
                    bean.windCode,
                    TextFormatUtils.valueOf(bean.dataType)
                )
            }
        }
        // If the panel still has offset to slide, the box is disabled for that many milliseconds,
        // then enabled, focused and given the keyboard before the callback runs. For example, an
        // offset of 300 waits 300 ms. At zero or less the callback runs at once.
        mBinding.searchLayout.onFocusForSmoothSlidingUpPanel = panel@{ editText, runnable ->
            val slideAnchorResult = SlideAnchorResult().anchorOffset()
            if (slideAnchorResult <= 0) {
                runnable?.run()
                return@panel
            }
            editText!!.isEnabled = false
            editText.postDelayed(
                {
                    editText.isEnabled = true
                    editText.requestFocus()
                    UiUtil.showSoftInputFor(editText)
                    runnable?.run()
                },
                slideAnchorResult.toLong()
            )
        }
        // On focus, the box shows whatever candidate list the shared view model holds at that
        // moment.
        mBinding.searchLayout.onEditTextFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                val list =
                    viewModel.condSecurityLiveData.getValue()
                mBinding.searchLayout.bindPeggedStocks(list)
                CondStatisticsUtil.Cond_Page_Condition_Click(viewModel, "输入", "跟踪股票输入框", null)
            }
        }

        mBinding.searchLayout.getEtSearch().addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (mBinding.searchLayout.getEtSearch().hasFocus()) {
                    val text = s?.toString()
                    if (text == null || text.isBlank()) {
                        CondStatisticsUtil.Cond_Page_Condition_Click(viewModel, "清除", "跟踪股票输入框", null)
                    }

                }
            }
        })

    }
    /**
     * Tells whether a stock is the tracked stock saved in an existing conditional order. Codes are
     * compared with the exchange suffix removed and case ignored. It gives false with no stock, no
     * saved order, a blank code or no saved tracked stock.
     */
    private fun isRelationStock(stockBean: StockBean?): Boolean {
        if (stockBean == null || viewModel.condInfoBean == null)
            return false
        val code = CodeConverter.stripExchangeSuffix(stockBean.windCode)
        val orderBean: CondOrderJsonFeatureBean = viewModel.condInfoBean!!.orderBean
        if (!TextUtils.isEmpty(code)) {
            val relationStock: RelationStockBean? = orderBean.relationStock
            if (relationStock != null) {
                return code.equals(
                    CodeConverter.stripExchangeSuffix(relationStock.securityCode), ignoreCase = true
                )
            }
        }
        return false
    }

    /**
     * Batch mode returns selectedType unchanged, and a manual choice of 1 or 2 also wins.
     * Otherwise the direction comes from the typed price. With last price 10.5, typing 11 gives 1
     * and typing 10 or 10.5 gives 2. An empty or zero price gives 0.
     */
    private fun computeTriggerType(): Int {
        if (viewModel.isBatchSource()) {
            return selectedType
        }
        if (selectedType == 1 || selectedType == 2) {
            return selectedType
        }
        val condPriceValue = getCondValue()
        val condValue = StringUtils2.parseDoubleOrZero(condPriceValue)
        // getCondValue returns empty text when no pegged stock is set, which also lands here as 0.
        if (condValue == 0.0) {
            return 0
        }
        val lastPriceValue = StringUtils2.parseDoubleOrZero(lastPrice)
        return if (condValue > lastPriceValue) {
            1
        } else {
            2
        }
    }

    /**
     * Passes the negated flag straight to setPriceVisible, which applies it to both step-size
     * labels.
     */
    private fun updatePriceVisibilityByFutures(isFutures: Boolean) {
        setPriceVisible(!isFutures)
    }

    private fun setPriceVisible(isShow: Boolean) {
        UiUtil.setGone(mBinding.addSpreadLevelText, isShow)
        UiUtil.setGone(mBinding.minusSpreadLevelText, isShow)
    }

    /**
     * Sets the label text for the direction, and makes the label clickable, with its arrow
     * visible, only outside batch mode once a direction exists. The arrow's animation is cleared
     * in both branches, so a rotation left over from the popup is undone.
     */
    private fun updateConditionText() {
        displayType = computeTriggerType()
        when (displayType) {
            1 -> mBinding.conditionTipsTV.setText(R.string.ts_price_condition_rose)
            2 -> mBinding.conditionTipsTV.setText(R.string.ts_price_condition_fell)
            else -> mBinding.conditionTipsTV.setText(R.string.ts_price_condition)
        }
        if (!viewModel.isBatchSource() && displayType != 0) {
            mBinding.conditionTipsTV.setClickable(true)
            mBinding.unfoldArrowIcon.clearAnimation()
            mBinding.unfoldArrowIcon.setVisibility(View.VISIBLE)
        } else {
            mBinding.conditionTipsTV.setClickable(false)
            mBinding.unfoldArrowIcon.clearAnimation()
            mBinding.unfoldArrowIcon.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * The popup is built on the first call and shown at once. Later calls toggle it: a visible
     * popup is dismissed, and a hidden one is shown with the highlighted row refreshed. Its arrow
     * rotates clockwise on show and back on dismiss.
     */
    private fun showTypePopup(
        anchor: View, defaultPosition: Int,
    ) {
        if (!::popupWindow.isInitialized) {
            val popupTitles: List<String> = listOf<String>(
                StringUtils2.removeNewlines(getString(R.string.ts_price_condition_rose_two)),
                StringUtils2.removeNewlines(getString(R.string.ts_price_condition_fell_two))
            )
            popupWindow = ListPopupWindow2.createForDialog(activity, popupTitles)
            popupWindow.setMaxVisibleCount(popupTitles.size)
            popupWindow.selectPosition(defaultPosition)
            popupWindow.setOutsideTouchable(false)
            popupWindow.isFocusable = true
            // Row 0 sets a manual rise (1) and row 1 a manual fall (2); the label then refreshes
            // through computeTriggerType, which keeps the manual choice.
            popupWindow.setOnItemClickListener(AdapterView.OnItemClickListener { _, _, position, _ ->
                when (position) {
                    0 -> {
                        selectedType = 1
                        CondStatisticsUtil.condorderClick(viewModel, "触发条件功能位", "价格涨至")
                    }
                    1 -> {
                        selectedType = 2
                        CondStatisticsUtil.condorderClick(viewModel, "触发条件功能位", "价格跌至")
                    }
                }
                updateConditionText()
            })
            // Colours the selected row with the theme colour and the other rows with the normal
            // dark colour.
            popupWindow.setItemBinder(
                ListPopupWindow2.ItemBinder<String> { itemView: View, position: Int, item: String ->
                    if (!TextUtils.isEmpty(item)) {
                        val textView: TextView = itemView.findViewById(R.id.text)
                        textView.setText(item)
                        textView.setTextColor(
                            ResourceUtils.getColor(
                                if (itemView.isSelected) R.color.hszq_text_theme else R.color.hszq_text_normal_dark
                            )
                        )
                    }
                }
            )

            popupWindow.setOnDismissListener {
                AnimationHelper.playAnimationFillAfter(
                    mBinding.unfoldArrowIcon,
                    R.anim.anim_rotate_anticlockwise_180
                )
            }
            AnimationHelper.playAnimationFillAfter(
                mBinding.unfoldArrowIcon,
                R.anim.anim_rotate_clockwise_180
            )
            popupWindow.showDropDownAt(anchor, -UiUtil.dipToPxInt(4), 0)
        } else {
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            } else {
                AnimationHelper.playAnimationFillAfter(
                    mBinding.unfoldArrowIcon,
                    R.anim.anim_rotate_clockwise_180
                )
                popupWindow.selectPosition(defaultPosition)
                popupWindow.showDropDownAt(anchor, -UiUtil.dipToPxInt(4), 0)
            }
        }
    }

    /**
     * Search wiring runs before the price listeners; both only attach callbacks.
     */
    private fun initView() {
        initStockSearch()
        initListeners()
    }

    private fun observeViewModels() {
        // On the real-time callback, quotes refresh only when a pegged stock exists and its data
        // type's strategy enables quotes.
        monitorHKRealTime { _ ->
            stockBean?.let {
                if (DataTypeStrategy.getStrategyByType(it.dataType).isQuoteEnabled) {
                    peggedQuotationVM.refreshQuotes()
                }
            }
        }
        // Every change of main stock clears the price first. Search type 3 is used for no stock or
        // futures, 2 for US stocks and 1 for all others. When an existing order has a tracked
        // stock, its price, direction and name are restored and a search by its code is started.
        // If that search later delivers the same stock through stockLD, isRelationStock stops the
        // restored price from being cleared.
        viewModel.stockBeanLiveData.observe(viewLifecycleOwner) { bean ->
            resetPrice()
            if (bean == null) {
                mBinding.searchLayout.stockBean = null
                mBinding.searchLayout.setSearchType(3)
            } else {
                viewModel.getPeggedStockList(
                    bean.windCode,
                    TextFormatUtils.valueOf(bean.dataType)
                )
                if (viewModel.stockType.isFutures) {
                    mBinding.searchLayout.setSearchType(3)
                } else {
                    if (viewModel.stockType.isUs) {
                        mBinding.searchLayout.setSearchType(2)
                    } else {
                        mBinding.searchLayout.setSearchType(1)
                    }
                }
                val condInfo = viewModel.condInfoBean
                if (condInfo != null) {
                    val orderBean = condInfo.orderBean
                    val relationStock = orderBean.relationStock
                    if (relationStock != null) {
                        // 跟踪股票UI默认数据
                        updateSpreadRule(relationStock.dataType.toSafeInt(), null, null, null)
                        mBinding.priceEditText.setEditText(StringUtils2.parseDoubleOrZero(orderBean.cond1ValueStr))
                        selectedType = StringUtils2.parseIntOrZero(orderBean.cond1Type)
                        updateConditionText()
                        val stockName = relationStock.stockName
                        if (viewModel.isBatchSource()) {
                            mBinding.searchLayout.setChangeUI(stockName)
                        } else {
                            mBinding.searchLayout.setCopyUI(stockName)
                        }
                        val windCode = CodeConverter.normalizeCodeByExchange(
                            relationStock.exchangeType,
                            relationStock.securityCode
                        )
                        peggedStockVM.performSearchByStockInfo(
                            windCode,
                            stockName,
                            StringUtils2.parseIntOrZero(relationStock.dataType)
                        )
                    }
                }

            }
        }
        // Repeats of the current wind code are ignored, and so is null arriving while no stock is
        // set. A main futures contract is not used as is: its resolved code is looked up, and the
        // answer comes back through mainFuturesCodeLD into setStock again. Other stocks become
        // current, switch the quote feed and reset the spread rule, and futures also fetch product
        // info for tick size.
        peggedStockVM.stockLD.observe(viewLifecycleOwner) { stockBean ->
            if (this.stockBean?.windCode == stockBean?.windCode) {
                return@observe
            }
            if (stockBean != null && stockBean.isMainFutures()) {
                peggedFuturesTradeVM.queryMainFuturesCode(stockBean.windCode, stockBean.dataType)
            } else {
                this.stockBean = stockBean
                mBinding.searchLayout.stockBean = stockBean
                peggedQuotationVM.switchStock(stockBean)
                if (stockBean == null || !isRelationStock(stockBean)) {
                    resetPrice()
                }
                updateSpreadRule(stockBean?.dataType ?: 0, null, null, null)
                if (stockBean != null && stockBean.isFuturesStock()) {
                    peggedFuturesTradeVM.queryProductInfo(stockBean.windCode, stockBean.dataType)
                }
            }
        }
        // A null result shows a dialog and still passes null on, which clears any pegged stock
        // chosen before.
        peggedFuturesTradeVM.mainFuturesCodeLD.observe(viewLifecycleOwner) { stock ->
            if (stock == null) {
                val message = ResourceUtils.getString(R.string.ts_null_main_futures_tip)
                message.showMessageDialog(requireActivity())
            }
            peggedStockVM.setStock(stock)
        }
        // Product info only rebuilds the spread rule while the current pegged stock is a futures
        // type.
        peggedFuturesTradeVM.productInfoLD.observe(viewLifecycleOwner) { productInfoBean ->
            val dataType = stockBean?.dataType ?: 0
            if (dataType.isFuture()) {
                updateSpreadRule(
                    dataType,
                    null,
                    productInfoBean,
                    null
                )
            }
        }
        // With no pegged stock set, the spread rule comes straight from the quote's own data type,
        // spread code and tick size. Limit tips are only recomputed when the last price text
        // really changes, but the direction label refreshes on every quote outside batch mode.
        peggedQuotationVM.stockQuoteLD.observe(viewLifecycleOwner) { stockInfoBean ->
            if (stockBean == null && stockInfoBean != null) {
                mBinding.priceEditText.setSpreadRule(
                    StockOrderPriceUtil.createSpreadRule(
                        stockInfoBean.dataType.toSafeInt(),
                        stockInfoBean.spreadCode, peggedFuturesTradeVM.productInfoLD.value,
                        stockInfoBean.tickSize
                    )
                )
            }
            stockInfo = stockInfoBean
            if (stockInfoBean != null) {
                val newLastPrice =
                    if (viewModel.stockType.isUs) stockInfoBean.lastPriceForUS else stockInfoBean.lastPrice
                val isPriceChanged = !TextUtils.equals(lastPrice, newLastPrice)
                lastPrice = newLastPrice
                if (!viewModel.isBatchSource()) {
                    updateConditionText()
                }
                mBinding.searchLayout.bindStockInfo(stockInfoBean)
                if (isPriceChanged) {
                    updateLimitTips(mBinding.priceEditText.text)
                }
            }
        }
        // Submission data is filled only while a main stock is set. The direction is computed at
        // this moment, so the stored value reflects the latest price and input.
        viewModel.notifyFillCondSubmitParamLD.observe(viewLifecycleOwner) {
            if (viewModel.stockBeanLiveData.value == null) {
                return@observe
            }
            triggerCondType = computeTriggerType()
            val paramBean = viewModel.condParamBean as? PeggedCondParamBean
            if (paramBean != null) {
                paramBean.triggerCondValue = getCondValue()
                paramBean.triggerCondType = triggerCondType
                paramBean.peggedStockBean = stockBean
                paramBean.peggedStockLastPrice = lastPrice
                if (stockBean.isFuturesStock()) {
                    val productInfo = peggedFuturesTradeVM.productInfoLD.value
                    paramBean.pegFuturesDecimalAmount = productInfo?.decInPrice
                }

            }

            // Records the pegged stock's wind code, or null, for statistics.
            val statisticsParamBean = viewModel.statisticsParamBean
            if (statisticsParamBean != null) {
                statisticsParamBean.follw_Stock_ID = stockBean?.windCode
            }
        }

    }

    /**
     * Tips are shown only while the price field has focus. Otherwise the text is cleared and the
     * view made invisible, so it keeps its layout space.
     */
    fun updateLimitTips(editText: CharSequence?) {
        var limitTips = ""
        if (mBinding.priceEditText.hasFocus()) {
            limitTips = getLimitTips(stockInfo, editText)
        }
        if (TextUtils.isEmpty(limitTips)) {
            mBinding.realCondPriceText.text = ""
            mBinding.realCondPriceText.setVisibility(View.INVISIBLE)
        } else {
            mBinding.realCondPriceText.setVisibility(View.VISIBLE)
            mBinding.realCondPriceText.text = limitTips
        }
    }

    /**
     * Unregisters here and registers again in notifyVisible, so registration follows the
     * fragment's visibility.
     */
    override fun onInvisible2() {
        super.onInvisible2()
        EntrustPriceUtil.unregister(this)
    }

    /**
     * Fetches quotes again each time the fragment becomes visible, including the first time.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        EntrustPriceUtil.register(this)
        peggedQuotationVM.refreshQuotes()
    }

    /**
     * Clears the quote, the last price and the typed price, then applies the rule for data type 0.
     */
    fun resetPrice() {
        stockInfo = null
        lastPrice = ""
        mBinding.priceEditText.reset()
        updateSpreadRule(0, null, null, null)
    }

    /**
     * Data type 0, used by resetPrice, is treated like a futures type when the step-size labels
     * are shown or hidden.
     */
    fun updateSpreadRule(
        dateType: Int,
        spreadCode: String?,
        productInfoBean: ProductInfoBean?,
        spread: String?
    ) {
        updatePriceVisibilityByFutures(FutureDataTypeUtil.isFutureDataType(dateType) || dateType == 0)
        mBinding.priceEditText.setSpreadRule(
            StockOrderPriceUtil.createSpreadRule(
                dateType,
                spreadCode, productInfoBean, spread
            )
        )

    }

    /**
     * Formats the typed price with the pegged stock's price scale. It returns empty text when the
     * field holds zero or nothing parseable, or when no pegged stock is set. For futures, the
     * strategy's scale is first set from the product's decInPrice when that is known.
     */
    fun getCondValue(): String {

        val condValue = StringUtils2.parseDoubleOrZero(mBinding.priceEditText.text)

        val stockBean = if (condValue == 0.0) null else stockBean
        if (stockBean != null) {
            val target = DataTypeStrategy.getStrategyByType(stockBean.dataType)
            if (stockBean.dataType.isFuture()) {
                val decInPrice = peggedFuturesTradeVM.productInfoLD.value?.decInPrice
                decInPrice?.let {
                    (target as? FuturesStockType)?.setScale(it.toInt())
                }
            }
            return StringUtils2.formatFixedDouble(
                condValue, target.getPriceScale(stockBean.dataType, condValue)
            )
        }
        return ""
    }

    /**
     * Returns empty text when there is no quote or the typed value parses to zero; otherwise the
     * quote builds the limit text for that value.
     */
    fun getLimitTips(stockInfoBean: StockInfoBean?, editText: CharSequence?): String {
        val condValue = StringUtils2.parseDoubleOrZero(editText)
        if (stockInfoBean == null || condValue == 0.0) {
            return ""
        }
        return stockInfoBean.getPriceLimitStringWithEdit(condValue, true)!!
    }

    /**
     * Rebuilds the price field's spread steps on the main thread when the event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(complete: DrameTraRanges.UpdateEvent?) {
        mBinding.priceEditText.refreshSpread()
    }

    companion object {

        /**
         * Takes no arguments; the fragment reads its state from the parent-scoped view model.
         */
        fun newInstance(): PeggedTriggerFragment = PeggedTriggerFragment()
    }
}
