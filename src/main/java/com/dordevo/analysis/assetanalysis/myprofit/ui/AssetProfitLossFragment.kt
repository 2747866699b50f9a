/*
 * Renders the asset profit-and-loss panel and keeps it in step with the selected query parameters.
 * onCreateView inflates the binding, wires the click handlers, fills every field once with empty
 * data and then starts the observers. Date, currency and weighting changes arriving through
 * ParamsChangedVM are written into viewModel.params and trigger a refresh, and the resulting
 * ProfitLoss comes back through profitLossLD into updateAll. The asset-eye flag is read on every
 * redraw, so figures and colours are masked while it is closed. Two lazily built pop windows pick
 * the yield weighting and the comparison index, and CaptureViewVM carries the share-image round
 * trip.
 */
package com.dordevo.analysis.assetanalysis.myprofit.ui

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.analysis.R
import com.dordevo.analysis.assetanalysis.AssetAnalysisVM
import com.dordevo.analysis.assetanalysis.CaptureViewVM
import com.dordevo.analysis.assetanalysis.myprofit.bean.ProfitLoss
import com.dordevo.analysis.assetanalysis.myprofit.ui.widget.IndexComparisonPopWindow
import com.dordevo.analysis.assetanalysis.myprofit.ui.widget.YieldWeightedPopWindow
import com.dordevo.analysis.assetanalysis.myprofit.vm.AssetProfitLossVM
import com.dordevo.analysis.common.Constant
import com.dordevo.analysis.home.vm.EventStatisticsVM
import com.dordevo.analysis.home.vm.ParamsChangedVM
import com.dordevo.lib.basekit.utils.DateUtils
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.trade.common.ext.formatAmount
import com.dordevo.trade.common.ext.formatCount
import com.dordevo.trade.common.ext.formatDuration
import com.dordevo.trade.common.ext.formatValue
import com.dordevo.trade.common.ext.two.toDouble
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ext.getDrawable
import com.draledor.stock.ext.getTimeZoneBeijing
import com.draledor.stock.ext.setAutoFontText
import com.draledor.stock.ext.toResStr
import com.draledor.stock.tool.DateConstant
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import analytics3.AccountAnalysisTracker
import app.ui.binding.AccountAnalysisAssetProfitLossFragmentBinding
import router.ProviderHub
import theme.ThemeUtils

/**
 * 资产分析-资产收益
 */
@Instrumented
class AssetProfitLossFragment : HsInitLoadFragment<AssetProfitLossVM>() {
    companion object {
        fun newInstance(): AssetProfitLossFragment {
            return AssetProfitLossFragment()
        }

        // Strips thousands separators and percent signs
        private fun String?.cleanNumber(): String? {
            // Null input stays null, so the format helpers below still receive null when a field
            // is missing; for example "1,234.56%" becomes "1234.56".
            return this?.replace(",", "")?.replace("%", "")
        }

        fun String.str2Str(srcFormat: String, desFormat: String): String {
            // Falls back to an empty string when the conversion yields null, so the date labels
            // always get non-null text.
            return DateUtils.convertDateString(this, srcFormat, desFormat) ?: ""
        }
    }

    /**
     * Assigned first thing in onCreateView; every helper that touches views runs after that
     * assignment.
     */
    private lateinit var mBinding : AccountAnalysisAssetProfitLossFragmentBinding

    /**
     * These are scoped to the host activity, so any other fragment of that activity that asks for
     * the same types gets these same instances.
     */
    private val paramsChangedVM : ParamsChangedVM by activityViewModels()
    private val captureViewVM : CaptureViewVM by activityViewModels()
    private val eventStatisticsVM : EventStatisticsVM by activityViewModels()

    /**
     * Built on first use; indexComparisonPopWindow is first touched by updateAll(null) inside
     * setupListeners, so it already exists once onCreateView returns.
     */
    private val yieldWeightedPopWindow: YieldWeightedPopWindow by lazy { createYieldWeightedPopWindow() }
    private val indexComparisonPopWindow : IndexComparisonPopWindow by lazy { createIndexComparisonPopWindow() }

