/*
 * Builds the order-entry part of a bracket conditional order. It holds a rising-side and a
 * falling-side entrust price field, a quantity field, a capital/position panel and a buy/sell
 * selector, all bound to a BracketCondVM obtained against the parent fragment. onCreateView wires
 * the views and child fragments first, then observes view-model LiveData. A new stock resets the
 * inputs and price rules, the first quotation supplies the spread rule and lot size, and
 * buying-power results fill the capital panel. When notifyFillCondSubmitParamLD fires, the current
 * field values are copied into the BracketCondParamBean and the statistics bean, while bus events
 * refresh buying power only while the fragment is resumed.
 */
package com.dordevo.trade.condorder.createcond.bracketcond

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import trade.binding.BracketEntrustPartBinding
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.common.utils.isFuture
import com.dordevo.trade.common.utils.isHkStock
import com.dordevo.trade.condorder.createcond.common.BuySellShortButtonAdapter
import com.dordevo.trade.condorder.createcond.common.CondTypeAdapter
import com.dordevo.trade.condorder.createcond.common.data.CondUpdatePopWindowsHeightBean
import com.dordevo.trade.condorder.createcond.common.data.EditTextRunnablePair
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.condorder.widget.TransPriceForConditionView
import com.dordevo.trade.order.OrderStub
import com.dordevo.trade.placeorder.component.buyingpower.BinSelectorFragment
import com.dordevo.trade.placeorder.component.buyingpower.TransAmountInfoLayout
import com.dordevo.trade.placeorder.component.buyingpower.vm.BinSelectorVM
import com.dordevo.trade.placeorder.component.entrustprice.StockPriceEditText
import com.dordevo.trade.placeorder.component.entrustprice.spread.StockOrderPriceUtil
import com.dordevo.trade.placeorder.component.entrustquantity.TransCountLayout
import com.dordevo.trade.placeorder.component.futurevaliddate.FuturesTradeFragment
import com.dordevo.trade.placeorder.component.futurevaliddate.FuturesTradeVM
import com.dordevo.trade.placeorder.component.futurevaliddate.isFuturesStock
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.dordevo.trade.placeorder.util.EntrustPriceUtil
import com.dordevo.trade.placeorder.util.IntegerMultipleTool
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.parseLongAmount
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.bus.BizNotifyBus
import com.draledor.stock.ext.setValueNotSame
import com.draledor.stock.tool.EventTracker2
import event.BigdataBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The view model is not built here: initViewModel asks the CondTypeAdapter for it using the parent
 * fragment, and the result is cast to BracketCondVM.
 */
class BracketEntrustFragment : HsInitLoadFragment<BracketCondVM>() {

    companion object {
        /**
         * The condition type is stored under "cond_type"; initViewModel reads it back, falling
         * back to 1 only when arguments is null.
         */
        fun newInstance(condType: Int) = BracketEntrustFragment().apply {
            arguments = Bundle().apply {
                putInt("cond_type", condType)
            }
        }
    }

    private lateinit var binding: BracketEntrustPartBinding
    /**
     * Assigned in initViewModel and later read by initPriceLayouts and resetInputs for the default
     * entrust price type, so initViewModel must have run before either of them.
     */
    private lateinit var condEntrustAdapter: CondTypeAdapter

    /**
     * Created in initBuySellButton; resetInputs, the submit-parameter observer and the capital
     * panel callback all dereference it, so none of them may run before initView.
     */
    private lateinit var buySellShortButtonAdapter: BuySellShortButtonAdapter

    // 上涨/下跌委托价各自的价格变动单位，用于整数倍校验
    private val unitPrices = DoubleArray(2)

    /**
     * Scoped to the parent fragment's ViewModelStore when a parent exists, otherwise to this
     * fragment, so any fragment under the same parent that requests FuturesTradeVM this way gets
     * the same instance and its LiveData.
     */
    private val futuresTradeVM: FuturesTradeVM by createViewModelLazy(
        FuturesTradeVM::class,
        { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory }
    )
    /**
     * Uses the same parent-or-self scoping as futuresTradeVM, so the bin selector count observed
     * below is shared through the parent's store.
     */
    private val binSelectorVM: BinSelectorVM by createViewModelLazy(
        BinSelectorVM::class,
        { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory }
    )

    /**
     * 是否通过仓位比例选择数量
     */
    private var isClickDivisor: Boolean = false
    /**
     * Last divisor chosen in the capital panel. It is reported as position_Selection only when
     * isClickDivisor is still true at submit time; any typed quantity change clears that flag in
     * onCountTextChange.
     */
    private var selectedDivisor: Int? = null

