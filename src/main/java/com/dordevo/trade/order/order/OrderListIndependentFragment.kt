/*
 * Shows today's orders as one tab per market, driven by the extra_business_type,
 * extra_exchange_type and extra_account_no arguments. getTabs builds the tabs from the business
 * type, and every tab fragment receives this fragment's own arguments. onViewCreated sets up the
 * title bar and its history button. It then preselects the tab whose tag equals the exchange type
 * and starts a pending-count query whose results become tab badges. The history button routes on
 * the selected tab's tag and falls back to the exchange-type argument when no tab is selected.
 */
package com.dordevo.trade.order.order

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.trade.TradeQueryBizTypes
import com.hs.kmp.trade.account.secondtab.data.remote.api.SecondTabApi
import com.hs.quotes.common.fragment.ClickTabFragment
import com.hs.quotes.common.widget.ClickTabLayout
import com.dordevo.common.R
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.bond.account.history.BondHistoryOrderListFragment
import com.dordevo.trade.common.baseactivity.TransCommonActivity
import com.dordevo.trade.fund.account.ui.HistoryOrderListFragment
import com.dordevo.trade.fund.account.ui.base.BaseFundListFragment
import com.dordevo.trade.order.order.crypto.CryptoOrderListIndependentFragment
import com.dordevo.trade.order.order.futures.FuturesOrderListIndependentFragment
import com.dordevo.trade.order.order.security.bond.BondOrderListIndependentFragment
import com.dordevo.trade.order.order.security.fund.FundOrderListIndependentFragment
import com.dordevo.trade.order.order.security.stock.AOrderListIndependentFragment
import com.dordevo.trade.order.order.security.stock.HKOrderListIndependentFragment
import com.dordevo.trade.order.order.security.stock.USOrderListIndependentFragment
import com.draledor.activity.CommonActivity
import com.draledor.expand.toResStr
import app.fund.binding.TodayOrderContainerBinding
import app.trade.fund.CurrencyTypes
import kotlinx.coroutines.launch

class OrderListIndependentFragment : ClickTabFragment() {
    private lateinit var binding:TodayOrderContainerBinding
    override fun getTabs(): List<ClickTabLayout.TabItem2> {
        val tabs = mutableListOf<ClickTabLayout.TabItem2>()
        // A missing business type becomes an empty string, which matches no branch, so the list
        // comes back empty.
        val businessType = arguments?.getString("extra_business_type") ?: ""

        // Security tabs are added only for exchanges that are open, so a tab's position depends on
        // which exchanges are open. Later lookups therefore match on the tag, which is the
        // exchange code, not on a fixed index.
        when (businessType) {
            AccountType.SECURITY.code -> {
                // 港股 HK → 美股 US → A 股 A → 基金 FUND → 债券 BOND
                if (HSAccountManager.isExchangeOpen(ExchangeType.HK.code))
                    tabs.add(ClickTabLayout.TabItem2(R.string.cm_stock_label_hk.toResStr(), ExchangeType.HK.code, HKOrderListIndependentFragment::class.java))
                if (HSAccountManager.isExchangeOpen(ExchangeType.US.code))
                    tabs.add(ClickTabLayout.TabItem2(R.string.cm_stock_label_us.toResStr(), ExchangeType.US.code, USOrderListIndependentFragment::class.java))
                if (HSAccountManager.isExchangeOpen(ExchangeType.A.code))
                    tabs.add(ClickTabLayout.TabItem2(R.string.cm_stock_label_cn.toResStr(), ExchangeType.A.code, AOrderListIndependentFragment::class.java))
                if (HSAccountManager.isExchangeOpen(ExchangeType.FUND.code))
                    tabs.add(ClickTabLayout.TabItem2(com.dordevo.trade.order.R.string.ts_fund.toResStr(), ExchangeType.FUND.code, FundOrderListIndependentFragment::class.java))
                if (HSAccountManager.isExchangeOpen(ExchangeType.BOND.code))
                    tabs.add(ClickTabLayout.TabItem2(com.dordevo.trade.order.R.string.ts_bond.toResStr(), ExchangeType.BOND.code, BondOrderListIndependentFragment::class.java))
            }
            // Futures and crypto each get exactly one tab, and the exchange-open check is not
            // applied to them.
            AccountType.FUTURES.code -> {
                tabs.add(ClickTabLayout.TabItem2(com.dordevo.trade.order.R.string.ts_futures.toResStr(), ExchangeType.FUTURE.code, FuturesOrderListIndependentFragment::class.java))
            }
            AccountType.CRYPTO.code -> {
                tabs.add(ClickTabLayout.TabItem2(com.dordevo.trade.order.R.string.ts_digital_currency.toResStr(), ExchangeType.CRYPTO_HBL.code, CryptoOrderListIndependentFragment::class.java))
            }
        }

        return tabs
    }

