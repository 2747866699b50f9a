/*
 * Shows the trading account overview: the total net asset, balances for nine account kinds, a pie
 * chart of their shares, exchange rates for a chosen display currency and an adviser banner. Data
 * comes from the activity-scoped AccountOverviewNewVM: flows in its logic drive refreshBalances,
 * refreshPieChart and refreshExchangeRates, orderListLD reorders the container, and
 * depositedService feeds the banner. The eye toggle masks balances and is saved in preferences,
 * and the currency popup writes the chosen code both to UserCache and to the logic. notifyVisible
 * and onInvisible2 are a pair: the first starts the logic timers and registers for EventBus, the
 * second stops the timers and unregisters. Tapping an account jumps to a trade tab when its status
 * is open, or otherwise starts an account-opening path chosen by the status code.
 */
package com.dordevo.trade.account.accountoverview.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.formatPercent
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.baselib.utils.toDisplayString
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.flow.observeSticky
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.biz.trade.assets.presentation.ExchangeRateManager
import com.hs.kmp.biz.trade.assets.presentation.crypto.CryptocurrencyAssetManager
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginPreferenceManager
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.account.accountoverview.vm.AccountOverviewNewVM
import com.dordevo.trade.bond.helper.BondAccountHelper
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.common.guide.TradeGuideHelper
import com.dordevo.trade.common.manager.TransAccountManager
import com.dordevo.trade.common.router.TradeRouter
import com.dordevo.trade.common.utils.AccountMarketingTracker
import com.dordevo.trade.common.utils.sort.ViewOrderHelper
import com.dordevo.trade.common.widget.PieChartView
import com.dordevo.trade.eventstatitics.EventStatisticsTrade
import com.dordevo.trade.tradelogin.login.vm.TransLoginManager
import com.dordevo.trade.tradetab.TradeContainerFragment
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.UserTrackPreferences
import com.draledor.controls.IndicatorDialog.IndicatorBuilder
import com.draledor.controls.IndicatorDialog.IndicatorPopup
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.bean.CommonBannerBean
import com.draledor.stock.bus.BizNotifyBus
import com.draledor.stock.config.getH5Url
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.widget.chart.entity.ChartPadding
import app.api2.WhiteListManager
import app.bus.event.StockDeliverInfo
import app.chart.dataset.LabelDataSet
import app.chart.series.TotalSeries
import app.quotes.AppConfig
import app.ui.TouchDelegateUtil
import format.PrecisionFormatter
import router.ProviderHub
import events.EventBusHelper
import trade.binding.AccountOverviewBinding
import user.settings.UserSettings
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import com.welvilio.sdk.agent.engine.external.Instrumented

class AccountOverviewNewFragment : HsLoadDataFragment() {

    companion object {
        fun newInstance(): Fragment = AccountOverviewNewFragment()
    }

    /**
     * Scoped to the host activity, so this fragment shares one VM and its logic with the activity,
     * and both outlive a recreated fragment view.
     */
    override val viewModel: AccountOverviewNewVM by activityViewModels()
    /**
     * Replaced on every onCreateView; every refresh method reads it, so those methods may only run
     * while a view exists.
     */
    private lateinit var binding: AccountOverviewBinding

    override fun getPageTitle(): String {
        return "账户总览"
    }

