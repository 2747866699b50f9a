/*
 * Shows one market's stock account page: a header with fund figures, a function menu and an eye
 * toggle for hiding amounts, plus a tab bar over a ViewPager2 of position pages. ARouter fills
 * exchangeType in onAttach before anything else reads it, and most helpers are lazy and capture
 * that value when first used. onCreateView builds the views and connects view-model LiveData and
 * flows to the header helpers. Each time the page becomes visible, the bus subscriber is
 * registered and account data and tab counts are refreshed; hiding it unregisters the subscriber
 * and stops the asset timer.
 */
package com.dordevo.trade.account.assetinfo.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.flow.observeSticky
import com.hs.kmp.biz.trade.assets.presentation.stock.home.StockAssetUiModel
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.account.assetchange.change.ui.AssetChangeBubbleTips
import com.dordevo.trade.account.assetinfo.bean.ApplyPermission
import com.dordevo.trade.account.assetinfo.ui.adapter.StockAccountPageManager
import com.dordevo.trade.account.assetinfo.vm.AccountEyeVM
import com.dordevo.trade.account.assetinfo.vm.AccountParamUtil
import com.dordevo.trade.account.assetinfo.vm.HBCANUtil
import com.dordevo.trade.account.assetinfo.vm.StockAccountVM
import com.dordevo.trade.account.assetinfo.vm.TabCountVM
import com.dordevo.trade.account.function.diamondposition.AccountFunctionListUtil
import com.dordevo.trade.common.basefragment.RefreshLayoutInteractiveVM
import com.dordevo.trade.common.bus.TransBizBusWrap
import com.dordevo.trade.common.bus.registerBus
import com.dordevo.trade.common.bus.unregisterBus
import com.dordevo.trade.common.guide.TradeGuideHelper
import com.dordevo.trade.common.utils.TabViewPagerHelper
import com.dordevo.trade.common.utils.isHkExchange
import com.dordevo.trade.common.utils.isUsExchange
import com.dordevo.trade.eventstatitics.EventStatisticsTrade
import com.dordevo.trade.futures.vm.ParamsChangedVM
import com.dordevo.trade.positions.account.vm.DueRemindUtil
import com.dordevo.trade.positions.account.vm.PositionsVM
import com.dordevo.trade.promote.PromoteFragment
import com.dordevo.trade.promote.TicketsFragment
import com.dordevo.trade.tradetab.TransIndexEnum
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.controls.ViewHelper
import com.draledor.fragment.HsPullLoadFragment
import com.draledor.guide.NewbieGuide
import com.draledor.stock.bus.BizNotifyBus
import com.draledor.stock.config.getH5Url
import com.draledor.stock.ext.createVM
import com.draledor.viewmodel.InitLoadVM
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import trade.binding.StockAccountBinding
import app.log.Logger
import app.popup.ListPopupWindow2
import router.ProviderHub
import com.dordevo.lib.basekit.MainThreadHandler
import app.bus.event.EnabledFlag
import app.bus.event.StockDeliverInfo
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Instrumented
class StockAccountFragment : HsPullLoadFragment<StockAccountVM>() {

    /**
     * Scoped to this fragment; its count results carry their exchange type, and the observer drops
     * any result for another market.
     */
    private val tabCountVM : TabCountVM by viewModels()

    private val paramsChangedVM by viewModels<ParamsChangedVM>()
    private val tabViewPagerHelper by lazy {
        TabViewPagerHelper()
    }

    /**
     * Reads mBinding and viewModel, so it must not be touched before onCreateView has inflated the
     * binding and the view model exists; the margin flag is read once, when the helper is first
     * created.
     */
    private val accountFunctionListUtil by lazy {
        AccountFunctionListUtil(
            activity ,
            exchangeType,
            mBinding.header,
            viewModel.isMarginAccount()
        )
    }
    private val hbcanUtil by lazy {
        HBCANUtil(this)
    }

    private val accountFundInfoUtil by lazy {
        AccountFundInfoUtil(
            activity ,
            exchangeType,
            mBinding.header,
            viewModel.isMarginAccount()
        )
    }

