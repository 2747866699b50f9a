/*
 * Shows a futures-only panel for choosing cash or margin funding and for picking a buy or sell
 * quantity from two position-check views. Stock, market type, visibility flags, max buy/sell
 * amounts and the current count arrive through LiveData from shared view models. Each change
 * either redraws the panel in refreshViews or retitles and refills the two views in
 * updateMaxAmounts. A pick on one side clears the other side, then passes the divisor and count to
 * the view model and to the optional listener. If setOwnerLifecycle runs before attachment,
 * onAttach later swaps its stock, entrust-type and futures view models back to the activity's.
 */
package com.dordevo.trade.placeorder.component.buyingpower

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelStoreOwner
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.eventstatitics.TransBuyStatistics
import com.dordevo.trade.futures.bean.MaxBuySellAmount
import com.dordevo.trade.placeorder.component.buyingpower.vm.BinSelectorVM
import com.dordevo.trade.placeorder.component.buyingpower.vm.BuyingPowerMapper
import com.dordevo.trade.placeorder.component.futurevaliddate.FuturesTradeVM
import com.dordevo.trade.placeorder.component.futurevaliddate.getTagPair
import com.dordevo.trade.placeorder.component.futurevaliddate.parsingToMap
import com.dordevo.trade.placeorder.component.ordertype.EntrustTypeVM
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransStockVM
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.VibratorTool
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.createVM
import stock2.Market2
import trade.binding.TransBuyBinSelectorFragmentBinding

@Deprecated("拆分TransMaxTotalView")
class BinSelectorFragment : HsInitLoadFragment<BinSelectorVM>() {

    private lateinit var mBinding: TransBuyBinSelectorFragmentBinding
    private lateinit var transStockVM: TransStockVM
    private lateinit var entrustTypeVM: EntrustTypeVM
    private lateinit var futuresTradeVM: FuturesTradeVM
    /**
     * Optional host hook; while null, picks only reach the view model.
     */
    var countClickListener: CountClickListener? = null
    /**
     * Stays -1 until setOwnerLifecycle sets it; only the value 3 changes how updateMaxAmounts
     * fills the views.
     */
    private var conditionType = -1

    /**
     * Observers are bound to viewLifecycleOwner, and onViewCreated calls this after initViews, so
     * the views already have their callback and default titles when values arrive.
     */
    private fun bindLiveData() {
        transStockVM.stockLD.observe(viewLifecycleOwner) { onStockChanged(it) }
        transStockVM.stockTypeLiveData.observe(viewLifecycleOwner) { onStockTypeChanged(it) }
        viewModel.getShowBinSelectorMargin().observe(viewLifecycleOwner) { onShowMarginChanged(it) }
        viewModel.getShowBinSelector().observe(viewLifecycleOwner) { onShowSelectorChanged(it) }
        viewModel.getCheckByCashBin().observe(viewLifecycleOwner) { onCashBinCheckChanged(it) }
        futuresTradeVM.maxBuySellAmountLD.observe(viewLifecycleOwner) { onMaxBuySellAmountChanged(it) }
        viewModel.getCurCount().observe(viewLifecycleOwner) { onCurCountChanged(it) }
    }

    /**
     * Only a null stock resets the titles and amounts; a new stock's amounts come through
     * maxBuySellAmountLD instead.
     */
    private fun onStockChanged(bean: StockBean?) {
        if (bean == null) {
            updateMaxAmounts(null)
        }
    }

    /**
     * Both views share one callback, so picks on either side go through the same selection logic;
     * lot size 1 lets any count be chosen.
     */
    private fun initViews() {
        mBinding.byCashTV.onMultiClickWithDefaults { onByCashClicked(it) }
        mBinding.byMarginTV.onMultiClickWithDefaults { onByMarginClicked(it) }
        mBinding.sellPositionCheckView.setCallback(positionCheckCallback)
        mBinding.buyPositionCheckView.setCallback(positionCheckCallback)
        updateMaxAmounts(null)
        mBinding.sellPositionCheckView.setLotSize(1)
        mBinding.buyPositionCheckView.setLotSize(1)
    }

    private fun onStockTypeChanged(market: Market2?) {
        // A null market throws here, so the stock-type LiveData must not post null while the view
        // is observed.
        this.viewModel.changeMarginSelector(market!!)
    }

