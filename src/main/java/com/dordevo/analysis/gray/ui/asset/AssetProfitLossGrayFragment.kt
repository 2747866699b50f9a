/*
 * Shows an account's profit and loss summary, its rate-of-return weighting and how it compares
 * with several market indexes, and starts a share flow for the result. The fragment's own view
 * model supplies profit data through profitLossLD, and activity-scoped view models supply
 * parameter changes, screen captures and statistics. Each parameter change (date range, currency
 * or weighting) is written into viewModel.params and followed by refresh(true). Every arrival of
 * new data, eye toggle or deferred skin change re-renders the summary and the index pop window
 * through updateProfitLossData. Two pop windows are created lazily and report user choices back
 * through listener callbacks.
 */
package com.dordevo.analysis.gray.ui.asset

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.atomic.AtomicFlag
import app.ui.binding.AccountAnalysisAssetProfitLossGrayFragmentBinding
import com.dordevo.analysis.R
import com.dordevo.analysis.assetanalysis.AssetAnalysisVM
import com.dordevo.analysis.assetanalysis.CaptureViewVM
import com.dordevo.analysis.assetanalysis.myprofit.bean.ProfitLoss
import com.dordevo.analysis.assetanalysis.myprofit.ui.AssetPLShareFragment
import com.dordevo.analysis.assetanalysis.myprofit.ui.widget.IndexComparisonPopWindow
import com.dordevo.analysis.assetanalysis.myprofit.ui.widget.YieldWeightedPopWindow
import com.dordevo.analysis.assetanalysis.myprofit.vm.AssetProfitLossVM
import com.dordevo.analysis.common.Constant
import com.dordevo.analysis.home.vm.EventStatisticsVM
import com.dordevo.analysis.home.vm.ParamsChangedVM
import com.dordevo.lib.basekit.utils.DateUtils
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.trade.common.ext.formatAmount
import com.dordevo.trade.common.ext.formatCount
import com.dordevo.trade.common.ext.formatDuration
import com.dordevo.trade.common.ext.formatPercent
import com.dordevo.trade.common.ext.formatValue
import com.dordevo.trade.common.ext.two.toDouble
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ext.getDrawable
import com.draledor.stock.ext.setAutoFontText
import com.draledor.stock.ext.timeZoneBeijing
import com.draledor.stock.ext.toResStr
import com.draledor.stock.tool.DateConstant
import eventbus.EventBus2
import router.ProviderHub
import analytics3.AccountAnalysisTracker
import theme.ThemeUtils
import kotlin.Triple

/**
 * Registers itself as an EventBus2 listener for as long as its view exists, from onCreateView to
 * onDestroyView.
 */
class AssetProfitLossGrayFragment : HsInitLoadFragment<AssetProfitLossVM>() , EventBus2.EventListener {
    companion object {
        /**
         * Takes no arguments, because all state comes from the view models and their shared
         * parameters.
         */
        fun newInstance(): AssetProfitLossGrayFragment {
            return AssetProfitLossGrayFragment()
        }

        /**
         * 解析金额信息
         */
        private fun String?.parseAmount(): String? {
            // Strips thousands separators and percent signs so the value can be formatted or
            // parsed again, for example "1,234.50%" becomes "1234.50", and a null input stays
            // null.
            return this?.run {
                replace(",", "")
                    .replace("%", "")
            }
        }

        /**
         * 将指定格式的date转换为新格式的date
         * 例如：20230601 ---> 2023-06-01
         */
        fun String.str2Str(srcFormat: String, desFormat: String): String {
            // Returns an empty string instead of null when DateUtils cannot convert the input, so
            // callers always get text to display.
            return DateUtils.convertDateString(this, srcFormat, desFormat) ?: ""
        }
    }

    /**
     * Assigned in onCreateView, and every update method reads it, so none of them may run before
     * the view is created.
     */
    private lateinit var binding: AccountAnalysisAssetProfitLossGrayFragmentBinding

    override fun initViewModel(): AssetProfitLossVM = createVM(this, AssetProfitLossVM::class.java)

    /**
     * These are scoped to the activity, so sibling fragments share the same parameters, capture
     * state and statistics.
     */
    private val paramsChangedVM: ParamsChangedVM by activityViewModels()
    private val captureViewVM: CaptureViewVM by activityViewModels()
    private val eventStatisticsVM: EventStatisticsVM by activityViewModels()

