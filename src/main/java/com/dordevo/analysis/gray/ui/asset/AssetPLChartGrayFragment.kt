/*
 * Shows a cumulative profit-and-loss line chart whose query parameters come from view models
 * shared across the activity. onCreateView inflates the binding, builds the chart and its marker,
 * and then subscribes to the series from AssetChartTotalAssetVM and to the refresh, date,
 * currency, visibility and capture events from the shared models. Date and currency events write
 * new params and reload. Each series that arrives goes to the nested renderer, and the chart is
 * redrawn. While a non-empty series is drawn, the empty, failed and success overrides leave the
 * status view alone, so a failed reload keeps the old chart on screen.
 */
package com.dordevo.analysis.gray.ui.asset

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.chart.dataset.CandleDataSet2
import app.chart.series.LineSeries
import app.quotes.AppConfig
import app.ui.binding.PlChartGrayFragmentBinding
import analytics3.AccountAnalysisTracker
import com.dordevo.analysis.R
import com.dordevo.analysis.assetanalysis.CaptureViewVM
import com.dordevo.analysis.assetanalysis.myprofit.ui.widget.AssetChartMarkerView
import com.dordevo.analysis.assetanalysis.myprofit.vm.AssetChartTotalAssetVM
import com.dordevo.analysis.assetanalysis.myprofit.vm.getTrendEntity
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.captureImageFile
import com.dordevo.analysis.common.Constant
import com.dordevo.analysis.home.vm.ParamsChangedVM
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.HsInitLoadFragment
import com.dordevo.trade.common.ext.ResourceToolExt
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.server.GenericLineServer

open class AssetPLChartGrayFragment : HsInitLoadFragment<AssetChartTotalAssetVM>() {
    private lateinit var mBinding: PlChartGrayFragmentBinding

    /**
     * Activity-scoped, so events come from whichever screen in the same activity publishes to
     * these models.
     */
    private val paramsChangedVM by activityViewModels<ParamsChangedVM>()
    private val captureViewVM by activityViewModels<CaptureViewVM>()
    /**
     * Created once per fragment instance. Its dataProvider is the current series, and the status
     * overrides below check it.
     */
    private val chartRenderer = PLChartRenderer()
    /**
     * Assigned in setupChart, which onCreateView runs before observeData, so the visibility
     * handler always finds it set.
     */
    private lateinit var chartMarkerView: AssetChartMarkerView

    companion object {
        fun newInstance(): AssetPLChartGrayFragment {
            return AssetPLChartGrayFragment()
        }
    }

    private fun observeData() {
        viewModel.totalPLLineDataLD.observe(viewLifecycleOwner) {
            updateTotalPL(it)
        }
        paramsChangedVM.onRefreshLD.observe(viewLifecycleOwner) {
            handleRefresh(it)
        }
        paramsChangedVM.dateChangedLD.observe(viewLifecycleOwner) {
            handleDateChanged(it)
        }
        paramsChangedVM.currencyChangedLD.observe(viewLifecycleOwner) {
            handleCurrencyChanged(it)
        }
        paramsChangedVM.assetAnalysisEyeLD.observe(viewLifecycleOwner) {
            handleAssetEyeChanged(it)
        }
        captureViewVM.onCapturePLAssetsView(viewLifecycleOwner) {
            handleCapture(it)
        }
    }

    /**
     * A null or empty series leaves the status view visible. Three entries, for example, hide it.
     */
    private fun updateTotalPL(c: LineSeries<CandleDataSet2<ChartEntry>>?) {
        chartRenderer.dataProvider = c
        mBinding.chartLineView.invalidate()
        mBinding.loadingStatus.visibility =
            View.GONE.takeIf {
                !c?.items.isNullOrEmpty()
            } ?: View.VISIBLE
    }

    private fun handleRefresh(refresh: Boolean?) {
        // The emitted flag is ignored: every refresh reloads with false.
        viewModel.loadFromCache(false)
    }

    /**
     * first is the start date, second the end date, third is truncated by toInt, so 2.7 becomes 2.
     */
    private fun handleDateChanged(triple: Triple<String, String, Number>) {
        showSuccess()
        viewModel.setParams {
            startDate = triple.first
            endDate = triple.second
            setAssetIndexCompare(triple.third.toInt())
        }
        // The params are set before this load so that it reads the new range.
        viewModel.loadFromCache(true)
    }

    private fun handleCurrencyChanged(s: String?) {
        showSuccess()
        updateCurrencyTitle(s)
        viewModel.setParams {
            // The currency must be non-null here, because a null value throws a
            // NullPointerException, although the title above accepts null.
            moneyType = s!!
        }
        viewModel.loadFromCache(true)
    }

    private fun handleAssetEyeChanged(b: Boolean?) {
        // The marker, the view model and a redraw must all see the same flag, and a null value
        // throws.
        chartMarkerView.notifyValueChanged(b!!)
        viewModel.updateShowFull(b)
        mBinding.chartLineView.invalidate()
    }

