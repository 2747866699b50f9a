/*
 * Shows the trade area of a stock detail page: a tab strip over a view pager holding position,
 * today's order and conditional order tabs. The tab list is built once, lazily, from the
 * activity-scoped view model's exchange type and data type. The tab helper binds the strip to the
 * pager and writes count suffixes into tab titles. Counts come from TabCountVM and are requested
 * when the stock code changes and when the page becomes visible again. A tab tap either expands
 * the pager or collapses it, switching every tab between two icon sets.
 */
package com.dordevo.trade.stockdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import trade.binding.StockDetailTradeBinding
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.biz.util.isCryptoHbl
import com.dordevo.trade.R
import com.dordevo.trade.account.assetinfo.vm.TabCountVM
import com.dordevo.trade.common.ext.toResColor
import com.dordevo.trade.common.ext.toResDrawable
import com.dordevo.trade.common.utils.TabViewPagerHelper
import com.dordevo.trade.common.utils.exchangeTypeToIStockType
import com.dordevo.trade.common.utils.isFutureExchange
import com.dordevo.trade.futures.vm.FuturesPositionsVM
import com.dordevo.trade.stockdetail.condorder.StockDetailCondOrderFragment
import com.dordevo.trade.stockdetail.orderoftoday.TodayPartOrderListFragment
import com.dordevo.trade.stockdetail.positions.StockDetailFuturesPositionFragment
import com.dordevo.trade.stockdetail.positions.StockDetailPositionFragment
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.toResStr
import router.ProviderHub

class StockDetailTradeFragment : HsLoadDataFragment() {
    companion object {
        fun newInstance() = StockDetailTradeFragment()
    }

    /**
     * Assigned in onCreateView; every view access below happens after that.
     */
    private lateinit var binding: StockDetailTradeBinding
    /**
     * Both view models are created in onLoadInitData, which must run before onViewCreated reads
     * them, or the lateinit access throws.
     */
    private lateinit var tabCountVM: TabCountVM
    private lateinit var positionsVM: FuturesPositionsVM

    /**
     * Scoped to the activity, so stock code, exchange type, data type and login state are shared
     * with the host page.
     */
    override val viewModel: StockDetailTradeHomeVM by activityViewModels()
    /**
     * Built on first access (in initView), so the tab set reflects the exchange type at that
     * moment and is never rebuilt.
     */
    private val tabParams by lazy { createTabParams() }
    private val tabHelper by lazy { createTabHelper() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StockDetailTradeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeViewModel()
        observeTabAppendText()
    }

    private fun observeViewModel() {
        // Each new stock code re-targets the futures position query and asks for fresh tab counts
        // for that code.
        viewModel.stockCode.observe(viewLifecycleOwner) { stockCode ->
            positionsVM.setQuery(stockCode, viewModel.dataType)
            // 更新tab数量
            tabCountVM.queryStockCounts(stockCode, viewModel.exchangeType, "${viewModel.dataType}")
        }
        // Tapping the tab that is already selected collapses the pager; tapping any other tab
        // expands it.
        binding.smartTabLayout.setOnTabClickListener { index ->
            if (binding.smartTabLayout.getTabAt(index).isSelected) {
                showUnselectedTabs()
            } else {
                showSelectedTabs()
            }
            // The label is picked by position (first, second, third tab), not by tab key, so the
            // first tab reports the same label for stock and futures positions.
            StockDetailOrderStatistics.reportTradeTabClick(
                viewModel.exchangeType.exchangeTypeToIStockType().chineseName,
                when (index) {
                    0 -> "持仓"
                    1 -> "订单"
                    2 -> "条件单"
                    else -> ""
                }
            )
        }
    }

    private fun observeTabAppendText() {
        tabCountVM.stockTabAppendTextLD.observe(viewLifecycleOwner) { pair ->
            if (viewModel.stockCode.value == pair?.first) {
                pair?.let {
                    if (it.second == null) {
                        return@let
                    }
                    // The pair's second part holds the tab key and the text appended to that tab's
                    // title.
                    updateTabText(it.second!!.first, it.second!!.second!!)
                }
            }
        }
    }