    /**
     * True means the view must be re-rendered the next time the fragment becomes visible.
     */
    private val firstLoadGuard = AtomicFlag(false)

    override fun onSkinChanged() {
        // The profit background depends on ThemeUtils.isDarkMode, so a skin change only marks the
        // view as stale, and notifyVisible redraws it.
        firstLoadGuard.setFlag(true)
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // The compare-and-set clears the flag as it tests it, so one skin change causes exactly
        // one re-render even if notifyVisible is called repeatedly.
        if (firstLoadGuard.compareAndSetFlag(true, false)) {
            updateProfitLossData(viewModel.profitLossLD.value)
        }
    }

    // 收益率加权
    private val yieldWeightedPopWindow: YieldWeightedPopWindow by lazy {
        // Created on first access, which can come from onAdvertisementLoaded as well as from a tap
        // on the weighting layer.
        createYieldWeightedPopWindow()
    }

    // 指数比较
    private val indexComparisonPopWindow: IndexComparisonPopWindow by lazy {
        // updateIndexComparison reaches this on every render, including the initial null render in
        // bindViewListeners, so it is built during onCreateView.
        createIndexComparisonPopWindow()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = AccountAnalysisAssetProfitLossGrayFragmentBinding.inflate(inflater, container, false)
        // Listeners and placeholder text are set up first, so the observers registered next
        // overwrite the placeholders with real values when they deliver.
        bindViewListeners()
        observeViewModels()
        // 注册事件监听，在 onDestroyView 中注销
        EventBus2.getInstance().register(this)
        return binding.root
    }

    /**
     * 绑定视图监听器
     */
    private fun bindViewListeners() {
        //隐藏收益明细
        binding.tvIncomeDetails.visibility = View.GONE
        //收益率加权
        binding.layerRateOfReturn.onMultiClick(200L) {
            showYieldWeightedPopWindow(it)
        }

        //指数比较
        binding.layoutCompare.chooseIndexIcon.onMultiClick(200L) {
            showIndexComparisonPopWindow(it)
        }
        // advertisement
        viewModel.getAdvertisement({ onAdvertisementLoaded(it) })
        binding.ivYieldTrendQuestion.setOnClickListener(this::onAdvertisementClick)

        // share assets
        binding.ivShareAsset.onMultiClick { onShareClick(it) }
        // 日期
        updateDateRange(viewModel.params.startDate, viewModel.params.endDate)
        //更新加权收益类型  1-简单加权  2-时间加权
        updateWeightedType(viewModel.params.getYieldWeighted())
        //币种
        updateCurrencyTitle(viewModel.params.moneyType)
        //损益数据
        updateProfitLossData(null)
    }

    /**
     * 广告点击
     */
    private fun onAdvertisementClick(v: View) {
        viewModel.toAdvertisement {
            // The URL arrives asynchronously, so the page is opened only if the fragment is still
            // live.
            if (isLive()) {
                ProviderHub.openLiveUrl(v.context, it)
            }
        }
    }

    /**
     * 分享按钮
     */
    private fun onShareClick(v: View) {
        // Only requests the capture; the image path comes back later through
        // onShareImageCompleted, which opens the share screen.
        captureViewVM.triggerPLAssetsCapture()
        AccountAnalysisTracker.trackShareClick()
    }

    /**
     * 收益率/收益率加权
     */
    private fun showYieldWeightedPopWindow(view: View) {
        yieldWeightedPopWindow.show(view)
    }

    /**
     * 显示指数比较弹框
     */
    private fun showIndexComparisonPopWindow(view: View) {
        indexComparisonPopWindow.show(view)
    }

    /**
     * 广告图
     */
    private fun onAdvertisementLoaded(it: String?) {
        if (isLive()) {
            // The question icon is hidden when the advertisement URL is null or empty, and the
            // weighting pop window receives the same URL, so both stay consistent.
            binding.ivYieldTrendQuestion.visibility =
                if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
            //弹框中 随之变化
            yieldWeightedPopWindow.updateUrl(it)
        }
    }

    /**
     * 展示币种信息
     */
    private fun updateCurrencyTitle(moneyType: String?) {
        val currencyType = Constant.getCurrencyUnit(moneyType)
        // Builds the heading from the cumulative profit-and-loss label and the currency unit,
        // joined by a middle dot.
        val title = toResStr(R.string.ta_cum_pl) + "·" + currencyType
        binding.tvAccumulatedIncomeTitle.text = title
    }

