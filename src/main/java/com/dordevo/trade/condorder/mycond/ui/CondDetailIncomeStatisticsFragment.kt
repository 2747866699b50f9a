/*
 * Shows the income statistics tab of a condition order detail page, pairing its own view model
 * with an activity-scoped detail view model. initViewModel passes the detail model's exchange type
 * and condition id to the statistics model. onCreateView then embeds a chart child fragment, wires
 * the click handlers and starts observing. A statistics load starts only after the detail model's
 * condition info emits. Each statistics emission refills every text field, while the share,
 * explanation and back-test actions read the latest cached values from both models, which are null
 * until loaded.
 */
package com.dordevo.trade.condorder.mycond.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.condorder.girdextension.ui.GridBackTestFragment
import com.dordevo.trade.condorder.girdextension.ui.GridIncomeShareFragment
import com.dordevo.trade.condorder.mycond.data.CondIncomeShareBean
import com.dordevo.trade.condorder.mycond.ui.kchart.GridTrustChartFragment
import com.dordevo.trade.condorder.mycond.vm.CondDetailIncomeStatisticsVM
import com.dordevo.trade.condorder.mycond.vm.CondDetailVM
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.share.core.ShareHelper
import app.bitmap.BitmapUtils
import app.model6.StringEntry
import trade.binding.IncomeStatisticsBinding

/**
 * 条件单详情页面 - 收益统计
 */
class CondDetailIncomeStatisticsFragment : HsInitLoadFragment<CondDetailIncomeStatisticsVM>() {

    /**
     * Assigned in onCreateView, so any member that reads it (including onAttachLoadStatusView)
     * throws UninitializedPropertyAccessException if called before the view exists.
     */
    private lateinit var binding: IncomeStatisticsBinding
    /**
     * Scoped to the activity, so it is the same instance other fragments of that activity get; it
     * is assigned in initViewModel and must be set before clicks or observers run.
     */
    private lateinit var detailViewModel: CondDetailVM

    companion object {
        fun newInstance(): CondDetailIncomeStatisticsFragment {
            return CondDetailIncomeStatisticsFragment()
        }
    }

    override fun initViewModel(): CondDetailIncomeStatisticsVM {
        // requireActivity throws if the fragment is not attached, so this only works once
        // attachment has happened.
        detailViewModel = ViewModelProvider(requireActivity()).get(CondDetailVM::class.java)
        val viewModel = ViewModelProvider(this)[CondDetailIncomeStatisticsVM::class.java]
        // The condition is read from the detail model at creation time; later changes there are
        // not pushed into this model.
        viewModel.setCondition(
            detailViewModel.exchangeType,
            detailViewModel.conditionId
        )
        return viewModel
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so injected fields are filled before the base class
        // starts its own attach work.
        ARouter.getInstance().inject(this)
        super.onAttach(context)
    }

