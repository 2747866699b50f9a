/*
 * Shows the account's yield trend as a line chart, with checkboxes that add benchmark indexes to
 * the comparison. The activity-scoped ParamsChangedVM broadcasts date, currency, weighting,
 * refresh and value-visibility events. Each event either updates AssetChartYieldVM's parameters
 * and calls refreshData, or redraws the chart. Results arrive through lineDataLD and are handed to
 * the nested YieldTrendChartServer as its dataProvider. CaptureViewVM requests an image of the
 * view, which is taken with light colors applied and then published back through the same
 * ViewModel.
 */
package com.dordevo.analysis.assetanalysis.myprofit.ui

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
import app.quotes.AppConfig
import app.ui.binding.AccountYieldChartBinding
import app.chart.dataset.CandleDataSet2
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
import com.draledor.common.tools.toResColor
import com.draledor.stock.ext.toResStr
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.server.GenericLineServer

open class AssetYieldTrendChartFragment : HsInitLoadFragment<AssetChartYieldVM>() {
    companion object {
        fun newInstance() = AssetYieldTrendChartFragment()
    }

    private lateinit var binding: AccountYieldChartBinding
    private lateinit var chartMarkerView: AssetChartMarkerView
    private val paramsChangedVM by activityViewModels<ParamsChangedVM>()
    private val captureViewVM by activityViewModels<CaptureViewVM>()
    private val chartServer = YieldTrendChartServer()

    /**
     * Returning false leaves the data requests to the refreshData calls that the parameter
     * observers in observeViewModels make.
     */
    override fun shouldLoadOnCreate(): Boolean {
        return false
    }

    // The empty and failed states are only shown while the chart has no data.
    override fun showEmpty() {
        if (!chartServer.dataProvider?.items.isNullOrEmpty()) return
        binding.loadingStatusView.emptyOnlyText(R.string.txt_no_data.toResStr())
    }

    /**
     * The error code and message are ignored, and failedOnlyText gets null rather than a message.
     */
    override fun showFailed(errorCode: String?, errorMsg: String?) {
        if (!chartServer.dataProvider?.items.isNullOrEmpty()) return
        binding.loadingStatusView.failedOnlyText(null)
    }

    /**
     * The observers call this before every parameter refresh. While the chart holds items, the
     * base success state is shown so the old curve stays visible. With no items, the empty or
     * failed view is left in place.
     */
    override fun showSuccess() {
        if (chartServer.dataProvider?.items.isNullOrEmpty()) return
        super.showSuccess()
    }

    override fun onAttachLoadStatusView(): LoadingStatusView {
        return binding.loadingStatusView
    }

