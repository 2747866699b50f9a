/*
 * Drives the validity-period and session-permission section of a conditional-order form, holding
 * its choices until the form asks for submit parameters. initViewModel builds a CondOtherAdapter
 * from the "cond_type" argument and takes the parent fragment's CondVM from it; onCreateView then
 * sets the initial state, wires the listeners and subscribes to LiveData. selectedDay, allowPreIpo
 * and allowRth cache the user's choices, so a checkbox can be redrawn after a stock or price-type
 * change without losing them. When notifyFillCondSubmitParamLD fires, the cached day, the validity
 * text and an entrust flag taken from the checkboxes are copied into condParamBean and
 * statisticsParamBean. The root view collapses whenever none of its four sections is visible.
 */
package com.dordevo.trade.condorder.createcond.common

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.createViewModelLazy
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.two.toInt
import com.dordevo.trade.common.widget.TransPopupWindowBuilder
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.condorder.createcond.utils.TimeCondTimeUtil
import com.dordevo.trade.placeorder.component.futurevaliddate.FuturesTradeVM
import com.dordevo.trade.placeorder.component.futurevaliddate.isFuturesStock
import com.dordevo.trade.placeorder.component.premkt.PreMktSupportVM
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UserTrackPreferences
import com.draledor.fragment.HsInitLoadFragment
import stock.utils.StockCodeUtils
import user.settings.UserSettings
import app.quotes.AppConfig
import trade.binding.FragmentCondOtherBinding
import kotlin.math.min

class CondOtherFragment : HsInitLoadFragment<CondVM>() {

    /**
     * Assigned in onCreateView; any method here that runs before then would throw on this
     * lateinit.
     */
    private lateinit var binding: FragmentCondOtherBinding
    /**
     * Created in initViewModel from cond_type; initView and every observer read it, so it must
     * exist before the view is built.
     */
    private lateinit var adapter: CondOtherAdapter
    /**
     * Number of trading days chosen; 0 means none yet. It is set by queryTradeEndDate and by the
     * validDateLD reply.
     */
    private var selectedDay: Int = 0
    /**
     * A picker position indexes this array, so picking the third entry means 10 days; keyList in
     * queryTradeEndDate and the statistics mapping follow the same order.
     */
    private val dayOptions = intArrayOf(1, 5, 10, 20, 60)
    /**
     * Last pre-IPO choice, reused when the price type goes back to a plain one.
     */
    private var allowPreIpo: Boolean = true // 默认允许
    private var allowRth: Boolean = true // 默认允许

    // Shared with the parent fragment when there is one
    private val futuresTradeVM: FuturesTradeVM by createViewModelLazy(
        FuturesTradeVM::class,
        { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory }
    )

    // Flag of the first allowed checkbox: 2 pre-IPO, 4 outside RTH, 8 night market, 0 none
    private fun getEntrustFlagFromCheckboxes(): Int {
        if (binding.cbPreIpo.isAllow()) return 2
        if (binding.cbRTH.isAllow()) return 4
        if (binding.cbNight.isAllow()) return 8
        return 0
    }

    /**
     * With a day selected, the current text is cut to at most 16 characters and the futures zone
     * is appended. A 30-character text keeps its first 16 plus " zone"; a shorter text is kept
     * whole through min.
     */
    private fun buildValidityText(): String {
        val sb = StringBuilder()
        // No day chosen, for example a batch order showing its stored end time: the text is used
        // as it is.
        if (selectedDay == 0) {
            sb.append(binding.tvValidate.text)
        } else {
            binding.tvValidate.text?.let {
                sb.append(it.subSequence(0, min(16, binding.tvValidate.text.toString().length)))
            }
            val timesZone = TimeCondTimeUtil.getZoneInfoFromFuturesJson(viewModel.stockDataType)
            if (timesZone.isNotBlank()) {
                sb.append(" ").append(timesZone)
            }
        }
        return sb.toString()
    }

    /**
     * The row shows only for a futures stock, a non-type-two adapter and a true support flag. An
     * edited order that supports night market keeps its own choice (flag 8); otherwise the default
     * comes from futuresTradeVM.
     */
    private fun updateNightMarketCheckbox(supportNightMarket: Boolean) {
        val stockBean = viewModel.stockBean
        if (adapter.isNotTypeTwo && stockBean != null && stockBean.isFuturesStock() && supportNightMarket) {
            binding.cbNight.visibility = View.VISIBLE
            val isNightOrder = if (viewModel.condInfoBean?.isFutureSupportNightMarket == true) {
                viewModel.condInfoBean?.entrustFlag == 8
            } else {
                futuresTradeVM.isFeatureEnabled()
            }
            binding.cbNight.setSelect(true, isNightOrder)
        } else {
            binding.cbNight.visibility = View.GONE
        }
        updateRootVisibility()
    }

