/*
 * Shows a crypto account home screen with an asset summary header, a five-column menu grid, and a
 * tab pager for positions and orders. onCreateView inflates the binding and then runs initViews,
 * initTabs and observeLiveData in that order, because each of them reads the binding and the view
 * models. Asset values come from positionsVM's asset flow and are drawn again whenever the eye
 * state or eye option changes; eyeOpen and eyeOption are the shared state that updateAssetUi
 * reads. Data is refreshed by the view model's refresh event, by becoming visible again, and by a
 * bus subscriber that is registered on visible and unregistered on invisible.
 */
package com.dordevo.trade.account.crypto.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager
import app.bus.StockDeliverReceiver
import com.hs.kmp.baselib.utils.maskLong
import com.hs.kmp.baselib.utils.maskShort
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.flow.observeSticky
import com.hs.kmp.biz.trade.assets.presentation.ExchangeRateManager
import com.hs.kmp.biz.trade.assets.presentation.crypto.CryptocurrencyAssetManager
import com.hs.kmp.biz.trade.assets.presentation.crypto.home.CryptoAssetUiModel
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.trade.R
import com.dordevo.trade.account.assetinfo.bean.ProfitShareBean
import com.dordevo.trade.account.assetinfo.ui.AccountHomeFragment
import com.dordevo.trade.account.assetinfo.ui.ProfitSharePageFragment
import com.dordevo.trade.account.assetinfo.vm.AccountEyeVM
import com.dordevo.trade.account.assetinfo.vm.TabCountVM
import com.dordevo.trade.account.crypto.adapter.CryptoMenuAdapter
import com.dordevo.trade.account.crypto.vm.CryptoAccountHomeVM
import com.dordevo.trade.account.crypto.vm.CryptoMenuVM
import com.dordevo.trade.account.crypto.vm.CryptoPositionsVM
import com.dordevo.trade.account.crypto.vm.CryptoStatisticsVM
import com.dordevo.trade.common.basefragment.TransBaseFragment
import com.dordevo.trade.common.bus.registerBus
import com.dordevo.trade.common.bus.unregisterBus
import com.dordevo.trade.common.cons.Constant
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.utils.TabViewPagerHelper
import com.dordevo.trade.common.widget.dialog.CommonMsgDialogFragment
import com.dordevo.trade.futures.ui.widget.CurrencyPopWindow
import com.dordevo.trade.futures.vm.ParamsChangedVM
import com.dordevo.trade.order.orderlist.ui.OrderListFragment
import com.dordevo.trade.promote.PromoteFragment
import com.dordevo.trade.tradetab.TransIndexEnum
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.SpanTextUtils
import com.draledor.controls.ViewHelper
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.dpToPxInt
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import trade.binding.CryptoAccountBinding
import kotlinx.coroutines.launch
import app.log.Logger

class CryptoAccountHomeFragment : HsLoadDataFragment() {
    internal lateinit var binding: CryptoAccountBinding
    /**
     * Lazily set once to the CRYPTO_HBL code; it is the key for eye state, tab counts, tab
     * arguments and the profit share bean.
     */
    val exchangeType: String by lazy { defaultExchangeType() }

    override val viewModel: CryptoAccountHomeVM by viewModels()

    /**
     * Built with a custom factory instead of viewModels(), so it is created on first access, which
     * happens in observeLiveData during onCreateView.
     */
    private val positionsVM: CryptoPositionsVM by lazy { createPositionsVM(this) }
    private val accountEyeVM: AccountEyeVM by viewModels()
    internal val menuVM: CryptoMenuVM by viewModels()
    private val tabCountVM: TabCountVM by viewModels()
    private val paramsChangedVM: ParamsChangedVM by viewModels()
    private val statisticsVM: CryptoStatisticsVM by viewModels()

    private val tabHelper: TabViewPagerHelper by lazy { createTabHelper() }

    /**
     * Updated only by the eye option LiveData observer; isPlVisible compares it against 3.
     */
    private var eyeOption = 0

    /**
     * Stays true until the open-eye LiveData delivers a value; updateAssetUi passes it to every
     * non-P/L mask call.
     */
    private var eyeOpen = true

    internal val menuAdapter: CryptoMenuAdapter by lazy { createMenuAdapter(this) }

    private val currencyPopWindow: CurrencyPopWindow by lazy { createCurrencyPopWindow(this) }

    /**
     * Created on first rate request and reused for every later one.
     */
    private val msgDialog: CommonMsgDialogFragment by lazy { createMsgDialog() }