    private fun onShowMarginChanged(show: Boolean?) {
        this.refreshViews()
    }

    private fun onShowSelectorChanged(show: Boolean?) {
        this.refreshViews()
    }

    private fun onCashBinCheckChanged(check: Boolean?) {
        this.refreshViews()
    }

    private fun onMaxBuySellAmountChanged(amount: MaxBuySellAmount?) {
        this.updateMaxAmounts(amount)
    }

    /**
     * Only a null count clears the picks; a non-null count leaves the views as they are.
     */
    private fun onCurCountChanged(count: Long?) {
        if (count == null) {
            this.clearSelections()
        }
    }

    private fun clearSelections() {
        mBinding.sellPositionCheckView.clearSelectPosition()
        mBinding.buyPositionCheckView.clearSelectPosition()
    }

    private fun onByCashClicked(view: View) {
        this.viewModel.setCheckByCashBin(true)
    }

    private fun onByMarginClicked(view: View) {
        this.viewModel.setCheckByCashBin(false)
    }

    /**
     * A LiveData with no value yet counts as false, so margin stays checked until cash is set.
     */
    private fun isCheckByCashBin(): Boolean = this.viewModel.getCheckByCashBin().value == true

    private fun isShowBinSelectorMargin(): Boolean = this.viewModel.getShowBinSelectorMargin().value == true

    /**
     * The panel shows only when the market is known, is futures and the selector flag is true; a
     * missing market type hides it.
     */
    private fun isBinSelectorVisible(): Boolean {
        val marketType = this.transStockVM.stockTypeLiveData.value
        return marketType != null && 
               marketType.isFutures() && 
               this.viewModel.getShowBinSelector().value == true
    }

    private fun refreshViews() {
        val isVisible = this.isBinSelectorVisible()
        
        if (isVisible) {
            // 0: no margin selector, 3: order type 2, otherwise 2 for cash and 1 for margin
            val marginStatus = if (this.isShowBinSelectorMargin()) {
                // When the margin selector is shown, order type 2 wins over the cash/margin
                // choice; for example order type 1 with cash checked reports 2.
                val orderType = this.transStockVM.orderType.value
                if (orderType == 2) {
                    3
                } else if (this.isCheckByCashBin()) {
                    2
                } else {
                    1
                }
            } else {
                0
            }
            TransBuyStatistics.setCashFinancing(marginStatus)
        }

        // The margin widgets below are updated even while the root is hidden, so they are correct
        // once it becomes visible.
        mBinding.root.visibility = if (isVisible) View.VISIBLE else View.GONE

        mBinding.marginGroup.visibility = if (this.isShowBinSelectorMargin()) View.VISIBLE else View.GONE
        mBinding.byCashLineIV.visibility = if (this.isShowBinSelectorMargin() && this.isCheckByCashBin()) View.VISIBLE else View.GONE
        mBinding.byMarginLineIV.visibility = if (this.isShowBinSelectorMargin() && !this.isCheckByCashBin()) View.VISIBLE else View.GONE
        mBinding.byCashTV.setTextColor(ResourceUtils.getColor(if (this.isCheckByCashBin()) R.color.hs_accent else R.color.hs_text_second))
        mBinding.byMarginTV.setTextColor(ResourceUtils.getColor(if (!this.isCheckByCashBin()) R.color.hs_accent else R.color.hs_text_second))
        
        // Every refresh drops both picks, so switching between cash and margin discards a chosen
        // quantity.
        this.clearSelections()
    }