    /**
     * Position and tag are ignored: the host's arguments are returned for every tab, or an empty
     * Bundle when there are none.
     */
    override fun getFragmentArgs(position: Int, tag: String?): Bundle {
        return arguments ?: Bundle()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TodayOrderContainerBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    private fun openHistoryOrderList(fallbackExchangeType: String?) {
        val exchangeType = getCurrentExchangeType(fallbackExchangeType)

        // Fund and bond codes open their own history screens. Any other value, including null,
        // goes to the generic history list with that value.
        when (exchangeType) {
            ExchangeType.FUND.code ->
                TransCommonActivity.start(context, HistoryOrderListFragment::class.java, BaseFundListFragment.config(""))

            ExchangeType.BOND.code ->
                BondHistoryOrderListFragment.start(context, CurrencyTypes.buildArgs(1, ""))

            else ->
                com.dordevo.trade.order.orderlist.ui.HistoryOrderListFragment.launch(activity, exchangeType, null)
        }
    }

    private fun getCurrentExchangeType(fallbackExchangeType: String?): String? {
        // getOrNull yields null when selectedIndex is outside the tab list (for example, index 0
        // with no tabs), and the argument is used in that case.
        return tabLayout.tabs?.getOrNull(selectedIndex)?.tag ?: fallbackExchangeType
    }

    companion object {
            /**
             * The bundle is empty, so no business type is set. getTabs then returns no tabs, and
             * the badge query is skipped.
             */
            fun newInstance(): OrderListIndependentFragment {
                val args = Bundle()

                val fragment = OrderListIndependentFragment()
                fragment.setArguments(args)
                return fragment
            }

            /**
             * A null context does nothing. The given bundle becomes this fragment's arguments in
             * the started activity.
             */
            fun start(context: Context?, bundle: Bundle?) {
                if (context != null) {
                    CommonActivity.ActivityBuilder()
                        .setTargetClass(OrderListIndependentFragment::class.java)
                        .setBundle(bundle)
                        .setTitleBar(true)
                        .start3(context)
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tabLayout.autoShowTab = true

        val exchangeType = arguments?.getString("extra_exchange_type")
        
        // 配置 HsTitleBar 标题及右侧视图
        getHsTitleBar()?.apply {
            setTitleText(com.dordevo.trade.order.R.string.ts_today_order.toResStr())
            addViewForRight(com.dordevo.trade.order.R.layout.title_right_layout)
            // If the right-side layout has no tv_history view, no history handler is attached.
            findViewById<AppCompatTextView>(com.dordevo.trade.order.R.id.tv_history)?.let { tvHistory ->
                tvHistory.onMultiClickWithDefaults {
                    // The captured exchange-type argument is used only when no tab is selected at
                    // click time.
                    openHistoryOrderList(exchangeType)
                }
                tvHistory.text = com.dordevo.trade.order.R.string.ts_history_order.toResStr()
            }
        }

        if (!exchangeType.isNullOrEmpty()) {
            // getTabs rebuilds the list and checks open exchanges again. Its index lines up with
            // the tab layout only while those open states match the ones used to build the tabs.
            // Example: with HK closed and US open, US is at index 0.
            val targetPos = getTabs().indexOfFirst { it.tag == exchangeType }
            if (targetPos >= 0) {
                // The selection is posted to the view's queue, so it runs after the current setup
                // pass instead of immediately.
                tabLayout.post { tabLayout.selectTab(targetPos) }
            }
        }
        
        // 挂单数 badge
        val businessType = arguments?.getString("extra_business_type") ?: ""
        val accountNo = arguments?.getString("extra_account_no") ?: ""
        // Badges are requested only when both the business type and the account number are
        // present.
        if (businessType.isNotEmpty() && accountNo.isNotEmpty()) {
            refreshOrderCountSummary()
        }
    }

    /**
     * Public, so callers can re-run it to refresh the badges. Each call launches a new query.
     */
    fun refreshOrderCountSummary() {
        val bizType = arguments?.getString("extra_business_type") ?: ""
        val accountNo = arguments?.getString("extra_account_no") ?: ""
        // Both values are required by the query, so an empty one ends the call with no request.
        if (bizType.isEmpty() || accountNo.isEmpty()) return

        lifecycleScope.launch {
            // 证券账户查询时带上普通单与期权组合单类型，其他账户不传
            val listTypes = if (bizType == AccountType.SECURITY.code) TradeQueryBizTypes.NORMAL_AND_OPTION_COMBINE else null
            // Runs inside lifecycleScope, so the query is cancelled when the fragment's lifecycle
            // is destroyed.
            when (val result = SecondTabApi.queryOrderCountSummary(bizType, accountNo, listTypes)) {
                is Result.Success -> result.value.marketPendingList?.forEach { marketPending ->
                    val count = marketPending.pendingCount
                    val exchangeType = marketPending.exchangeType
                    // Entries without an exchange type are skipped, and return@forEach moves on to
                    // the next entry.
                    if (exchangeType.isNullOrEmpty()) return@forEach
                    // Each badge is matched to a tab by exchange code. On failure nothing changes,
                    // so existing badges stay as they are.
                    tabLayout.updateTabBadge(exchangeType, count)
                }
                is Result.Failure -> { }
            }
        }
    }

}