    /**
     * Zero gets the fair background. The gain and loss drawables swap with ThemeUtils.isRedUp():
     * under red-up, 12.5 gets the positive drawable and -3.0 the negative one, and otherwise the
     * other way round.
     */
    private fun getIncomeBackground(income: Double) : Drawable? {
        return when {
            income == 0.0 -> 
                getDrawable(R.drawable.bg_account_analysis_income_fair, context)
            income > 0.0 -> if (ThemeUtils.isRedUp()) {
                getDrawable(R.drawable.bg_account_analysis_income_positive, context)
            } else {
                getDrawable(R.drawable.bg_account_analysis_income_negative, context)
            }
            else -> if (ThemeUtils.isRedUp()) {
                getDrawable(R.drawable.bg_account_analysis_income_negative, context)
            } else {
                getDrawable(R.drawable.bg_account_analysis_income_positive, context)
            }
        }
    }

    private fun createIndexComparisonPopWindow() : IndexComparisonPopWindow {
        return IndexComparisonPopWindow(context).apply {
            this.setSelectListener { onIndexSelectedAndTrack(it) }
            this.setChangeListener { onIndexSelected(it) }
        }
    }

    /**
     * Used for user picks: it updates the row and also records the index type in
     * eventStatisticsVM, whereas onIndexSelected below only updates the row.
     */
    private fun onIndexSelectedAndTrack(item: IndexComparisonPopWindow.Item) {
        updateIndexItem(item)
        eventStatisticsVM.setIndexType(item.type)
    }

    private fun onIndexSelected(item: IndexComparisonPopWindow.Item) {
        updateIndexItem(item)
    }

    private fun setupListeners() {
        mBinding.tvIncomeDetails.isVisible = false
        mBinding.layerRateOfReturn.onMultiClick(200L) {
            onYieldTrendClick(it)
        }

        mBinding.layoutCompare.ivChooseIndex.onMultiClick(200L) {
            onIndexChooseClick(it)
        }

        // The loaded url decides whether the question icon is shown, and it is also handed to the
        // weighting pop window.
        viewModel.getAdvertisement {
            onAdvertisementLoaded(it)
        }

        mBinding.ivYieldTrendQuestion.setOnClickListener {
            onAdvertisementClick(it)
        }

        mBinding.ivShareAsset.onMultiClick {
            onShareAssetClick(it)
        }

        // Seeds the labels from the current params before any data arrives. updateAll(null) then
        // runs every field through the format helpers with null values.
        updateDateRange(viewModel.params.startDate, viewModel.params.endDate)
        updateWeightedType(viewModel.params.getYieldWeighted())
        updateCurrencyUnit(viewModel.params.moneyType)
        updateAll(null)
    }

    @SensorsDataInstrumented
    private fun onAdvertisementClick(view: View) {
        viewModel.toAdvertisement {
            openAdvertisement(view, it)
        }
    }

    private fun openAdvertisement(view: View, url: String?) {
        // Opens the link only while isLive() is true; the url is passed on as received, null
        // included.
        if (isLive()) {
            ProviderHub.openLiveUrl(view.context, url)
        }
    }

    private fun onShareAssetClick(it: View) {
        // Only requests the capture; the finished image path comes back through
        // onPLAssetsImgCompleted, which opens the share page.
        captureViewVM.triggerPLAssetsCapture()
        AccountAnalysisTracker.trackShareClick()
    }

    private fun onYieldTrendClick(it: View) {
        yieldWeightedPopWindow.show(it)
    }

    private fun onIndexChooseClick(it: View) {
        indexComparisonPopWindow.show(it)
    }

    private fun onAdvertisementLoaded(url: String?) {
        if (isLive()) {
            mBinding.ivYieldTrendQuestion.isVisible = !url.isNullOrEmpty()
            yieldWeightedPopWindow.updateUrl(url)
        }
    }

    private fun updateCurrencyUnit(currency: String?) {
        val unit = Constant.getCurrencyUnit(currency)
        // Builds the title as the cumulative P/L label followed by the unit, which is wrapped by
        // the ta_brackets_s format.
        val strTitle = "${toResStr(R.string.ta_cum_pl)}${toResStr(R.string.ta_brackets_s, unit)}"
        mBinding.tvAccumulatedIncomeTitle.text = strTitle
    }