    private fun updateTabText(tapKey: Int, appendText: String) {
        tabHelper.updateTabText(
            tabParams = tabParams,
            tabLayout = binding.smartTabLayout,
            tabKey = tapKey,
            append = appendText,
        )
    }

    // Tab keys: 0 position, 1 futures position, 3 today's orders, 4 conditional orders
    private fun createTabParams(): MutableList<TabViewPagerHelper.Params> =
        mutableListOf<Int>().apply {
            // Futures exchanges get the futures position tab (key 1) instead of the plain position
            // tab (key 0).
            if (viewModel.exchangeType.isFutureExchange()) {
                add(1)
            } else {
                add(0)
            }
            add(3)
            // For example, a crypto exchange yields keys [0, 3], and a non-crypto futures exchange
            // that is not a US option compose type yields [1, 3, 4].
            if (viewModel.exchangeType.isCryptoHbl().not() && !MarketTypeChecker.isUsOptionCompose("${viewModel.dataType}")) {
                add(4)
            }
        }
            .map { key ->
                TabViewPagerHelper.Params(
                    key = key,
                    title = getTabTitle(key),
                    fragmentClass = getTabFragmentClass(key),
                    args = getFragmentArgs(key),
                )
            }
            .toMutableList()

    private fun getTabFragmentClass(key: Int): Class<out Fragment> {
        // The gray-scale flag is checked once per call and decides whether position tabs come from
        // the container provider or from local fragment classes.
        val isGrayMode = GrayScaleManager.checkGrayScale("107")
        return when (key) {
            4 -> {
                StockDetailCondOrderFragment::class.java
            }

            3 -> {
                TodayPartOrderListFragment::class.java
            }

            0 -> {
                if (isGrayMode) {
                    // Under gray scale, crypto and other securities get different provider
                    // fragments for key 0.
                    if (viewModel.exchangeType.isCryptoHbl()) ProviderHub.getTradeContainerProvider().stockDetailCryptoPositionFragment else ProviderHub.getTradeContainerProvider().stockDetailSecurityPositionFragment
                } else {
                    StockDetailPositionFragment::class.java
                }
            }

            1 -> {
                if (isGrayMode) {
                    ProviderHub.getTradeContainerProvider().stockDetailFuturesPositionFragment
                } else {
                    StockDetailFuturesPositionFragment::class.java
                }
            }

            else -> Fragment::class.java
        }
    }

    /**
     * Keys 0 and 1 share one title, so a stock and a futures position tab look the same; an
     * unknown key gets an empty title.
     */
    private fun getTabTitle(key: Int): String {
        return when (key) {
            0,
            1 -> R.string.ts_tab_holding.toResStr()
            3 -> R.string.ts_tab_orders.toResStr()
            4 -> R.string.ts_tab_conditions_entrust.toResStr()
            else -> ""
        }
    }

    private fun createTabHelper() = TabViewPagerHelper()

    @JvmName("tabHelper2") private fun getTabHelper() = tabHelper
    @JvmName("tabParams2") private fun getTabParams() = tabParams

    /**
     * Keys 3 and 4 get fixed list configurations; every other key gets the stock code and exchange
     * type.
     */
    private fun getFragmentArgs(key: Int): Bundle =
        when (key) {
            3 -> {
                // 传递订单列表参数
                TodayPartOrderListFragment.getArgs(true)
            }

            4 -> {
                // 传递条件单列表参数
                StockDetailCondOrderFragment.config(true,5)
            }

            else -> {
                // The stock code is read when the tab list is first built, so later code changes
                // don't update these arguments.
                bundleOf(
                    StockDetailTradeHomeFragment.ARGS_STOCK_CODE to viewModel.stockCode.value,
                    "exchangeType" to viewModel.exchangeType,
                )
            }
        }