    /**
     * The argument is cached even when the row stays hidden, so a later redraw reuses it. The box
     * is enabled only when the price is neither following nor a special type, and it is checked
     * only when it is enabled and the argument is true.
     */
    private fun updatePreIpoCheckbox(allowPreIpo: Boolean) {
        this.allowPreIpo = allowPreIpo
        if ((adapter.isNotTypeTwoOrFour && viewModel.isSpecialStock) ||
            (viewModel.isBatchSource() &&
                    viewModel.condInfoBean?.isAllowPreIpo == true
                    )
        ) {
            binding.cbPreIpo.visibility = View.VISIBLE
            val isAllowPreIpo =
                !(viewModel.isFollowingPrice() || viewModel.isSpecialPriceType())
            binding.cbPreIpo.setSelect(
                isAllowPreIpo,
                isAllowPreIpo && allowPreIpo
            )
        } else {
            binding.cbPreIpo.visibility = View.GONE
        }

        updateRootVisibility()
    }

    /**
     * The row shows only for US non-option stocks whose adapter supports pre-IPO. Type twelve is
     * always enabled; otherwise the market must support RTH and the price must not be a special
     * type.
     */
    private fun updateRthCheckbox(allowRTH: Boolean) {
        this.allowRth = allowRTH
        var showView = false
        if (adapter.isPreIpoSupported && viewModel.stockType.isUs() &&
            viewModel.stockBeanLiveData.value?.isOption() != true
        ) {
            showView = true
            binding.cbRTH.visibility = View.VISIBLE
            val isRTH =
                if (adapter.isTypeTwelve) {
                    true
                } else (viewModel.isSupportRth && !viewModel.isSpecialPriceType())
            binding.cbRTH.setSelect(isRTH, isRTH && allowRTH)
        }
        if (!showView) binding.cbRTH.visibility = View.GONE
        // The pre-market warning appears only when outside-RTH trading cannot be offered. It is
        // filled before it is shown, and either branch refreshes the root visibility.
        if (viewModel.isSupportRth || viewModel.isSpecialPriceType() || adapter.isTypeTwelve) {
            binding.preMkWarnLayout.visibility = View.GONE
            updateRootVisibility()
        } else {
            PreMktSupportVM.getPreMarketSupport(binding.preMkWarnTV)
            binding.preMkWarnLayout.visibility = View.VISIBLE
            updateRootVisibility()
        }
    }

    /**
     * Does nothing in combination mode or for type two, so selectedDay keeps its old value there.
     * The text first shows "N trading days" as a placeholder until validDateLD returns the end
     * date.
     */
    private fun queryTradeEndDate(day: Int) {
        if (viewModel.isCombinationMode) return
        if (adapter.isTypeTwo) return
        selectedDay = day
        binding.tvValidate.text = ResourceUtils.getFormattedString(R.string.ts_cond_trading_day, TextFormatUtils.toStringOrEmpty(day))
        val mExchangeType = viewModel.stockType.getExchangeType("")
        val isFillSpecial: String? =
            StockCodeUtils.boolToFlag(viewModel.isSpecialStock)
        // The same day keys as dayOptions, sent so the server can answer for the whole set.
        val keyList = "1,5,10,20,60"

        val futuresDataType = viewModel.stockBean?.dataType?.toString()
        viewModel.queryTradeEndDate(mExchangeType, keyList, isFillSpecial, futuresDataType, day)
    }

    /**
     * The entry matching selectedDay is preselected; when selectedDay is 0 or not in dayOptions,
     * nothing is preselected.
     */
    private fun showDayPicker() {
        val mBuilder = TransPopupWindowBuilder<String>()
        val displayList = ArrayList<String>()
        var selectedDisplay: String? = null
        for (day in dayOptions) {
            val text = ResourceUtils.getFormattedString(R.string.ts_cond_day, day)
            displayList.add(text)
            if (day == selectedDay) selectedDisplay = text
        }

        // Picking "10 days" sends position "2" to trackCondExpiry but day 10 to the click event,
        // because queryTradeEndDate has updated selectedDay by then.
        mBuilder.show(activity, displayList, binding.validateBtn, selectedDisplay) { position, _ ->
            queryTradeEndDate(dayOptions[position])
            CondStatisticsUtil.trackCondExpiry(adapter.condTypeCnName, TextFormatUtils.toStringOrEmpty(position))
            CondStatisticsUtil.Cond_Page_Effectivedate_Click(viewModel, selectedDay)
        }
    }

    /**
     * Pre-IPO and night start allowed. RTH starts from the saved user setting, which defaults to
     * true.
     */
    private fun initView() {
        adapter.showHideView(binding)
        binding.tvValidate.typeface = AppConfig.typefaceBold
        updatePreIpoCheckbox(true)
        updateRthCheckbox(
            UserSettings.getInstance().getValue("trade_condition_pre_mkt_check", true)
        )
        updateNightMarketCheckbox(true)
        updateRootVisibility()
    }