    private fun initViews() {
        // 禁用加载更多功能
        binding.refreshLayout.setEnableLoadMore(false)

        // Adding the child promote fragment waits until the root has laid out, and
        // addPromoteFragment checks isAdded again because the fragment may have been detached by
        // then.
        ViewHelper.runAfterLayout(binding.root) {
            addPromoteFragment(this)
        }
        binding.layerAssets.onMultiClick(200) {
            onLayerAssetsClick(this, it)
        }
        binding.ivEye.onMultiClick(200) {
            onEyeClick(this, it)
        }
        binding.layerGridInfo.onMultiClick {
            onGridInfoClick(this, it)
        }

        // Only the menu state value current at view creation is pushed here.
        menuAdapter.setNewData(menuVM.uiState.value)
        binding.recyclerViewMenu.layoutManager = GridLayoutManager(context, 5)
        binding.recyclerViewMenu.adapter = menuAdapter

        currencyPopWindow.setReferenceRateVisible(true)

        binding.shareBtn.onMultiClick {
            onShareClick(this, it)
        }
    }

    /**
     * Returns without adding anything if the fragment is no longer attached, since
     * childFragmentManager needs an attached host.
     */
    private fun addPromoteFragment(fragment: CryptoAccountHomeFragment) {
        if (!fragment.isAdded) {
            return
        }
        PromoteFragment.addSelf(
            fragment.childFragmentManager,
            R.id.container_promote,
            270
        )
    }

    private fun onLayerAssetsClick(fragment: CryptoAccountHomeFragment, view: View) {
        // Refreshes the checked state before show so that the highlighted row matches the current
        // selection.
        fragment.currencyPopWindow.refreshCheckedState()
        fragment.currencyPopWindow.show(view, yOffset = 10.dpToPxInt())
    }

    private fun onEyeClick(fragment: CryptoAccountHomeFragment, view: View) {
        // The new eye state comes back through getOpenEyeLD, whose observer calls updateEyeOpen;
        // nothing is redrawn here directly.
        fragment.accountEyeVM.updateOpenEye(fragment.exchangeType)
    }

    private fun onGridInfoClick(fragment: CryptoAccountHomeFragment, view: View) {
        CryptoAccountInfoFragment.start(fragment.context)
    }

    private fun onShareClick(fragment: CryptoAccountHomeFragment, view: View) {
        fragment.openProfitShare()
    }

