/*
 * Shows a buy panel and a sell panel, each with a maximum amount, plus a Cash/Margin toggle, while
 * a futures stock is selected. It shares BinSelectorVM, TransStockVM, EntrustTypeVM and
 * FuturesTradeVM with its host. It observes stock, stock type, selector flags and max buy/sell
 * amounts, and redraws visibility and panel contents when they change. A selection in one panel
 * clears the other. The chosen count goes into BinSelectorVM and is forwarded to
 * countClickListener.
 */
package com.dordevo.trade.placeorder.component.buyingpower

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelStoreOwner
import trade.binding.TransBuyBinSelectorFragment2Binding
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.eventstatitics.TransBuyStatistics
import com.dordevo.trade.futures.bean.MaxBuySellAmount
import com.dordevo.trade.futures.bean.ccyStr1
import com.dordevo.trade.placeorder.component.buyingpower.vm.BinSelectorVM
import com.dordevo.trade.placeorder.component.buyingpower.vm.BuyingPowerMapper
import com.dordevo.trade.placeorder.component.futurevaliddate.FuturesTradeVM
import com.dordevo.trade.placeorder.component.futurevaliddate.getTagPair
import com.dordevo.trade.placeorder.component.futurevaliddate.parsingToMap
import com.dordevo.trade.placeorder.component.ordertype.EntrustTypeVM
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransStockVM
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.VibratorTool
import com.draledor.common.tools.parseLongAmount
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.ext.createVM

class BinSelectorFragment2 : HsInitLoadFragment<BinSelectorVM>() {

    private lateinit var mBinding: TransBuyBinSelectorFragment2Binding
    private lateinit var transStockVM: TransStockVM
    private lateinit var entrustTypeVM: EntrustTypeVM
    private lateinit var futuresTradeVM: FuturesTradeVM

    /**
     * Stays -1 unless setOwnerLifecycle sets it. Only the value 3 changes behaviour, in
     * updateMaxAmounts, where it can blank one panel's max amount.
     */
    private var condType = -1

    override fun initViewModel(): BinSelectorVM = createVM(
        activity,
        BinSelectorVM::class.java
    )

    /**
     * Binds the three helper view models to the activity scope. If setOwnerLifecycle runs before
     * attach, these assignments replace the owner-scoped ones it set; if it runs after, its own
     * assignments win.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        transStockVM = createVM(activity, TransStockVM::class.java)
        entrustTypeVM = createVM(activity, EntrustTypeVM::class.java)
        futuresTradeVM = createVM(activity, FuturesTradeVM::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // mBinding is lateinit, so every view update must wait until this has run.
        mBinding = TransBuyBinSelectorFragment2Binding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before observeViewModels so the panel callbacks and lot sizes exist before any
        // observer updates the panels.
        initViews()
        observeViewModels()
    }

    /**
     * Replaces all four view models with instances scoped to storeOwner and records condType. It
     * must run before onViewCreated, or the observers attach to the previous instances.
     */
    fun setOwnerLifecycle(
        storeOwner: ViewModelStoreOwner,
        condType: Int
    ) {
        viewModel = createVM(storeOwner, BinSelectorVM::class.java)
        transStockVM = createVM(storeOwner, TransStockVM::class.java)
        entrustTypeVM = createVM(storeOwner, EntrustTypeVM::class.java)
        futuresTradeVM = createVM(storeOwner, FuturesTradeVM::class.java)
        this.condType = condType
    }

    /**
     * One callback serves both panels. The buyOrSell flag tells which panel fired it.
     */
    private lateinit var callback : TransPositionCheckView2.PositionCallback2

