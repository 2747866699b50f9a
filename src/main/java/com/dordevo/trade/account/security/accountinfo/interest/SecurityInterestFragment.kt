/*
 * Shows the financing or short-selling interest for a securities account: page type 2 selects
 * short-selling figures, and any other value selects financing figures. start() turns the account
 * model into a SummarySnapshot, stores it as JSON in the arguments and opens this fragment, which
 * decodes that JSON lazily and shows it at once. Fresher account data later arrives through the
 * view model's presenter and goes through the same bindSummaryValues path. The view model's
 * uiState supplies the currency tabs and the selected currency. Pager swipes and tab clicks report
 * back to it, so the pager, the tab strip and the selected currency stay in step.
 */
package com.dordevo.trade.account.security.accountinfo.interest

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import binding2.SecurityInterestDetailBinding
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.baselib.utils.orPlaceholder
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.trade.account.securityaccount.presentation.accountinfo.uimodel.SecurityAccountInfoUiModel
import com.dordevo.trade.R
import com.dordevo.trade.account.security.accountinfo.interest.vm.SecurityInterestDetailVM
import com.draledor.activity.TranslucentStatusCommonActivity
import com.draledor.stock.ext.toResStr
import com.draledor.common.tools.StringUtils2
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import router.ProviderHub
import com.draledor.common.tools.StatusBarUtils

/**
 * 证券融资/融券利息明细页。
 */
class SecurityInterestFragment : Fragment() {

    /**
     * Assigned in onCreateView; the page callback and every bind method read it, so none may run
     * before the view exists.
     */
    private lateinit var binding: SecurityInterestDetailBinding
    private val viewModel: SecurityInterestDetailVM by viewModels()
    /**
     * Lazy, so one adapter is built per fragment instance, with this fragment as its host.
     */
    private val pagerAdapter: SecurityInterestPagerAdapter by lazy { SecurityInterestPagerAdapter(this) }
    /**
     * requireArguments throws when the fragment has no arguments; a missing key falls back to
     * financing.
     */
    private val pageType: Int by lazy { requireArguments().getInt(KEY_PAGE_TYPE, PAGE_TYPE_FINANCING) }
    /**
     * Decoded at most once. It is null when the argument is absent or fails to decode.
     */
    private val summary: SummarySnapshot? by lazy { parseInitialSummary() }
    /**
     * Tab codes last handed to the adapter, so a state with the same codes in the same order does
     * not rebuild the tabs.
     */
    private var currencyCodes: List<String?> = emptyList()
    /**
     * getOrNull ignores a position with no matching tab, so only a real tab's currency reaches
     * selectCurrency.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            binding.tabLayout.selectTab(position)
            viewModel.uiState.value?.tabs?.getOrNull(position)?.currencyCode?.let(viewModel::selectCurrency)
        }
    }

    /**
     * Carried through the arguments as JSON. Defaults let a snapshot decode even when some fields
     * are missing.
     */
    @Serializable
    data class SummarySnapshot(
        val currencyCode: String = "",
        val financingInterest: String = "",
        val shortSellingInterest: String = "",
        val marginInterestDetails: List<CurrencyInterestSnapshot> = emptyList(),
    )

    @Serializable
    data class CurrencyInterestSnapshot(
        val currencyCode: String = "",
        val financingInterest: String = "",
        val shortInterest: String = "",
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SecurityInterestDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Cached argument values are shown first, then observers are attached, and only after that is
     * the view model started with the page type.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        summary?.let(::bindSummary)
        observeState()
        viewModel.init(pageType)
    }

    /**
     * The callback touches binding, so it is removed before the view goes away.
     */
    override fun onDestroyView() {
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroyView()
    }

    private fun initView() {
        // The status bar adjustment runs only below API 35.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) StatusBarUtils.adjustForStatusBar(binding.titleBar)
        binding.titleBar.setTitleText(getString(R.string.ts_acc_interest))
        if (viewModel.isInvestStudyAvailable()) {
            binding.titleBar.addIconForRight(R.drawable.trans_cond_question) { onHelpIconClick(it) }
        }
        // Keeps up to three pages on each side of the current one alive.
        binding.viewPager.offscreenPageLimit = 3
        binding.viewPager.adapter = pagerAdapter
        // A tab click jumps the pager without animation; the page callback then passes that tab's
        // currency to the view model.
        binding.tabLayout.setOnTabClickListener(::selectPage)
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
        bindCurrencyLabels()
    }

