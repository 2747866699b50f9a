/*
 * Shows a child quote fragment for the current stock and rebuilds it when the stock's security
 * code changes or the network comes back. The view model's stock flow feeds onStockChanged, which
 * calls refreshStallFragment. That method creates the provider's fragment class, puts it in the
 * container, and, if it implements ITradeQuote, passes its quote and fold-button flows on to
 * viewModel.logic. Every callback checks that stallFragment is still the fragment it was created
 * for, so a replaced fragment's late emissions are dropped.
 */
package com.dordevo.trade.placeorder.component.quotes.new_

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.hs.kmp.biz.flow.observeFlow
import com.hs.kmp.biz.flow.observeSticky
import com.hs.kmp.biz.quote.biz.trade.TradeQuoteBeanWrapper
import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.trade.buy.ITradeQuote
import com.dordevo.trade.placeorder.component.TradeComponentBaseFragment
import com.draledor.common.tools.FragmentHelper
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.BaseFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import app.network2.NetworkChangeListener
import app.network2.NetworkManager
import app.network2.NetworkType
import router.ProviderHub
import trade.binding.TsFragmentComponentStockQuoteBinding
import kotlinx.coroutines.launch

/**
 * 股票行情组件；内部承载盘口 Fragment，盘口实现 ITradeQuote 时联动其行情数据。
 */
class StockQuoteFragment : TradeComponentBaseFragment() {
    companion object {
        fun newInstance(): StockQuoteFragment = StockQuoteFragment()
    }

    private lateinit var binding: TsFragmentComponentStockQuoteBinding

    /**
     * The factory builds the view model from the host's placeOrderVM, so the two share order
     * state.
     */
    override val viewModel: StockQuoteVM by viewModels(
        factoryProducer = { StockQuoteVMFactory(this) }
    )

    /**
     * 盘口 Fragment，由 [refreshStallFragment] 创建。
     */
    var stallFragment: BaseFragment? = null

    /**
     * Holds the last stock that was applied; changes are compared by security code only.
     */
    private var stockBean: StockBaseBean? = null

    /**
     * A rebuild needs a different code. Null to A rebuilds; A to an A with the same code but
     * another name keeps the old bean and fragment; A to null clears the fragment reference.
     */
    private fun onStockChanged(it: StockBaseBean?) {
        if (stockBean?.securityCode != it?.securityCode) {
            stockBean = it
            refreshStallFragment()
        }
    }

    /** 通知盘口插件展开或收起行情栏。 */
    private fun expandQuote(expand: Boolean) {
        // This is null when no stall fragment exists or it is not an ITradeQuote, and then the
        // expand request is dropped.
        val q = getTradeQuote()
        q?.expand(expand)
    }

    /**
     * [stallFragment] 实现 [ITradeQuote] 时返回它，否则返回 null。
     */
    private fun getTradeQuote(): ITradeQuote? {
        return stallFragment as? ITradeQuote
    }

    /**
     * Any type other than NETWORK_NONE rebuilds the fragment, even if the stock is the same.
     */
    private fun onNetworkStateChanged(it: NetworkType) {
        if (it != NetworkType.NETWORK_NONE) {
            refreshStallFragment()
        }
    }

    /**
     * [stockBean] 非空时重建盘口 Fragment，并订阅其报价与行情栏折叠按钮状态。
     */
    private fun refreshStallFragment() {
        if (!isLive) return
        val bean = stockBean
        // Clearing the reference makes the identity checks in the old fragment's observers fail,
        // so they stop forwarding data.
        if (bean == null) {
            stallFragment = null
            return
        }
        run {
            // The previous fragment's arguments are read before it is replaced. isOption is true
            // only when the same US option combo is shown again.
            val info = stallFragment?.arguments?.getParcelable<StockBaseInfo>("stock_base_info")
            val isOption = MarketTypeChecker.isUsOptionCompose(bean.dataType)
                    && info?.stockCode != null
                    && OptionComboCodecUtil.reverseCombo(info.stockCode) == bean.securityCode
            // 同一期权组合时先保留容器当前高度，待新报价绘制前再复位
            binding.quoteBarBuySellStall.let { v ->
                v.minimumHeight = if (isOption) v.height else 0
            }
        }

        // Without an activity this returns after the min height is set but before any new fragment
        // is created.
        val context = activity ?: return
        val fragment = Fragment.instantiate(
            context,
            ProviderHub.getQuotesDetailProvider().getStallBrokerFragmentClass().name,
            bundleOf(
                "stock_base_info" to
                        StockBaseInfo(
                            bean.name,
                            bean.securityCode,
                            TextFormatUtils.parseIntOrZero(bean.dataType)
                        )
            )
        ) as BaseFragment
        stallFragment = fragment
        FragmentHelper.replaceFragment(childFragmentManager, stallFragment!!, binding.quoteBarBuySellStall.id)

        // children is captured so each closure compares against the fragment that registered it.
        val children = requireNotNull(stallFragment) { "Required value was null." }
        val tradeQuote = getTradeQuote()
        if (tradeQuote != null) {
            tradeQuote.getTradeQuoteFlow()?.observeSticky(
                children.viewLifecycleOwner
            ) { pair: Pair<TradeQuoteBeanWrapper?, Boolean?>? ->
                if (stallFragment !== children) return@observeSticky
                val wrapper = pair?.first
                val newBean = wrapper?.bean
                // A quote for a different code is ignored. A null bean still passes through and
                // clears the view model's quote.
                if (newBean != null && newBean.securityCode != bean.securityCode) {
                    return@observeSticky
                }
                // The first real quote releases the held height just before the next draw.
                // MinHeightResetRunnable does nothing if a newer fragment has replaced this one.
                if (newBean != null) {
                    val minHeight = binding.quoteBarBuySellStall
                    OneShotPreDrawListener.add(minHeight, MinHeightResetRunnable(minHeight, this, children))
                }
                viewModel.logic.setStockQuote(newBean)
            }
            tradeQuote.getQuoteLineFoldButtonShowFlow()?.observeSticky(
                children.viewLifecycleOwner
            ) { showButton: Boolean ->
                if (stallFragment !== children) return@observeSticky
                lifecycleScope.launch {
                    viewModel.logic.setValueQuoteLineFoldButtonShow(showButton)
                }
            }
        }
    }


    /**
     * modelClass is ignored, so this factory always returns a StockQuoteVM.
     */
    class StockQuoteVMFactory(private val app: StockQuoteFragment) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return StockQuoteVM(app.placeOrderVM) as T
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // networkObserve is declared below, but property initializers run at construction, before
        // onCreate, so it is already set here. It is unregistered in onDestroy.
        NetworkManager.register(networkObserve)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TsFragmentComponentStockQuoteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkManager.unregister(networkObserve)
    }

    private val networkObserve = NetworkChangeListener { networkType -> this.onNetworkStateChanged(networkType) }

    override fun onAfterBind() {
        // The stock flow drives the first refreshStallFragment call. Until it emits, no stall
        // fragment exists.
        viewModel.logic.stockFlow.observeSticky(this) { it -> this.onStockChanged(it) }
        viewModel.logic.expandOrCloseQuoteBarFlow.observeFlow(this) { it -> this.expandQuote(it) }

    }
    /**
     * Resets the container's minimum height to 0 only if quoteFragment is still the current stall
     * fragment.
     */
    class MinHeightResetRunnable(
        private val minHeight: View,
        private val quote: StockQuoteFragment,
        private val quoteFragment: BaseFragment
    ) : Runnable {
        override fun run() {
            if (quote.stallFragment === quoteFragment) {
                minHeight.minimumHeight = 0
            }
        }
    }
}