    override fun onAttachLoadStatusView(): LoadingStatusView = binding.loadingStatusView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = IncomeStatisticsBinding.inflate(inflater, container, false)
        // Order matters: the chart child is added and listeners bound before observers, all
        // against the binding just inflated.
        initView()
        bindClickListeners()
        observeData()
        return binding.root
    }

    private fun initView() {
        // Empty tag and false are passed straight to the base helper.
        replaceChildFragment(R.id.flChartContainer, GridTrustChartFragment(), "", false)
    }

    private fun bindClickListeners() {
        binding.costTitleText.onMultiClickWithDefaults {
            // Passes the current statistics value, which is null if no load has delivered yet.
            CondDetailGridYieldExplainFragment.showDialog(
                childFragmentManager,
                viewModel.incomeStatisticsLD.value,
                detailViewModel.condInfoBean?.dataType
            )
            trackPositionClick("收益率感叹号")
        }
        binding.shareIcon.onMultiClickWithDefaults {
            // Snapshots the chart frame at scale 1 on a white background, then writes it to a temp
            // file whose path goes into the share bean.
            val statViewBitmap = BitmapUtils.snapshotViewWithBackground(
                binding.chartFrame, 1f, R.color.common_white
            )
            val sharePicPath = ShareHelper.saveToTempFile(statViewBitmap).absolutePath
            val incomeBean = viewModel.incomeStatisticsLD.value
            val condInfoBean = detailViewModel.condInfoBean
            // Every field is nullable, so sharing before data arrives still opens the share screen
            // with empty values.
            val shareBean = CondIncomeShareBean(
                stockName = condInfoBean?.stockName,
                stockCode = condInfoBean?.securityCode,
                exchangeType = condInfoBean?.exchangeType,
                dataType = condInfoBean?.dataType,
                yield = incomeBean?.yield,
                benchmark = incomeBean?.benchmark,
                outperform = incomeBean?.outperform,
                runDays = incomeBean?.runDays,
                buyTimes = incomeBean?.buyTimes,
                sellTimes = incomeBean?.sellTimes,
                imagePath = sharePicPath
            )
            GridIncomeShareFragment.start(activity, shareBean)
            trackPositionClick("分享")
        }
        binding.backTestText.onMultiClickWithDefaults {
            val condInfo = detailViewModel.condInfoBean
            // Missing code or name become empty strings and the data type goes through
            // parseIntOrZero.
            GridBackTestFragment.start(
                activity,
                condInfo?.securityCode.orEmpty(),
                condInfo?.stockName.orEmpty(),
                StringUtils2.parseIntOrZero(condInfo?.dataType),
                false
            )
            trackPositionClick("回测入口")
        }
        binding.refreshText.onMultiClickWithDefaults {
            viewModel.loadIncomeStatistics()
        }
    }

    private fun observeData() {
        // Each value gets its colour from setTextColorByRefer before its text; percentage fields
        // show "--" when there is no value.
        viewModel.incomeStatisticsLD.observe(viewLifecycleOwner) { bean ->
            binding.profitText.setTextColorByRefer(bean.income)
            binding.profitText.text = TextFormatUtils.orDoubleDash(bean.income)

            binding.yieldRateText.setTextColorByRefer(bean.yield)
            binding.yieldRateText.text = TextFormatUtils.signedPercentOrFallback(bean.yield, "--")

            binding.benchmarkText.setTextColorByRefer(bean.benchmark)
            binding.benchmarkText.text = TextFormatUtils.signedPercentOrFallback(bean.benchmark, "--")

            binding.outperformText.setTextColorByRefer(bean.outperform)
            binding.outperformText.text = TextFormatUtils.signedPercentOrFallback(bean.outperform, "--")

            binding.putIntoStockNumText.text = formatActualStockText(
                bean.actualStock,
                detailViewModel.condInfoBean?.dataType
            )
            binding.putIntoCapitalText.text = TextFormatUtils.formatOrDefaultValue(bean.actualAmount)

            binding.runDaysText.text = ResourceUtils.getFormattedString(
                R.string.txt_positioning_days_string,
                StringUtils2.formatDisplayNumber(bean.runDays)
            )
            binding.buyTimesText.text = ResourceUtils.getFormattedString(
                R.string.ts_buy_xx_times,
                StringUtils2.formatDisplayNumber(bean.buyTimes)
            )
            binding.sellTimesText.text = ResourceUtils.getFormattedString(
                R.string.ts_sell_xx_times,
                StringUtils2.formatDisplayNumber(bean.sellTimes)
            )

            // Blank counts too, so an updateTime of "" or "   " falls back to the resource text.
            val updateTimeText = if (bean.updateTime.isNullOrBlank()) {
                ResourceUtils.getStringById(R.string.ts_last_clearing_and_settlement)
            } else {
                bean.updateTime
            }
            // The exchange type picks between the _us and _hka explanation strings, both filled
            // with the same time text.
            if (StockCodeUtils.isPMarket(viewModel.exchangeType)) {
                binding.updateTimeHintText.text = ResourceUtils.getFormattedString(
                    R.string.ts_grid_profit_update_explain_us,
                    updateTimeText
                )
            } else {
                binding.updateTimeHintText.text = ResourceUtils.getFormattedString(
                    R.string.ts_grid_profit_update_explain_hka,
                    updateTimeText
                )
            }
        }

        // Reads condInfoBean from the model rather than the emitted value; back test shows only
        // when dataType is non-empty, and each emission calls loadIncomeStatisticsOnce.
        detailViewModel.condInfoBeanLD.observe(viewLifecycleOwner) {
            binding.backTestText.setVisible(!detailViewModel.condInfoBean?.dataType.isNullOrEmpty())
            viewModel.loadIncomeStatisticsOnce()
        }
    }

    /**
     * Example: rawValue "" or null returns the default_value string; rawValue "200" returns the
     * options lot format when OptionUtils.isValidStockCode accepts securityType, otherwise the
     * plain lot format, each filled with the formatted "200".
     */
    private fun formatActualStockText(rawValue: String?, securityType: String?): String {
        if (rawValue.isNullOrEmpty()) return ResourceUtils.getStringById(R.string.default_value)
        return if (OptionUtils.isValidStockCode(securityType)) {
            ResourceUtils.getFormattedString(
                R.string.ts_lot_size_format_us_options,
                StringUtils2.formatDisplayNumber(rawValue)
            )
        } else {
            ResourceUtils.getFormattedString(
                R.string.ts_lot_size_format_us,
                StringUtils2.formatDisplayNumber(rawValue)
            )
        }
    }

    /**
     * The event name, cond_type and module are fixed; only the position label differs between the
     * three callers.
     */
    private fun trackPositionClick(positionName: String) {
        EventTracker2.logWithSpans(
            "conddetailClick", "条件单详情页流量位点击",
            StringEntry("cond_type", CondStatisticsUtil.getCondNameForStatistics(10)),
            StringEntry("module_var", "收益统计"),
            StringEntry("positionName_var", positionName)
        )
    }

    override fun showLoading() {
        // The error layout is hidden in both loading and success so a retry clears an earlier
        // failure view.
        binding.loadingStatusView.loading()
        binding.errorLayout.setVisibility(View.GONE)
    }

    override fun showSuccess() {
        binding.loadingStatusView.success()
        binding.errorLayout.setVisibility(View.GONE)
    }

    override fun showEmpty() {
        // Only the placeholder becomes visible; the loading and error views keep their current
        // state.
        binding.placeholderFrame.setVisibility(View.VISIBLE)
    }

    override fun showFailed(code: String?, msg: String?) {
        // The status view is hidden and the error layout shown, which the refresh action can clear
        // by starting a new load.
        binding.loadingStatusView.setVisibility(View.GONE)
        binding.errorLayout.setVisibility(View.VISIBLE)
    }
}