    /**
     * 资产变更说明
     */
    private val assetChangeBubbleTips by lazy {
        AssetChangeBubbleTips(this , exchangeType ,mBinding.header.assetChangeTips)
    }

    /**
     * 到期提醒
     */
    private val dueRemindUtil by lazy {
        DueRemindUtil(childFragmentManager, exchangeType)
    }


    /**
     * 页面持仓信息相关对象
     */
    private lateinit var positionsVM : PositionsVM



    private lateinit var accountEyeVM : AccountEyeVM
    private lateinit var refreshLayoutInteractiveVM: RefreshLayoutInteractiveVM

    /**
     * Filled by ARouter.inject in onAttach from the "exchangeType" argument; the default applies
     * only when no argument is given.
     */
    @JvmField
    @Autowired(name = "exchangeType")
    var exchangeType: String = "K"


    /**
     * Hong Kong and US exchanges get their own header colours; every other value, the default
     * included, falls through to the third colour set.
     */
    private fun applyExchangeTypeTheme(exchangeType: String) {
        if (exchangeType.isHkExchange()) {
            mBinding.header.barrierIncome.setBackgroundResource(R.color.hszq_hk_stock)
            mBinding.header.bgView2.setBackgroundResource(R.color.hszq_hk_stock_over)
        } else if (exchangeType.isUsExchange()) {
            mBinding.header.barrierIncome.setBackgroundResource(R.color.hszq_us_stock)
            mBinding.header.bgView2.setBackgroundResource(R.color.hszq_us_stock_over)
        } else {
            mBinding.header.barrierIncome.setBackgroundResource(R.color.hszq_agt_stock)
            mBinding.header.bgView2.setBackgroundResource(R.color.hszq_agt_stock_over)
        }
    }

    private fun configureRefreshLayout() {
        mBinding.refreshLayout.setEnableRefresh(true)
        mBinding.refreshLayout.setEnableLoadMore(false)
    }

