/*
 * Shows a futures account screen: balance figures with unrealized P/L and risk level, a
 * five-column grid of shortcut menus, and a four-tab pager of positions, revocable orders, order
 * list and conditional orders with count badges. onCreateView inflates the binding, then runs
 * initViews, initTabs and observeLiveData in that order, so every LiveData handler can rely on
 * mBinding, the menu adapter and the tab helper already existing. Data flows from the
 * fragment-scoped view models' LiveData into the update methods. ParamsChangedVM carries the
 * refresh, currency, value-visibility and scroll signals. The unrealized P/L string is cached in
 * viewModel.unrealizedPL and combined with the asset balance whenever either side changes.
 */
package com.dordevo.trade.futures.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.trade.R
import com.dordevo.trade.account.assetinfo.ui.AccountHomeFragment
import com.dordevo.trade.account.assetinfo.vm.TabCountVM
import com.dordevo.trade.account.function.more.SecuritiesFragment
import com.dordevo.trade.common.basefragment.TransBaseFragment
import com.dordevo.trade.common.bus.registerBus
import com.dordevo.trade.common.bus.unregisterBus
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.router.TradeRouter
import com.dordevo.trade.common.router.startSwapCenterUI
import com.dordevo.trade.common.utils.ClickDebounce
import com.dordevo.trade.common.utils.TabViewPagerHelper
import com.dordevo.trade.common.widget.dialog.CommonMsgDialogFragment
import com.dordevo.trade.condorder.ConditionManager
import com.dordevo.trade.condorder.mycond.ui.CondOrderListFragment
import com.dordevo.trade.futures.bean.FuturesAccountBean
import com.dordevo.trade.futures.bean.FuturesHoldBean
import com.dordevo.trade.futures.ui.adapter.FuturesMenuAdapter
import com.dordevo.trade.futures.ui.widget.CurrencyPopWindow
import com.dordevo.trade.futures.vm.FuturesMenuVM
import com.dordevo.trade.futures.vm.FuturesPositionsVM
import com.dordevo.trade.futures.vm.FuturesStatisticsVM
import com.dordevo.trade.futures.vm.FuturesVM
import com.dordevo.trade.futures.vm.ParamsChangedVM
import com.dordevo.trade.order.orderlist.ui.OrderListFragment
import com.dordevo.trade.order.revoke.NewRevokeFragment
import com.dordevo.trade.placeorder.main.ui.TransBuyActivity
import com.dordevo.trade.tradetab.TransIndexEnum
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.HsPullLoadFragment
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.dpToPxInt
import app.bus.StockDeliverReceiver
import app.bus.event.StockDeliverInfo
import router.ProviderHub
import trade.binding.FuturesAccountBinding
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

class FuturesAccountFragment : HsPullLoadFragment<FuturesVM>() {
    private lateinit var mBinding: FuturesAccountBinding

    /**
     * The type code ("F") is computed once and used as the filter key for tab counts and as the
     * argument to every tab fragment.
     */
    private val futuresTypeKeyLazy = lazy {
        this.getFuturesTypeCode()
    }

    /**
     * These viewModels delegates are scoped to this fragment and are resolved only on first
     * access, which happens from onCreateView onward.
     */
    private val menuVMLazy = viewModels<FuturesMenuVM>()
    private val positionsVMLazy = viewModels<FuturesPositionsVM>()
    private val paramsChangedVMLazy = viewModels<ParamsChangedVM>()
    private val tabCountVMLazy = viewModels<TabCountVM>()
    private val statisticsVMLazy = viewModels<FuturesStatisticsVM>()

    private val tabHelperLazy: Lazy<TabViewPagerHelper> = lazy {
        this.createTabHelper()
    }

    private fun createTabHelper(): TabViewPagerHelper {
        return TabViewPagerHelper()
    }

    /**
     * The adapter is created on first access in initViews, together with its click listener.
     */
    private val menuAdapterLazy = lazy {
        this.createMenuAdapter()
    }

    /**
     * The popup is built on first access in initViews, where setReferenceRateVisible is called on
     * it. It needs a context, so it must not be touched before the fragment is attached.
     */
    private val currencyPopWindowLazy = lazy {
        this.createCurrencyPopWindow()
    }