    private fun initView() {
        // The pager itself is not swiped; pages change only through the tab strip.
        binding.viewPager.setCanScroll(false)
        getTabHelper().bind(
            tabLayout = binding.smartTabLayout,
            viewPager = binding.viewPager,
        )
        // The tabs must be bound and set up before the placeholders below can be written into
        // them.
        getTabHelper().setupTabs(childFragmentManager, getTabParams())
        // Order and conditional order tabs show a "-/-" placeholder until real counts arrive.
        getTabHelper().updateTab(
            tabKey = 3,
            append = "-/-"
        )
        getTabHelper().updateTab(
            tabKey = 4,
            append = "-/-"
        )
        binding.smartTabLayout.setViewPagerSmoothScroll(false)
        binding.smartTabLayout.setOpenReverseSelect(true)
        binding.smartTabLayout.setAllNoSelected()
        // 默认选中第一页
        if(viewModel.loggedIn){
            showSelectedTabs()
            // Posted so the selection runs after the tabs just created have been laid out.
            binding.smartTabLayout.post {
                binding.smartTabLayout.selectTab(0)
            }
        }else{
            showUnselectedTabs()
        }
    }

    // 未选中状态的展示
    private fun showUnselectedTabs() {
        binding.viewPager.visibility = View.GONE
        // The loop runs over the real tab count, so with two tabs the index-2 icon is never used.
        val tabCount = getTabParams().size
        for (index in 0 until tabCount) {
            val tab = binding.smartTabLayout.getTabAt(index)
            val textView = tab?.findViewById<TextView>(R.id.tv_tabItem)
            // Collapsed tabs lose the selected-style background and bold text.
            tab?.setBackgroundColor(android.R.color.transparent.toResColor(activity))
            textView?.paint?.setFakeBoldText(false)
            val icon = when (index) {
                0  -> R.drawable.ts_ic_position_tab_selected.toResDrawable(activity)
                1 -> R.drawable.ts_ic_order_tab_selected.toResDrawable(activity)
                else -> R.drawable.ts_ic_cond_order_tab_selected.toResDrawable(activity)
            }
            icon?.let {
                // setCompoundDrawables draws nothing for a drawable without bounds, so its own
                // minimum size is set first.
                it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                textView?.setCompoundDrawables(icon, null, null, null)
            }
        }
    }
    // 选中状态的展示
    private fun showSelectedTabs() {
        binding.viewPager.visibility = View.VISIBLE
        val tabCount = getTabParams().size
        for (index in 0 until tabCount) {
            val tab = binding.smartTabLayout.getTabAt(index)
            // Expanded tabs get the trade-model background and icons, picked by position as in the
            // collapsed state.
            tab?.setBackground(R.drawable.ts_bg_stock_detail_trade_model_tab.toResDrawable(activity))
            val icon = when (index) {
                0  -> R.drawable.ts_ic_stock_detail_trade_model_position_tab.toResDrawable(activity)
                1 -> R.drawable.ts_ic_stock_detail_trade_model_order_tab.toResDrawable(activity)
                else -> R.drawable.ts_ic_stock_detail_trade_model_cond_order_tab.toResDrawable(activity)
            }
            icon?.let {
                it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                tab?.let {
                    val textView = it.findViewById<TextView>(R.id.tv_tabItem)
                    textView?.setCompoundDrawables(icon, null, null, null)
                }
            }
        }
    }


    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // The first visibility is covered by the stock code observer; later returns to the page
        // refresh the counts.
        if (!isFirst) {
            // With no stock code yet, the method returns here and the view report below is skipped
            // as well.
            val stockCode = viewModel.stockCode.value ?: return
            val exchangeType = viewModel.exchangeType
            tabCountVM.queryStockCounts(stockCode, exchangeType, "${viewModel.dataType}")
        }
        StockDetailOrderStatistics.reportTradeModuleView(
            viewModel.exchangeType.exchangeTypeToIStockType().chineseName,
            when(binding.smartTabLayout.selectedPosition) {
                0 -> "持仓"
                1 -> "订单"
                2 -> "条件单"
                else -> "已解锁未展开"
            }
        )
    }

    override fun onLoadInitData() {
        super.onLoadInitData()
        // Created here instead of in onViewCreated; observeViewModel and observeTabAppendText
        // depend on both.
        tabCountVM = createVM(TabCountVM::class.java)
        positionsVM = createVM(FuturesPositionsVM::class.java)
    }

    /**
     * Turns off lazy loading in the base class, which the early view model creation above depends
     * on.
     */
    override fun isLazyLoadEnabled(): Boolean {
        return false
    }
}
