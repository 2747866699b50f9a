/*
 * Shows the user's holding in one stock on a stock detail page: position profit and rate, today's
 * profit, quantity, market value, cost price, portfolio ratio and cumulative profit. The stock
 * code held by the activity-scoped trade home VM drives queries through this fragment's own VM.
 * Results come back through LiveData (position existence, history profit, status) and through a
 * presenter flow, and each one rewrites the binding. Bus events for asset changes, stock delivery
 * and enabled flags re-run the same query. Simulated accounts, detected from dataType, hide the
 * cumulative profit row and set content visibility only from the position that was found.
 */
package com.dordevo.trade.account.stockdetail.positions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import trade.binding.StockDetailPositionFragmentBinding
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.StockPositionUiModel
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.account.security.asset.positions.stock.vm.StockPositionsVM
import com.dordevo.trade.common.bus.registerBus
import com.dordevo.trade.common.bus.unregisterBus
import com.dordevo.trade.common.ext.formatNumber
import com.dordevo.trade.positions.account.ui.OrderSharePageFragment
import com.dordevo.trade.positions.historypositionsdetail.ui.HistoryPositionDetailActivity
import com.dordevo.trade.stockdetail.StockDetailOrderStatistics
import com.dordevo.trade.stockdetail.StockDetailTradeHomeVM
import com.dordevo.trade.stockdetail.positions.StockHistoryProfitBean
import com.dordevo.trade.stockdetail.positions.StockIsHavePositionBean
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.formatPrice
import com.draledor.common.tools.usePlaceHolder
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.bus.BizInfoAssetChangeBean
import com.draledor.stock.bus.BizNotifyBus
import com.draledor.stock.config.getH5UrlConfigs
import app.bus.event.EnabledFlag
import app.bus.event.StockDeliverInfo
import app.json.JsonUtils2
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.ProviderHub

class StockDetailSecurityPositionFragment : HsLoadDataFragment(){

    companion object {
        fun newInstance() = StockDetailSecurityPositionFragment()
    }

    /**
     * Shared with the host activity, so stock code, dataType, exchange type and stock type match
     * the rest of the detail page.
     */
    private val tradeHomeVMLazy by activityViewModels<StockDetailTradeHomeVM>()

    /**
     * Scoped to this fragment. A factory is needed because the VM takes exchangeType, which is
     * read from the activity VM only when the VM is first created.
     */
    private val positionVMLazy by viewModels<StockDetailSecurityPositionVM>(ownerProducer = {
        this
    }, factoryProducer = {
        createViewModelFactory()
    })

    /**
     * Position currently shown and used by the share action. It is cleared on every stock code
     * change and on every new position emission, so sharing never uses another stock's data.
     */
    private var currentPosition: StockPositionUiModel? = null

    private lateinit var mBinding: StockDetailPositionFragmentBinding

    /**
     * True between notifyVisible and onInvisible2; applyPositionBean refreshes positions only
     * while this is set.
     */
    private var resumed = false

    /**
     * One receiver instance, registered in onViewCreated and unregistered in onDestroyView, so
     * registration follows the view's lifetime.
     */
    private val busHandle = BusHandle()