    private fun bindClickListeners() {
        binding.tvValidate.onMultiClickWithDefaults { showDayPicker() }
        binding.validateBtn.onMultiClickWithDefaults { showDayPicker() }

        // Re-allowing pre-IPO on a batch order whose end time (yyyyMMddHHmm) falls today requeries
        // with 1 day, replacing the stored end time.
        binding.cbPreIpo.setCallback { isSelected ->
            allowPreIpo = isSelected
            val endDate = DateUtil2.parseDateOrNull(viewModel.condInfoBean?.endTime, "yyyyMMddHHmm")
            if (allowPreIpo &&
                viewModel.isBatchSource() &&
                endDate != null && DateUtil2.isToday(endDate.time)
            ) {
                queryTradeEndDate(1)
            }
        }
        // Statistics only. Row codes are 2 pre-IPO, 1 RTH and 3 night; the allow code is 1 and
        // disallow is 2.
        binding.cbPreIpo.setClickCallback { isAble ->
            CondStatisticsUtil.condorderClick(viewModel, "暗盘触发位", if (isAble) "允许" else "不允许")
            CondStatisticsUtil.Cond_Page_FilloutsideRTH_Click(viewModel, 2, if (isAble) 1 else 2)
        }
        // Saved under the key initView and the stock observer read, so the next form starts with
        // this choice.
        binding.cbRTH.setCallback { isSelected ->
            allowRth = isSelected
            UserSettings.getInstance().putValue("trade_condition_pre_mkt_check", isSelected)
        }
        binding.cbRTH.setClickCallback { isAble ->
            CondStatisticsUtil.condorderClick(viewModel, "盘前盘后位", if (isAble) "允许" else "不允许")
            CondStatisticsUtil.Cond_Page_FilloutsideRTH_Click(viewModel, 1, if (isAble) 1 else 2)
        }
        binding.cbNight.setClickCallback { isAble ->
            CondStatisticsUtil.condorderClick(viewModel, "夜市交易位", if (isAble) "允许" else "不允许")
            CondStatisticsUtil.Cond_Page_FilloutsideRTH_Click(viewModel, 3, if (isAble) 1 else 2)
        }
    }