    private fun updateDateRange(startDate: String, endDate: String) {
        // A blank start date is shown as-is. A blank end date falls back to yesterday in the
        // Beijing time zone, and non-blank dates pass through formatDateDivider and are then
        // converted from yyyyMMdd to yyyy-MM-dd.
        val startDateTxt = if (startDate.isBlank()) {
            startDate
        } else {
            with(ParamsChangedVM) { startDate.formatDateDivider() }.str2Str("yyyyMMdd", "yyyy-MM-dd")
        }
        val endDateTxt = if (endDate.isBlank()) {
            formatDate(DateConstant.yesterday(), "yyyy-MM-dd", getTimeZoneBeijing())
        } else {
            with(ParamsChangedVM) { endDate.formatDateDivider() }.str2Str("yyyyMMdd", "yyyy-MM-dd")
        }
        mBinding.tvTrendDate.text = toResStr(R.string.ts_date_s_to_s, startDateTxt, endDateTxt)
    }

    private fun updateIndexComparison(item: ProfitLoss?) {
        val isOpen = paramsChangedVM.isAssetEyeOpen()

        // 恒生
        item?.winHSI.cleanNumber().let {
            indexComparisonPopWindow.changeNameValue(1,
                Constant.getRunWinName(it, toResStr(R.string.txt_index_hk)),
                formatValue(it, isOpen))
        }

        // 纳指
        item?.winNASDAQ.cleanNumber().let {
            indexComparisonPopWindow.changeNameValue(2,
                Constant.getRunWinName(it, toResStr(R.string.ts_nasid_index)),
                formatValue(it, isOpen))
        }

        // 标普
        item?.winSP500.cleanNumber().let {
            indexComparisonPopWindow.changeNameValue(3,
                Constant.getRunWinName(it, toResStr(R.string.ts_sp_500)),
                formatValue(it, isOpen))
        }

        // 沪深300
        item?.winCSI.cleanNumber().let {
            indexComparisonPopWindow.changeNameValue(4,
                Constant.getRunWinName(it, toResStr(R.string.ts_csi_300)),
                formatValue(it, isOpen))
        }

        // Re-applies whichever slot is selected, so the visible comparison row picks up the values
        // just written.
        updateIndexItem(indexComparisonPopWindow.getSelectedItem())
    }

    private fun updateProfitStats(item: ProfitLoss?) {
        mBinding.run {
            val isOpen = paramsChangedVM.isAssetEyeOpen()

            // While the eye is closed the colour reference is "0.0", giving the neutral colour,
            // but the background is still chosen from the real number.
            item?.allDayProfit.cleanNumber().let {
                tvAccumulatedIncomeValue.setAutoFontText(formatAmount(it, isOpen))
                tvAccumulatedIncomeValue.setTextColorByRefer(if (isOpen) it else "0.0")
                layerPLLayout.background = getIncomeBackground(it.toDouble())
            }

            item?.dayProfitRatio.cleanNumber().let {
                tvRateOfReturnValue.setAutoFontText(formatValue(it, isOpen))
                // Same masking as above, written with the condition inverted.
                tvRateOfReturnValue.setTextColorByRefer(if (isOpen.not()) "0.0" else it)
            }

            item?.profitRank.cleanNumber().let {
                layoutCompare.tvBeatUsersValue.setAutoFontText(formatCount(it, isOpen))
                layoutCompare.tvBeatUsersValue.setTextColorByRefer(if (isOpen) it else "0.0")
            }
            // The grid cells get masked text only; their colour is never set here.
            layoutPLGrid.tvAveragePosition.setAutoFontText(formatValue(item?.avgPosition.cleanNumber(), isOpen))

            layoutPLGrid.tvAverageHoldingDays.setAutoFontText(formatDuration(item?.avgHoldDay.cleanNumber(), isOpen))

            layoutPLGrid.tvMaxBackRatio.setAutoFontText(formatValue(item?.maxBackRatio.cleanNumber(), isOpen))

            layoutPLGrid.tvWinRatio.setAutoFontText(formatCount(item?.winRatio.cleanNumber(), isOpen))
        }
    }

    private fun updateAll(item: ProfitLoss?) {
        updateProfitStats(item)
        updateIndexComparison(item)
    }

    private fun updateWeightedType(weightedType: Int) {
        // 1 selects the simple-weighted title and 2 the time-weighted one; any other value leaves
        // the title unchanged.
        if (weightedType == 1) {
            mBinding.tvRateOfReturnTitle.text = toResStr(R.string.ts_rate_of_return_s, toResStr(R.string.ts_simple_weighted))
        } else if (weightedType == 2) {
            mBinding.tvRateOfReturnTitle.text = toResStr(R.string.ts_rate_of_return_s, toResStr(R.string.ts_time_weighted))
        }
    }