    /**
     * 展示日期 格式化日期
     */
    private fun updateDateRange(pStartDate: String, pEndDate: String) {
        // A blank start date is shown as it is, while a blank end date falls back to yesterday in
        // Beijing time.
        var startText: String = pStartDate
        if (pStartDate.isNotBlank()) {
            // The date is first normalised with ParamsChangedVM's formatDateDivider and then read
            // as yyyyMMdd; if that fails, str2Str shows an empty string.
            startText = with(ParamsChangedVM) { pStartDate.formatDateDivider() }.str2Str("yyyyMMdd", "yyyy-MM-dd")
        }
        val endDateText = if (pEndDate.isNotBlank())
            with(ParamsChangedVM) { pEndDate.formatDateDivider() }.str2Str("yyyyMMdd", "yyyy-MM-dd")
        else
            formatDate(DateConstant.yesterday(), "yyyy-MM-dd", timeZoneBeijing)
        binding.tvTrendDate.text = toResStr(R.string.ts_date_s_to_s,startText,endDateText)
    }

    /**
     * 收益率颜色背景
     */
    private fun resolveProfitBackground(profit: Double): Drawable? {
        // Zero gets the neutral background. Otherwise the drawable names swap with the theme: a
        // profit of 12.5 gets the positive drawable in dark mode and the negative one in light
        // mode, and a loss gets the reverse.
        return when {
            profit == 0.0 -> {
                getDrawable(R.drawable.bg_account_analysis_income_fair, context)
            }

            profit > 0.0 -> {
                if (ThemeUtils.isDarkMode()) {
                    getDrawable(R.drawable.bg_account_analysis_income_positive, context)
                }
                else {
                    getDrawable(R.drawable.bg_account_analysis_income_negative, context)
                }
            }

            else -> {
                if (ThemeUtils.isDarkMode()) {
                    getDrawable(R.drawable.bg_account_analysis_income_negative, context)
                }
                else {
                    getDrawable(R.drawable.bg_account_analysis_income_positive, context)
                }
            }
        }
    }

    /**
     * 更新损益概要
     */
    private fun updateProfitLossSummary(profitLossModel: ProfitLoss?) {
        // Reads the lateinit property once into a local value for the rest of the method.
        val binding = binding
        // When the eye is closed, each formatter receives false and each text colour is computed
        // from "0.0", so neither the text nor its colour reflects the real value.
        val isOpen = paramsChangedVM.isAssetEyeOpen()

        // 全日累计损益
        val allDayProfit = profitLossModel?.allDayProfit.parseAmount()
        binding.tvAccumulatedIncomeValue.setAutoFontText(formatAmount(allDayProfit, isOpen))
        binding.tvAccumulatedIncomeValue.setTextColorByRefer(if (isOpen) allDayProfit else "0.0")
        // Unlike the text colour, the background always uses the real profit, whether the eye is
        // open or closed.
        binding.layerPLLayout.background = resolveProfitBackground(allDayProfit.toDouble())

        // 全日累计损益率
        val dayProfitRatio = profitLossModel?.dayProfitRatio.parseAmount()
        binding.tvRateOfReturnValue.setAutoFontText(formatValue(dayProfitRatio, isOpen))
        binding.tvRateOfReturnValue.setTextColorByRefer(if (isOpen) dayProfitRatio else "0.0")

        //超越其他用户
        val compareUser = profitLossModel?.profitRank.parseAmount()
        binding.layoutCompare.beatUsersValue.setAutoFontText(formatCount(compareUser, isOpen))
        binding.layoutCompare.beatUsersValue.setTextColorByRefer(if (isOpen) compareUser else "0.0")

        //持仓
        //平均持仓
        val avgPosition = profitLossModel?.avgPosition
        binding.layoutPLGrid.tvAveragePosition.setAutoFontText(formatValue(avgPosition.parseAmount(), isOpen))
        //平均持有天数
        val avgHoldDay = profitLossModel?.avgHoldDay
        binding.layoutPLGrid.tvAverageHoldingDays.setAutoFontText(formatDuration(avgHoldDay.parseAmount(), isOpen))

        //最大回撤
        val maxBackRatio = profitLossModel?.maxBackRatio
        binding.layoutPLGrid.tvMaxBackRatio.setAutoFontText(formatValue(maxBackRatio.parseAmount(), isOpen))

        //胜率
        val winRatio = profitLossModel?.winRatio
        binding.layoutPLGrid.tvWinRatio.setAutoFontText(formatCount(winRatio.parseAmount(), isOpen))
    }

