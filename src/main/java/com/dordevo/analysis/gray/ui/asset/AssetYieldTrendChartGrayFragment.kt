/*
 * Shows a line chart of asset yield over time, with four checkboxes for comparing against market
 * indexes. Shared activity view models deliver date, currency, weighting, refresh and visibility
 * changes; each change updates the chart view model's parameters and triggers a reload. The view
 * model's line data is handed to the nested renderer, and the loading overlay stays visible while
 * that data is null or empty. A capture request snapshots the chart view to a file, switching the
 * theme colours through callbacks around the snapshot.
 */
package com.dordevo.analysis.gray.ui.asset

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import analytics3.AccountAnalysisTracker
import com.dordevo.analysis.R
import com.dordevo.analysis.assetanalysis.CaptureViewVM
import com.dordevo.analysis.assetanalysis.myprofit.ui.widget.AssetChartMarkerView
import com.dordevo.analysis.assetanalysis.myprofit.vm.AssetChartYieldVM
import com.dordevo.analysis.assetanalysis.myprofit.vm.getTrendEntity
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.captureImageFile
import com.dordevo.analysis.home.vm.ParamsChangedVM
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.getColor
import com.draledor.stock.ext.toResStr
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.server.GenericLineServer
import app.ui.binding.AccountYieldChartGrayBinding
import app.chart.dataset.CandleDataSet2
import app.quotes.AppConfig

open class AssetYieldTrendChartGrayFragment : HsInitLoadFragment<AssetChartYieldVM>() {
    private lateinit var mBinding: AccountYieldChartGrayBinding
    private lateinit var chartMarkerView: AssetChartMarkerView

    private val paramsChangedVMLazy by activityViewModels<ParamsChangedVM>()
    private val captureViewVMLazy by activityViewModels<CaptureViewVM>()

    /**
     * Returning false stops the base class from loading on creation, so loads are started by the
     * observers in observeViewModels.
     */
    override fun shouldLoadOnCreate(): Boolean {
        return false
    }

    companion object {
        fun newInstance() = AssetYieldTrendChartGrayFragment()
    }

    /**
     * The view that captureImage snapshots and applyTheme recolours; it is open so a subclass can
     * choose a different view.
     */
    open fun getShareView(): View {
        return mBinding.root
    }

    override fun onAttachLoadStatusView(): LoadingStatusView {
        return mBinding.loadingStatusView
    }

    override fun initViewModel(): AssetChartYieldVM {
        return createVM(this, AssetChartYieldVM::class.java)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        // The binding has to be inflated first, because both calls below read mBinding, and
        // setupChartView also creates chartMarkerView, which the visibility observer relies on.
        mBinding = AccountYieldChartGrayBinding.inflate(inflater, container, false)

        bindToggleListeners()
        observeViewModels()
        return mBinding.root
    }

    private fun bindToggleListeners() {
        setupChartView()
        mBinding.labelLayout.apply {
            // Initial states are set before any listener is attached, so these assignments never
            // reach the view model.
            hsBox.isChecked = AssetChartYieldVM.isHsiChecked()
            nasdaqBox.isChecked = AssetChartYieldVM.isNasdaqChecked()
            sp500Box.isChecked = AssetChartYieldVM.isSp500Checked()
            csiBox.isChecked = AssetChartYieldVM.isCsiChecked()

            // Only react to user taps, not to programmatic state changes
            hsBox.setOnCheckedChangeListener { button, isChecked ->
                if (button.isPressed) viewModel.onHsiChecked(isChecked)
            }
            // The isPressed check filters out changes that did not come from a touch on the box.
            nasdaqBox.setOnCheckedChangeListener { button, isChecked ->
                if (button.isPressed) viewModel.onNasdaqChecked(isChecked)
            }
            sp500Box.setOnCheckedChangeListener { button, isChecked ->
                if (button.isPressed) viewModel.onSp500Checked(isChecked)
            }
            csiBox.setOnCheckedChangeListener { button, isChecked ->
                if (button.isPressed) viewModel.onCsiChecked(isChecked)
            }
        }
    }

    /**
     * The marker takes the view model's ordering flag and the current visibility flag, and the
     * renderer serves both as marker host and as the chart's draw server.
     */
    private fun setupChartView() = mBinding.chartLineView.run {
        chartMarkerView = AssetChartMarkerView(context, R.layout.account_analysis_trend_pl_chart_marker)
        chartMarkerView.apply {
            chartView = this@run
            isReversed = viewModel.reverseOrder
            setValueShowFlag(paramsChangedVMLazy.isAssetEyeOpen())
        }
        // Keeps scrolling parents from taking over drags that start on the chart.
        setRequestDisallowInterceptTouchEvent(true)
        trendChartRenderer.setMarkerView(chartMarkerView)
        setBaseDrawServer(trendChartRenderer)
        setStockChartEntity(getTrendEntity())
    }