    private val tipsDialogLazy = lazy {
        this.createTipsDialog()
    }

    /**
     * Called last in onCreateView. LiveData delivers any held value once the view lifecycle is
     * started, so the handlers may fire immediately with cached data.
     */
    private fun observeLiveData() {
        viewModel.futureAccountLD.observe(viewLifecycleOwner) {
            this.onAccountChanged(it)
        }

        positionsVM.holdListLD.observe(viewLifecycleOwner) {
            this.onHoldListChanged(it)
        }

        tabCountVM.tabAppendTextLD.observe(viewLifecycleOwner) {
            this.onTabAppendText(it)
        }
        paramsChangedVM.onRefreshLD.observe(viewLifecycleOwner) {
            this.onRefreshSignal(it)
        }
        paramsChangedVM.currencyChangedLD.observe(viewLifecycleOwner) {
            this.onCurrencyChanged(it)
        }
        paramsChangedVM.futuresAccountEyeLD.observe(viewLifecycleOwner) {
            this.onEyeChanged(it)
        }
        paramsChangedVM.scrollDistanceLD.observe(viewLifecycleOwner) {
            this.onScrollDistance(it)
        }
        menuVM.menuItemListLiveData.observe(viewLifecycleOwner) {
            this.onMenuItemsChanged(it)
        }
    }

    /**
     * The summary is drawn first with the previously cached unrealized P/L. The P/L is then
     * recomputed from the current hold list, and updateUnrealized redraws value1 and the total
     * assets with the new figure.
     */
    private fun onAccountChanged(bean: FuturesAccountBean?) {
        this.updateSummary(bean, this.isValueVisible())
        val data = FuturesVM.sumConverted(positionsVM.holdListLD.value, viewModel.futureAccount, viewModel.moneyType)
        // The string stored here is what unrealizedPL later returns, and updateSummary,
        // onEyeChanged and onAssetsClick pass it on as the unrealized P/L.
        viewModel.unrealizedPL = data?.toString()
        this.updateUnrealized(data?.toString(), this.isValueVisible())
    }

    /**
     * Same computation as onAccountChanged, but it uses the freshly delivered list together with
     * the cached account and money type. The total therefore stays consistent whichever of the two
     * arrives last.
     */
    private fun onHoldListChanged(list: List<FuturesHoldBean>?) {
        val data = FuturesVM.sumConverted(list, viewModel.futureAccount, viewModel.moneyType)
        viewModel.unrealizedPL = data?.toString()
        this.updateUnrealized(data?.toString(), this.isValueVisible())
    }

    /**
     * pair.first is the account type code, so counts for other account types are ignored. The
     * inner pair is the tab id (1 to 4, as set in initTabs) and the badge text.
     */
    private fun onTabAppendText(pair: Pair<String?, Pair<Int, String>>) {
        if (pair.first != this.getTypeCode()) return
        tabHelper.updateTab(pair.second.first, pair.second.second)
    }

    /**
     * The Boolean value is ignored; every emission reloads the account and the tab counts.
     */
    private fun onRefreshSignal(b1: Boolean?) {
        this.refreshData()
    }

    /**
     * The money type is switched in the view model before the label is updated, so the label and
     * later reads of viewModel.moneyType agree.
     */
    private fun onCurrencyChanged(moneyType: String) {
        viewModel.switchMoneyType(moneyType)
        this.updateCurrencyName(moneyType)
        statisticsVM.setCurrency(moneyType)
    }

    /**
     * The show flag drives both the eye icon and the masking of every figure. It redraws from the
     * cached account and unrealized P/L without reloading.
     */
    private fun onEyeChanged(show: Boolean) {
        this.updateEyeState(show)
        this.updateSummary(viewModel.futureAccount, show)
        this.updateUnrealized(viewModel.unrealizedPL, show)
    }

    /**
     * Scrolls relative to the current position by the given distance, not to an absolute offset.
     */
    private fun onScrollDistance(distance: Int) {
        mBinding.scrollView.scrollBy(0, distance)
    }

