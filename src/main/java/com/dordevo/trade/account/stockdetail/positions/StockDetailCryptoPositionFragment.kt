/*
 * Shows the holding for the crypto code currently open on a stock detail page, or a no-position
 * message when there is none. The activity-scoped trade home view model supplies the code and
 * exchange type, and this fragment's own view model fetches the positions. Code changes, the
 * presenter's position flow and successful request events each run loadPosition and then
 * refreshContent. Fetching starts when the fragment becomes visible and when certain bus events
 * arrive, and stops when it becomes invisible. The bus handler is registered in onViewCreated and
 * unregistered in onDestroyView.
 */
package com.dordevo.trade.account.stockdetail.positions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.bus.event.EnabledFlag
import app.bus.event.StockDeliverInfo
import app.invest.InvestTipProvider
import invest.InvestStudyCode
import app.json.JsonUtils2
import com.hs.kmp.trade.account.common.presentation.RequestStateEvent
import com.hs.kmp.trade.account.crypto.presentation.uimodel.CryptoPositionUiModel
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.account.crypto.asset.positions.vm.CryptoPositionsVM
import com.dordevo.trade.common.bus.registerBus
import com.dordevo.trade.common.bus.unregisterBus
import com.dordevo.trade.positions.account.ui.OrderSharePageFragment
import com.dordevo.trade.stockdetail.StockDetailOrderStatistics
import com.dordevo.trade.stockdetail.StockDetailTradeHomeVM
import com.draledor.common.tools.formatCostPrice
import com.draledor.common.tools.usePlaceHolder
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.bus.BizInfoAssetChangeBean
import com.draledor.stock.bus.BizNotifyBus
import com.draledor.stock.ext.getInvestStudy
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.ProviderHub
import trade.binding.StockDetailPositionFragmentBinding

class StockDetailCryptoPositionFragment : HsLoadDataFragment() {

    companion object {
        fun newInstance(): StockDetailCryptoPositionFragment =
            StockDetailCryptoPositionFragment()
    }

    private lateinit var binding: StockDetailPositionFragmentBinding
    /**
     * Scoped to the activity, so the stock code and exchange type are shared with the rest of the
     * detail page.
     */
    private val tradeHomeViewModelLazy by activityViewModels<StockDetailTradeHomeVM>()
    override val viewModel: StockDetailCryptoPositionVM by viewModels()
    /**
     * Stays false until the first Success event arrives, so an empty cache before then never shows
     * the no-position message.
     */
    var requestSucceeded = false
    private var positionUiModel: CryptoPositionUiModel? = null
    private val busHandle = BusHandle()
    /**
     * Set in notifyVisible and cleared in onInvisible2; a stock code change starts a fetch only
     * while this is true.
     */
    private var visibleToUser = false