    private fun handleCapture(capture: Boolean?) {
        captureAssetsImage()
    }

    private fun captureAssetsImage() {
        // The success callback publishes the image through captureViewVM. The other two callbacks
        // switch shareView between the light colours and the resource colours.
        captureImageFile(
            lifecycleScope,
            shareView,
            {
                captureViewVM.publishPLAssetsImg(it)
            },
            {
                applyTheme(true)
            },
            {
                applyTheme(false)
            }
        )
    }

    private fun setupChart() {
        // The label lets the marker's apply block pass the chart view rather than itself.
        mBinding.chartLineView.apply chartView@{
            // marker
            chartMarkerView = AssetChartMarkerView(context).apply {
                setChartView(this@chartView)
                isReversed = viewModel.isFirstLoad()
                setValueShowFlag(paramsChangedVM.isAssetEyeOpen())
            }

            // touch
            setRequestDisallowInterceptTouchEvent(true)

            // draw
            chartRenderer.setMarkerView(chartMarkerView)
            // The marker is attached to the renderer before the renderer becomes the draw server.
            setBaseDrawServer(chartRenderer)

            setStockChartEntity(getTrendEntity())

            updateCurrencyTitle(viewModel.params.moneyType)
        }
    }

    /**
     * Both branches use the same colour ids. The light branch resolves them through shareView's
     * context, the other through ResourceToolExt.
     */
    private fun applyTheme(lightTheme: Boolean) {
        val backgroundColor = if (lightTheme) {
            ContextCompat.getColor(shareView.context, R.color.hs_foreground)
        } else {
            ResourceToolExt.getColor(R.color.hs_foreground)
        }
        val textColor = if (lightTheme) {
            ContextCompat.getColor(shareView.context, R.color.hs_text_primary)
        } else {
            ResourceToolExt.getColor(R.color.hs_text_primary)
        }
        shareView.setBackgroundColor(backgroundColor)
        mBinding.totalPlCheckBox.setTextColor(textColor)
        mBinding.chartLineView.setBackgroundColor(backgroundColor)
    }

    private fun updateCurrencyTitle(moneyType: String?) {
        val currencyUnit = Constant.getCurrencyUnit(moneyType)
        // Produces text such as the cumulative P/L label followed by the unit in parentheses.
        val txtTotalAssets = ResourceToolExt.toResStr(R.string.ts_cumulative_pl).toString()
        mBinding.totalPlCheckBox.text = "$txtTotalAssets($currencyUnit)"
    }

    /**
     * Open so that a subclass can choose which view gets captured and recoloured.
     */
    open val shareView: View
        get() = mBinding.root

    override fun initViewModel(): AssetChartTotalAssetVM {
        return createVM(this, AssetChartTotalAssetVM::class.java)
    }

    /**
     * Loading starts only when an observed parameter event arrives.
     */
    override fun shouldLoadOnCreate(): Boolean {
        return false
    }

    override fun onAttachLoadStatusView(): LoadingStatusView {
        return mBinding.loadingStatus
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must be assigned first, because setupChart and observeData both read
        // mBinding.
        mBinding = PlChartGrayFragmentBinding.inflate(inflater, container, false)

        setupChart()
        observeData()

        return mBinding.root
    }

    override fun showEmpty() {
        if (!chartRenderer.dataProvider?.items.isNullOrEmpty()) return
        mBinding.loadingStatus.emptyOnlyText(ResourceToolExt.toResStr(R.string.txt_no_data))
    }

    override fun showFailed(errorCode: String?, errorMsg: String?) {
        if (!chartRenderer.dataProvider?.items.isNullOrEmpty()) return
        mBinding.loadingStatus.failedOnlyText(null)
    }

    /**
     * With no series drawn, the success state is not forwarded, so the status view keeps showing
     * loading, empty or failed.
     */
    override fun showSuccess() {
        if (!chartRenderer.dataProvider?.items.isNullOrEmpty()) {
            super.showSuccess()
        }
    }

    class PLChartRenderer : GenericLineServer<CandleDataSet2<ChartEntry>, ChartEntry>(null) {

        /**
         * Five dp, returned as the Y label offset.
         */
        private val edgeMargin = dpToPx(5f)

        init {
            // The stick paint is set to draw outlines only.
            stickPaint.style = Paint.Style.STROKE
            textPaint.textSize = dpToPx(10f)
            labelPaint.textSize = dpToPx(10f)
            labelPaint.strokeWidth = 1f
        }

        override fun getYLabelOffset(): Float {
            return edgeMargin
        }

        override fun getCrossWidth(): Float {
            return 1f
        }

        override fun getYTypeface(): Typeface {
            return AppConfig.typefaceMedium
        }

        /**
         * Each renderer update, after the base handling, also records a slide event for tracking.
         */
        override fun onUpdate() {
            super.onUpdate()
            AccountAnalysisTracker.trackPnLTrendSlide()
        }
    }
}