    private fun onHelpIconClick(view: View) {
        viewModel.toInvestStudy(::openUrl)
    }

    private fun openUrl(url: String) {
        ProviderHub.openLiveUrl(context, url)
    }

    private fun selectPage(index: Int) {
        binding.viewPager.setCurrentItem(index, false)
    }

    /**
     * No argument gives null without logging. Malformed JSON is logged and also gives null, so the
     * page opens without cached values.
     */
    private fun parseInitialSummary(): SummarySnapshot? = arguments?.getString(KEY_INITIAL_SUMMARY)?.let { raw ->
        try {
            JsonUtils.decodeFromStringOrThrow(SummarySnapshot.serializer(), raw)
        } catch (e: Exception) {
            HSKLog.error("JSON字符串 $raw 解码异常", e, JsonUtils.tag)
            null
        }
    }

    private fun observeState() {
        // Each emission rebuilds the tabs only if their codes changed, then moves the pager to the
        // selected currency.
        viewModel.uiState.observe(viewLifecycleOwner) { bindTabs(it); syncTabSelection(it) }
        viewLifecycleOwner.lifecycleScope.launch {
            // Only a true emission rebinds, and it reads the presenter's current uiState, not the
            // emitted value.
            viewModel.presenter.requestState.collect {
                if (it == true) bindAccountInfo(viewModel.presenter.uiState.value)
            }
        }
    }

    /**
     * An index of -1 (selected code not among the tabs) is dropped. Example: tabs HKD, USD with
     * USD selected gives 1. If the pager is on 0, it moves to 1, which triggers onPageSelected and
     * re-reports USD.
     */
    private fun syncTabSelection(state: SecurityInterestDetailVM.UiState) {
        state.tabs.indexOfFirst { it.currencyCode == state.selectedCurrencyCode }.takeIf { it >= 0 }?.let { index ->
            if (binding.viewPager.currentItem != index) {
                binding.viewPager.setCurrentItem(index, false)
                binding.tabLayout.selectTab(index)
            }
        }
    }

    /**
     * Turns the live model into the snapshot's shape so both sources share one bind path.
     */
    private fun bindAccountInfo(model: SecurityAccountInfoUiModel) {
        bindSummaryValues(
            currencyCode = model.currencyType?.code.orEmpty(),
            summaryValue = if (pageType == PAGE_TYPE_SHORT_SELLING) model.assetCard.shortSellingInterest else model.assetCard.financingInterest,
            marginInterestDetails = model.marginInterestDetails.map { CurrencyInterestSnapshot(it.currencyCode, it.financingInterest, it.shortInterest) },
        )
    }

    private fun bindSummary(summary: SummarySnapshot) {
        bindSummaryValues(
            currencyCode = summary.currencyCode,
            summaryValue = if (pageType == PAGE_TYPE_SHORT_SELLING) summary.shortSellingInterest else summary.financingInterest,
            marginInterestDetails = summary.marginInterestDetails,
        )
    }

    private fun bindSummaryValues(
        currencyCode: String,
        summaryValue: String,
        marginInterestDetails: List<CurrencyInterestSnapshot>,
    ) {
        // The title string depends on the page type, and the currency code is appended after a
        // middle dot.
        val keyResId = if (pageType == PAGE_TYPE_SHORT_SELLING) com.dordevo.trade.account.R.string.trade_app_10_208 else com.dordevo.trade.account.R.string.trade_app_10_207
        binding.tvSummaryTitle.text = "${keyResId.toResStr()}·$currencyCode"
        binding.tvSummaryValue.text = formatAmount(summaryValue)
        // The three currency rows are fixed, whatever the tabs hold. A currency absent from the
        // details shows the default value.
        bindCurrencyValue(binding.tvHkdValue, CurrencyType.HKD.code, marginInterestDetails)
        bindCurrencyValue(binding.tvUsdValue, CurrencyType.USD.code, marginInterestDetails)
        bindCurrencyValue(binding.tvCnhValue, CurrencyType.CNH.code, marginInterestDetails)
    }