    /**
     * Reads the LiveData's current value rather than the list parameter when replacing the adapter
     * data.
     */
    private fun onMenuItemsChanged(list: List<FuturesMenuVM.MenuItem>?) {
        this.menuAdapter.setNewData(menuVM.menuItemListLiveData.value)
    }

    private fun initViews() {
        mBinding.layerAssets.onMultiClick(200) {
            this.onCurrencyClick(it)
        }
        mBinding.ivEye.onMultiClick(200) {
            this.onEyeClick(it)
        }
        mBinding.layerGridInfo.onMultiClick {
            this.onAssetsClick(it)
        }
        menuAdapter.setNewData(menuVM.menuItemListLiveData.value)
        // The menu grid has five columns.
        mBinding.recyclerViewMenu.layoutManager = GridLayoutManager(this.context, 5)
        mBinding.recyclerViewMenu.adapter = this.menuAdapter
        initRefresh()
        // Shows the label for the view model's current money type before any currency change
        // arrives.
        updateCurrencyName(viewModel.moneyType)
        this.currencyPopWindow.setReferenceRateVisible(true)
    }

    /**
     * A blank level clears any risk drawable and shows the default placeholder. Otherwise
     * setRiskArgs renders the level. The click handler is re-registered on every summary update
     * and replaces the previous one.
     */
    private fun setRiskLevel(riskLevel: String?) {
        if (riskLevel.isNullOrBlank()) {
            mBinding.value6.setCompoundDrawablesRelative(null, null, null, null)
            mBinding.value6.setText(R.string.default_value)
        } else {
            mBinding.value6.text = ""
            mBinding.value6.setRiskArgs(riskLevel, true)
        }
        mBinding.layerItem6.onMultiClick {
            //风险等级
            showRiskLevelDialog(it)
        }
    }

    private fun showRiskLevelDialog(it: View) {
        // Opens the risk page with the current money type and the cached account, not with freshly
        // loaded data.
        FuturesRiskLevelFragment.start(context, viewModel.moneyType, viewModel.futureAccount)
    }

    private fun onCurrencyClick(it: View) {
        // The checked state is refreshed before showing, so the popup marks the currency that is
        // currently selected. The popup drops 10dp below the tapped view.
        this.currencyPopWindow.refreshCheckedState()
        currencyPopWindow.showAsDropDown(it, 0, dpToPxInt(10))
    }

    private fun onEyeClick(it: View) {
        // The UI is not changed here. The toggle comes back through futuresAccountEyeLD to
        // onEyeChanged.
        paramsChangedVM.toggleFuturesAccountEye()
    }

    private fun onAssetsClick(it: View) {
        // Passes the cached unrealized P/L, so the detail page starts from the same figure this
        // screen shows.
        FuturesAccountInfoFragment.start(context, viewModel.moneyType, viewModel.futureAccount, viewModel.unrealizedPL)
    }