    override fun initViewModel(): BracketCondVM {
        // Bundle.getInt returns 0 for a missing key, so the default of 1 applies only when no
        // arguments Bundle was set at all.
        val condType = arguments?.getInt("cond_type") ?: 1
        condEntrustAdapter = CondTypeAdapter(condType)
        // requireParentFragment throws if this fragment is not hosted inside another fragment, so
        // it must always be added as a child fragment.
        return condEntrustAdapter.getViewModel(requireParentFragment()) as BracketCondVM
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = BracketEntrustPartBinding.inflate(inflater, container, false)
        // initView must run before observeOwnViewModel. The observers call resetInputs, which uses
        // the lateinit buySellShortButtonAdapter created in initView.
        initView()
        observeOwnViewModel()
        return binding.root
    }

    /**
     * Connects the two child fragments, which are found by tag, to the parent's lifecycle and
     * routes their quantity clicks into statistics.
     */
    private fun bindChildFragments() {
        // The cast is unchecked, so this throws if no child with this tag has been added by the
        // time initView runs.
        val futuresPartFragment =
            childFragmentManager.findFragmentByTag("futuresPartFragment") as FuturesTradeFragment
        // Listeners are attached only when a parent fragment exists; without one the child
        // fragments keep their own defaults.
        parentFragment?.let {
            futuresPartFragment.setOwnerLifecycle(it, viewModel.condType)
            futuresPartFragment.setCountClickListener(object : FuturesTradeFragment.CountClickListener {
                override fun onClickCount(position: Int, name: String, chineseTitle: String) {
                    CondStatisticsUtil.Cond_Page_OrderQTY_Click(
                        viewModel,
                        "数量",
                        "输入",
                        chineseTitle,
                        getPositionSelectMode()
                    )
                }
            })
        }

        val binSelectFragment =
            childFragmentManager.findFragmentByTag("binSelectFragment") as BinSelectorFragment
        parentFragment?.let {
            binSelectFragment.setOwnerLifecycle(it, viewModel.condType)
            binSelectFragment.countClickListener = (object : BinSelectorFragment.CountClickListener {
                // A divisor of 1 gets its own label, and any other divisor is reported as a
                // fraction, e.g. divisor 4 gives "1/4".
                override fun onDivisorSelected(divisor: Int, count: Long) {
                    CondStatisticsUtil.Cond_Page_OrderQTY_Click(
                        viewModel,
                        "数量",
                        "输入",
                        if (divisor == 1) "全仓" else "1/$divisor",
                        getPositionSelectMode()
                    )
                }

                override fun onClickMaxCount(count: Long, chineseTitle: String) {
                    CondStatisticsUtil.Cond_Page_OrderQTY_Click(viewModel, "数量", "输入", chineseTitle,
                        getPositionSelectMode()
                    )
                }
            })
        }
    }

    /**
     * Order matters: the buy/sell adapter is created before anything that may call resetInputs,
     * and the child fragments are bound last, after the fields they affect exist.
     */
    protected fun initView() {
        initBuySellButton()
        initAmountInfoLayout()
        initPriceLayouts()
        initCountLayout()
        bindChildFragments()
    }

    /**
     * 统计用的仓位选择方式，0 表示不显示
     */
    private fun getPositionSelectMode(): Int {
        // Derives the statistics mode: 0 for futures or when the position selector is closed, 1
        // for non-overseas stocks or overseas stocks checked by cash, 2 otherwise. For example, an
        // overseas stock with the selector open and not checked by cash yields 2.
        return when {
            viewModel.stockBean.isFuturesStock() -> {
                0
            }

            else -> {
                if (!binding.capitalLayout.isShowSelectPosition()) {
                    //未打开不显示
                    0
                } else {
                    if (!viewModel.isOverseasStock) {
                        1
                    } else {
                        if (binding.capitalLayout.isCheckByCash()) {
                            1
                        } else {
                            2
                        }
                    }
                }
            }
        }
    }