    /**
     * Stock loads, RTH support, price type, the validity reply, submit requests and futures
     * product info each redraw or collect this section.
     */
    private fun observeViewModel12() {
        viewModel.stockBeanLiveData.observe(viewLifecycleOwner) {
            val entrustFlag = viewModel.condInfoBean?.entrustFlag
            // Pre-IPO is allowed for a new order (no flag) or for an edited order whose flag is 2.
            updatePreIpoCheckbox(entrustFlag == null || viewModel.condInfoBean?.entrustFlag == 2)
            updateRthCheckbox(
                viewModel.condInfoBean?.isAllowRTH ?: UserSettings.getInstance()
                    .getValue("trade_condition_pre_mkt_check", true)
            )
            val formatEndTime = viewModel.condInfoBean?.getFormatEndTime(false)
            // A batch order with a stored end time shows that time plus the zone; any other order
            // queries with adapter.pollSeconds days.
            if (viewModel.isBatchSource() &&
                !formatEndTime.isNullOrBlank()
            ) {
                val endTime = "$formatEndTime ${TimeCondTimeUtil.getZoneInfoFromFuturesJson(viewModel.stockDataType)}"
                binding.tvValidate.text = endTime
            } else {
                queryTradeEndDate(adapter.pollSeconds)
            }
        }
        viewModel.supportRTHLiveData.observe(viewLifecycleOwner) {
            updateRthCheckbox(allowRth)
        }
        // For each blocking case a toast is shown once, its key being committed right away, and
        // then the affected row is disabled. A plain price type redraws both rows from the cached
        // choices.
        viewModel.entrustPriceTypeMediatorLiveData.observe(viewLifecycleOwner) {
            if (viewModel.stockType.isHk() && viewModel.isSpecialStock && viewModel.isFollowingPrice()) {
                if (!UserTrackPreferences.containsDefaultKey(
                        context,
                        "ts_cond_bid_10_ask_10_show"
                    )
                ) {
                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.ts_cond_bid_10_ask_10))
                    UserTrackPreferences.putValueCommit(
                        context,
                        "ts_cond_bid_10_ask_10_show",
                        true
                    )
                }
                updatePreIpoCheckbox(false)
            } else if (viewModel.stockType.isHk() && viewModel.isSpecialStock && viewModel.isSpecialPriceType()) {
                if (!UserTrackPreferences.containsDefaultKey(
                        context,
                        "ts_cond_market_order_show"
                    )
                ) {
                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.ts_pre_ipo_non_support_market_order_toast))
                    UserTrackPreferences.putValueCommit(
                        context,
                        "ts_cond_market_order_show",
                        true
                    )
                }
                updatePreIpoCheckbox(false)
            } else if (viewModel.stockType.isUs() && viewModel.isSpecialPriceType()) {
                if (!UserTrackPreferences.containsDefaultKey(
                        context,
                        "ts_cond_market_type_show"
                    )
                ) {
                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.ts_cond_market_type))
                    UserTrackPreferences.putValueCommit(
                        context,
                        "ts_cond_market_type_show",
                        true
                    )
                }
                updateRthCheckbox(false)
            } else {
                updatePreIpoCheckbox(allowPreIpo)
                updateRthCheckbox(allowRth)
            }
        }
        // A reply fixes selectedDay to the server's validDay. P-market exchanges get a US-time
        // label and futures get their zone. A null reply falls back to the "N trading days"
        // placeholder.
        viewModel.validDateLD.observe(viewLifecycleOwner) { disposablePubRspSuccess ->
            if (disposablePubRspSuccess != null) {
                this.selectedDay = disposablePubRspSuccess.validDay.toInt()
                var timesZone = ""
                // This is the StockCodeUtils in com.draledor.common.tools, not the stock.utils one
                // imported above.
                if (com.draledor.common.tools.StockCodeUtils.isPMarket(viewModel.stockType.getExchangeType(""))) {
                    timesZone = " " + ResourceUtils.getStringById(R.string.ts_us_time)
                } else if (viewModel.stockType.isFutures()) {
                    timesZone =
                        "$timesZone${TimeCondTimeUtil.getZoneInfoFromFuturesJson(viewModel.stockDataType)}"
                }
                binding.tvValidate.text = "${disposablePubRspSuccess.endDate} $timesZone ${
                    ResourceUtils.getFormattedString(R.string.ts_cond_trading_day, disposablePubRspSuccess.validDay)
                }"
            } else {
                binding.tvValidate.text = ResourceUtils.getFormattedString(R.string.ts_cond_trading_day, selectedDay)
            }
        }
        // Ignored until a stock is loaded. Type two writes no condition parameters. When validity
        // is hidden, only the entrust flag is written.
        viewModel.notifyFillCondSubmitParamLD.observe(viewLifecycleOwner) {
            if (viewModel.stockBeanLiveData.value == null) return@observe

            viewModel.condParamBean?.apply {
                if (adapter.isValidateHidden() && !adapter.isTypeTwo) {
                    entrustFlag = getEntrustFlagFromCheckboxes()
                } else if (!adapter.isTypeTwo) {
                    validDays = TextFormatUtils.toStringOrEmpty(selectedDay)
                    tvValidate = buildValidityText()
                    entrustFlag = getEntrustFlagFromCheckboxes()
                }
            }

            viewModel.statisticsParamBean?.apply {
                // Maps days to option codes, for example 10 days to 3; 0 or any other value gives
                // null.
                effective_Date = when (selectedDay) {
                    1 -> 1
                    5 -> 2
                    10 -> 3
                    20 -> 4
                    60 -> 5
                    else -> null
                }

            }
        }
        // Night-market support follows the product's supportsT1 answer each time product info
        // arrives.
        futuresTradeVM.productInfoLD.observe(viewLifecycleOwner) {
            updateNightMarketCheckbox(futuresTradeVM.supportsT1())
        }
    }

    /**
     * The root is shown when at least one of the validity row and the three checkboxes is visible.
     */
    fun updateRootVisibility() {
        binding.root.visibility = if (binding.validateLayout.visibility == View.VISIBLE ||
            binding.cbPreIpo.visibility == View.VISIBLE ||
            binding.cbRTH.visibility == View.VISIBLE ||
            binding.cbNight.visibility == View.VISIBLE
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onAttach(context: Context) {
        // Routing injection runs before super.onAttach.
        ARouter.getInstance().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCondOtherBinding.inflate(inflater)
        initView()
        bindClickListeners()
        observeViewModel12()
        return binding.root
    }

    override fun initViewModel(): CondVM {
        // Defaults to type 1 when the fragment has no arguments.
        val condType = arguments?.getInt("cond_type") ?: 1
        adapter = CondOtherAdapter(condType)
        // The view model comes from the parent fragment, so requireParentFragment throws if this
        // fragment is not nested; in combination mode validity is marked hidden.
        return adapter.getViewModel(requireParentFragment()).apply {
            adapter.setValidateHidden(isCombinationMode)
        }
    }


    companion object {

        /**
         * Use this factory so cond_type reaches initViewModel through the arguments.
         */
        fun newInstance(condType: Int) = CondOtherFragment().apply {
            arguments = bundleOf("cond_type" to condType)
        }
    }
}