    /**
     * Relies on onCreateView having already inflated binding.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 数字货币持仓不展示总盈亏区域
        binding.totalProfitLayer.visibility = View.GONE
        bindClickListeners()
        observeData()
        busHandle.registerBus()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = StockDetailPositionFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun bindClickListeners() {
        // The statistic is sent on every click, even when no position exists and no share page
        // opens.
        binding.shareImage.onMultiClickWithDefaults {
            positionUiModel?.let { position ->
                OrderSharePageFragment.start(
                    activity,
                    CryptoPositionsVM.convert(
                        position,
                        getTradeHomeViewModel().dataType
                    )
                )
            }
            StockDetailOrderStatistics.dispatchStockFunctionClick(
                "持仓",
                getTradeHomeViewModel().exchangeType,
                getTradeHomeViewModel().stockCode.value, "持仓盈亏分享"
            )
        }
        binding.costPriceTitleText.onMultiClickWithDefaults {
            // A blank URL opens nothing and sends no statistic.
            getInvestStudy(InvestStudyCode.COST_PRICE) { url ->
                if (!url.isBlank()) {
                    ProviderHub.openLiveUrl(activity, url)
                    StockDetailOrderStatistics.dispatchStockFunctionClick(
                        "持仓",
                        getTradeHomeViewModel().exchangeType,
                        getTradeHomeViewModel().stockCode.value, "成本价投教"
                    )
                }
            }
        }
    }

    private fun observeData() {
        // The cached positions are searched for the new code at once, so the view updates before
        // any new fetch returns.
        getTradeHomeViewModel().stockCode.observe(viewLifecycleOwner) {
            loadPosition()
            if (visibleToUser) {
                viewModel.refreshPositions()
            }
            refreshContent()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.presenter.positionUiFlow.collect {
                loadPosition()
                refreshContent()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Loading and Failure leave the current view unchanged; only Success marks the request
            // as done and redraws.
            viewModel.presenter.requestStateFlow.collect { event ->
                when (event) {
                    is RequestStateEvent.Loading -> Unit
                    is RequestStateEvent.Success -> {
                        requestSucceeded = true
                        loadPosition()
                        refreshContent()
                    }

                    is RequestStateEvent.Failure -> Unit
                }
            }
        }
    }

    private fun bindPosition(position: CryptoPositionUiModel) {
        binding.positionProfitText.setTextColorByRefer(position.positionPL)
        binding.positionProfitText.text = position.positionPL.usePlaceHolder("0.00")
        // The percent sign is removed so the colour reference gets the bare number, for example
        // "-1.25%" becomes "-1.25", while the text keeps the sign.
        binding.positionProfitRateText.setTextColorByRefer(position.positionPLRatio?.replace("%",""))
        binding.positionProfitRateText.text = position.positionPLRatio.usePlaceHolder("0.00%")
        binding.todayProfitText.setTextColorByRefer(position.todayPL)
        binding.todayProfitText.text = position.todayPL.usePlaceHolder("0.00")
        binding.positionCountText.text = position.positionQuantity.usePlaceHolder("0")
        binding.positionValueText.text = position.marketValue.usePlaceHolder("0.00")
        // Cost price uses its own formatter instead of a fixed placeholder.
        binding.costPriceText.text = position.costPrice.formatCostPrice()
        binding.positionRatioText.text = position.positionRatio.usePlaceHolder("0.00%")
    }

    override fun onInvisible2() {
        super.onInvisible2()
        visibleToUser = false
        // Pairs with refreshPositions in notifyVisible, so positions are fetched only while the
        // page is shown.
        viewModel.releasePositions()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        visibleToUser = true
        viewModel.refreshPositions()
        binding.contentLayout.requestLayout()
    }

    private fun getTradeHomeViewModel(): StockDetailTradeHomeVM {
        return tradeHomeViewModelLazy
    }

    /**
     * With no position and no successful request yet, only the share icon is hidden and both
     * layouts keep their current state. With no position after a Success, the content is hidden
     * and the no-position text is shown.
     */
    fun refreshContent() {
        val position = positionUiModel
        binding.shareImage.visibility = if (position != null) View.VISIBLE else View.GONE
        if (position != null) {
            binding.contentLayout.visibility = View.VISIBLE
            binding.noPositionText.visibility = View.GONE
            bindPosition(position)
            return
        }
        if (!requestSucceeded) return
        binding.contentLayout.visibility = View.GONE
        binding.noPositionText.visibility = View.VISIBLE
    }

    fun loadPosition() {
        // The lookup uses the code's current value, which may still be null before the activity
        // sets it.
        positionUiModel = viewModel.presenter.findPositionByStockCode(getTradeHomeViewModel().stockCode.value)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        busHandle.unregisterBus()
    }

    private inner class BusHandle {
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onBizNotify(bus: BizNotifyBus) {
            val notifyBean = JsonUtils2.parseBean(bus.bizInfo, BizInfoAssetChangeBean::class.java)
            // The bean is parsed before the type check, and only type "6" notices for the
            // displayed code trigger a refresh.
            if (bus.bizType != "6" || notifyBean?.stockCode != getTradeHomeViewModel().stockCode.value) return
            viewModel.refreshPositions()
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEventBus(event: StockDeliverInfo?) {
            // A null event gives a null code, which passes this check only when the current code
            // is also null.
            if (event?.stockCode != getTradeHomeViewModel().stockCode.value) return
            viewModel.refreshPositions()
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEventBus(event: EnabledFlag) {
            // Events with the flag disabled are ignored.
            if (!event.isEnabled) return
            viewModel.refreshPositions()
        }
    }
}
