/*
 * Hosts the trade area of a stock detail screen and fills its child container with either the
 * trade page or the not-logged-in page, depending on `TradeLoginHelper.isLoginLocally()`. The
 * stock code, data type and name travel from `newInstance` through the arguments `Bundle` into the
 * view model. Refreshes come from two places: for futures exchanges, each value of the sticky
 * login-status flow; for any other exchange, an `EnabledFlag` event pushed through `refreshFlow`.
 * The initial page is shown on view creation, before either source fires.
 */
package com.dordevo.trade.stockdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.hs.kmp.biz.flow.SharedFlowImpl
import com.hs.kmp.biz.flow.observeSticky
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginDataManager
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.dordevo.trade.R
import com.dordevo.trade.common.utils.isFutureExchange
import com.dordevo.trade.placeorder.util.EntrustPriceUtil
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.createVM
import app.bus.event.EnabledFlag
import trade.binding.StockDetailTradeHomeBinding
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StockDetailTradeHomeFragment : HsLoadDataFragment() {
    /**
     * Order matters here: `setDataType` must run before `queryMainFutureCode`, because the futures
     * check in the view model reads `dataType`. A missing `dataType` falls back to 10000, which
     * matches the view model's own default.
     */
    override val viewModel: StockDetailTradeHomeVM by lazy {
        createVM(
        requireActivity(),
            StockDetailTradeHomeVM::class.java).apply {
            setDataType(arguments?.getInt("dataType") ?: 10000)
            setStockName(arguments?.getString("stockName") ?: "")
            queryMainFutureCode(arguments?.getString(ARGS_STOCK_CODE))
        }
    }

    companion object {
        @JvmStatic
        val ARGS_STOCK_CODE = "stockCode"
        fun newInstance(stockBaseInfo: StockBaseInfo) =
            StockDetailTradeHomeFragment().apply {
                arguments = bundleOf(
                    ARGS_STOCK_CODE to stockBaseInfo.stockCode,
                    "dataType" to stockBaseInfo.dataType,
                    "stockName" to stockBaseInfo.stockName
                )
            }
    }

    private lateinit var mBinding: StockDetailTradeHomeBinding
    private val refreshFlow = SharedFlowImpl<Unit>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = StockDetailTradeHomeBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the `register` call in `onViewCreated`, so registration follows the view's
        // lifetime rather than the fragment's.
        EntrustPriceUtil.unregister(this)
    }

    /**
     * For non-futures exchanges, the refresh is emitted inside a coroutine because `emit`
     * suspends. The logged-in flag is updated for every exchange type.
     */
    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    fun onEventBus(transLogin: EnabledFlag) {
        //非期货品种走刷新机制
        if (!viewModel.exchangeType.isFutureExchange()) {
            lifecycleScope.launch {
                refreshFlow.emit(Unit)
            }
        }
        viewModel.setLoggedIn(transLogin.isEnabled())
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered only once the view exists, because the handlers below touch
        // `childFragmentManager` and the view's lifecycle.
        EntrustPriceUtil.register(this)
        //默认交易子页面
        showTradePage()
        TransLoginDataManager
            .transLoginStatusFlow
            .observeSticky(this.viewLifecycleOwner) { transLoginStatus ->
                when {
                    else -> {
                        // The `when` has only an `else` branch, so every login-status value
                        // reaches this check. Only futures exchanges refresh here; other exchanges
                        // refresh through `refreshFlow`.
                        if (viewModel.exchangeType.isFutureExchange()) {
                            showTradePage()
                        }
                    }
                }
            }
        // Collection is tied to `viewLifecycleOwner`, so emissions that arrive after the view is
        // destroyed do not touch the child fragments.
        refreshFlow.observeOnLifecycle(this.viewLifecycleOwner) {
            //其他品种用的刷新
            showTradePage()
        }

    }


    /**
     * 显示交易页
     */
    private fun showTradePage() {
        // Each call replaces the container with a fresh child instance. Repeated refreshes rebuild
        // the page rather than reuse the previous one.
        when {
            TradeLoginHelper.isLoginLocally() -> {
                childFragmentManager.beginTransaction().run {
                    replace(
                        R.id.stockDetailTradeContainer,
                        StockDetailTradeFragment.newInstance()
                    )
                    commit()
                }
            }
            else -> {
                childFragmentManager.beginTransaction().run {
                    replace(R.id.stockDetailTradeContainer, StockDetailNotLoginFragment.newInstance())
                    commit()
                }
            }
        }
    }

}