    // ==================== 初始化 ====================
    private fun initViews() {
        // Cash/Margin 切换点击
        mBinding.byCashText.onMultiClickWithDefaults(::onByCashClick)
        mBinding.byMarginText.onMultiClickWithDefaults(::onByMarginClick)

        callback = object : TransPositionCheckView2.PositionCallback2 {
            override fun onSelectionCleared(isBuy: Boolean) {
                viewModel.setTradeParams()
            }

            // Only one panel may hold a selection: picking in buy clears sell, and the reverse.
            // count is parsed separately for the view model and for the listener.
            override fun onCheckBoxSelected(buyOrSell: Boolean, divisor: Int, count: String) {
                VibratorTool.vibrate2(context , lifecycle )
                if (buyOrSell) {
                    mBinding.sellPositionCheck.clearNoCallback()
                } else {
                    mBinding.buyPositionCheck.clearNoCallback()
                }
                // 更新 ViewModel
                viewModel.setTradeParams(buyOrSell, divisor, count.parseLongAmount())
                // 回调
                countClickListener?.onCountSelected(divisor, count.parseLongAmount())
            }

            override fun onMaxClicked(buyOrSell: Boolean, maxAmount: String, chineseTitle: String) {
                // A max click drops both panel selections and sets only the count in the view
                // model. Side and divisor are left to setTradeParams defaults.
                clearSelectPositions()
                // 更新 ViewModel
                viewModel.setTradeParams(count = maxAmount.parseLongAmount())
                // 回调
                countClickListener?.onClickMaxCount(maxAmount.parseLongAmount(), chineseTitle)
            }
        }

        mBinding.sellPositionCheck.setCallback(callback)
        mBinding.buyPositionCheck.setCallback(callback)

        // Fills titles and amounts for the no-data case, as if no max amounts had arrived yet.
        updateMaxAmounts(null)

        // 设置手数
        mBinding.sellPositionCheck.setLotSize("1")
        mBinding.buyPositionCheck.setLotSize("1")
    }

    /**
     * Optional. While null, selection and max clicks still update the view model, but no one is
     * notified.
     */
    var countClickListener: CountClickListener? = null

    interface CountClickListener {
        fun onCountSelected(divisor: Int, count: Long)
        fun onClickMaxCount(count: Long, chineseTitle: String)
    }

    // ==================== ViewModel 观察 ====================
    private fun observeViewModels() {
        // Only a cleared stock resets the panels. Fresh max amounts for a new stock come from
        // maxBuySellAmountLD instead.
        transStockVM.stockLD.observe(viewLifecycleOwner) { stock ->
            // 股票清空时重置最大数量显示
            if (stock == null) {
                updateMaxAmounts(null)
            }
        }

        // 股票类型变化
        transStockVM.stockTypeLiveData.observe(viewLifecycleOwner) { stockType ->
            viewModel.changeMarginSelector(stockType!!)
            // 切换时清空选中状态
            clearSelectPositions()
        }

        // Margin 选项显示状态
        viewModel.getShowBinSelectorMargin().observe(viewLifecycleOwner) {
            // The three flag observers all call updateVisibility, which re-reads every current
            // value, so the order in which the flags arrive does not matter.
            updateVisibility()
        }

        // 显示状态变化
        viewModel.getShowBinSelector().observe(viewLifecycleOwner) {
            updateVisibility()
        }

        // Cash/Margin 选择状态
        viewModel.getCheckByCashBin().observe(viewLifecycleOwner) {
            updateVisibility()
            // 切换时清空选中状态
            clearSelectPositions()
        }

        // 最大数量更新
        futuresTradeVM.maxBuySellAmountLD.observe(viewLifecycleOwner) { maxBuySellAmount ->
            updateMaxAmounts(maxBuySellAmount)
        }

        // 股数为空时清空选中状态
        viewModel.getCurCount().observe(viewLifecycleOwner) { count ->
            if (count == null) {
                // A null count means the amount field was emptied, so a highlighted panel choice
                // would be stale.
                clearSelectPositions()
            }
        }
    }

    private fun clearSelectPositions() {
        mBinding.sellPositionCheck.clearSelectPosition()
        mBinding.buyPositionCheck.clearSelectPosition()
    }

    // ==================== 事件处理 ====================

    /**
     * Cash 按钮点击
     */
    private fun onByCashClick(v: View) {
        viewModel.setCheckByCashBin(true)
    }

    /**
     * Margin 按钮点击
     */
    private fun onByMarginClick(v: View) {
        viewModel.setCheckByCashBin(false)
    }

    // ==================== UI 更新 ====================

    private fun isByCashChecked(): Boolean = viewModel.getCheckByCashBin().value == true
    /**
     * A null LiveData value counts as false in these helpers.
     */
    private fun isMarginVisible(): Boolean = viewModel.getShowBinSelectorMargin().value == true
    /**
     * Needs both a futures stock type and the show flag. A null stock type hides the selector.
     */
    private fun isBinSelectorVisible(): Boolean {
        return transStockVM.stockTypeLiveData.value
            ?.isFutures() == true && viewModel.getShowBinSelector().value == true
    }

