/*
 * Shows one stock's holding on a stock detail screen, fed by two view models. positionVM, linked
 * to the activity-scoped StockDetailTradeHomeVM, reports whether a position exists, the cumulative
 * profit and a load status. positionsVM supplies the holdings list; the entry whose stock code
 * matches the current stock is bound into the text views. For digital currency data types the
 * positionVM path is skipped and only the holdings list decides what is shown. Refreshes come from
 * the initial load, from becoming visible and from event bus messages handled through BusHandle,
 * which follows the view's lifecycle.
 */
package com.dordevo.trade.stockdetail.positions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.bus.event.EnabledFlag
import app.bus.event.StockDeliverInfo
import app.json.JsonUtils2
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.cryptocurrency.CryptoCurrencyInfo
import com.hs.kmp.biz.util.isCryptoHbl
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.common.utils.replace
import com.dordevo.trade.common.bus.registerBus
import com.dordevo.trade.common.bus.unregisterBus
import com.dordevo.trade.common.ext.formatAmountWithSign
import com.dordevo.trade.common.ext.formatMarketValue
import com.dordevo.trade.common.ext.formatPercentWithSign
import com.dordevo.trade.common.ext.formatVolume
import com.dordevo.trade.common.ext.normalizeValue
import com.dordevo.trade.common.utils.isDigitalCurrency
import com.dordevo.trade.positions.account.bean.ShareOrderBean
import com.dordevo.trade.positions.account.bean.StockPositionBean
import com.dordevo.trade.positions.account.ui.OrderSharePageFragment
import com.dordevo.trade.positions.account.vm.deprecated.PositionsVM
import com.dordevo.trade.positions.historypositionsdetail.ui.HistoryPositionDetailActivity
import com.dordevo.trade.stockdetail.StockDetailOrderStatistics
import com.dordevo.trade.stockdetail.StockDetailTradeHomeVM
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.formatCostPrice
import com.draledor.common.tools.usePlaceHolder
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.bus.BizInfoAssetChangeBean
import com.draledor.stock.bus.BizNotifyBus
import com.draledor.stock.config.getH5UrlConfigs
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.getInvestStudy
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import invest.InvestStudyCode
import router.ProviderHub
import trade.binding.StockDetailPositionFragmentBinding

class StockDetailPositionFragment : HsLoadDataFragment() {

    private lateinit var binding: StockDetailPositionFragmentBinding
    /**
     * Lazily created. The trade home VM is handed over at creation so this view model can read the
     * shared stock state. Since tradeHomeVM comes from activityViewModels, this is first touched
     * only once the fragment is attached.
     */
    private val positionVM: StockDetailPositionVM by lazy {
        createVM(this@StockDetailPositionFragment, StockDetailPositionVM::class.java).apply {
            stockDetailTradeHomeVM = tradeHomeVM
        }
    }
    private val tradeHomeVM: StockDetailTradeHomeVM by activityViewModels()
    /**
     * Parameters are set once, at first access, from the stock code and exchange type at that
     * moment. Crypto HBL exchange types also pass the last segment of the stock code as a third
     * argument.
     */
    private val positionsVM: PositionsVM by lazy {
        val vm = createVM(this@StockDetailPositionFragment, PositionsVM::class.java)
        if (tradeHomeVM.exchangeType.isCryptoHbl()) {
            val stockCode = tradeHomeVM.stockCode.value
            vm.setParam(
                tradeHomeVM.exchangeType,
                false,
                stockCode?.let { CryptoCurrencyInfo.lastSegment(it) }.toString()
            )
            return@lazy vm
        }
        vm.setParam(tradeHomeVM.exchangeType, false)
        vm
    }
    /**
     * Holding matched from the latest list, or null. It is reset on every list update and read
     * only by the share click.
     */
    private var selectedPosition: StockPositionBean? = null

    companion object {
        fun newInstance() = StockDetailPositionFragment()
    }