    /**
     * 损益数据
     */
    private fun updateProfitLossData(profitLossModel: ProfitLoss?) {
        // Runs for the initial null render, for each profitLossLD emission, on eye changes and
        // after a skin change, so both sections always redraw together.
        updateProfitLossSummary(profitLossModel)
        updateIndexComparison(profitLossModel)
    }

    /**
     * 更新加权收益类型
     */
    private fun updateWeightedType(weightedType: Int) {
        // A type other than 1 or 2 leaves the existing title unchanged.
        when (weightedType) {
            1 -> {
                binding.tvRateOfReturnTitle.text =
                    toResStr(R.string.ts_rate_of_return_s, toResStr(R.string.ts_simple_weighted))
            }

            2 -> {
                binding.tvRateOfReturnTitle.text =
                    toResStr(R.string.ts_rate_of_return_s, toResStr(R.string.ts_time_weighted))
            }
        }
    }

    /**
     * 更新 各个指数
     */
    private fun updateIndexItem(item: IndexComparisonPopWindow.Item?) {
        val isOpen = paramsChangedVM.isAssetEyeOpen()
        binding.layoutCompare.apply {
            val value = item?.value
            indexCompareText.text = item?.name
            indexCompareValue.setTextColorByRefer(if (isOpen) value.parseAmount() else "0.0")
            // The text is replaced only when it differs, so an unchanged value does not trigger
            // the auto-fit text setter again.
            if (value != indexCompareValue.text) {
                indexCompareValue.setAutoFontText(value)
            }
        }
    }

    /**
     * 创建加权收益
     */
    private fun createYieldWeightedPopWindow(): YieldWeightedPopWindow {
        return YieldWeightedPopWindow(this.context).apply {
            setItemSelectedListener(this@AssetProfitLossGrayFragment::onYieldWeightedTypeSelected)
        }
    }

    /**
     * 加权收益 选择事件
     */
    private fun onYieldWeightedTypeSelected(item: YieldWeightedPopWindow.Item) {
        // Only publishes the choice; the title change, the params update and the refresh happen
        // when weightedTypeChangedLD delivers the new type to onWeightedTypeChanged.
        paramsChangedVM.changeWeightedType(item.type)
    }
    private fun observeViewModels() {
        // Every observer is bound to viewLifecycleOwner, so all of them detach when the view is
        // destroyed, while the fragment itself may live on.
        viewModel.profitLossLD.observe(viewLifecycleOwner, this::onProfitLossChanged)
        paramsChangedVM.onRefreshLD.observe(viewLifecycleOwner, this::onRefreshChanged)
        paramsChangedVM.dateChangedLD.observe(viewLifecycleOwner, this::onDateChanged)
        paramsChangedVM.currencyChangedLD.observe(viewLifecycleOwner, this::onCurrencyChanged)
        paramsChangedVM.weightedTypeChangedLD.observe(viewLifecycleOwner, this::onWeightedTypeChanged)
        paramsChangedVM.assetAnalysisEyeLD.observe(viewLifecycleOwner, this::onEyeChanged)
        captureViewVM.onPLAssetsImgCompleted(viewLifecycleOwner, this::onShareImageCompleted)
    }
    private fun onProfitLossChanged(profitLossModel: ProfitLoss?) {
        updateProfitLossData(profitLossModel)
    }

    private fun onRefreshChanged(boolean: Boolean?) {
        // A plain refresh request keeps the current parameters and passes false, while every
        // parameter change below passes true.
        viewModel.refresh(false)
    }

    private fun onDateChanged(it: Triple<String, String, Int>) {
        //更新日期
        updateDateRange(it.first, it.second)
        // Start date, end date and the index to compare against are written in one setParams
        // block, before the refresh that uses them.
        viewModel.setParams {
            this.startDate = it.first
            this.endDate = it.second
            setAssetIndexCompare(it.third)
        }
        viewModel.refresh(true)
    }