    /**
     * Pull-to-refresh is ignored while scrolling horizontally. A pull is only allowed while the
     * app bar's top is at or below zero offset, that is, when it is fully expanded. The refresh is
     * handed to paramsChangedVM instead of loading here, and the header is stopped in
     * finishRefresh.
     */
    private fun initRefresh() {
        mBinding.refreshLayout.disableWhenHorizontalMove(true)
        mBinding.refreshLayout.setLastUpdateTimeRelateObject(this)
        mBinding.refreshLayout.setPtrHandler(object : PtrDefaultHandler() {
            // 判断是否可以下拉刷新
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return mBinding.appbarLayout.top >= 0
            }

            // 执行数据刷新操作
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                paramsChangedVM.notifyRefresh()
            }
        })
        // Posted so that the heights are read after layout. Before layout they would still be
        // zero.
        mBinding.refreshLayout.post {
            this.updateHeightOffsets()
        }
    }

    /**
     * Example: a refresh layout 1800px tall with a 120px tab layout gives a bottom scroll range of
     * 1680. Nothing is sent while the tab layout's height is still zero.
     */
    private fun updateHeightOffsets() {
        val refreshLayoutHeight = mBinding.refreshLayout.height
        val tabTop = mBinding.tabLayout.height
        if (tabTop > 0) {
            paramsChangedVM.setBottomTotalScrollRange(refreshLayoutHeight - tabTop)
            paramsChangedVM.setPageBottom(UiUtil.getViewBottom(mBinding.refreshLayout))
        }
    }


    /**
     * Tab indices 0 to 3 get ids 1 to 4. Any extra title would also get id 4 and a plain Fragment
     * with empty arguments.
     */
    private fun initTabs() {
        val tabParams = mutableListOf<TabViewPagerHelper.Params>()

        val tabTitles = getTabTitles()
        tabTitles.forEachIndexed { index, title ->
            tabParams.add(
                when (index) {
                    0 -> TabViewPagerHelper.Params(1, title, this.getFragmentName(index), this.getFragmentArgs(index))
                    1 -> TabViewPagerHelper.Params(2, title, this.getFragmentName(index), this.getFragmentArgs(index))
                    2 -> TabViewPagerHelper.Params(3, title, this.getFragmentName(index), this.getFragmentArgs(index))
                    else -> TabViewPagerHelper.Params(4, title, this.getFragmentName(index), this.getFragmentArgs(index))
                }
            )
        }
        tabHelper.bind(mBinding.tabLayout, mBinding.viewPager)
        tabHelper.setupTabs(this.childFragmentManager, tabParams)
        // Swiping between pages is turned off, so the page only changes through the tabs or
        // handleIntentTab.
        mBinding.viewPager.setPagingEnable(false)
        mBinding.viewPager.setScrollHorizontally(false)
        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                statisticsVM.setTabIndex(position)
            }
        })

        // 先显示默认值
        tabHelper.updateTab(1, "--")
        tabHelper.updateTab(2, "--")
        tabHelper.updateTab(3, "-/-")
        tabHelper.updateTab(4, "-/-")
        // 查询订单数量
        refreshTabCounts()
    }

    private fun isValueVisible(): Boolean {
        // The visibility state lives in paramsChangedVM, the same source the eye toggle changes,
        // so all redraws agree on masking.
        return paramsChangedVM.getFuturesAccountEyeStatus()
    }

    /**
     * Reloads the account through the view model and re-queries the tab counts. The hold list is
     * not reloaded here.
     */
    private fun refreshData() {
        viewModel.loadData()
        refreshTabCounts()
    }

    private fun updateSummary(bean: FuturesAccountBean?, showValue: Boolean) {
        updateAssetBalance(bean?.assetBalance, viewModel.unrealizedPL, showValue)
        // closeProfit is formatted with the same extra flag as the unrealized figure in
        // updateUnrealized; the other amounts use the default.
        mBinding.value2.text = viewModel.formatAmount(bean?.closeProfit, showValue, true)
        mBinding.value3.text = viewModel.formatAmount(bean?.enableBalance, showValue)
        mBinding.value4.text = viewModel.formatAmount(bean?.cashBal, showValue)
        mBinding.value5.text = viewModel.formatAmount(bean?.frozenBalance, showValue)
        setRiskLevel(bean?.marginStatus)
    }

    private fun updateAssetBalance(assetBalance: String?, unrealizedPL: String?, showValue: Boolean) {
        // Total assets are derived by calAsset from the asset balance and the unrealized P/L, so
        // they are redrawn whenever either one changes.
        mBinding.tvAssetsValue.text = viewModel.calAsset(assetBalance, unrealizedPL, showValue)
    }

    private fun updateCurrencyName(moneyType: String?) {
        mBinding.tvCurrency.text = paramsChangedVM.getCurrencyName(moneyType)
    }

    private fun updateEyeState(show: Boolean) {
        mBinding.ivEye.isSelected = show
    }

    /**
     * Also refreshes total assets, because they depend on the unrealized P/L.
     */
    private fun updateUnrealized(unrealizedPL: String?, showValue: Boolean) {
        mBinding.value1.text = viewModel.formatAmount(unrealizedPL, showValue, true)
        val bean = viewModel.futureAccount
        updateAssetBalance(bean?.assetBalance, unrealizedPL, showValue)
    }

    private val currencyPopWindow: CurrencyPopWindow by currencyPopWindowLazy

    /**
     * A selected item is forwarded to paramsChangedVM. A tap on the rate opens the exchange-rate
     * tips dialog.
     */
    private fun createCurrencyPopWindow(): CurrencyPopWindow {
        val window = CurrencyPopWindow(context)
        window.setOnItemSelected {
            this.onCurrencySelected(it)
        }
        window.setOnRateClick {
            this.showExchangeRateTips(it)
        }
        return window
    }

    private fun onCurrencySelected(item: CurrencyPopWindow.Item) {
        // The money type is not switched here. That happens in onCurrencyChanged when
        // currencyChangedLD emits.
        paramsChangedVM.currencyChanged(item.type)
    }

    private fun showExchangeRateTips(it: CurrencyPopWindow.Item) {
        // The item is ignored. The dialog instance is reused, so its message is reset from the
        // view model before every show.
        this.tipsDialog.setMessage(viewModel.getExchangeRateTips(), Gravity.CENTER)
        tipsDialog.show(childFragmentManager)
    }

    private val positionsVM: FuturesPositionsVM by positionsVMLazy
    private val paramsChangedVM: ParamsChangedVM by paramsChangedVMLazy
    private val menuVM: FuturesMenuVM by menuVMLazy

    private val statisticsVM: FuturesStatisticsVM by statisticsVMLazy

    private val tabHelper: TabViewPagerHelper by tabHelperLazy

    private val menuAdapter by menuAdapterLazy

    private fun getTypeCode(): String {
        return futuresTypeKeyLazy.value
    }

    private fun getFuturesTypeCode(): String {
        return "F"
    }

    /**
     * The receiver is registered in notifyVisible and unregistered in onInvisible2. onBusEvent
     * also checks isVisibleToUser before reloading.
     */
    private val busSubscriber = StockDeliverReceiver {
        this.onBusEvent(it)
    }

    private fun onBusEvent(it: StockDeliverInfo) {
        if (isVisibleToUser) {
            this.refreshData()
        }
    }

    private fun createMenuAdapter(): FuturesMenuAdapter {
        val adapter = FuturesMenuAdapter()
        adapter.setOnItemClickListener(buildMenuItemClick(adapter))
        return adapter
    }

    /**
     * Fast repeat clicks on the same view are dropped. The position indexes the adapter's current
     * data, whose entries are cast to MenuItem.
     */
    private fun buildMenuItemClick(menuAdapter: FuturesMenuAdapter): BaseQuickAdapter.OnItemClickListener {
        return BaseQuickAdapter.OnItemClickListener { _, v, position ->
            if (ClickDebounce.isViewFastClick(v)) return@OnItemClickListener
            val menuId = (menuAdapter.data[position] as FuturesMenuVM.MenuItem).id
            onMenuClick(menuId)
        }
    }

    private fun onMenuClick(menuId: Int) {
        // Ids 1 to 7 open their destinations. Any other id opens nothing, but it is still tracked
        // below.
        when (menuId) {
            1 -> {
                //交易_下单
                TransBuyActivity.startWithDefaultType(context, "交易_下单", 1)
            }
            2 -> {
                TradeRouter.openFinancingFuturesToSecurities(this.activity)
            }
            3 -> {
                TradeRouter.openFinancialRecordFuturesToSecurities(this.activity)
            }
            4 -> {
                ProviderHub.getQuotesProvider().openMarketPage(context)
            }
            5 -> {
                SecuritiesFragment.start(this.activity, menuVM.whiteEnabled, this.getCurrencyLabel())
            }
            6 -> {
                ConditionManager.startCondCenter(this.activity, null, 0)
            }
            7 -> {
                startSwapCenterUI(getActivity(), "F", "2", getCurrencyLabel(), false, 4)
            }
        }
        // 埋点
        statisticsVM.trackMenuClick(menuId)
    }

    private fun getCurrencyLabel(): String {
        // Reads the label currently on screen, so it reflects the last updateCurrencyName call.
        return mBinding.tvCurrency.getText().toString()
    }

    /**
     * Must stay in step with getFragmentArgs and the id mapping in initTabs: index 0 is positions,
     * 1 revoke, 2 order list, 3 conditional orders.
     */
    private fun getFragmentName(position: Int): Class<out Fragment> {
        return when (position) {
            0 -> FuturesPositionsFragment::class.java
            1 -> NewRevokeFragment::class.java
            2 -> OrderListFragment::class.java
            3 -> CondOrderListFragment::class.java
            else -> Fragment::class.java
        }
    }

    private fun getFragmentArgs(position: Int): Bundle {
        when (position) {
            0 -> {
                val arg = TransBaseFragment.config(getTypeCode())
                // Only the positions tab gets argsPageTag 0 on top of the base config.
                arg.putInt("argsPageTag", 0)
                return arg
            }
            1 -> {
                return NewRevokeFragment.getArgs(getTypeCode())
            }
            2 -> {
                return OrderListFragment.getArgs(getTypeCode(), 1)
            }
            3 -> {
                return CondOrderListFragment.config(getTypeCode(), true, 3)
            }
            else -> return Bundle()
        }
    }


    private val tabCountVM: TabCountVM by tabCountVMLazy

    private fun getTabTitles(): Array<String> {
        return ResourceUtils.getStringArray2(R.array.ts_futures_tabs)
    }

    /**
     * Unregistering while hidden keeps bus events from reloading data for a page the user cannot
     * see.
     */
    override fun onInvisible2() {
        super.onInvisible2()
        busSubscriber.unregisterBus()
    }

    /**
     * This only acts when the activity intent's page tag matches the key for tag 8. A missing
     * index defaults to -1 and is ignored. The extra is removed after use, so later visibility
     * changes do not jump back to that tab.
     */
    private fun handleIntentTab() {
        val intent = getActivity()?.intent
        val key = TransIndexEnum.tagToKey(8)
        if (intent?.getStringExtra("transNoRemovePageTag") == key) {
            val position: Int = intent!!.getIntExtra(AccountHomeFragment.EXA_SELECT_FUNCTION, -1)
            if (position > -1) {
                mBinding.viewPager.setCurrentItem(position)
                intent.removeExtra(AccountHomeFragment.EXA_SELECT_FUNCTION)
            }
        }
    }

    /**
     * The first visibility does not call refreshData here; later ones reload. The bus is
     * registered on every visibility, which pairs with the unregister in onInvisible2.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        handleIntentTab()
        if (!isFirst) {
            this.refreshData()
        }
        busSubscriber.registerBus()
        this.statisticsVM.trackTabClick()
    }

    override fun finishRefresh(success: Boolean) {
        super.finishRefresh(success)
        // Stops the pull-to-refresh header after the base class has handled the result.
        mBinding.refreshLayout.refreshComplete()
    }

    override fun initViewModel(): FuturesVM {
        return this.createVM(FuturesVM::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The order matters: initViews builds the menu and the popup, initTabs needs the binding's
        // pager, and observeLiveData comes last so that its handlers find both ready.
        mBinding = FuturesAccountBinding.inflate(inflater, container, false)
        initViews()
        initTabs()
        observeLiveData()
        return mBinding.root
    }

    private fun refreshTabCounts() {
        // Results come back through tabAppendTextLD tagged with this same type code, which
        // onTabAppendText checks.
        this.tabCountVM.queryCounts(this.getTypeCode())
    }

    private val tipsDialog: CommonMsgDialogFragment by tipsDialogLazy

    /**
     * The dialog is built once with a title and a confirm button that only dismisses it. The
     * message is supplied per show by showExchangeRateTips.
     */
    private fun createTipsDialog(): CommonMsgDialogFragment {
        val fragment = CommonMsgDialogFragment()
        val title = R.string.ts_exchange_rate.toResStr()
        fragment.setTitle(title, true)
        fragment.hideButtons(true)
        fragment.setConfirmButton(R.string.txt_i_know.toResStr(), true) { _, _ ->
            fragment.dismiss()
        }
        return fragment
    }
}