    /**
     * Points the base load-data fragment at positionVM, so inherited loading drives the position
     * and history profit queries.
     */
    override val viewModel
        get() = positionVM

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = StockDetailPositionFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        bindClickListeners()
        observeAll()
        // Registered here and unregistered in onDestroyView, so the handlers, which write to
        // binding, only run while the view exists.
        busHandle.registerBus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        busHandle.unregisterBus()
    }

    override fun onLoadInitData() {
        super.onLoadInitData()
        // For digital currency this does nothing, and the list is loaded from notifyVisible
        // instead.
        refreshViewModel()
    }

    override fun onInvisible2() {
        super.onInvisible2()
        // Stops the list view model's timers while the page is hidden; onHavePositionChanged and
        // notifyVisible start loading again.
        positionsVM.stopAllTimers()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Reloads the list only for digital currency, or once positionVM already reports a
        // holding. Other stocks wait for onHavePositionChanged.
        if (isPositionHidden() || viewModel.hasPosition()) {
            positionsVM.loadInitData()
        }
        binding.contentLayout.requestLayout()
    }

    //绑定事件
    private fun bindClickListeners() {
        binding.shareImage.onMultiClickWithDefaults {
            onShareClick(it)
        }
        binding.totalProfitLayer.onMultiClickWithDefaults {
            onTotalProfitClick(it)
        }
        // Digital currency gets its cost price title click handler once the URL comes from
        // getInvestStudy, and a blank one removes the title's drawables.
        if (tradeHomeVM.dataType.isDigitalCurrency()) {
            getInvestStudy(InvestStudyCode.COST_PRICE) {
                showCostPriceStudy(binding, it)
            }
        } else {
            // Non-digital types open the H5 link configured under "costPrice" instead of the study
            // URL.
            binding.costPriceTitleText.onMultiClickWithDefaults {

                onCostPriceClick(it)
            }
        }
    }

    private fun onShareClick(view: View) {
        // With no matched holding, the share opens nothing, but the statistics event below is
        // still sent.
        selectedPosition?.let { sharePosition ->
            val shareBean = ShareOrderBean.convert(sharePosition, tradeHomeVM.dataType)
            OrderSharePageFragment.Companion.start(activity, shareBean)
        }
        StockDetailOrderStatistics.dispatchStockFunctionClick("持仓", tradeHomeVM.exchangeType, tradeHomeVM.stockCode.value,"持仓盈亏分享")
    }

    private fun onTotalProfitClick(view: View){
        // A null stock code is passed as an empty string.
        HistoryPositionDetailActivity.start(
            context,
            tradeHomeVM.stockName,
            tradeHomeVM.stockCode.value ?: "",
            tradeHomeVM.dataType.toString(),
            tradeHomeVM.exchangeType,
            "StockDetailPosition"
        )
        StockDetailOrderStatistics.dispatchStockFunctionClick("持仓", tradeHomeVM.exchangeType, tradeHomeVM.stockCode.value,"累计盈亏详情")
    }

    private fun showCostPriceStudy(binding: StockDetailPositionFragmentBinding, url: String) {
        // A blank URL removes the title's drawables and attaches no click handler, so the title
        // stays inert.
        if (url.isBlank()) {
            binding.costPriceTitleText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                null,
                null
            )
            return
        }
        binding.costPriceTitleText.onMultiClickWithDefaults {
            ProviderHub.openLiveUrl(activity, url)
            StockDetailOrderStatistics.dispatchStockFunctionClick("持仓", tradeHomeVM.exchangeType, tradeHomeVM.stockCode.value,"成本价投教")
        }
    }

    private fun onCostPriceClick(view: View) {
        // The page opens only when the "costPrice" key exists. The statistics event is sent either
        // way.
        if (getH5UrlConfigs().containsKey("costPrice")) {
            ProviderHub.openLiveUrl(activity, getH5UrlConfigs()["costPrice"])
        }
        StockDetailOrderStatistics.dispatchStockFunctionClick("持仓", tradeHomeVM.exchangeType, tradeHomeVM.stockCode.value,"成本价投教")
    }

    //绑定数据
    private fun observeAll() {
        observeViewModel()
        observeHoldsList()
    }

    private fun observeViewModel() {
        // Digital currency never observes positionVM, so its three LiveData never reach this view.
        if (isPositionHidden()) return
        viewModel.stockIsHavePositionBeanLD.observe(viewLifecycleOwner, ::onHavePositionChanged)
        viewModel.stockHistoryProfitBeanLD.observe(viewLifecycleOwner, ::onHistoryProfitChanged)
        viewModel.positionAndHistoryProfitStatusLD.observe(
            viewLifecycleOwner,
            ::onProfitStatusChanged
        )
    }


    //持仓接口-获取列表
    private fun observeHoldsList() {
        positionsVM.holdsListLD.observe(viewLifecycleOwner, ::onHoldsListChanged)
    }

    /**
     * Status 1 hides the content and shows the no-position text. Status 2 writes zero placeholders
     * into every field, with the cost price zero-padded to the stock's price scale. Any other
     * value, null included, changes nothing.
     */
    private fun onProfitStatusChanged(integer: Int?) {
        val binding = binding
        when (integer) {
            1 -> {
                binding.contentLayout.visibility = View.GONE
                binding.noPositionText.visibility = View.VISIBLE
            }

            2 -> {
                //显示未加载成功的错误数据
                binding.positionProfitText.text = "0.00"
                binding.positionProfitRateText.text = "0.00%"
                binding.todayProfitText.text = "0.00"
                binding.positionCountText.text = "0"
                binding.positionValueText.text = "0.00"
                binding.costPriceText.text =
                    TextFormatUtils.formatRoundedZeroPad(
                        0.0,
                        tradeHomeVM.stockType.getPriceScale(tradeHomeVM.dataType, 0.0)
                    )
                binding.positionRatioText.text = "0.00%"
            }
        }
    }

    /**
     * Takes the first list entry whose stock code equals the current one. A null or empty list, or
     * no match, hides the share button. Content visibility is only switched here for digital
     * currency; for other types it is left to the positionVM observers. Without a match, the text
     * views keep whatever was bound before.
     */
    private fun onHoldsListChanged(list: List<StockPositionBean>?) {
        val stockCode = tradeHomeVM.stockCode
        val binding = binding

        // 重置上一次的数据
        selectedPosition = null

        // 1. 根据 stockCode 过滤数据
        val matchedPosition = list?.find { it.stockCode == stockCode.value }

        // 2. 控制分享按钮
        binding.shareImage.visibility =
            if (matchedPosition != null) View.VISIBLE else View.GONE

        // 3. 处理列表为空的状态（隐藏数据 or 没找到持仓）
        if (isPositionHidden()) {
            if (matchedPosition != null) {
                binding.contentLayout.visibility = View.VISIBLE
                binding.noPositionText.visibility = View.GONE
            } else {
                binding.contentLayout.visibility = View.GONE
                binding.noPositionText.visibility = View.VISIBLE
            }
        }

        // 4. 处理核心数据绑定
        matchedPosition?.let { position ->
            selectedPosition = position
            // 初始化界面基础样式 (整显隐)
            initView()

            // 持仓盈亏
            val positionProfit = position.incomeBalance.normalizeValue()
            // The text colour is chosen from the same normalized value that is then formatted, so
            // sign and colour agree.
            binding.positionProfitText.apply {
                setTextColorByRefer(positionProfit)
                text = positionProfit.formatAmountWithSign(
                    appendUnit = true,
                    emptyText = "0.00"
                )
            }

            // 持仓盈亏率 (%)
            val positionProfitRate = position.incomeRatio.normalizeValue().replace("%", "")

            binding.positionProfitRateText.apply {
                setTextColorByRefer(positionProfitRate)
                text = positionProfitRate.formatPercentWithSign(
                    appendUnit = true,
                    forceSign = false
                )
            }

            // 今日盈亏
            val todayProfit = position.todayIncome.normalizeValue()
            binding.todayProfitText.apply {
                setTextColorByRefer(todayProfit)
                text = todayProfit.formatAmountWithSign(
                    appendUnit = true,
                    emptyText = "0.00"
                )
            }
            // 持仓数量
            binding.positionCountText.text = position.currentAmount.normalizeValue().formatVolume(true, emptyText = "0")
            // 持仓市值
            binding.positionValueText.text = position.marketValue.formatMarketValue(true, fmt = "0.00")
            // Cost price and ratio go through their own helpers; the ratio falls back to "0.00%"
            // when there is no value.
            binding.costPriceText.text = position.showCostPrice.formatCostPrice()
            binding.positionRatioText.text = position.positionPercent.usePlaceHolder("0.00%")
        }
    }

    /**
     * The argument is unused, and the decision comes from viewModel.hasPosition(). With a holding,
     * the content is shown and the list is loaded. Without one, the timers are only stopped, and
     * visibility is left to the status observer.
     */
    private fun onHavePositionChanged(information: StockIsHavePositionBean?) {
        val isHavePosition = viewModel.hasPosition()
        val binding = binding
        if (isHavePosition) {
            binding.contentLayout.visibility = View.VISIBLE
            binding.noPositionText.visibility = View.GONE
            positionsVM.loadInitData()
        } else {
            positionsVM.stopAllTimers()
        }
    }

    /**
     * A null or blank total sets "0.00" and leaves visibility untouched. A non-blank total reveals
     * the content even when no position is currently held, so a past profit still shows.
     */
    private fun onHistoryProfitChanged(information: StockHistoryProfitBean?) {
        val binding = binding
        // 累计盈亏
        val totalProfit = information?.totalProfit
        if (totalProfit.isNullOrBlank()) {
            binding.totalProfitText.text = "0.00"
            return
        }
        binding.contentLayout.visibility = View.VISIBLE
        binding.noPositionText.visibility = View.GONE
        binding.totalProfitText.apply {
            setTextColorByRefer(totalProfit)
            text = totalProfit.formatAmountWithSign(
                appendUnit = true,
                emptyText = "0.00"
            )
        }
    }

    /**
     * The same digital currency check that initView and bindClickListeners use. Changing one
     * without the others splits the two display paths.
     */
    private fun isPositionHidden(): Boolean = tradeHomeVM.dataType.isDigitalCurrency()

    /**
     * Runs on view creation and again for each matched holding. The total profit row is hidden for
     * digital currency, whose cumulative profit is never observed.
     */
    private fun initView() {
        val binding = binding
        binding.totalProfitLayer.visibility =
            if (tradeHomeVM.dataType.isDigitalCurrency()) View.GONE else View.VISIBLE
    }

    private fun refreshViewModel() {
        // Unlike refreshPositions, this does not load the list for digital currency.
        if (isPositionHidden()) return
        viewModel.queryPositionAndHistoryProfit()
    }

    private fun refreshPositions() {
        // Digital currency reloads the list directly. Other types query positionVM, and its result
        // then reaches the list through onHavePositionChanged.
        if (isPositionHidden()) {
            positionsVM.loadInitData()
            return
        }
        viewModel.queryPositionAndHistoryProfit()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(event: EnabledFlag) {
        // Only an enabled flag refreshes; a disabled one is ignored.
        if (event.isEnabled) {
            refreshPositions()
        }
    }

    /**
     * Groups the bus subscriptions so they can be registered and unregistered through busHandle
     * with the view.
     */
    private inner class BusHandle {
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onBizNotify(bus: BizNotifyBus) {
            // Refreshes only when the parsed payload's stock code matches this page's stock and
            // bizType is "6".
            val info = JsonUtils2.parseBean(bus.bizInfo, BizInfoAssetChangeBean::class.java)
            val option = info?.stockCode == tradeHomeVM.stockCode.value
            val isStockAssets = bus.bizType == "6"
            if (option && isStockAssets) {
                refreshPositions()
                HSKLog.debug("收到资产变更推送", "个股详情页-持仓")
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEventBus(event: StockDeliverInfo?) {
            // A null event is compared by its null stock code against the current code.
            if (event?.stockCode == tradeHomeVM.stockCode.value) {
                refreshPositions()
            }
        }
    }

    /**
     * Created with the fragment, so it already exists when onViewCreated registers it.
     */
    private val busHandle = BusHandle()
}