    /**
     * With lightTheme true, colours resolve through the shared view's context; otherwise they
     * resolve through the getColor extension.
     */
    private fun applyTheme(lightTheme: Boolean) {
        val foreground = if (lightTheme) {
            ContextCompat.getColor(getShareView().context, R.color.hs_foreground)
        } else {
            R.color.hs_foreground.getColor()
        }
        val textPrimary = if (lightTheme) {
            ContextCompat.getColor(getShareView().context, R.color.hs_text_primary)
        } else {
            R.color.hs_text_primary.getColor()
        }

        getShareView().setBackgroundColor(foreground)
        mBinding.totalRateCheckBox.setTextColor(textPrimary)
        mBinding.chartLineView.setBackgroundColor(foreground)
        mBinding.labelLayout.apply {
            hsBox.setTextColor(textPrimary)
            nasdaqBox.setTextColor(textPrimary)
            sp500Box.setTextColor(textPrimary)
            csiBox.setTextColor(textPrimary)
        }
    }

    // Load states are only shown over the chart while it has no data yet
    override fun showSuccess() {
        // This only passes through to the base class when the renderer already has items, so with
        // no data the current overlay state is left as it is.
        if (trendChartRenderer.dataProvider?.items?.isNotEmpty() == true) {
            super.showSuccess()
        }
    }

    override fun showFailed(errorCode: String?, errorMsg: String?) {
        // Once data is plotted, failures are not shown; otherwise the overlay shows a text-only
        // failure with a null message.
        if (trendChartRenderer.dataProvider?.items?.isNotEmpty() == true) return
        mBinding.loadingStatusView.failedOnlyText(null)
    }

    /**
     * An empty result only replaces the chart when there is nothing plotted, and it shows the
     * no-data string.
     */
    override fun showEmpty() {
        if (trendChartRenderer.dataProvider?.items?.isNotEmpty() == true) {
            return
        }
        mBinding.loadingStatusView.emptyOnlyText(R.string.txt_no_data.toResStr())
    }

    private fun observeViewModels() {
        // Each emission swaps the renderer's data and forces a redraw; the overlay is visible
        // exactly when the new provider is null or has no items.
        viewModel.lineDataLD.observe(viewLifecycleOwner) { dataProvider ->
            trendChartRenderer.dataProvider = dataProvider
            mBinding.chartLineView.invalidate()

            mBinding.loadingStatusView.isVisible = dataProvider?.items.isNullOrEmpty()
        }

        paramsChangedVMLazy.onRefreshLD.observe(viewLifecycleOwner) {
            // A plain refresh passes false, while every parameter change below passes true.
            viewModel.refreshData(false)
        }
        // The triple carries the start date, the end date and the index-comparison setting, and
        // the two dates are applied together before one reload.
        paramsChangedVMLazy.dateChangedLD.observe(viewLifecycleOwner) { pair ->
            showSuccess()
            viewModel.setParams {
                startDate = pair.first
                endDate = pair.second
                setAssetIndexCompare(pair.third)
            }
            viewModel.refreshData(true)
        }

        paramsChangedVMLazy.currencyChangedLD.observe(viewLifecycleOwner) {
            showSuccess()
            // The !! throws if a null currency is ever posted; the weighting and visibility
            // observers below do the same.
            viewModel.setParams { moneyType = it!! }
            viewModel.refreshData(true)
        }

        paramsChangedVMLazy.weightedTypeChangedLD.observe(viewLifecycleOwner) {
            showSuccess()
            viewModel.setParams { setYieldWeighted(it!!) }
            viewModel.refreshData(true)
        }

        paramsChangedVMLazy.assetAnalysisEyeLD.observe(viewLifecycleOwner) {
            // The visibility flag goes to both the marker and the view model, and then a redraw
            // applies it to the chart.
            chartMarkerView.notifyValueChanged(it!!)
            viewModel.setEyeOpen(it)
            mBinding.chartLineView.invalidate()
        }

        captureViewVMLazy.onCapturePLAssetsView(viewLifecycleOwner) {
            captureImage()
        }
    }

    /**
     * Hands the scope, the view to capture and a callback that publishes the resulting file, plus
     * two callbacks that switch the colours between the light and normal themes.
     */
    private fun captureImage() {
        captureImageFile(
            lifecycleScope,
            getShareView(),
            { file ->
                captureViewVMLazy.publishPLAssetsImg(
                    file
                )
            },
            { applyTheme(true) },
            { applyTheme(false) }
        )
    }

    /**
     * Initialised during construction, so it already exists when onCreateView and the callbacks
     * that read it run.
     */
    private val trendChartRenderer: TrendChartRenderer = TrendChartRenderer()

    class TrendChartRenderer() :
        GenericLineServer<CandleDataSet2<ChartEntry>, ChartEntry>(null) {
        // Gap between the Y-axis labels and the axis, converted from 5 dp.
        private val labelPadding = 5f.dpToPx()

        init {
            // Drawn as outlines, with 10 dp text for both values and labels.
            stickPaint.style = Paint.Style.STROKE
            textPaint.textSize = 10f.dpToPx()
            labelPaint.textSize = 10f.dpToPx()
            labelPaint.strokeWidth = 1f
        }

        override fun getCrossWidth(): Float {
            return 1f
        }

        override fun getYTypeface(): Typeface {
            return AppConfig.typefaceMedium
        }

        override fun getYLabelOffset(): Float {
            return labelPadding
        }

        // Each chart update also records a yield-trend slide event after the base update runs.
        override fun onUpdate() {
            super.onUpdate()
            AccountAnalysisTracker.trackYieldTrendSlide()
        }
    }

}