    private fun initTabs() {
        val params: MutableList<TabViewPagerHelper.Params> = mutableListOf()
        // Both the array and each item are asserted with !!, so a null array or a null entry
        // throws.
        val tabs = ResourceUtils.getStringArray2(R.array.ts_crypto_tabs)!!
        for ((index, item) in tabs.withIndex()) {
            params.add(
                when (index) {
                    // Tab 1 gets 3 as the first Params argument; every other tab gets 0.
                    1 -> TabViewPagerHelper.Params(
                        3,
                        item!!,
                        getFragmentName(index),
                        getFragmentArgs(index)
                    )

                    else -> TabViewPagerHelper.Params(
                        0,
                        item!!,
                        getFragmentName(index),
                        getFragmentArgs(index)
                    )
                }
            )
        }
        tabHelper.bind(binding.tabLayout, binding.viewPager)
        tabHelper.setupTabs(childFragmentManager, params)
        binding.viewPager.setPagingEnable(false)
        binding.viewPager.setScrollHorizontally(false)
        // Each page change is forwarded to statisticsVM as the selected tab index.
        binding.viewPager.addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                statisticsVM.setTabIndex(position)
            }
        })

        // Placeholder texts stay shown until tabCountVM posts counts through tabAppendTextLD.
        tabHelper.updateTab(0, "--")
        tabHelper.updateTab(3, "-/-")
        loadTabCount()
    }

    private fun loadTabCount() {
        tabCountVM.queryCounts(exchangeType)
    }

    /**
     * Any index above 1 gets a plain Fragment, paired with an empty Bundle from getFragmentArgs.
     */
    private fun getFragmentName(index: Int): Class<out Fragment> {
        return when (index) {
            0 -> CryptoPositionsListFragment::class.java
            1 -> OrderListFragment::class.java
            else -> Fragment::class.java
        }
    }

    private fun getFragmentArgs(index: Int): Bundle {
        return when (index) {
            0 -> {
                // Positions tab arguments are the exchange config bundle plus argsPageTag set to
                // 0.
                TransBaseFragment.config(exchangeType).apply {
                    putInt("argsPageTag", 0)
                }
            }

            1 -> {
                OrderListFragment.getArgs(exchangeType, 6)
            }

            else -> {
                Bundle()
            }
        }
    }

    private fun observeLiveData() {
        // The status is asserted non-null, so a null posted value throws.
        positionsVM.loadStatusLiveData.observe(viewLifecycleOwner) { showLoadStatus(it!!, activity) }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts each time the view reaches RESUMED and is cancelled when it drops
            // below it.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                collectQuickAccess()
            }
        }
        positionsVM.logic.assetUiFlow.observeSticky(viewLifecycleOwner) {
            updateAssetUi(it)
        }
        tabCountVM.tabAppendTextLD.observe(viewLifecycleOwner) {
            // The LiveData carries a pair of exchange type and (tab key, text), and updates for
            // other exchange types are ignored.
            if (it.first == exchangeType) {
                tabHelper.updateTab(it.second.first, it.second.second)
            }
        }
        viewModel.onRefreshLD.observe(viewLifecycleOwner) { refreshData() }
        // A money type change updates the header label, switches the positions currency through
        // montyType2CurrencyCode, and informs statisticsVM.
        viewModel.moneyTypeLD.observe(viewLifecycleOwner) {
            binding.tvCurrency.text = viewModel.getCurrencyName(it)
            positionsVM.logic.switchCurrency(with(Constant) { it.toString().montyType2CurrencyCode() })
            statisticsVM.setMoneyType(it)
        }

        // If the VM returns null for this exchange type, no observer is attached, so eyeOption
        // stays 0 and eyeOpen stays true.
        accountEyeVM.getEyeOptionLD(exchangeType)?.observe(viewLifecycleOwner) {
            Logger.info("dev-eye", "$exchangeType refreshEyeOption 工具去刷新----")
            //会隐藏盈亏
            updateEyeOption(it!!)
        }
        accountEyeVM.getOpenEyeLD(exchangeType)?.observe(viewLifecycleOwner) {
            Logger.info("dev-eye", "$exchangeType refreshEyeOpen 工具去刷新-")
            //全部 成员都会刷新
            updateEyeOpen(it!!)
        }
    }

    /**
     * Net asset gets its suffix resized to 24 before masking; every other field except the three
     * P/L values is masked by eyeOpen alone.
     */
    private fun updateAssetUi(bean: CryptoAssetUiModel) {
        binding.tvAssetsValue.text = SpanTextUtils.sizeSuffix(bean.netAsset, 24)?.toString()
            .maskLong(eyeOpen)
        binding.value1.text = bean.totalMV.maskShort(eyeOpen)
        //现金余额
        binding.value2.text = bean.cash.maskShort(eyeOpen)
        //持仓盈亏

        binding.value3.text = bean.positionPL.maskShort(!isPlVisible())

        binding.value4.text = bean.usdCash.maskShort(eyeOpen)
        binding.value5.text = bean.hkdCash.maskShort(eyeOpen)
        binding.value6.text = bean.totalFreezeAmount.maskShort(eyeOpen)
        binding.tvTodayIncome.text = bean.todayPL.maskShort(!isPlVisible())
        binding.tvTodayIncomeRate.text = bean.todayPLRatio.maskShort(!isPlVisible())
    }

    /**
     * Redraws from the flow's current value so the new masking applies at once, without waiting
     * for the next asset emission.
     */
    private fun updateEyeOpen(isOpenEye: Boolean) {
        eyeOpen = isOpenEye
        binding.ivEye.isSelected = isOpenEye
        updateAssetUi(positionsVM.logic.assetUiFlow.value)
    }

    private fun updateEyeOption(eyeOption: Int) {
        this.eyeOption = eyeOption
        updateAssetUi(positionsVM.logic.assetUiFlow.value)
    }

    /**
     * True only when the eye is closed and the option is not 3. Callers negate it, so P/L uses the
     * same flag as the other fields unless the option is 3.
     */
    private fun isPlVisible(): Boolean = !eyeOpen && eyeOption != 3

    private fun createPositionsVM(fragment: CryptoAccountHomeFragment): CryptoPositionsVM =
        fragment.createVM(CryptoPositionsVM::class.java, CryptoPositionsFactory(fragment))

    private fun createCurrencyPopWindow(fragment: CryptoAccountHomeFragment): CurrencyPopWindow {
        // Falls back to "2" when no money type has been posted yet; the pop window offers only "2"
        // and "4".
        val defaultMoneyType = fragment.viewModel.moneyTypeLD.value ?: "2"
        return CurrencyPopWindow(
            fragment.context,
            listOf("2", "4"),
            defaultMoneyType
        ).apply {
            setOnItemSelected {
                onCurrencyPicked(fragment, it)
            }
            setOnRateClick { item ->
                onCurrencyDialogRequested(fragment, item)
            }
        }
    }

    private fun onCurrencyPicked(fragment: CryptoAccountHomeFragment, item: CurrencyPopWindow.Item) {
        // Only forwards the chosen type; the label and currency update later through the
        // moneyTypeLD observer.
        fragment.viewModel.currencyChanged(item.type)
    }

    private fun onCurrencyDialogRequested(
        fragment: CryptoAccountHomeFragment,
        item: CurrencyPopWindow.Item
    ) {
        // The message is built at click time, so it reflects the rate as of that moment.
        fragment.msgDialog.setMessage(fragment.getRateDescription(), Gravity.CENTER)
        fragment.msgDialog.show(fragment.childFragmentManager)
    }

    private fun getRateDescription(): CharSequence {
        // With HKD selected it shows the USD→HKD rate, otherwise the HKD→USD rate, and it uses
        // defShowAmount when the calculator returns null.
        return if (viewModel.moneyType == CurrencyType.HKD.code) {
            "1 USD = ${(getUsdToHkdRate() ?: viewModel.defShowAmount)} HKD"
        } else {
            "1 HKD = ${(getHkdToUsdRate() ?: viewModel.defShowAmount)} USD"
        }
    }

    /**
     * Requeries tab counts and signals paramsChangedVM; it is called from the refresh event, from
     * later visibility, and from the bus.
     */
    private fun refreshData() {
        loadTabCount()
        paramsChangedVM.notifyRefresh()
    }

    /**
     * Acts only when the activity intent's page tag equals TransIndexEnum.tagToKey(9).
     */
    private fun handleSelectFunctionIntent() {
        val intent = getActivity()?.intent
        if (intent?.getStringExtra("transNoRemovePageTag") ==
            TransIndexEnum.tagToKey(9)
        ) {
            val selectFunctionIndex = intent.getIntExtra(AccountHomeFragment.EXA_SELECT_FUNCTION, -1)
            // The default of -1 means the extra is absent; a valid index selects that page, and
            // the extra is removed so that later visibility does not select it again.
            if (selectFunctionIndex > -1) {
                binding.viewPager.currentItem = selectFunctionIndex
                intent.removeExtra(AccountHomeFragment.EXA_SELECT_FUNCTION)
            }
        }
    }

    private fun createTabHelper(): TabViewPagerHelper =
        TabViewPagerHelper()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must be assigned before the init calls, because all three read it.
        binding = CryptoAccountBinding.inflate(inflater, container, false)
        initViews()
        initTabs()
        observeLiveData()
        return binding.root
    }

    override fun onAttachRefreshLayout(): SmartRefreshLayout {
        return binding.refreshLayout
    }

    /**
     * Used only to initialise exchangeType.
     */
    private fun defaultExchangeType(): String = ExchangeType.CRYPTO_HBL.code

    private fun createMenuAdapter(fragment: CryptoAccountHomeFragment): CryptoMenuAdapter =
        CryptoMenuAdapter(fragment)

    private fun createMsgDialog(): CommonMsgDialogFragment =
        CommonMsgDialogFragment().apply {
            setTitle(R.string.ts_exchange_rate.toResStr(), true)
            hideButtons(true)
            // The confirm button just dismisses the dialog; no other action is attached.
            setConfirmButton(R.string.txt_i_know.toResStr(), true) { _, _ ->
                dismiss()
            }
        }

    private fun getUsdToHkdRate(): String? =
        ExchangeRateManager.bookRateCalculator.getRate(
            CurrencyType.USD.code,
            CurrencyType.HKD.code
        )

    private fun getHkdToUsdRate(): String? =
        ExchangeRateManager.bookRateCalculator.getRate(
            CurrencyType.HKD.code,
            CurrencyType.USD.code
        )

    override fun onInvisible2() {
        super.onInvisible2()
        // Stop the positions asset timer whenever the fragment becomes invisible. It is paired with
        // the visibility callbacks, not with the view lifecycle.
        positionsVM.logic.stopAssetTimer()
        busSubscriber.unregisterBus()
    }

    override fun notifyVisible(isFirstVisible: Boolean) {
        super.notifyVisible(isFirstVisible)
        handleSelectFunctionIntent()
        // The first visibility skips refreshData, since initTabs already queried tab counts during
        // onCreateView.
        if (!isFirstVisible) {
            refreshData()
        }
        // Registered on each visibility and removed in onInvisible2, so registration follows the
        // visibility callbacks.
        busSubscriber.registerBus()
        statisticsVM.reportExposure()
    }

    /**
     * Refreshes on a bus delivery only while the fragment is visible to the user.
     */
    private val busSubscriber =
        StockDeliverReceiver {
            if (isVisibleToUser()) {
                refreshData()
            }
        }

    fun openProfitShare() {
        // Takes the flow's current asset snapshot; the share currency comes from
        // CryptocurrencyAssetManager, not from the view model's money type.
        val uiModel = positionsVM.logic.assetUiFlow.value
        ProfitSharePageFragment.launch(
            activity, ProfitShareBean(
                exchangeType,
                uiModel.todayPL,
                uiModel.todayPLRatio,
                CryptocurrencyAssetManager.assetsCurrencyType.code
            )
        )
    }

}