    /**
     * Inner so the handlers can read tradeHomeVM and call refreshPosition; all of them run on the
     * main thread.
     */
    private inner class BusHandle{
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onBizNotify(bus: BizNotifyBus) {
            val bizInfo = JsonUtils2.parseBean(bus.bizInfo, BizInfoAssetChangeBean::class.java)
            // A failed parse gives a null code, which matches only when the current stock code is
            // also null.
            if (bizInfo?.stockCode == tradeHomeVM.stockCode.value && bus.bizType == "6") {
                //刷新
                refreshPosition()
                HSKLog.instance.debug("收到资产变更推送", "个股详情页-持仓")
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEventBus(event: StockDeliverInfo?) {
            // A null event is treated the same way: it matches only a null current stock code.
            if (event?.getStockCode()== tradeHomeVM.stockCode.value){
                refreshPosition()
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEventBus(event: EnabledFlag) {
            // Disabled flags are ignored; only an enabled flag triggers a refresh.
            if (!event.isEnabled()){
                return
            }
            refreshPosition()
        }
    }

    private fun bindClickListeners() {
        mBinding.shareImage.onMultiClickWithDefaults {
            onShareClick(it)
        }
        mBinding.totalProfitLayer.onMultiClickWithDefaults {
            onTotalProfitClick(it)
        }
        mBinding.costPriceTitleText.onMultiClickWithDefaults {
            onCostPriceClick(it)
        }
    }

    private fun onShareClick(view: View) {
        // Sharing needs a shown position, but the statistics event below is sent on every click.
        currentPosition?.let {
            OrderSharePageFragment.start(
                activity,
                StockPositionsVM.convert(it, tradeHomeVM.dataType)
            )
        }
        StockDetailOrderStatistics.dispatchStockFunctionClick(
            "持仓",
            tradeHomeVM.exchangeType,
            tradeHomeVM.stockCode.value,
            "持仓盈亏分享"
        )
    }

    private fun onTotalProfitClick(view: View) {
        // Simulated accounts have no history detail; the row is also hidden for them in
        // onStockCodeChanged and updatePositions.
        if (isSimulatedAccount()){
            return
        }
        // A null stock code is passed as an empty string.
        HistoryPositionDetailActivity.start(
            context, tradeHomeVM.stockName, tradeHomeVM.stockCode.value ?: "",
            tradeHomeVM.dataType.toString(), tradeHomeVM.exchangeType, "StockDetailPosition"
        )
        StockDetailOrderStatistics.dispatchStockFunctionClick(
            "持仓",
            tradeHomeVM.exchangeType,
            tradeHomeVM.stockCode.value,
            "累计盈亏详情"
        )
    }

    private fun onCostPriceClick(view: View) {
        // The page opens only when the H5 config has this key; the click is counted either way.
        if (getH5UrlConfigs().containsKey("costPrice")) {
            ProviderHub.openLiveUrl(activity, getH5UrlConfigs()["costPrice"] as String?)
        }
        StockDetailOrderStatistics.dispatchStockFunctionClick(
            "持仓",
            tradeHomeVM.exchangeType,
            tradeHomeVM.stockCode.value,
            "成本价投教"
        )
    }

    private fun observeFlows() {
        // Every observer is bound to viewLifecycleOwner, so it stops with the view and is re-added
        // when the view is recreated.
        viewModel.stockIsHavePositionBeanLD.observe(viewLifecycleOwner) { bean ->
            applyPositionBean(bean)
        }
        viewModel.stockHistoryProfitBeanLD.observe(viewLifecycleOwner) {
            updateTotalProfit(it)
        }
        viewModel.positionAndHistoryProfitStatusLD.observe(viewLifecycleOwner) {
            applyPositionStatus(it)
        }
        // Collection is cancelled when the view lifecycle ends.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.presenter.positionUiFlow.collect {
                updatePositions(it)
            }
        }
    }

    /**
     * An absent or blank total only writes "0.00" and leaves visibility alone. A real total forces
     * the content visible and colours the text using that raw total as the reference.
     */
    private fun updateTotalProfit(bean: StockHistoryProfitBean?) {
        //模拟仓直接屏蔽
        if (isSimulatedAccount()){
            return
        }

        //累计盈亏为空时显示0.00
        if (bean == null || bean.totalProfit.isNullOrBlank()) {
            mBinding.totalProfitText.setText("0.00")
            return
        }

        mBinding.contentLayout.setVisibility(View.VISIBLE)
        mBinding.noPositionText.setVisibility(View.GONE)

        mBinding.totalProfitText.setTextColorByRefer(bean.totalProfit)
        mBinding.totalProfitText.setText(bean.totalProfit.formatNumber(true, defaultNullPlace = "0.00"))
    }

    private fun applyPositionStatus(integer: Int?) {
        //模拟仓有自己的逻辑处理，这里直接屏蔽
        if (isSimulatedAccount()){
            return
        }
        // Status 2 keeps the layout but zeroes every position field. Status 1 swaps the content
        // for the no-position text. Any other value changes nothing.
        when (integer) {
            2 -> {
                mBinding.positionProfitText.setText("0.00")
                mBinding.positionProfitRateText.setText("0.00%")
                mBinding.todayProfitText.setText("0.00")
                mBinding.positionCountText.setText("0")
                mBinding.positionValueText.setText("0.00")
                // Zero is formatted with the stock type's price scale, so its decimals match real
                // cost prices for this dataType.
                mBinding.costPriceText.setText(
                    TextFormatUtils.formatRoundedZeroPad(
                        0.0,
                        tradeHomeVM.stockType.getPriceScale(
                            tradeHomeVM.dataType,
                            0.0
                        )
                    )
                )
                mBinding.positionRatioText.setText("0.00%")
            }

            1 -> {
                mBinding.contentLayout.setVisibility(View.GONE)
                mBinding.noPositionText.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Whether a position exists is read from the VM, not from the bean. Without a position,
     * history profit is refreshed, and simulated accounts also reset the share button and show the
     * no-position text.
     */
    private fun applyPositionBean(bean: StockIsHavePositionBean?) {
        if (viewModel.hasPosition()) {
            mBinding.contentLayout.setVisibility(if (isSimulatedAccount()) View.GONE else View.VISIBLE)
            mBinding.noPositionText.setVisibility(if (isSimulatedAccount()) View.VISIBLE else View.GONE)
            // While hidden, the refresh is left to notifyVisible, which checks hasPosition again.
            if (resumed) {
                viewModel.refreshPositions()
            }
            return
        }

        //无持仓更新一下累计盈亏
        viewModel.refreshHistoryProfit()

        //模拟仓没有持仓直接做一下处理
        if (isSimulatedAccount()) {
            currentPosition = null
            mBinding.shareImage.setVisibility(View.GONE)
            mBinding.contentLayout.setVisibility(View.GONE)
            mBinding.noPositionText.setVisibility(View.VISIBLE)
        }
    }

    private fun observeStockCode() {
        // The current code is delivered when observing starts, so each new view triggers a query.
        // observeFlows is then attached once per view.
        tradeHomeVM.stockCode.observe(viewLifecycleOwner) {
            onStockCodeChanged(it)
        }
        observeFlows()
    }

    private fun onStockCodeChanged(stockCode: String?) {
        // Cleared before querying, so a share click during loading cannot send the previous stock.
        currentPosition = null
        mBinding.shareImage.setVisibility(View.GONE)
        mBinding.totalProfitLayer.setVisibility(if (isSimulatedAccount()) View.GONE else View.VISIBLE)
        queryPosition()
    }

    val tradeHomeVM get() = tradeHomeVMLazy

    /**
     * Decides from the string form of dataType; every simulated-account branch in this class
     * depends on it.
     */
    fun isSimulatedAccount() = MarketTypeChecker.isUsOptionCompose(tradeHomeVM.dataType.toString())

    private fun queryPosition() {
        viewModel.queryPositionAndHistoryProfit(
            tradeHomeVM.stockCode.value,
            tradeHomeVM.dataType.toString()
        )
    }

    /**
     * The same query as queryPosition; the bus handlers use this one.
     */
    private fun refreshPosition() {
        viewModel.queryPositionAndHistoryProfit(
            tradeHomeVM.stockCode.value,
            tradeHomeVM.dataType.toString()
        )
    }

    /**
     * Called lazily by the viewModels delegate on first access to the VM.
     */
    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return PositionViewModelFactory(this)
    }

    private suspend fun updatePositions(list: List<StockPositionUiModel>) {
        currentPosition = null
        //获取持仓
        val position = viewModel.presenter.findPosition(
            tradeHomeVM.stockCode.value,
            tradeHomeVM.dataType.toString()
        )
        mBinding.totalProfitLayer.setVisibility(if (isSimulatedAccount()) View.GONE else View.VISIBLE)
        //模拟仓统一处理一下数据
        if (isSimulatedAccount()) {
            // For simulated accounts visibility comes only from this lookup, because
            // applyPositionStatus and updateTotalProfit skip them.
            mBinding.contentLayout.setVisibility(if (position != null) View.VISIBLE else View.GONE)
            mBinding.noPositionText.setVisibility(if (position == null) View.VISIBLE else View.GONE)
        }
        mBinding.shareImage.setVisibility(if (position != null) View.VISIBLE else View.GONE)
        position?.let {
            currentPosition = it

            // Colour uses the raw value when present and falls back to the formatted text.
            mBinding.positionProfitText.setTextColorByRefer(it.positionPLRaw ?: it.positionPL)
            // These placeholders match the zeros written for status 2, so both paths show the same
            // empty state.
            mBinding.positionProfitText.setText(it.positionPL.usePlaceHolder("0.00"))

            mBinding.positionProfitRateText.setTextColorByRefer(it.positionPLRatioRaw ?: it.positionPLRatio)
            mBinding.positionProfitRateText.setText(it.positionPLRatio.usePlaceHolder("0.00%"))

            mBinding.todayProfitText.setTextColorByRefer(it.todayPLRaw ?: it.todayPL)
            mBinding.todayProfitText.setText(it.todayPL.usePlaceHolder("0.00"))

            mBinding.positionCountText.setText(it.positionQuantity.usePlaceHolder("0"))

            mBinding.positionValueText.setText(it.marketValue.usePlaceHolder("0.00"))

            mBinding.costPriceText.setText(it.costPrice.formatPrice())

            mBinding.positionRatioText.setText(it.positionRatio.usePlaceHolder("0.00%"))
        }
        return
    }

    override fun onInvisible2() {
        super.onInvisible2()
        resumed = false
        // History profit is refreshed when the page is hidden, which keeps the cumulative figure
        // current for the next showing.
        viewModel.refreshHistoryProfit()
    }

    override fun notifyVisible(isFirstVisible: Boolean) {
        super.notifyVisible(isFirstVisible)
        resumed = true
        // Positions are refreshed only when the VM already knows one exists; otherwise the query
        // path decides.
        if (viewModel.hasPosition()) {
            viewModel.refreshPositions()
        }
        // Asks for a new layout pass on the content after it becomes visible.
        mBinding.contentLayout.requestLayout()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = StockDetailPositionFragmentBinding.inflate(inflater, container, false)
        mBinding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        busHandle.unregisterBus()
    }

    /**
     * Supplies the fragment-scoped VM to the base class.
     */
    override val viewModel: StockDetailSecurityPositionVM get() {
        return positionVMLazy
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindClickListeners()
        // Observers are attached before the bus is registered, so events arriving afterward find
        // the flows already collected.
        observeStockCode()
        busHandle.registerBus()
    }

    override fun onLoadInitData() {
        super.onLoadInitData()
        // The base class's initial load also queries position and history profit for the current
        // code.
        queryPosition()
    }

    private class PositionViewModelFactory(
        private val fragment: StockDetailSecurityPositionFragment
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored; the result is always the position VM built with the shared
         * exchangeType, and the cast is unchecked.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return StockDetailSecurityPositionVM(fragment.tradeHomeVM.exchangeType) as T
        }
    }
}