    private fun onCurrencyChanged(it: String?) {
        //更新币种
        updateCurrencyTitle(it)
        viewModel.params.apply {
            // A null currency emission throws a NullPointerException here, so the refresh is never
            // reached.
            moneyType = it!!
        }
        viewModel.refresh(true)

        // Maps the new currency to a tab index and selects it in the comparison pop window, which
        // then reports back through onIndexComparisonSelected or onIndexComparisonChanged.
        val compareType = AssetAnalysisVM.currencyToTabIndex(it!!)
        indexComparisonPopWindow.selectType(compareType)
    }

    private fun onWeightedTypeChanged(integer: Int?) {
        //更新加权类型
        updateWeightedType(integer!!)
        viewModel.params.setYieldWeighted(integer)
        viewModel.refresh(true)
    }

    private fun onEyeChanged(isOpen: Boolean?) {
        // Redraws from the cached profitLossLD value without fetching new data, because the eye
        // state is read inside the update methods.
        updateProfitLossData(viewModel.profitLossLD.value)
    }

    private fun onShareImageCompleted(bitmapPath: String?) {
        // Passes the current profit data, the selected index comparison and the captured image
        // path to the share screen.
        AssetPLShareFragment.start(
            this.context,
            viewModel.profitLossLD.value,
            viewModel.params.getAssetIndexCompare(),
            bitmapPath
        )
    }

    /**
     * 创建指数比较选择列表
     */
    private fun createIndexComparisonPopWindow(): IndexComparisonPopWindow {
        return IndexComparisonPopWindow(this.context).apply {
            // The select listener also records the chosen index type in the statistics view model,
            // while the change listener only updates the display.
            this.setSelectListener(this@AssetProfitLossGrayFragment::onIndexComparisonSelected)
            this.setChangeListener(this@AssetProfitLossGrayFragment::onIndexComparisonChanged)
        }
    }

    private fun onIndexComparisonSelected(item: IndexComparisonPopWindow.Item) {
        updateIndexItem(item)
        // 统计所选指数类型
        eventStatisticsVM.setIndexType(item.type)
    }

    private fun onIndexComparisonChanged(item: IndexComparisonPopWindow.Item) {
        updateIndexItem(item)
    }

    /**
     * 损益数据中的 各个指数
     */
    private fun updateIndexComparison(profitLossModel: ProfitLoss?) {
        val isOpen = paramsChangedVM.isAssetEyeOpen()
        val winHSI = profitLossModel?.winHSI.parseAmount()
        // Each index's display name is derived from its parsed win value together with the
        // localised index label.
        var tsIndexStr = Constant.getRunWinName(
            winHSI, toResStr(R.string.txt_index_hk)
        )
        // Slots 1 to 4 hold HSI, NASDAQ, S&P 500 and CSI 300 in that order, each with its value
        // formatted as a percentage according to the eye state.
        indexComparisonPopWindow.changeNameValue(
            1, tsIndexStr, winHSI.formatPercent(isOpen)
        )

        val winNASDAQ = profitLossModel?.winNASDAQ.parseAmount()
        tsIndexStr = Constant.getRunWinName(
            winNASDAQ, toResStr(R.string.ts_nasid_index)
        )
        indexComparisonPopWindow.changeNameValue(
            2, tsIndexStr, winNASDAQ.formatPercent(isOpen)
        )

        val winSP500 = profitLossModel?.winSP500.parseAmount()
        tsIndexStr = Constant.getRunWinName(winSP500, toResStr(R.string.ts_sp_500))
        indexComparisonPopWindow.changeNameValue(
            3, tsIndexStr, winSP500.formatPercent(isOpen)
        )

        val winCSI = profitLossModel?.winCSI.parseAmount()
        tsIndexStr = Constant.getRunWinName(winCSI, toResStr(R.string.ts_csi_300))
        indexComparisonPopWindow.changeNameValue(
            4, tsIndexStr, winCSI.formatPercent(isOpen)
        )
        // After the four slots are refreshed, the currently selected item is drawn again so the
        // comparison row shows the new value.
        updateIndexItem(indexComparisonPopWindow.getSelectedItem())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the registration in onCreateView, so each view creation leaves exactly one
        // registration behind while the view exists.
        EventBus2.getInstance().unregister(this)
    }
}