    /**
     * The tag pair gives the buy key as first and the sell key as second; both the titles and the
     * amounts are looked up with these keys.
     */
    private fun updateMaxAmounts(maxBuySellAmount: MaxBuySellAmount?) {
        val maxAmountsKeys = maxBuySellAmount.getTagPair()
        val titles = BuyingPowerMapper.titleMapping()
        
        // A key with no title mapping shows an empty title rather than failing.
        mBinding.buyPositionCheckView.setTitle(titles[maxAmountsKeys.first]?.toResStr() ?: "")

        mBinding.buyPositionCheckView.recordChineseTitle(BuyingPowerMapper.titleForCNChinese(maxAmountsKeys.first))

        mBinding.sellPositionCheckView.setTitle(titles[maxAmountsKeys.second]?.toResStr() ?: "")

        mBinding.sellPositionCheckView.recordChineseTitle(BuyingPowerMapper.titleForCNChinese(maxAmountsKeys.second))

        val map: HashMap<String, String> = maxBuySellAmount.parsingToMap()
        // A key missing from the parsed map passes null to setMaxAmount.
        mBinding.buyPositionCheckView.setMaxAmount(map[maxAmountsKeys.first])
        mBinding.sellPositionCheckView.setMaxAmount(map[maxAmountsKeys.second])

        maxBuySellAmount.parsingToMap()
        
        // for condition type 3 the side given by the positions status shows no max amount
        if (this.conditionType == 3) {
            val positionStatus = maxBuySellAmount?.positionsStatus
            // Status 1 blanks the buy side and status 2 blanks the sell side; any other status, or
            // a null amount, leaves both sides filled.
            if (positionStatus == 1) {
                mBinding.buyPositionCheckView.setMaxAmount("")
            } else if (positionStatus == 2) {
                mBinding.sellPositionCheckView.setMaxAmount("")
            }
        }
    }

    @Override
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity scope lets these view models be shared with the other order components in
        // the same activity.
        this.transStockVM = this.activity.createVM(TransStockVM::class.java)
        this.entrustTypeVM = this.activity.createVM(EntrustTypeVM::class.java)
        this.futuresTradeVM = this.activity.createVM(FuturesTradeVM::class.java)
    }

    @Override
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.mBinding = TransBuyBinSelectorFragmentBinding.inflate(inflater, container, false)
        return mBinding.getRoot()
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.initViews()
        this.bindLiveData()
    }

    /**
     * Replaces all four view models with ones from the given owner and stores the condition type;
     * a call before attachment loses three of these view models to onAttach.
     */
    fun setOwnerLifecycle(storeOwner: ViewModelStoreOwner, condType: Int) {
        this.viewModel = storeOwner.createVM(BinSelectorVM::class.java)
        this.transStockVM = storeOwner.createVM(TransStockVM::class.java)
        this.entrustTypeVM = storeOwner.createVM(EntrustTypeVM::class.java)
        this.futuresTradeVM = storeOwner.createVM(FuturesTradeVM::class.java)
        this.conditionType = condType
    }

    @Override
    override fun initViewModel(): BinSelectorVM = this.activity.createVM(BinSelectorVM::class.java)

    
    /**
     * Receives the events from both position-check views; the boolean flags are true for the buy
     * side.
     */
    private val positionCheckCallback = object : TransPositionCheckView.PositionCallback {

        override fun onSelectionCleared(isBuy: Boolean) {
            // A cleared selection resets the trade parameters through the no-argument call.
            viewModel.setTradeParams()
        }

        override fun onChangeBuyClicked(drawableRes: Int) {
        }

        // Clearing the opposite side without a callback keeps onSelectionCleared from resetting
        // the parameters that are set just below.
        override fun onCheckBoxSelected(buyOrSell: Boolean, divisor: Int, count: Long) {
            VibratorTool.vibrate2(context, lifecycle)
            if (buyOrSell) {
                mBinding.sellPositionCheckView.clearNoCallback()
            } else {
                mBinding.buyPositionCheckView.clearNoCallback()
            }
            // The view model gets the pick before the listener, so a listener reading the view
            // model sees the new values.
            viewModel.setTradeParams(buyOrSell, divisor, count)
            countClickListener?.onDivisorSelected(divisor, count)

        }

        // A max click replaces any divisor pick: both views are cleared and only the count is
        // passed, so the other parameters keep their defaults.
        override fun onMaxClicked(buyOrSell: Boolean, maxAmount: Long, chineseTitle: String) {
            clearSelections()
            viewModel.setTradeParams(count = maxAmount)
            countClickListener?.onClickMaxCount(maxAmount, chineseTitle)
        }
    }


    /**
     * Lets the host react to quantity picks: a divisor with its derived count, or the full max
     * count with the title recorded for that side.
     */
    interface CountClickListener{
        fun onDivisorSelected(divisor: Int, count: Long)
        fun onClickMaxCount(count: Long, chineseTitle: String)
    }
}