    private fun bindTabs(state: SecurityInterestDetailVM.UiState) {
        val nextCodes = state.tabs.map { it.currencyCode }
        // List equality compares element by element, so reordered codes count as a change.
        if (currencyCodes == nextCodes) return
        currencyCodes = nextCodes
        pagerAdapter.submitTabs(state.tabs, pageType)
        binding.tabLayout.setTabs(*state.tabs.map { it.currencyName }.toTypedArray())
    }

    /**
     * Labels depend only on the currency codes, so initView sets them once.
     */
    private fun bindCurrencyLabels() {
        bindCurrencyLabel(binding.tvHkdLabel, CurrencyType.HKD.code)
        bindCurrencyLabel(binding.tvUsdLabel, CurrencyType.USD.code)
        bindCurrencyLabel(binding.tvCnhLabel, CurrencyType.CNH.code)
    }

    private fun bindCurrencyLabel(labelView: TextView, currencyCode: String) {
        labelView.text = CurrencyType.findCurrencyName(currencyCode).orPlaceholder()
    }

    private fun bindCurrencyValue(
        valueView: TextView,
        currencyCode: String,
        marginInterestDetails: List<CurrencyInterestSnapshot>,
    ) {
        // Only the first entry for a currency is used; later duplicates are ignored.
        val detail = marginInterestDetails.firstOrNull { it.currencyCode == currencyCode }
        val value = if (pageType == PAGE_TYPE_SHORT_SELLING) detail?.shortInterest else detail?.financingInterest
        valueView.text = formatAmount(value)
    }

    /**
     * Null, blank or default input returns the default string. Input already containing a comma is
     * taken as formatted and returned unchanged. Anything else goes to groupThousands.
     */
    private fun formatAmount(amount: String?): String {
        val defaultValue = getString(R.string.default_value)
        if (amount.isNullOrBlank() || amount == defaultValue) return defaultValue
        if (amount.contains(",")) return amount
        return StringUtils2.groupThousands(amount)!!
    }

    companion object {
        private const val KEY_PAGE_TYPE = "page_type"
        private const val KEY_INITIAL_SUMMARY = "initial_summary"
        private const val PAGE_TYPE_FINANCING = 1
        private const val PAGE_TYPE_SHORT_SELLING = 2

        @JvmStatic
        fun start(
            context: Context?,
            pageType: Int,
            accountInfo: SecurityAccountInfoUiModel,
        ) {
            // With no context nothing is started.
            val activity = context ?: return
            TranslucentStatusCommonActivity.TranslucentStatusActivityBuilder()
                .setBundle(Bundle().apply {
                    putInt(KEY_PAGE_TYPE, pageType)
                    // encode returns null on failure, so the stored argument is null and
                    // parseInitialSummary yields no snapshot.
                    putString(KEY_INITIAL_SUMMARY, accountInfo.toSummarySnapshot().encode())
                })
                .setTargetClass(SecurityInterestFragment::class.java).setTitleBar(false).start3(activity)
        }

        /**
         * Both financing and short-selling values are copied; the fragment picks one by page type
         * when binding.
         */
        private fun SecurityAccountInfoUiModel.toSummarySnapshot() = SummarySnapshot(
            currencyCode = currencyType?.code.orEmpty(),
            financingInterest = assetCard.financingInterest,
            shortSellingInterest = assetCard.shortSellingInterest,
            marginInterestDetails = marginInterestDetails.map { item ->
                CurrencyInterestSnapshot(
                    currencyCode = item.currencyCode,
                    financingInterest = item.financingInterest,
                    shortInterest = item.shortInterest,
                )
            },
        )

        /**
         * Encoding failures are logged and turned into null rather than stopping the launch.
         */
        private fun SummarySnapshot.encode(): String? = try {
            JsonUtils.json.encodeToString(SummarySnapshot.serializer(), this)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.tag)
            null
        }
    }
}