    private fun updateIndexItem(item: IndexComparisonPopWindow.Item?) {
        val isOpen = paramsChangedVM.isAssetEyeOpen()
        // A null item clears the name, and the colour is referenced to "0.0" while the eye is
        // closed.
        val strVal = item?.value
        mBinding.layoutCompare.run {
            tvIndexCompare.text = item?.name
            tvIndexCompareValue.setTextColorByRefer(if (!isOpen) "0.0" else strVal.cleanNumber())
            // The text is reset only when the value differs, so setAutoFontText is not re-run for
            // an unchanged string.
            if (strVal != tvIndexCompareValue.text) {
                tvIndexCompareValue.setAutoFontText(strVal)
            }
        }
    }

    private fun createYieldWeightedPopWindow() : YieldWeightedPopWindow {
        return YieldWeightedPopWindow(context).apply {
            this.setItemSelectedListener {
                onWeightedTypeSelected(it)
            }
        }
    }

    private fun onWeightedTypeSelected(item: YieldWeightedPopWindow.Item) {
        // Only forwards the choice. The title, params and refresh are updated when
        // weightedTypeChangedLD fires back into onWeightedTypeChanged.
        paramsChangedVM.changeWeightedType(item.type)
    }

    private fun observeViewModels() {
        // Every observer is tied to viewLifecycleOwner, so it stops when the view is destroyed.
        viewModel.profitLossLD.observe(viewLifecycleOwner) {
            onProfitLossChanged(it)
        }
        paramsChangedVM.onRefreshLD.observe(viewLifecycleOwner) {
            onRefresh(it)
        }
        paramsChangedVM.dateChangedLD.observe(viewLifecycleOwner) {
            onDateChanged(it)
        }
        paramsChangedVM.currencyChangedLD.observe(viewLifecycleOwner) {
            onCurrencyChanged(it)
        }
        paramsChangedVM.weightedTypeChangedLD.observe(viewLifecycleOwner) {
            onWeightedTypeChanged(it)
        }
        paramsChangedVM.assetAnalysisEyeLD.observe(viewLifecycleOwner) {
            onAssetEyeChanged(it)
        }
        captureViewVM.onPLAssetsImgCompleted(viewLifecycleOwner) {
            onShareImageCompleted(it)
        }
    }

    private fun onProfitLossChanged(it: ProfitLoss?) {
        updateAll(it)
    }

    private fun onRefresh(it: Boolean?) {
        // Passes false here, while the parameter-change handlers below pass true.
        viewModel.refresh(false)
    }

    /**
     * first and second are the start and end dates, and third is stored through
     * setAssetIndexCompare. The params are written before refresh(true) so the request uses the
     * new values.
     */
    private fun onDateChanged(it: Triple<String, String, Number>) {
        updateDateRange(it.first, it.second)
        viewModel.setParams {
            this.startDate = it.first
            this.endDate = it.second
            setAssetIndexCompare(it.third.toInt())
        }
        viewModel.refresh(true)
    }

    private fun onCurrencyChanged(it: String?) {
        updateCurrencyUnit(it)
        // moneyType must be set before the refresh. Afterwards the index pop window switches to
        // the tab that AssetAnalysisVM.currencyToTabIndex maps from the currency.
        viewModel.params.moneyType = it!!
        viewModel.refresh(true)

        val indexType = AssetAnalysisVM.currencyToTabIndex(it)
        indexComparisonPopWindow.selectType(indexType)
    }

    private fun onWeightedTypeChanged(it: Int?) {
        updateWeightedType(it!!)
        // The label, the params and the refresh happen in that order, matching onDateChanged.
        viewModel.params.setYieldWeighted(it)
        viewModel.refresh(true)
    }

    private fun onAssetEyeChanged(it: Boolean?) {
        // Redraws from the last value held in profitLossLD instead of fetching again, so only the
        // masking changes.
        updateAll(viewModel.profitLossLD.value)
    }

    private fun onShareImageCompleted(it: String?) {
        // Hands the current data, the stored index-compare setting and the captured image path to
        // the share page.
        AssetPLShareFragment.start(context, viewModel.profitLossLD.value, viewModel.params.getAssetIndexCompare(), it)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated before setupListeners and observeViewModels because both read mBinding.
        mBinding = AccountAnalysisAssetProfitLossFragmentBinding.inflate(inflater, container, false)
        setupListeners()
        observeViewModels()
        return mBinding.root
    }

    override fun initViewModel(): AssetProfitLossVM {
        return createVM(this, AssetProfitLossVM::class.java)
    }
}