    /**
     * Set in onCreateView because binding is set only there. It is built again for each new view,
     * so it orders the container on screen.
     */
    private lateinit var orderHelper: ViewOrderHelper

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AccountOverviewBinding.inflate(inflater, container, false)
        orderHelper = ViewOrderHelper(binding.container, true)
        // Shifts the root for the status bar before it is returned, so the padding is in place for
        // the first layout.
        StatusBarUtils.adjustForStatusBar(binding.root)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initViews sets the eye state before bindClickListeners attaches its
        // change listener, so restoring the saved state neither refreshes nor re-saves it, and
        // observers come last so their first delivery already sees that state.
        initViews()
        bindClickListeners()
        observeViewModel()
    }

    private fun initViews() {
        // Reads the same key that CurrencyAdapter writes on selection, and falls back to the HKD
        // code on first use.
        val selectedCurrency = UserCache.getString(
            "account_overview_currency_type", CurrencyType.HKD.code
        )
        viewModel.logic.switchCurrency(selectedCurrency)
        val cryptOpened = TransAccountManager.isCryptoOpen()
        // The crypto title is set here only when crypto is open, but the selectedCurrencyFlow
        // observer sets it on every delivery regardless.
        if (cryptOpened) {
            binding.titleCrypto.text = "${ResourceToolExt.toResStr(R.string.trade_app_1_1)}(${CryptocurrencyAssetManager.assetsCurrencyType.code})"
        }
        val titleBar = binding.titleBar
        titleBar.addIconForRight(R.drawable.trans_ac_analysis_n) {
            TradeRouter.openAccountAnalysis(activity, -1)
        }
        val firstIcon = titleBar.firstIcon()
        // post defers the guide to a later main-thread pass, after the icon view is attached; if
        // the title bar has no first icon, no guide is shown.
        firstIcon?.post {
            TradeGuideHelper.showAccountOverViewGuide(this, firstIcon, null)
        }
        binding.ptrFrame.run {
            setLastUpdateTimeRelateObject(this)
            setPtrHandler(object : PtrHandler {
                override fun checkCanDoRefresh(
                    frame: PtrFrameLayout?,
                    content: View?,
                    header: View?
                ): Boolean {
                    // Tests binding.scrollView instead of the passed content view, so a pull
                    // starts only when that scroll view is at its top.
                    return PtrDefaultHandler.checkContentCanBePulledDown(
                        frame, binding.scrollView, header
                    )
                }

                override fun onRefreshBegin(frame: PtrFrameLayout?) {
                    // Setting the flag makes the next pie draw animate; refreshComplete is called
                    // at once, so the header closes without waiting for new data.
                    isFirstPieDraw = true
                    viewModel.logic.startTimers()
                    binding.ptrFrame.refreshComplete()
                }
            })
        }
        // Enlarges the tappable area around the small currency switch by 20dp.
        TouchDelegateUtil.expandTouchAreaBy(binding.moneychange, 20.dpToPxInt())
        // A checked eye means balances are masked; the value is read from the same "CHECKED" key
        // the change listener saves, defaulting to unmasked.
        binding.eye.isChecked = UserTrackPreferences.getTrackValue(
            activity, "CHECKED", false
        ) as Boolean
        WhiteListManager.checkBiz23 { result ->
            binding.bondAccountLayout.visibility = if (result) View.VISIBLE else View.GONE
        }
    }

    private fun bindClickListeners() {
        binding.moneychange.setOnClickListener { view ->
            indicatorDialog.setOutsideTouchable(true)
            indicatorDialog.showAsDropDown(view, -UiUtil.dipToPxInt(40), UiUtil.dipToPxInt(10))
        }
        binding.eyeLayout.setOnClickListener {
            // Flipping the checkbox fires its change listener below, which does the refresh and
            // saving, so this handler needs nothing else.
            binding.eye.isChecked = !binding.eye.isChecked
        }
        binding.eye.setOnCheckedChangeListener { _, isChecked ->
            refreshBalances(false)
            UserTrackPreferences.putValueCommit(
                activity, "CHECKED", isChecked
            )
        }
        // Row taps log accountOverviewClick with indexes 1 to 7 here, futures logs 8 inside
        // openFuturesTab, and the crypto rows log nothing.
        binding.layoutHkAccount.onMultiClickWithDefaults {
            TradeContainerFragment.jumpToPageWithMarket(3, 0)
            EventStatisticsTrade.accountOverviewClick(1)
        }
        binding.layoutUsAccount.onMultiClickWithDefaults {
            openHkAccountTab()
            EventStatisticsTrade.accountOverviewClick(2)
        }
        binding.usd.onMultiClickWithDefaults {
            // Routing by usStockOpenStatus: 30 shows the review dialog, 0 starts opening a US
            // account with a listener that holds this fragment, and any other value, including 1,
            // opens the same tab as the US row.
            when (viewModel.logic.openStatusFlow.value.usStockOpenStatus) {
                30 -> {
                    TransAccountManager.showUsReviewDialog(getActivity())
                }

                0 -> {
                    TransAccountManager.showOpenUSAccount(requireActivity(), AccountOverviewFragmentListener(this@AccountOverviewNewFragment))
                }

                else -> {
                    openHkAccountTab()
                }
            }

        }
        binding.layoutVtAccount.onMultiClickWithDefaults {
            openStockAccountTab()
            EventStatisticsTrade.accountOverviewClick(3)
        }
        binding.vt.onMultiClickWithDefaults {
            // For example, a status of 20 starts opening an A-share account, while 1 and any value
            // not listed here both open the stock tab.
            when (viewModel.logic.openStatusFlow.value.aStockOpenStatus) {
                1 -> {//已开通
                    openStockAccountTab()
                }

                0,
                20,
                30 -> {
                    TransAccountManager.openAShareAccount(getActivity())
                }

                else -> {
                    openStockAccountTab()
                }
            }

        }
        binding.layoutHkfundAccount.onMultiClickWithDefaults {
            openHkFundTab()
            EventStatisticsTrade.accountOverviewClick(4)
        }
        binding.hkfund.onMultiClickWithDefaults {
            // Only status 1 opens the fund tab; every other value opens the account page for the
            // "HKD" currency string.
            when (viewModel.logic.openStatusFlow.value.fundHKDOpenStatus) {
                1 -> {//已开通
                    openHkFundTab()
                }
                else -> {
                    TransAccountManager.openAccountPage(getActivity(),"HKD")
                }
            }
        }
        binding.layoutUsfundAccount.onMultiClickWithDefaults {
            openUsFundTab()
            EventStatisticsTrade.accountOverviewClick(5)
        }
        binding.usfund.onMultiClickWithDefaults {
            when (viewModel.logic.openStatusFlow.value.fundUSDOpenStatus) {
                1 -> {//已开通
                    openUsFundTab()
                }
                else -> {
                    TransAccountManager.openAccountPage(getActivity(),"USD")
                }
            }
        }
        binding.layoutHkbondAccount.onMultiClickWithDefaults {
            openHkBondTab()
            EventStatisticsTrade.accountOverviewClick(6)
        }
        binding.hkbond.onMultiClickWithDefaults {
            // Any status other than 1 runs the bond account steps, passing false for the HKD bond
            // row and true for the USD bond row, with an empty callback.
            when (viewModel.logic.openStatusFlow.value.bondHKDOpenStatus) {
                1 -> {//已开通
                    openHkBondTab()
                }
                else -> {
                    BondAccountHelper.checkAccountSteps(context, false) {}
                }
            }
        }
        binding.layoutUsbondAccount.onMultiClickWithDefaults {
            openUsBondTab()
            EventStatisticsTrade.accountOverviewClick(7)
        }
        binding.usbond.onMultiClickWithDefaults {
            when (viewModel.logic.openStatusFlow.value.bondUSDOpenStatus) {
                1 -> {//已开通
                    openUsBondTab()
                }
                else -> {
                    BondAccountHelper.checkAccountSteps(context, true) {}
                }
            }
        }
        binding.layoutFuturesAccount.onMultiClickWithDefaults {
            openFuturesTab()
        }
        binding.futuresMoney.onMultiClickWithDefaults {
            when (viewModel.logic.openStatusFlow.value.futuresOpenStatus) {
                1 -> {//已开通
                    openFuturesTab()
                }
                else -> {
                    // Skipped when the fragment is detached and has no context.
                    context?.let {
                        TransAccountManager.openFuturesAccount(it)
                    }
                }
            }
        }
        // Both crypto views share the same handler, which chooses between the crypto page and the
        // account check.
        binding.layoutCryptoAccount.onMultiClickWithDefaults {
            onCryptoOpenClick()
        }
        binding.cryptoMoney.onMultiClickWithDefaults {
            onCryptoOpenClick()
        }
    }

    private val indicatorDialogLazy: Lazy<IndicatorPopup> = lazy {
        // Built on the first use of indicatorDialog, as a 105 by 132 dp bubble holding a vertical
        // list from popupAdapter.
        IndicatorBuilder(activity)
            .width(105.dpToPxInt())
            .height(132.dpToPxInt())
            .arrowSize(12)
            .bgColor(ResourceUtils.getColor(R.color.hs_foreground))
            .dimEnabled(true)
            .gravity(688)
            .dimAmount(0f)
            .radius(5)
            .arrowRatio(0.2f)
            .layoutManager(LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false))
            .adapter(popupAdapter)
            .create()
    }

    private val popupAdapterLazy = lazy {
        // Must stay lazy: currencies is declared further down, so its initializer has not run
        // while this line's property is set up, and an eager adapter would get a null list.
        CurrencyAdapter(this@AccountOverviewNewFragment, activity, currencies, R.layout.accountoverview_pop_item)
    }

    private fun observeViewModel() {
        viewModel.orderListLD.observe(viewLifecycleOwner) {
            // Each new module order from the VM rearranges the children of the container.
            orderHelper.orders = it
        }
        // A currency switch refreshes the crypto title, the currency label and both rate lines.
        viewModel.logic.selectedCurrencyFlow.observeSticky(viewLifecycleOwner) { currency ->
            binding.titleCrypto.text =
                "${ResourceToolExt.toResStr(R.string.trade_app_1_1)}(${CryptocurrencyAssetManager.assetsCurrencyType.code})"
            binding.typeText.text = currency
            refreshExchangeRates()
        }
        // Both this flow and the asset flow call refreshBalances(true), which reads the current
        // value of each flow, not the lambda argument, so either change repaints all balances and
        // the pie.
        viewModel.logic.openStatusFlow.observeSticky(viewLifecycleOwner) { openStatus ->
            refreshBalances(true)
        }
        viewModel.logic.overviewAssetUiFlow.observeSticky(viewLifecycleOwner) { assetData ->
            refreshBalances(true)
        }
        // New rate tables re-render the rate lines for the currency that is selected now.
        ExchangeRateManager.bookRateCalculator.rateFlow.observeSticky(
            viewLifecycleOwner
        ) { rates ->
            refreshExchangeRates()
        }
        viewModel.depositedService.observe(viewLifecycleOwner) { bean: CommonBannerBean? ->
            bindAdviser(bean)
        }
    }

    /**
     * True at creation and after a pull-to-refresh; setPieData clears it after drawing, so only
     * those draws animate, and a recreated view does not reset it.
     */
    private var isFirstPieDraw: Boolean = true
    /**
     * Every call rewrites the nine balance texts and the total; the pie and percentage labels are
     * redrawn only when resetPercentages is true.
     */
    private fun refreshBalances(resetPercentages: Boolean) {
        // No status is passed for HK, so the default of 1 makes this row always count as open.
        setBalanceText(
            binding.hkd, viewModel.logic.overviewAssetUiFlow.value.securityHKAsset
        )
        setBalanceText(
            binding.usd, viewModel.logic.overviewAssetUiFlow.value.securityUSAsset,
            viewModel.logic.openStatusFlow.value.usStockOpenStatus
        )
        setBalanceText(
            binding.vt, viewModel.logic.overviewAssetUiFlow.value.securityAAsset,
            viewModel.logic.openStatusFlow.value.aStockOpenStatus
        )
        setBalanceText(
            binding.cryptoMoney, viewModel.logic.overviewAssetUiFlow.value.cryptoAsset,
            if (viewModel.logic.openStatusFlow.value.cryptoOpenStatus == 1) 1 else 0
        )
        setBalanceText(
            binding.futuresMoney, viewModel.logic.overviewAssetUiFlow.value.futuresAsset,
            viewModel.logic.openStatusFlow.value.futuresOpenStatus
        )
        setBalanceText(
            binding.hkfund, viewModel.logic.overviewAssetUiFlow.value.fundHKDAsset,
            viewModel.logic.openStatusFlow.value.fundHKDOpenStatus
        )
        setBalanceText(
            binding.usfund, viewModel.logic.overviewAssetUiFlow.value.fundUSDAsset,
            viewModel.logic.openStatusFlow.value.fundUSDOpenStatus
        )
        setBalanceText(
            binding.hkbond, viewModel.logic.overviewAssetUiFlow.value.bondHKDAsset,
            viewModel.logic.openStatusFlow.value.bondHKDOpenStatus
        )
        setBalanceText(
            binding.usbond, viewModel.logic.overviewAssetUiFlow.value.bondUSDAsset,
            viewModel.logic.openStatusFlow.value.bondUSDOpenStatus
        )
        setTotalAsset(viewModel.logic.overviewAssetUiFlow.value.netAssetValue)
        if (resetPercentages) {
            refreshPieChart()
        }
    }

    /**
     * The index matches pieKeys and buildBalanceTriples (HK, US, A, HK fund, US fund, HK bond, US
     * bond, futures, crypto); all three lists hold nine entries and must be reordered together, or
     * slices get the wrong color or label.
     */
    private val pieColors: List<Int> = listOf(
        ResourceUtils.getColor(R.color.pie_bg_hk),
        ResourceUtils.getColor(R.color.pie_bg_us),
        ResourceUtils.getColor(R.color.pie_bg_a),
        ResourceUtils.getColor(R.color.pie_bg_hkfund),
        ResourceUtils.getColor(R.color.pie_bg_usfund),
        ResourceUtils.getColor(R.color.pie_bg_hkbond),
        ResourceUtils.getColor(R.color.pie_bg_usbond),
        ResourceUtils.getColor(R.color.pie_bg_futrues),
        ResourceUtils.getColor(R.color.pie_bg_crypto)
    )

    /**
     * Labels passed to accountFlowLayout for each slice that is drawn, picked by the same index as
     * the colors.
     */
    private val pieKeys: List<String> = listOf(
        "K", "P", "A", "HKFUND", "USFUND", "HKBOND", "USBOND", "FUTURES", "CRYPTO"
    )

    @SuppressLint("SetTextI18n")
    private fun refreshPieChart() {
        // Builds one slice per account with a positive share; for example HK "60" and US "40" with
        // all others "0" give two slices and the labels K and P.
        val dataList = ArrayList<PieChartView.PieData>()
        // This local list shadows the field; this.pieKeys below still reads the fixed field list.
        val pieKeys = ArrayList<String>()
        for ((index, triple) in buildBalanceTriples().withIndex()) {
            val info = buildBalanceTriples()[index]
            // An account that is not open shows the default_value placeholder whatever its
            // percentage is.
            if (info.third) {
                info.first.text = info.second.formatPercent().toDisplayString()
            } else {
                info.first.text = ResourceToolExt.toResStr(R.string.default_value)
            }
            val percent: Double = StringParsers.toDouble(info.second)
            // Zero or negative shares get a percentage label but no slice.
            if (percent > 0) {
                dataList.add(PieChartView.PieData("2", percent.toFloat(), pieColors[index], pieColors[index]))
                pieKeys.add(this.pieKeys[index])
            }
        }
        // With no slices, a net asset that parses to exactly 0.0 gets a full ring in
        // me_official_img_bg built without a type, while null, unparseable or other values get a
        // full gray slice of type "2"; the label list stays empty in both cases.
        if (dataList.isEmpty()) {
            if (viewModel.logic.overviewAssetUiFlow.value.netAssetValue?.toDoubleOrNull() == 0.0) {
                dataList.add(
                    PieChartView.PieData(
                        1f,
                        ResourceUtils.getColor(R.color.me_official_img_bg),
                        ResourceUtils.getColor(R.color.me_official_img_bg)
                    )
                )
            } else {
                dataList.add(
                    PieChartView.PieData(
                        "2", 1f, ResourceUtils.getColor(R.color.common_gray_e3c5c5),
                        ResourceUtils.getColor(R.color.common_gray_e3c5c5)
                    )
                )
            }
        }
        setPieData(dataList, isFirstPieDraw)
        binding.accountFlowLayout.setLables1(pieKeys)
    }

    /**
     * 设置饼状图数据
     */
    private fun setPieData(pieDataList: List<PieChartView.PieData>, updatePieChartView: Boolean) {
        // Each slice becomes an AccountEntry whose label text is its value, carrying over its
        // type, value and start and end colors.
        val totalSeries = ArrayList<AccountOverviewServer.AccountEntry>()
        pieDataList.forEach {
            val totalEntry =
                AccountOverviewServer.AccountEntry((it.value).toString(), "", false)
            totalEntry.type = it.type
            totalEntry.value = it.value
            totalEntry.startcolorId = it.startColor
            totalEntry.endcolorId = it.endColor
            totalSeries.add(totalEntry)
        }
        // A new renderer is built and set on pieView on every call, replacing the previous one.
        val renderer2 = AccountOverviewServer<LabelDataSet<AccountOverviewServer.AccountEntry>, AccountOverviewServer.AccountEntry>(null)
        binding.pieView.setBaseDrawServer(renderer2)
        val dataSet = LabelDataSet(
            totalSeries,
            "DataSet 1"
        )
        // Values are formatted with zero decimal places.
        dataSet.setValueFormatter(PrecisionFormatter(0))
        dataSet.setRotation(-90)
        // The offset is 60dp × 0.7 / 2 = 21dp; at a density of 3, that is 180px × 0.7 / 2 = 63px.
        dataSet.setOffsetX((UiUtil.dipToPx(context, 60) * 0.7 / 2).toFloat())
        val series: TotalSeries<LabelDataSet<AccountOverviewServer.AccountEntry>> = TotalSeries(dataSet)
        renderer2.setData(series)
        val padding = ChartPadding()
        padding.paddingLeft = 0f
        padding.paddingRight = 0f
        padding.paddingTop = 0f
        padding.paddingBottom = 0f
        binding.pieView.setStockChartEntity(padding)
        // A one-second Y animation runs only when the caller passes true, which refreshPieChart
        // does only while isFirstPieDraw is set.
        if (updatePieChartView) {
            binding.pieView.animateY(1000, null)
        }
        binding.pieView.invalidate() // 刷新
        // Cleared after the first draw, so later flow updates redraw the pie without animating.
        if (isFirstPieDraw) {
            isFirstPieDraw = false
        }
    }

    /**
     * Fills two lines with rates from the selected currency to the other two; for USD, rate1
     * formats the usdtohkd string with getRate(USD, HKD) and rate2 uses getRate(USD, CNH). A code
     * outside HKD, USD and CNH leaves both texts unchanged.
     */
    private fun refreshExchangeRates() {
        val selectedCurrency = viewModel.logic.selectedCurrencyFlow.value
        val usd = CurrencyType.USD
        val hkd = CurrencyType.HKD
        val cnh = CurrencyType.CNH
        when (selectedCurrency) {
            usd.code -> {
                binding.rate1.text = String.format(ResourceUtils.getStringById(R.string.usdtohkd),
                    ExchangeRateManager.bookRateCalculator.getRate(usd.code, hkd.code))
                binding.rate2.text = String.format(ResourceUtils.getStringById(R.string.usdtormb),
                    ExchangeRateManager.bookRateCalculator.getRate(usd.code, cnh.code))
            }

            hkd.code -> {
                binding.rate1.text = String.format(
                    ResourceUtils.getStringById(R.string.hkdtousd),
                    ExchangeRateManager.bookRateCalculator.getRate(hkd.code, usd.code)
                )
                binding.rate2.text = String.format(
                    ResourceUtils.getStringById(R.string.hkdtormb),
                    ExchangeRateManager.bookRateCalculator.getRate(
                        hkd.code,
                        cnh.code
                    )
                )
            }

            cnh.code -> {
                binding.rate1.text = String.format(
                    ResourceUtils.getStringById(R.string.rmbtousd),
                    ExchangeRateManager.bookRateCalculator.getRate(cnh.code, usd.code)
                )
                binding.rate2.text = String.format(
                    ResourceUtils.getStringById(R.string.rmbtohkd),
                    ExchangeRateManager.bookRateCalculator.getRate(
                        cnh.code,
                        hkd.code
                    )
                )
            }
        }
    }

    override fun onInvisible2() {
        // Mirrors notifyVisible: the timers started there are stopped here, and the EventBus
        // registration made there is undone.
        super.onInvisible2()
        viewModel.logic.stopTimers()
        EventBusHelper.unregister(this)
    }

    override fun notifyVisible(isFirst: Boolean) {
        // On every show this updates the title bar, restarts the timers, reloads the module order
        // and registers for events; the view event is logged only the first time.
        super.notifyVisible(isFirst)
        updateTitleBarLeft()
        if (isFirst) {
            EventStatisticsTrade.accountOverviewView()
        }
        viewModel.logic.startTimers()
        viewModel.refreshOrderList()
        EventBusHelper.register(this)
    }

    /**
     * The left title-bar view is shown only while the tab is unlocked; its tap sets
     * KEY_IS_USER_LOGOUT to 1 before calling logout(true), and when locked the view is hidden and
     * its listener cleared.
     */
    private fun updateTitleBarLeft() {
        with(binding.titleBar) {
            if (TransLoginPreferenceManager.isTabUnlock) {
                setLeftViewVisibility(View.VISIBLE)
                setLeftViewOnclickListener {
                    UserSettings.getInstance().setInt("KEY_IS_USER_LOGOUT", 1)
                    TransLoginManager.logout(true)
                }
            } else {
                setLeftViewVisibility(View.GONE)
                setLeftViewOnclickListener(null)
            }
        }
    }

    /**
     * Each triple is (percentage TextView, percentage string, opened flag), read from the current
     * flow values on every call, in the same order as pieColors and pieKeys.
     */
    private fun buildBalanceTriples() = listOf(
        Triple(binding.hkPercentDown, viewModel.logic.overviewAssetUiFlow.value.hkNetAssetPer, viewModel.logic.openStatusFlow.value.isHkStockOpened()),
        Triple(binding.usPercentDown, viewModel.logic.overviewAssetUiFlow.value.usNetAssetPer, viewModel.logic.openStatusFlow.value.isUsStockOpened()),
        Triple(binding.vtPercentDown, viewModel.logic.overviewAssetUiFlow.value.aNetAssetPer, viewModel.logic.openStatusFlow.value.isAStockOpened()),
        Triple(binding.hkfPercentDown, viewModel.logic.overviewAssetUiFlow.value.fundHkNetAssetPer, viewModel.logic.openStatusFlow.value.isFundHKDOpened()),
        Triple(binding.usfPercentDown, viewModel.logic.overviewAssetUiFlow.value.fundUsNetAssetPer, viewModel.logic.openStatusFlow.value.isFundUSDOpened()),
        Triple(binding.hkbPercentDown, viewModel.logic.overviewAssetUiFlow.value.bondHkNetAssetPer, viewModel.logic.openStatusFlow.value.isBondHKDOpened()),
        Triple(binding.usbPercentDown, viewModel.logic.overviewAssetUiFlow.value.bondUsNetAssetPer, viewModel.logic.openStatusFlow.value.isBondUSDOpened()),
        Triple(binding.futuresPercentDown, viewModel.logic.overviewAssetUiFlow.value.futuresNetAssetPer, viewModel.logic.openStatusFlow.value.isFuturesOpened()),
        Triple(binding.cryptoPercentDown, viewModel.logic.overviewAssetUiFlow.value.cryptoNetAssetPer, viewModel.logic.openStatusFlow.value.isCryptoOpened())
    )

    /**
     * Masks the account balances; the total uses its own six-star mask.
     */
    private val maskedText: String = "****"

    /**
     * Picks one of three displays: an open account with the eye checked is masked, a non-null
     * status other than 1 gets a status label, and anything else, including a null status, shows
     * the balance. For example, status 20 shows open_account_reject at 14sp in the link color.
     */
    private fun setBalanceText(textView: TextView, balance: String?, status: Int? = 1) {
        // The masked branch changes only the text, so the size, color and typeface from the last
        // render stay.
        if (status == 1 && binding.eye.isChecked) {
            textView.text = maskedText
        } else if (status != null && status != 1) {
            textView.text = when (status) {
                30 -> ResourceUtils.getStringById(R.string.txt_checking)
                20 -> ResourceUtils.getStringById(R.string.open_account_reject)
                else -> ResourceUtils.getStringById(R.string.open_account_title)
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            textView.setTextColor(ResourceUtils.getColor(R.color.hs_link))
            textView.typeface = AppConfig.typefaceLight
        } else {
            textView.text = balance
            textView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            textView.typeface = AppConfig.typefaceBold
        }
    }


    /**
     * 修改总资产数值, 最后一个'.'后为小号字体
     */
    private fun setTotalAsset(total: String?) {
        // While masked, the total shows no span.
        if (binding.eye.isChecked) {
            binding.total.text = "******"
            return
        }
        // Blank values and "--" are shown as they are, without resizing.
        if (total.isNullOrBlank() || total == "--") {
            binding.total.text = total
            return
        }
        // For "12,345.67" the last dot is at index 6, so ".67" (indexes 6 to 8) is drawn at 73%
        // size; a value with no dot keeps one size.
        val lastIndex = total.lastIndexOf(".")
        if (lastIndex == -1) {
            binding.total.text = total
            return
        }
        val spannableStringBuilder = SpannableStringBuilder(total)
        spannableStringBuilder.setSpan(
            RelativeSizeSpan(0.73f),
            lastIndex,
            total.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.total.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)
    }

    /**
     * Acts only on true: it tells the logic that the US stock account is being checked and sets
     * the checking label at 14sp, leaving color and typeface as they were.
     */
    fun showCheckingState(show: Boolean) {
        if (show) {
            viewModel.logic.onUsStockChecking()
            binding.usd.setText(R.string.txt_checking)
            binding.usd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        }
    }

    private fun openStockAccountTab() {
        TradeContainerFragment.jumpToPageWithMarket(3, 2)
    }

    private fun openFuturesTab() {
        // This tab helper logs its own click with index 8.
        TradeContainerFragment.jumpToPage(8)
        EventStatisticsTrade.accountOverviewClick(8)
    }

    private fun onCryptoOpenClick() {
        // Status 1 opens page 9; any other value runs the crypto account check, but only while an
        // activity is attached.
        val openStatus = viewModel.logic.openStatusFlow.value.cryptoOpenStatus
        when (openStatus) {
            1 -> {
                TradeContainerFragment.jumpToPage(9)
            }

            else -> {
                activity?.let { TransAccountManager.checkCryptoAccount(it) }
            }
        }
    }

    private fun openHkBondTab() {
        // Bond helpers pass 6 and fund helpers pass 4 as the first argument; the HK helpers pass 0
        // and the US helpers pass 1 as the second.
        TradeContainerFragment.jumpToFundAndBond(
            6, 0,
            0
        )
    }

    private fun openHkFundTab() {
        TradeContainerFragment.jumpToFundAndBond(
            4, 0,
            0
        )
    }

    private fun openHkAccountTab() {
        TradeContainerFragment.jumpToPageWithMarket(3, 1)
    }

    private fun openUsBondTab() {
        TradeContainerFragment.jumpToFundAndBond(
            6, 1,
            0
        )
    }

    private fun openUsFundTab() {
        TradeContainerFragment.jumpToFundAndBond(
            4, 1,
            0
        )
    }

    private fun bindAdviser(bean: CommonBannerBean?) {
        // A null bean or one with no images hides the whole adviser block.
        val images = bean?.images
        if (images.isNullOrEmpty()) {
            binding.adviserContainer.setVisible(false)
            return
        }
        binding.adviserContainer.setVisible(true)
        // Only the first banner image is used.
        val image = images[0]
        binding.adviserTitle.text = image.title
        binding.adviserContent.text = image.content
        binding.adviserContent.setTextColor(resources.getColor(R.color.ts_account_overview_adviser_market_content))
        // Listeners are replaced on each bind, so the container tap opens the redirectUrl of the
        // latest banner; the four banner actions log marketing indexes 1 to 4.
        binding.adviserContainer.onMultiClickWithDefaults {
            ProviderHub.openLiveUrl(getActivity(), image.redirectUrl)
            AccountMarketingTracker.trackMarketingClick(1)
        }
        // 恢复默认状态
        binding.adviserImage.setImageResource(R.drawable.fragment_acount_overview_adviser_market_image_default)
        binding.adviserCustomer.adviserCustomerService.onMultiClickWithDefaults {
            // Opens the H5 page configured under "serviceManager".
            ProviderHub.openLiveUrl(getActivity(), getH5Url("serviceManager"))
            AccountMarketingTracker.trackMarketingClick(4)
        }
        binding.adviserLeftButton.onMultiClickWithDefaults {
            TradeRouter.openStockImportApply(activity)
            AccountMarketingTracker.trackMarketingClick(3)
        }
        binding.adviserRightButton.onMultiClickWithDefaults {
            ProviderHub.getTradeProvider().openTradeTabAt(activity, 1)
            AccountMarketingTracker.trackMarketingClick(2)
        }
    }

    /**
     * The popup lists these three currencies in this order.
     */
    private val currencies: List<CurrencyType> = listOf(CurrencyType.HKD, CurrencyType.USD, CurrencyType.CNH)
    private val popupAdapter: CurrencyAdapter by popupAdapterLazy

    /**
     * Internal so that CurrencyAdapter can dismiss the popup after a selection.
     */
    internal val indicatorDialog: IndicatorPopup by indicatorDialogLazy

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBizNotify(bus: BizNotifyBus) {
        // Only bizType "6" restarts the timers; every other type is ignored.
        if (bus.bizType == "6") {
            HSKLog.d("收到资产变更推送", "账户总览页")
            viewModel.logic.startTimers()
        }
    }

    /**
     * 刷新币种余额
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(bean: StockDeliverInfo?) {
        // Any event, even a null one, restarts the timers.
        viewModel.logic.startTimers()
    }



    /**
     * Rows of the currency popup; a row highlights itself when its code matches the selected
     * currency, and a tap selects it.
     */
    @Instrumented
    class CurrencyAdapter(
        private val fragment: AccountOverviewNewFragment,
        activity: FragmentActivity?,
        list: List<CurrencyType>?,
        layoutId: Int
    ) :
        HeaderFooterAdapter<CurrencyType>(
            activity,
            list,
            layoutId
        ) {

        override fun convert(helper: ItemViewHolder, item: CurrencyType) {
            val tv = helper.findView<TextView>(R.id.tv)
            tv.text = item.code
            // Compared with the currency selected at bind time, so the accent color marks the
            // current choice when the popup opens.
            if (item.code == fragment.viewModel.logic.selectedCurrencyFlow.value) {
                tv.setTextColor(ResourceUtils.getColor(R.color.hs_accent))
            } else {
                tv.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
            }
            tv.setOnClickListener {
                //switch
                fragment.viewModel.logic.switchCurrency(item.code)
                UserCache.putString("account_overview_currency_type", item.code)
                fragment.indicatorDialog.dismiss()
            }
        }
    }
}