    /**
     * Both price fields get the same configuration, except that the rising field uses unit-price
     * slot 0, callback side 1 and statistics tag "1", while the falling field uses slot 1, side 2
     * and tag "2".
     */
    private fun initPriceLayouts() {
        // ==================== 上涨委托价 ====================
        binding.tplUpEntrustPrice.setCondType(viewModel.condType)
        binding.tplUpEntrustPrice.setDefaultEntrustPriceType(condEntrustAdapter.getDefaultEntrustPriceType())
        binding.tplUpEntrustPrice.setCheckEntrustPriceType(condEntrustAdapter.getDefaultEntrustPriceType())
        binding.tplUpEntrustPrice.setLabelLine(2)
        // Slot 0 receives the rising field's tick; EditCallback(1) reads the same slot, so these
        // two indices must stay paired.
        binding.tplUpEntrustPrice.setUnitPriceChangeListener(UnitPriceChangeCallback(0))
        binding.tplUpEntrustPrice.setCallback(EditCallback(1))
        binding.tplUpEntrustPrice.setCallbackForGrowingIO(CondStatisticsUtil.CondorderClick(viewModel, "1"))
        binding.tplUpEntrustPrice.setEditTextOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                CondStatisticsUtil.Cond_Page_OrderPrice_Click(viewModel, "输入", "上涨委托")
            }
        }
        binding.tplUpEntrustPrice.setEditTextOnAfterTextChangedListener {
            // A clear is logged only while the field has focus, so programmatic resets of an
            // unfocused field are not counted as user clears.
            if (binding.tplUpEntrustPrice.isFocus && it?.toString().isNullOrBlank()) {
                CondStatisticsUtil.Cond_Page_OrderPrice_Click(viewModel, "清除", "上涨委托")
            }
        }
        binding.tplUpEntrustPrice.setOnAddMinusClickListener { isAdd ->
            CondStatisticsUtil.Cond_Page_OrderPrice_Click(viewModel, if (isAdd) "点击加" else "点击减", "上涨委托")
        }

        // ==================== 下跌委托价 ====================
        binding.tplDownEntrustPrice.setCondType(viewModel.condType)
        binding.tplDownEntrustPrice.setDefaultEntrustPriceType(condEntrustAdapter.getDefaultEntrustPriceType())
        binding.tplDownEntrustPrice.setCheckEntrustPriceType(condEntrustAdapter.getDefaultEntrustPriceType())
        binding.tplDownEntrustPrice.setLabelLine(2)
        // Slot 1 feeds the tick check in EditCallback(2) for the falling field.
        binding.tplDownEntrustPrice.setUnitPriceChangeListener(UnitPriceChangeCallback(1))
        binding.tplDownEntrustPrice.setCallback(EditCallback(2))
        binding.tplDownEntrustPrice.setCallbackForGrowingIO(CondStatisticsUtil.CondorderClick(viewModel, "2"))
        binding.tplDownEntrustPrice.setEditTextOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                CondStatisticsUtil.Cond_Page_OrderPrice_Click(viewModel, "输入", "下跌委托")
            }
        }
        // Same focus guard as the rising field, so only user-driven clears of the falling price
        // are logged.
        binding.tplDownEntrustPrice.setEditTextOnAfterTextChangedListener {
            if (binding.tplDownEntrustPrice.isFocus && it?.toString().isNullOrBlank()) {
                CondStatisticsUtil.Cond_Page_OrderPrice_Click(viewModel, "清除", "下跌委托")
            }
        }
        binding.tplDownEntrustPrice.setOnAddMinusClickListener { isAdd ->
            CondStatisticsUtil.Cond_Page_OrderPrice_Click(viewModel, if (isAdd) "点击加" else "点击减", "下跌委托")
        }
        // Seeds both follow-type LiveData values with the default so the view model matches the
        // fields before the user changes a price type; onPriceTypeChanged keeps them in sync
        // afterwards.
        viewModel.entrustPriceFollowTypeLiveData.value = condEntrustAdapter.getDefaultEntrustPriceType()
        viewModel.entrustPriceTwoFollowTypeLiveData.value = condEntrustAdapter.getDefaultEntrustPriceType()
    }

    /**
     * Side 1 stands for the rising field; every other value is treated as the falling field, for
     * tip views, unit-price slots, LiveData and statistics labels.
     */
    private inner class EditCallback(private val side: Int) : TransPriceForConditionView.PriceCallback {

        private fun getTipView(): TextView =
            if (side == 1) binding.tvUpPriceTip!! else binding.tvDownPriceTip

        /**
         * Builds the tick tip. A tip is produced only for a fixed price (priceFollowNone) on an HK
         * stock or an option, and only when IntegerMultipleTool reports that the price is not a
         * multiple of the stored unit price. In every other case the message is empty, which hides
         * the tip.
         */
        override fun onPriceChanged(price: Double, priceFollowNone: Boolean) {
            val tipView = getTipView()

            val stockBean = viewModel.stockBean
            val msg = if (stockBean != null &&
                priceFollowNone &&
                (viewModel.stockDataType.isHkStock() ||
                    viewModel.isOptionStock)
            ) {
                // Side 1 maps to slot 0 and side 2 to slot 1. The slot holds 0.0 until the field
                // first reports a unit price.
                val unitPrice = unitPrices[if (side == 1) 0 else 1]
                if (!IntegerMultipleTool.isMultiple(price, unitPrice)) {
                    IntegerMultipleTool.getTip(unitPrice, viewModel.stockDataType)
                } else ""
            } else ""
            tipView.text = msg
            // An empty message hides the view, so a price that becomes valid clears a previously
            // shown tip.
            tipView.isVisible = !TextUtils.isEmpty(msg)
        }

        override fun onPriceFocused(price: Double) {
            val tipView = getTipView()
            // Blurring hides the tip without clearing its text, so focusing again re-shows a tip
            // left over from the last price check.
            if (tipView.text.isNotEmpty()) {
                tipView.isVisible = true
            }
        }

        override fun onPriceBlurred(price: Double) {
            getTipView().isVisible = false
        }

        /**
         * Side 1 writes the first follow-type LiveData and side 2 the second, mirroring the
         * seeding done in initPriceLayouts and resetInputs.
         */
        override fun onPriceTypeChanged(priceType: Int, priceFollowNone: Boolean) {
            if (side == 1) {
                viewModel.entrustPriceFollowTypeLiveData.value = priceType
            } else {
                viewModel.entrustPriceTwoFollowTypeLiveData.value = priceType
            }
        }

        /**
         * Hands the focused edit text to the view model so the host can slide the panel; there is
         * no runnable to run afterwards.
         */
        override fun smoothSlidingUpPanelForCallback(editText: EditText) {
            viewModel.smoothSlidingUpPanelBeanLiveData.value =
                EditTextRunnablePair(editText, null)
        }

        override fun updateFollowTypeForGrowingIO(growingioName: String) {
            CondStatisticsUtil.Cond_Page_OrderPrice_Click(viewModel, growingioName, if (side == 1) "上涨委托" else "下跌委托")
        }

        /**
         * Forwards popup height and anchor through the view model so the host, not this fragment,
         * resizes the popup.
         */
        override fun updatePopWindowsHeight(height: Int, anchorLoc: View) {
            viewModel.updatePopWindowsHeightBeanLiveData.value =
                CondUpdatePopWindowsHeightBean(height, anchorLoc)
        }
    }

    /**
     * Stores the upward step as the slot's unit price; the downward step priceSub is not kept.
     */
    private inner class UnitPriceChangeCallback(private val index: Int) :
        StockPriceEditText.OnUnitPriceChangedListener {
        override fun onUnitPriceChanged(priceSub: Double, priceAdd: Double) {
            unitPrices[index] = priceAdd
        }
    }

    /**
     * When the user is not logged in locally, the method returns before super, so no base
     * visibility handling, registration or buying-power query happens.
     */
    override fun notifyVisible(isFirstVisible: Boolean) {
        if (!TradeLoginHelper.isLoginLocally()) {
            return
        }
        super.notifyVisible(isFirstVisible)
        EventTracker2.logActivityEvent(activity, arrayOf("page_title", "下单页"))
        // Registration here is paired with unregister in onInvisible2, so the fragment is
        // registered only between becoming visible and becoming invisible.
        EntrustPriceUtil.register(this)
        viewModel.queryBuyingPower("")
    }


    /**
     * Unregisters before the base invisible handling, matching the register call in notifyVisible.
     */
    override fun onInvisible2() {
        EntrustPriceUtil.unregister(this)
        super.onInvisible2()
    }

    /**
     * Any OrderStub event, including a null one, triggers a refresh, and only while resumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnEventBus(revoked: OrderStub?) {
        refreshOrderInfoIfResumed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnEventBus(tradeComplete: EntrustPriceUtil.TradeCompleteEvent) {
        if (isResumed) {
            viewModel.queryBuyingPower("")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnEventBus(data: BigdataBean?) {
        refreshOrderInfoIfResumed()
    }


    //变更资产推送
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBizNotify(bizNotifyBus: BizNotifyBus) {
        // Only bizType "6" refreshes buying power; every other notification type is ignored.
        if (bizNotifyBus.bizType == "6") {
            refreshOrderInfoIfResumed()
            HSKLog.d("收到资产变更推送", "条件单页-止盈止损购买力")
        }
    }

    /**
     * Buying power is re-queried only while resumed; events that arrive in other states are
     * dropped rather than queued.
     */
    private fun refreshOrderInfoIfResumed() {
        if (!isResumed) return
        viewModel.queryBuyingPower("")
    }

    /**
     * Returns both price fields, the quantity and the buy/sell selector to their defaults. Each
     * price reset is followed by restoring that field's follow-type LiveData. The capital panel is
     * reset only for overseas stocks, and the selector is re-applied with no cond info.
     */
    private fun resetInputs(clearBaseInfo: Boolean) {
        binding.tplUpEntrustPrice.reset(clearBaseInfo)
        viewModel.entrustPriceFollowTypeLiveData.value = condEntrustAdapter.getDefaultEntrustPriceType()
        binding.tplDownEntrustPrice.reset(clearBaseInfo)
        viewModel.entrustPriceTwoFollowTypeLiveData.value = condEntrustAdapter.getDefaultEntrustPriceType()
        binding.countLayout.resetViews()
        if (viewModel.isOverseasStock) {
            binding.capitalLayout.resetViews()
        }
        buySellShortButtonAdapter.applyCondInfo(viewModel.isBatchSource(), null)
    }

    private fun observeOwnViewModel() {
        viewModel.stockBeanLiveData.observe(viewLifecycleOwner) { stockBean ->
            resetInputs(true)
            val stockDataType = viewModel.stockDataType
            val stockType = viewModel.stockType
            val optionStock = viewModel.isOptionStock
            val containsOptionAndIsUs = stockType.containsOption() && stockType.isUs()
            // A provisional spread rule built from the data type alone; the first quotation and
            // the futures product info later replace it with richer ones.
            val spreadRule = StockOrderPriceUtil.createSpreadRule(stockDataType, null, null, null)
            binding.tplUpEntrustPrice.setDataType(stockDataType)
            binding.tplUpEntrustPrice.setSpreadRule(spreadRule)
            binding.tplDownEntrustPrice.setDataType(stockDataType)
            binding.tplDownEntrustPrice.setSpreadRule(spreadRule)
            binding.countLayout.setDataType(stockDataType)
            binding.capitalLayout.initViews(stockType, optionStock, containsOptionAndIsUs)

            // The capital panel is hidden for futures; for those, the margin line from
            // updateMarginTip is shown instead.
            binding.capitalLayout.isVisible = !stockBean.isFuturesStock()

            // The add and minus buttons respond only once a stock is selected.
            val isResponse = stockBean != null
            binding.tplDownEntrustPrice.setResponseAddMinus(isResponse)
            binding.tplUpEntrustPrice.setResponseAddMinus(isResponse)
            binding.countLayout.setResponseAddMinus(isResponse)
            updateMarginTip()
            if (stockBean == null) {
                binding.tplUpEntrustPrice.setPriceShowOrHide(false)
                binding.tplDownEntrustPrice.setPriceShowOrHide(false)
                binding.countLayout.setPriceShowOrHide(false)
            } else {
                // An existing condInfoBean prefills the fields. A condition type of "1" goes to
                // the rising field and any other non-empty type to the falling field, with the
                // second argument telling which condition slot it came from. For example,
                // cond1Type "2" and cond2Type "1" put slot 1 into the falling field and slot 2
                // into the rising field.
                viewModel.condInfoBean?.let {
                    buySellShortButtonAdapter.applyCondInfo(viewModel.isBatchSource(), it)
                    binding.countLayout.setChangeBuyUI(it)
                    it.orderBean.apply {
                        var condType = cond1Type
                        if (!TextUtils.isEmpty(condType)) {
                            if (TextUtils.equals(condType, "1")) {
                                binding.tplUpEntrustPrice.setChangeOrderInfo(it, 1)
                            } else {
                                binding.tplDownEntrustPrice.setChangeOrderInfo(it, 1)
                            }
                        }
                        condType = cond2Type
                        if (!TextUtils.isEmpty(condType)) {
                            if (TextUtils.equals(condType, "1")) {
                                binding.tplUpEntrustPrice.setChangeOrderInfo(it, 2)
                            } else {
                                binding.tplDownEntrustPrice.setChangeOrderInfo(it, 2)
                            }
                        }
                    }
                }
                // Buying power is queried here only for a non-null stock.
                viewModel.queryBuyingPower("")
            }
        }


        // Only the first quotation reconfigures spread, step size and capital info; later
        // quotations leave them unchanged.
        viewModel.quotationWrapperBeanLiveData.observe(viewLifecycleOwner) {
            if (it?.stockInfoBean != null) {
                if (it.isFirstQuotation) {
                    val quotation = it.stockInfoBean
                    val spreadRule = StockOrderPriceUtil.createSpreadRule(
                        viewModel.stockDataType,
                        quotation.spreadCode,
                        futuresTradeVM.productInfoLD.value,
                        quotation.tickSize
                    )
                    binding.tplUpEntrustPrice.setSpreadRule(spreadRule)
                    binding.tplDownEntrustPrice.setSpreadRule(spreadRule)
                    // Futures always step by 1; other types use the quotation's lot size. The
                    // second argument is true only when there is no existing volume to prefill.
                    var lotSize = if (viewModel.stockDataType.isFuture()) "1" else quotation.stringLotSize
                    binding.countLayout.setStepSize(
                        lotSize,
                        viewModel.condInfoBean?.orderBean?.volume.isNullOrBlank()
                    )
                    binding.capitalLayout.bindStockInfo(quotation)
                }
            }
        }

        // Null results are ignored, so the capital panel keeps its last values until a real result
        // arrives.
        viewModel.buyingPowerVM.maxAvailableAssetLiveData.observe(viewLifecycleOwner) {
            if(it == null){
                return@observe
            }
            try {
                val stockCode1 = viewModel.buyingPowerVM.stockCode
                val resStr = viewModel.buyingPowerVM.entrustPrice
                val firstStockCode =
                    if (viewModel.stockBean == null) null else viewModel.stockBean!!.windCode
                // Results tagged with another stock code are dropped. For example, a response for
                // code A that arrives after switching to code B is ignored. Untagged results are
                // still accepted.
                if (stockCode1 != null && stockCode1 != firstStockCode) {
                    return@observe
                }
                // The flags passed tell the panel whether the query had no entrust price, whether
                // it had no stock code, and whether the stock is a US option.
                binding.capitalLayout.bindMarginAmount(
                    it,
                    resStr == null,
                    true,
                    stockCode1 == null,
                    viewModel.stockType.containsOption() && viewModel.stockType.isUs()
                )
                // The position status is parsed to an int, with 0 for unparsable text. The
                // buy/sell adapter observes positionStatusLiveData, so it reacts to this value.
                viewModel.positionStatusLiveData.setValueNotSame(TextFormatUtils.parseIntOrZero(it.positionStatus))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Automatic price type selection applies only to source type zero with an option or
        // futures stock, when the adapter enables it and no existing order is being edited. A buy
        // direction sets both fields to type 4, and any other direction sets type 3.
        viewModel.buySellWayLiveData.observe(viewLifecycleOwner) { buySellWay ->
            if (viewModel.isSourceTypeZero &&
                (viewModel.stockType.containsOption() || viewModel.stockType.isFutures())
            ) {
                if (condEntrustAdapter.isAutoPriceTypeEnabled() && viewModel.condInfoBean == null) {
                    if (SubmitButtonUtils.isBuyType(buySellWay)) {
                        binding.tplUpEntrustPrice.setCheckEntrustPriceType(4)
                        binding.tplDownEntrustPrice.setCheckEntrustPriceType(4)
                    } else {
                        binding.tplUpEntrustPrice.setCheckEntrustPriceType(3)
                        binding.tplDownEntrustPrice.setCheckEntrustPriceType(3)
                    }
                }
            }
        }

        // Fills the submit parameters from the current field state when the view model asks for
        // them. Nothing is written while no stock is selected.
        viewModel.notifyFillCondSubmitParamLD.observe(viewLifecycleOwner) {
            if (viewModel.stockBean == null) {
                return@observe
            }
            // The safe cast means a different parameter bean type skips every bean write, while
            // the statistics bean below is still filled.
            val bean = viewModel.condParamBean as? BracketCondParamBean
            bean?.entrustBS = viewModel.getBuySellWay()
            bean?.isNotFollowNone = binding.tplUpEntrustPrice.isNotFollowNone
            bean?.entrustPriceType = binding.tplUpEntrustPrice.condPriceType
            bean?.entrustPriceD = binding.tplUpEntrustPrice.price
            // The raw price text is taken with getPriceCharSequence(false), and the displayed form
            // with true through formatEntrustPrice.
            bean?.entrustPrice =
                binding.tplUpEntrustPrice.getPriceCharSequence(false).toString()
            bean?.entrustPriceShow =
                formatEntrustPrice(bean?.entrustPriceD ?: 0.0, binding.tplUpEntrustPrice)
            bean?.isNotFollowNone2 = binding.tplDownEntrustPrice.isNotFollowNone
            bean?.entrustPriceType2 = binding.tplDownEntrustPrice.condPriceType
            bean?.entrustPriceD2 = binding.tplDownEntrustPrice.price
            bean?.entrustPrice2 =
                binding.tplDownEntrustPrice.getPriceCharSequence(false).toString()
            bean?.entrustPriceShow2 =
                formatEntrustPrice(bean?.entrustPriceD2 ?: 0.0, binding.tplDownEntrustPrice)
            bean?.priceSpreadUint = binding.tplUpEntrustPrice.spreadUnit
            bean?.priceSpreadUint2 = binding.tplDownEntrustPrice.spreadUnit
            // The quantity text is parsed with parseLongAmount.
            bean?.entrustCount =
                binding.countLayout.count.parseLongAmount()

            if (bean != null) {
                // Futures use the maximum buy/sell amount from FuturesTradeVM; every other type
                // uses the latest buying-power result.
                if (viewModel.stockType.isFutures()) {
                    bean.setPurchasingPowerInfo(futuresTradeVM.maxBuySellAmountLD.value)
                } else {
                    bean.setPurchasingPowerInfo(viewModel.buyingPowerVM.maxAvailableAssetLiveData.value)
                }
            }
            viewModel.statisticsParamBean?.run {
                // Adds one to the button index, so the first button is reported as direction 1.
                trade_Direction = buySellShortButtonAdapter.getCurrentIndex() + 1
                up_order_type = CondStatisticsUtil.entrustTypeCode(binding.tplUpEntrustPrice.checkEntrustPriceType.type)
                down_order_type = CondStatisticsUtil.entrustTypeCode(binding.tplDownEntrustPrice.checkEntrustPriceType.type)
                // A divisor-based quantity reports type 2 with the cash mode and the chosen
                // divisor. A typed quantity reports type 1 and leaves the other two fields as they
                // were.
                if (isClickDivisor) {
                    quantityType = 2
                    cashFinancing = getPositionSelectMode()
                    position_Selection = selectedDivisor
                } else {
                    quantityType = 1
                }
            }
        }

        // The margin line depends on the futures maximum amount, so it is recomputed whenever that
        // value changes.
        futuresTradeVM.maxBuySellAmountLD.observe(viewLifecycleOwner) { maxBuySellAmount ->
            updateMarginTip()
        }

        //产品信息关联
        futuresTradeVM.productInfoLD.observe(viewLifecycleOwner) { productInfoBean ->
            val spreadRule =
                StockOrderPriceUtil.createSpreadRule(
                    viewModel.stockDataType,
                    null,
                    productInfoBean,
                    null
                )
            // A product info change rebuilds the spread rule with no spread code or tick size and
            // applies it to both price fields.
            binding.tplUpEntrustPrice.setDataType(viewModel.stockDataType)
            binding.tplUpEntrustPrice.setSpreadRule(spreadRule)
            binding.tplDownEntrustPrice.setDataType(viewModel.stockDataType)
            binding.tplDownEntrustPrice.setSpreadRule(spreadRule)
        }

        // A count picked in the bin selector is written into the quantity field; null counts are
        // ignored.
        binSelectorVM.getCurCount().observe(viewLifecycleOwner) { curCount ->
            curCount?.let {
                //更新输入框数量
                binding.countLayout.clickToBindCount(it.toString())
            }
        }

        binSelectorVM.getShowBinSelector()
    }

    /**
     * The margin line shows only for futures with a non-zero count and a computed margin;
     * otherwise it is INVISIBLE, which keeps its layout space. For example, a count of 0 hides it
     * even when a margin could be computed, while a count of 2 with a margin shows the label,
     * currency and amount.
     */
    private fun updateMarginTip() {
        val stockBean = viewModel.stockBean
        if (stockBean != null && stockBean.isFuturesStock()) {
            val countValue = binding.countLayout.count.parseLongAmount()
            val margin = futuresTradeVM.calculateMargin(countValue)
            // 设置保证金
            if (margin == null || countValue == 0L) {
                binding.tvEntrustAmount.visibility = View.INVISIBLE
            } else {
                val marginText =
                    ResourceToolExt.toResStr(R.string.ts_initial_margin) + " " + futuresTradeVM.ccyStr + margin
                binding.tvEntrustAmount.text = marginText
                binding.tvEntrustAmount.visibility = View.VISIBLE
            }
        } else {
            binding.tvEntrustAmount.visibility = View.INVISIBLE
        }
    }

    /**
     * Wires the quantity field to the capital panel, the bin selector, margin updates and
     * statistics.
     */
    private fun initCountLayout() {
        binding.countLayout.setTransCountCallback(lifecycle, object : TransCountLayout.TransCountCallback {
            override fun onPriceVisibilityChanged() {
                // One toggle flips both the capital panel's position selector and the bin
                // selector. The returned visibility picks the expand or collapse statistics label.
                val isShow = binding.capitalLayout.changeSelectPositionShow()
                binSelectorVM.toggleShowBinSelector()
                CondStatisticsUtil.condorderClick(
                    viewModel,
                    "仓位",
                    if (isShow) "展开" else "收起"
                )
            }

            override fun onCountFocused(editText: EditText?, runnable: Runnable?) {
                viewModel.smoothSlidingUpPanelBeanLiveData.value =
                    EditTextRunnablePair(editText, runnable)
            }

            // For futures, a count change resets the bin selector when needed and recomputes the
            // margin; for other types it goes to the capital panel. Every change clears
            // isClickDivisor, so the quantity is treated as typed unless a divisor choice sets the
            // flag again.
            override fun onCountTextChange(count: String) {
                val countValue: Long = count.parseLongAmount()
                if (viewModel.stockBean.isFuturesStock()) {
                    binSelectorVM.resetIfCountChanged(countValue)
                    updateMarginTip()
                } else {
                    binding.capitalLayout.onCountTextChange(countValue)
                }
                viewModel.stockId = countValue
                isClickDivisor = false
            }
        })
        binding.countLayout.setCallbackForGrowingIO(CondStatisticsUtil.CondorderClick(viewModel))
        binding.countLayout.setEditTextOnAfterTextChangedListener {
            if (binding.countLayout.isFocus() && it?.toString().isNullOrBlank()) {
                CondStatisticsUtil.Cond_Page_OrderQTY_Click(viewModel, "数量", "清除", null, getPositionSelectMode())
            }
        }
        binding.countLayout.setEditTextOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                CondStatisticsUtil.Cond_Page_OrderQTY_Click(viewModel, "数量", "输入", null, getPositionSelectMode())
            }
        }
        // The add/minus statistics include the current lot-size multiple as the label.
        binding.countLayout.setOnAddMinusClickListener { isAdd ->
            CondStatisticsUtil.Cond_Page_OrderQTY_Click(viewModel, "数量", if (isAdd) "点击加" else "点击减", binding.countLayout.lotSizeMultiple.toString(), getPositionSelectMode())
        }
    }

    /**
     * The result comes only from the field's display text via getPriceCharSequence(true).
     */
    private fun formatEntrustPrice(price: Double, editText: TransPriceForConditionView): String {
        return TextFormatUtils.valueOf(editText.getPriceCharSequence(true))
    }

    /**
     * The adapter is given the stock, position status and buy/sell LiveData, so it observes them
     * itself; buySellWayLiveData is also what drives the auto price type above.
     */
    protected fun initBuySellButton() {
        buySellShortButtonAdapter = BuySellShortButtonAdapter(
            this,
            viewModel.condType,
            binding.buyOrSellButton,
            viewModel.stockBeanLiveData,
            viewModel.positionStatusLiveData,
            viewModel.buySellWayLiveData
        )
        buySellShortButtonAdapter.setOnItemClickLister { buttonIndex: Int, bsType: Int ->
            trackingBuyOrSell(buttonIndex, bsType)
        }
    }

    /**
     * Each direction tap is logged twice: once as a generic click with the action label and once
     * as a direction event carrying bsType.
     */
    private fun trackingBuyOrSell(buttonIndex: Int, bsType: Int) {
        CondStatisticsUtil.condorderClick(
            viewModel,
            "方向",
            SubmitButtonUtils.getActionLabel(bsType)
        )
        CondStatisticsUtil.Cond_Page_OrderDirection_Click(
            viewModel,
            bsType
        )
    }


    /**
     * The capital panel drives the quantity field and the buy/sell selection when the user picks a
     * position.
     */
    private fun initAmountInfoLayout() {
        binding.capitalLayout.setLifecycle(lifecycle)
        binding.capitalLayout.setCallback(object : TransAmountInfoLayout.PositionCallback {
            override fun onValueChanged(
                bs: Int,
                charSequence: CharSequence,
                isClickDivisor: Boolean,
                statisticsName: String
            ) {
                binding.countLayout.clickToBindCount(charSequence)
                // The flag is assigned after clickToBindCount, so if binding the count triggers
                // onCountTextChange, which clears the flag, the divisor choice still wins.
                this@BracketEntrustFragment.isClickDivisor = isClickDivisor
                // Picking a position also switches the selector to the matching buy/sell side.
                buySellShortButtonAdapter.selectBuySellTag(bs)
                CondStatisticsUtil.Cond_Page_OrderQTY_Click(viewModel, "数量", "输入", statisticsName, getPositionSelectMode())
            }

            override fun onRefreshed() {
                // The panel's content may change size, so this fragment's view is laid out again.
                view?.requestLayout()
            }

            override fun onCountSelected(bs: Int, divisor: Int, divisorStr: String, tagName: String) {
                // Only the divisor is kept; it is reported at submit time if isClickDivisor is
                // still set.
                selectedDivisor = divisor
            }
        })
        binding.capitalLayout.setOnClickForGrowingIO(CondStatisticsUtil.CondorderClick(viewModel))
    }

}