    /**
     * Runs on every notifyVisible. Calls less than 100 ms after the last accepted one are dropped:
     * with lastResumeTime at 1000, a call at 1050 returns early and a call at 1100 goes ahead.
     */
    private fun lazyInitOnUserVisibleHint(isFirst: Boolean) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastResumeTime < 100) return
        lastResumeTime = currentTimeMillis

        busHandle.registerBus()

        selectFunctionFromIntent()

        /**
         * 显示徽标
         */
        accountFunctionListUtil.refreshBadgeNumber(isFirst ,this)

        /**
         * 功能动画
         */
        accountFunctionListUtil.setupLottieAnimation()

        // Account info, position visibility and tab counts are reloaded on every accepted call,
        // not only the first one.
        viewModel.refreshAccountInfo()

        positionsVM.onVisibilityChanged(isFirst)

        refreshTabCount()
        EventStatisticsTrade.accountTradeView(getStockTypeName(), mBinding.viewPager.currentItem)
    }

    /**
     * Switches the page to the function index passed in the activity's intent, if it targets this market.
     */
    private fun selectFunctionFromIntent() {
        val intent = activity?.intent ?: return
        // Only intents whose page tag equals TransIndexEnum.tagToKey(3) are acted on. selectIndex
        // 0, 1 and 2 must match the HK, US and A codes; any other index never matches.
        if (intent.getStringExtra("transNoRemovePageTag") == TransIndexEnum.tagToKey(3)) {
            val selectIndex = intent.getIntExtra("selectIndex", -1)
            val selectHkAccount = when (selectIndex) {
                0 -> exchangeType == ExchangeType.HK.code
                1 -> exchangeType == ExchangeType.US.code
                2 -> exchangeType == ExchangeType.A.code
                else -> false
            }

            // For example, selectIndex 1 on the US fragment with a function value of 2 opens page
            // 2, and a negative or missing function value leaves the page unchanged.
            val selectFunction =    intent.getIntExtra(AccountHomeFragment.EXA_SELECT_FUNCTION, -1)
            if (selectHkAccount && selectFunction >= 0) {
                // Posted so that the page switch runs on a later main-thread pass, after the
                // adapter set in initTabs; passing false switches without an animation.
                mBinding.viewPager.post {
                    mBinding.viewPager.setCurrentItem(selectFunction, false)
                }
                // Removing the extra keeps later visibility calls from jumping back to the same
                // page.
                intent.removeExtra(AccountHomeFragment.EXA_SELECT_FUNCTION)
            }
            Logger.debug(
                "StockAccountFragment",
                "exchangeType: " + exchangeType + " - " + selectFunction + " - " + intent.getStringExtra(
                    "transNoRemovePageTag"
                )
            )

        }
    }


    override fun onInvisible2() {
        super.onInvisible2()
        busHandle.unregisterBus()

        // Stopped on every hide; the next visibility refreshes positions through onVisibilityChanged.
        positionsVM.logic.cancelAssetTimer()
    }





    private val busHandle = object {

        // biz 1 opens the trade guide, and biz 0 or 2 go to showPositionGuide, which shows its
        // guide only for 2; other values do nothing.
        private fun dispatchBizWrap(busBizWrap: TransBizBusWrap) {
            when (busBizWrap.biz) {
                1 -> showTradeGuideFor(busBizWrap.target)
                0, 2 -> showPositionGuide(busBizWrap.target, busBizWrap.biz)
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN, priority = 0)
        fun onTransLogin(transLogin: EnabledFlag) {
            // On a disabled login flag, the position refresh stops.
            if (transLogin.isEnabled().not()) {
                positionsVM.logic.cancelAssetTimer()
            }
        }

        /**
         * 收到资产变更推送
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onBizNotify(bizNotifyBus: BizNotifyBus) {
            // Only notifications with bizType "6" refresh the counts, and only while the fragment
            // is live; the debug log is written either way.
            if (bizNotifyBus.bizType == "6") {
                if (isLive()) {
                    refreshTabCount()
                }
                HSKLog.instance.debug("收到资产变更推送", "证券账户页")
            }
        }
        /**
         * 资金交收
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onStockDeliverNotify(w: StockDeliverInfo?) {
            if (isLive()) {
                refreshTabCount()
            }
        }

        /**
         * 引导
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onUpdateNavWrapContentView(busWrap: TransBizBusWrap) {
            // Even though the event already arrives on the main thread, this hands the guide to a
            // later main-thread message instead of showing it inside the event dispatch.
            MainThreadHandler.postOnMain {
                dispatchBizWrap(busWrap)
            }
        }

    }

    private var lastResumeTime: Long = 0


    /**
     * tabKey selects the tab in the page manager's tab parameters; the text is handed to
     * TabViewPagerHelper.updateTabText together with the tab layout.
     */
    private fun setTabAppendText(tabKey : Int, append : String) {
        val dateTabParams = stockAccountPageManager.accountTabParams
        tabViewPagerHelper.updateTabText(dateTabParams , mBinding.tabLayout, tabKey , append)
    }

    private fun refreshTabCount() {
        tabCountVM.queryCounts(exchangeType)
    }

    private fun getStockTypeName(): String {
        return AccountParamUtil.getStockTypeCNName(exchangeType)
    }


    /**
     * Built lazily from childFragmentManager and the injected exchangeType, so it is first created
     * in initTabs, after onAttach.
     */
    private fun createStockAccountPageManager() = StockAccountPageManager(childFragmentManager ,exchangeType)
    private val stockAccountPageManager: StockAccountPageManager by lazy {
        createStockAccountPageManager()
    }



    /**
     * Called from onCreateView once mBinding is set; it is the first code to create the lazy
     * helpers that read the binding.
     */
    private fun initView() {
        applyExchangeTypeTheme(exchangeType)
        accountFundInfoUtil.setupLayout()

        accountFunctionListUtil.bindFunction1()


        assetChangeBubbleTips.bindView()

        // The MethodInfo and SensorsData calls wrap the toggle for click tracking; updateOpenEye
        // is called with the exchange type only.
        mBinding.header.eyeIcon.setOnClickListener {
            MethodInfo.onClickEventEnter(it, this@StockAccountFragment.javaClass)
            accountEyeVM.updateOpenEye(exchangeType)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            MethodInfo.onClickEventEnd()
        }
        // Returning true consumes the long press, so the click listener does not also toggle the
        // eye.
        mBinding.header.eyeIcon.setOnLongClickListener { v: View ->
            showEyeOptionMenu(v)
            true
        }

        initTabs()
        configureRefreshLayout()

        // Runs once, after the header's first layout. The isAdded check skips adding the promote
        // and ticket child fragments if the fragment has been detached by then.
        ViewHelper.addOneShotLayoutListener(mBinding.header.root) {
            val fragment = this
            if (fragment.isAdded) {
                PromoteFragment.addSelf(fragment.childFragmentManager, R.id.container_promote, getTradeFunctionCode())
                TicketsFragment.addSelf(fragment.childFragmentManager, R.id.container_ticket, getTradeFunctionCode())
            }
        }

        // Posted so the refresh layout's bottom edge is measured after layout and then passed on
        // to paramsChangedVM.
        mBinding.refreshLayout.post {
            val bottom = UiUtil.getViewBottom(mBinding.refreshLayout)
            paramsChangedVM.setPageBottom(bottom)
        }

    }

    private fun initTabs(){
        //Tab
        mBinding.tabLayout.setTabs(*stockAccountPageManager.tabTitles)
        mBinding.tabLayout.setOnTabClickListener { position: Int ->
            StockAccountPageManager.tabLayoutClickGrownIO(exchangeType, position)
            mBinding.viewPager.setCurrentItem(position, false)

            EventStatisticsTrade.accountTradeView(getStockTypeName(), position)

        }

        // Placeholder texts until TabCountVM reports counts: "--" on tabs 0 and 2, "-/-" on tabs 3
        // and 4.
        setTabAppendText(0 , "--")
        setTabAppendText(2 , "--")
        setTabAppendText(3 , "-/-")
        setTabAppendText(4 , "-/-")

        //Page
        val stateAdapter = stockAccountPageManager.createStateAdapter(this)
        mBinding.viewPager.adapter = stateAdapter
        mBinding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // With swiping off, pages change only through tab clicks or setCurrentItem calls.
        mBinding.viewPager.isUserInputEnabled = false //关闭滚动
        mBinding.viewPager.isNestedScrollingEnabled = true

        // register our page change listener
        mBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Keeps the tab highlight in step when the page changes without a tab click, such as
            // from selectFunctionFromIntent.
            override fun onPageSelected(position: Int) {
                mBinding.tabLayout.selectTab(position)
            }
        })

    }

    companion object {
        fun config(exchangeType: String): Bundle {
            val bundle = Bundle()
            bundle.putString("exchangeType", exchangeType)
            return bundle
        }

        fun newInstance(exchangeType: String): StockAccountFragment {
            val fragment = StockAccountFragment()
            val bundle = Bundle()
            bundle.putString("exchangeType", exchangeType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onAttachRefreshLayout(): SmartRefreshLayout {
        return mBinding.refreshLayout
    }


    private fun showEyeOptionMenu(v: View) {
        val optionList: List<String> =
            listOf(*ResourceUtils.getStringArray2(R.array.account_eye_options))
        // Maps the stored eye option to a menu row: 2 goes to row 0, 1 to row 1 and 3 to row 2,
        // while null or any other value also selects row 0. Picking a row maps it back, so row 2
        // stores 3.
        val pos = when (accountEyeVM.getEyeOptionLD(exchangeType)?.value) {
            2 -> 0
            1 -> 1
            3 -> 2
            else -> 0
        }
        ListPopupWindow2.createForDialog(activity, optionList).apply {
            selectPosition(pos)
            setOnItemClickListener { parent, view, position, id ->
                accountEyeVM.closeYourEye(exchangeType)
                when (position) {
                    0 -> accountEyeVM.updateOpenEye(exchangeType, 2)
                    1 -> accountEyeVM.updateOpenEye(exchangeType, 1)
                    2 -> accountEyeVM.updateOpenEye(exchangeType, 3)
                }
                ToastUtil.showShortText(
                    ResourceUtils.getFormattedString(R.string.ts_account_hide_prefix, optionList[position])
                )
                SensorsDataAutoTrackHelper.trackListView(parent, view, position)
            }
            showDropDown(v)
        }
    }

    /**
     * Turns off the base class's lazy loading for this page; the per-visibility work runs through
     * notifyVisible.
     */
    override fun isLazyLoadEnabled(): Boolean {
        return false
    }

    override fun getPageTitle(): String {
        return AccountParamUtil.getStockTypeCNName(exchangeType) + "账户页面"
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so exchangeType is set before any lifecycle code
        // in the base class or the lazy helpers reads it.
        injectArouter()
        super.onAttach(context)
    }

    private fun injectArouter() {
        ARouter.getInstance().inject(this)
    }

    private lateinit var mBinding: StockAccountBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = StockAccountBinding.inflate(inflater, container, false)
        initView()

        mBinding.header.shareBtn.onMultiClickWithDefaults {
            accountFundInfoUtil.openProfitShare()
        }

        mBinding.header.issueBtn.onMultiClickWithDefaults {
            accountFundInfoUtil.openAccountInfo()
        }
        observeViewModels()
        return mBinding.root
    }

    /**
     * Every status ends the pull-to-refresh animation first. Statuses 3, 7 and 10 stop there, and
     * all others go on to the base class's status display.
     */
    override fun showStatus(loadStatusBean: InitLoadVM.LoadStatus) {
        finishRefresh(true)
        when (loadStatusBean.status) {
            3,
            7,
            10,
            -> {

            }

            else -> {
                super.showStatus(loadStatusBean)
            }
        }
    }

    /**
     * Also creates the three lateinit view models used across the fragment, so they exist before
     * observeViewModels and the visibility callbacks run.
     */
    override fun initViewModel(): StockAccountVM {

        accountEyeVM = createVM(AccountEyeVM::class.java)

        // A custom factory is needed because PositionsVM takes constructor arguments: this
        // fragment's exchange type and 0.
        positionsVM = createVM(PositionsVM::class.java, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return PositionsVM(exchangeType, 0) as T
            }
        })

        refreshLayoutInteractiveVM = createVM(RefreshLayoutInteractiveVM::class.java)


        return createVM(StockAccountVM::class.java)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        positionsVM.loadStatusLiveData.observe(viewLifecycleOwner) {
            showStatus(it!!)
        }
    }

    private fun observeViewModels() {

        // Starts a chain: a refresh status calls notifyRefresh on paramsChangedVM, which fires
        // onRefreshLD, and that in turn reloads the tab counts.
        viewModel.refreshStatusLD.observeSingle(viewLifecycleOwner) {
            refreshLayoutInteractiveVM.triggerRefresh()
            paramsChangedVM.notifyRefresh()
        }

        paramsChangedVM.onRefreshLD.observe(viewLifecycleOwner) {
            refreshTabCount()
        }

        viewModel.applyPermissionLD.observe(viewLifecycleOwner) { permission: ApplyPermission? ->
            showApplyPermission(permission!!)
        }

        // Sticky observation replays the latest asset model to a new view, so the fund figures and
        // function menu are rebuilt from it after the view is recreated.
        positionsVM.logic.assetUiFlow.observeSticky(viewLifecycleOwner) { uiModel : StockAssetUiModel ->
            accountFundInfoUtil.refreshFundInfoBean(uiModel)
            accountFunctionListUtil.bindFunctionMenu()
        }

        // Section rows are removed from the holdings list before it is passed to the due-reminder
        // helper.
        positionsVM.logic.positionUiFlow.observeSticky(viewLifecycleOwner) { uiModelList ->
            dueRemindUtil.updateHoldings(
                positionsVM.getPositionsWithRemoveSection(uiModelList)
            )
        }

        // pair.first is the exchange type and pair.second holds the tab key and its text.
        tabCountVM.tabAppendTextLD.observe(viewLifecycleOwner) {pair ->
            if (this.exchangeType != pair.first) return@observe
            pair.second.apply {
                setTabAppendText(first , second)
            }
        }
        // Both eye observers are attached only when the view model returns LiveData for this
        // exchange type.
        accountEyeVM.getEyeOptionLD(exchangeType)?.observe(viewLifecycleOwner) {
            Logger.info("jdoe-eye" ,"${exchangeType} refreshEyeOption 工具去刷新----")
            accountFundInfoUtil.setEyeOption(it!!)

        }
        accountEyeVM.getOpenEyeLD(exchangeType)?.observe(viewLifecycleOwner) {
            Logger.info("jdoe-eye" ,"${exchangeType} refreshEyeOpen 工具去刷新-")

            // The eye icon's selected state mirrors the open flag, and the same flag is passed to
            // the fund info helper.
            mBinding.header.eyeIcon.isSelected = it!!
            accountFundInfoUtil.setOpenEye(it)
        }
    }


    /**
     * Shows the upgrade button with the application status for accounts that are not margin accounts.
     */
    private fun showApplyPermission(applyPermission: ApplyPermission) {
        // Margin accounts never show the upgrade button; for other accounts each emission updates
        // the text and sets the click listener again.
        if (viewModel.isMarginAccount()) {
            return
        }

        mBinding.header.btnUpdate.visibility = View.VISIBLE
        mBinding.header.btnUpdate.text = applyPermission.applyStatusDes
        mBinding.header.btnUpdate.onMultiClickWithDefaults {
            ProviderHub.openTrade(activity, getH5Url("marginUpgrade"))
        }
    }

    /**
     * HK returns 22 and US returns 23; every other exchange type gets 46. The promote and ticket
     * child fragments receive this code.
     */
    private fun getTradeFunctionCode(): Int {
        return when {
            exchangeType.isHkExchange() -> 22
            exchangeType.isUsExchange() -> 23
            else -> 46
        }
    }


    /**
     * The IPO guide appears only when the target exists, the fragment is live and visible, and the
     * target itself is on screen.
     */
    private fun showTradeGuideFor(target: View?) {
        if (target != null && isLive() && isVisibleToUser()) {
            if (UiUtil.isVisibleToUser(target)) {
                TradeGuideHelper.showAccountIPOGuide(
                    this,
                    target
                )
            }
        }
    }

    /**
     * Only biz 2 shows the option-field guide and records a show count of 1 under the guide key;
     * biz 0 passes the visibility checks but shows nothing.
     */
    private fun showPositionGuide(target : View, busWrapBiz : Int){
        val location = IntArray(2)
        target.getLocationOnScreen(location)
        if (isVisibleToUser()) {
            if (UiUtil.isVisibleToUser(target)) {
                if(busWrapBiz == 2){
                    TradeGuideHelper.showPositionOptionFieldGuide(
                        this ,
                        target
                    ) {
                        dismissDueRemindGuide()
                    }
                    NewbieGuide.saveShowCount("G_account_position_guide", 1)
                }
            }
        }
    }

    /**
     * Called when the position guide is dismissed, so the due reminder is refreshed once the guide
     * is gone.
     */
    private fun dismissDueRemindGuide(){
        dueRemindUtil.refresh()
    }

    override fun onFirstVisible() {
        super.onFirstVisible()

        /**
         * 只有港股才涉及港股通
         */
        if (exchangeType.isHkExchange()) {
            // Registered only once, on first visibility; the callback reports whether the current
            // position list has any rows.
            hbcanUtil.addObserver {
                positionsVM.logic.positionUiFlow.value.isNotEmpty()
            }
        }
    }

    /**
     * Called by the base class each time the page becomes visible; isFirst is passed on to the
     * badge refresh and to the positions view model.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        lazyInitOnUserVisibleHint(isFirst)
    }

}