    /**
     * 更新可见性
     */
    private fun updateVisibility() {
        val showBinSelector = isBinSelectorVisible()
        if (showBinSelector) {
            // The order of checks decides the value. Hidden margin gives 0; order type 2 gives 3,
            // even when Cash is checked; otherwise Cash gives 2 and Margin gives 1. For example,
            // margin visible, order type 1 and Margin chosen give 1.
            val optionParam =
                if (!isMarginVisible()) 0
                else if (transStockVM.orderType.value == 2) 3
                else if (isByCashChecked()) 2
                else 1
            // Reported only while the selector is visible.
            TransBuyStatistics.setCashFinancing(optionParam)
        }
        // 整个容器
        mBinding.root.visibility = if (showBinSelector) View.VISIBLE else View.GONE

        // Cash/Margin 按钮组
        mBinding.marginGroup.visibility = if (isMarginVisible()) View.VISIBLE else View.GONE

        // Each underline shows only when the margin group is visible and its own option is chosen.
        mBinding.byCashLine.visibility = if (isMarginVisible() && isByCashChecked()) View.VISIBLE else View.GONE
        mBinding.byMarginLine.visibility = if (isMarginVisible() && !isByCashChecked()) View.VISIBLE else View.GONE

        // The chosen option takes the accent color and the other the secondary text color. This
        // applies even while the group is hidden.
        mBinding.byCashText.setTextColor(
            ResourceUtils.getColor(
                if (isByCashChecked()) R.color.hs_accent else R.color.hs_text_second
            )
        )
        mBinding.byMarginText.setTextColor(
            ResourceUtils.getColor(
                if (!isByCashChecked()) R.color.hs_accent else R.color.hs_text_second
            )
        )
    }

    /**
     * 更新最大可投入/卖出数量显示
     */
    private fun updateMaxAmounts(maxBuySellAmount: MaxBuySellAmount?) {
        // 获取要显示的 key 对
        val (keyToDisplay1, keyToDisplay2) = maxBuySellAmount.getTagPair()

        // 解析数据
        val data = maxBuySellAmount.parsingToMap()
        // Adds or overwrites this key with futuresTradeVM.maxCanBuy, so it is always present for
        // the question dialog. This requires parsingToMap to return a mutable map.
        data["enable_buy_max_power"] = futuresTradeVM.maxCanBuy

        // 更新买入面板
        mBinding.buyPositionCheck.setTitle(BuyingPowerMapper.titleMapping()[keyToDisplay1]?.toResStr() ?: "")
        // The buy panel uses the first key of the pair and the sell panel the second. A key
        // missing from titleMapping gives an empty title.
        mBinding.buyPositionCheck.recordChineseTitle(BuyingPowerMapper.titleForCNChinese(keyToDisplay1))
        mBinding.buyPositionCheck.setMaxAmount(data[keyToDisplay1])

        // 更新卖出面板
        mBinding.sellPositionCheck.setTitle(BuyingPowerMapper.titleMapping()[keyToDisplay2]?.toResStr() ?: "")
        mBinding.sellPositionCheck.recordChineseTitle(BuyingPowerMapper.titleForCNChinese(keyToDisplay2))
        mBinding.sellPositionCheck.setMaxAmount(data[keyToDisplay2])

        // The full key list handed to the question dialog, so it can explain both panels and the
        // buy power value.
        val keyToDisplay3 = listOf(
            keyToDisplay1,
            keyToDisplay2,
            "enable_buy_max_power"
        )
        // Only the enable_buy_max key gets a question icon on the buy side, and only short_sale on
        // the sell side. Any other key hides the icon. The lambda returns this call's map.
        if (keyToDisplay1 == "enable_buy_max") {
            BuyingPowerDialogUtil.setBuyingPowerQuestion(requireContext(), keyToDisplay1, keyToDisplay3, mBinding.buyPositionCheck.getQuestionView(), { data }, maxBuySellAmount.ccyStr1(), true)
        } else {
            mBinding.buyPositionCheck.getQuestionView().visibility = View.GONE
        }
        if (keyToDisplay2 == "short_sale") {
            BuyingPowerDialogUtil.setBuyingPowerQuestion(requireContext(), keyToDisplay2, keyToDisplay3, mBinding.sellPositionCheck.getQuestionView(), { data }, maxBuySellAmount.ccyStr1(), true)
        } else {
            mBinding.sellPositionCheck.getQuestionView().visibility = View.GONE
        }
        // Runs after the setMaxAmount calls above, so it overrides them. positionsStatus 1 blanks
        // the buy max, 2 blanks the sell max, and any other value or a null amount changes
        // nothing.
        if (condType == 3) {
            when (maxBuySellAmount?.positionsStatus) {
                1 -> {
                    mBinding.buyPositionCheck.setMaxAmount("")
                }

                2 -> {
                    mBinding.sellPositionCheck.setMaxAmount("")
                }

                else -> {}
            }
        }
    }
}