    override fun initViewModel(): AssetChartYieldVM {
        return createVM(AssetChartYieldVM::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = AccountYieldChartBinding.inflate(inflater, container, false)
        initViews()
        observeViewModels()
        return binding.root
    }

    /**
     * This is open so a subclass can choose another view. It is both the capture target and the
     * view whose background applyThemeColors paints.
     */
    open fun getShareView(): View {
        return binding.root
    }

    private fun initViews() {
        setupChartView()
        with(binding.labelLayout) {
            // The checked states are assigned before any listener is attached, so these
            // assignments trigger no callbacks.
            hsBox.isChecked = AssetChartYieldVM.isHsiChecked()
            nasdaqBox.isChecked = AssetChartYieldVM.isNasdaqChecked()
            sp500Box.isChecked = AssetChartYieldVM.isSp500Checked()
            csiBox.isChecked = AssetChartYieldVM.isCsiChecked()
            // Only react to changes made by the user, not to programmatic ones.
            hsBox.setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) viewModel.onHsiChecked(isChecked)
            }
            nasdaqBox.setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) viewModel.onNasdaqChecked(isChecked)
            }
            sp500Box.setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) viewModel.onSp500Checked(isChecked)
            }
            csiBox.setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) viewModel.onCsiChecked(isChecked)
            }
        }
    }

    private fun setupChartView() {
        with(binding.chartLineView) {
            chartMarkerView = AssetChartMarkerView(
                context, R.layout.account_analysis_trend_pl_chart_marker
            )
            chartMarkerView.setChartView(this)
            // The marker takes its ordering from viewModel.reverseOrder. Whether it shows values
            // follows the current eye state, which the assetAnalysisEyeLD observer later keeps in
            // sync.
            chartMarkerView.isReversed = viewModel.reverseOrder
            chartMarkerView.setValueShowFlag(paramsChangedVM.isAssetEyeOpen())
            setRequestDisallowInterceptTouchEvent(true)
            chartServer.setMarkerView(this@AssetYieldTrendChartFragment.chartMarkerView)
            setBaseDrawServer(chartServer)
            setStockChartEntity(getTrendEntity())
        }
    }

    /**
     * When light is true, colors are resolved through the share view's context with ContextCompat.
     * Otherwise the toResColor extension resolves them. The same two colors are then applied to
     * the root, the chart, the total-rate box and all four index boxes.
     */
    private fun applyThemeColors(light: Boolean) {
        val bgColor = if (light) {
            ContextCompat.getColor(getShareView().context, R.color.hs_foreground)
        } else {
            R.color.hs_foreground.toResColor()
        }
        val textColor = if (light) {
            ContextCompat.getColor(getShareView().context, R.color.hs_text_primary)
        } else {
            R.color.hs_text_primary.toResColor()
        }

        getShareView().setBackgroundColor(bgColor)
        binding.totalRateCheckBox.setTextColor(textColor)
        binding.chartLineView.setBackgroundColor(bgColor)
        with(binding.labelLayout) {
            hsBox.setTextColor(textColor)
            nasdaqBox.setTextColor(textColor)
            sp500Box.setTextColor(textColor)
            csiBox.setTextColor(textColor)
        }
    }

    private fun observeViewModels() {
        // Each emission replaces the server's whole data set and redraws. The status view shows
        // only for a null or empty set, so a non-empty result hides it.
        viewModel.lineDataLD.observe(viewLifecycleOwner) { dataSet ->
            chartServer.dataProvider = dataSet
            binding.chartLineView.invalidate()
            binding.loadingStatusView.isVisible = dataSet?.items.isNullOrEmpty()
        }

        // A plain refresh passes false, while the parameter-change observers below pass true after
        // updating params.
        paramsChangedVM.onRefreshLD.observe(viewLifecycleOwner) {
            viewModel.refreshData(false)
        }

        // The event is destructured into start date, end date and index-compare value. All three
        // are written in one setParams block before a single refresh.
        paramsChangedVM.dateChangedLD.observe(viewLifecycleOwner) { (start, end, index) ->
            showSuccess()
            viewModel.setParams {
                startDate = start
                endDate = end
                setAssetIndexCompare(index)
            }
            viewModel.refreshData(true)
        }

        paramsChangedVM.currencyChangedLD.observe(viewLifecycleOwner) {
            showSuccess()
            // The null assertion throws if a null currency is posted.
            viewModel.setParams { moneyType = it!! }
            viewModel.refreshData(true)
        }

        paramsChangedVM.weightedTypeChangedLD.observe(viewLifecycleOwner) {
            showSuccess()
            viewModel.setParams { setYieldWeighted(it!!) }
            viewModel.refreshData(true)
        }

        // The marker is told first, so hidden or shown values take effect on the redraw. The state
        // is also stored in the ViewModel for later loads.
        paramsChangedVM.assetAnalysisEyeLD.observe(viewLifecycleOwner) { isShow ->
            chartMarkerView.notifyValueChanged(isShow!!)
            viewModel.setEyeOpen(isShow)
            binding.chartLineView.invalidate()
        }

        captureViewVM.onCapturePLAssetsView(viewLifecycleOwner) {
            captureChartImage()
        }
    }

    // Captures the chart with light theme colors, then restores the regular ones.
    private fun captureChartImage() {
        // The first lambda publishes the captured result to CaptureViewVM. The other two are the
        // light-theme and regular-theme color switches.
        captureImageFile(
            lifecycleScope,
            getShareView(),
            { captureViewVM.publishPLAssetsImg(it) },
            { applyThemeColors(true) },
            { applyThemeColors(false) }
        )
    }

    /**
     * Null is passed to the base constructor. The data provider is assigned later by the
     * lineDataLD observer.
     */
    class YieldTrendChartServer :
        GenericLineServer<CandleDataSet2<ChartEntry>, ChartEntry>(null) {

        /**
         * This padding is computed once at 5 dp and returned as the Y label offset.
         */
        private val labelPadding = dpToPx(5F)

        override fun getYTypeface(): Typeface = AppConfig.typefaceMedium

        override fun getCrossWidth(): Float = 1f

        override fun getYLabelOffset(): Float = labelPadding

        init {
            // STROKE draws the stick shapes as outlines. Text and label paints are fixed at 10 dp,
            // and the label stroke is 1 px.
            stickPaint.style = Paint.Style.STROKE
            textPaint.textSize = dpToPx(10F)
            labelPaint.textSize = dpToPx(10F)
            labelPaint.strokeWidth = 1f
        }

        /**
         * The slide event is reported after the base update, once for every onUpdate call.
         */
        override fun onUpdate() {
            super.onUpdate()
            AccountAnalysisTracker.trackYieldTrendSlide()
        }
    }
}
