/*
 * Shows a cumulative profit-and-loss line chart. Data flows from the view model's
 * totalPLLineDataLD into PLChartDrawServer, which the chart view draws from. The activity-scoped
 * ParamsChangedVM drives reloads on refresh, date or currency changes, and toggles value
 * visibility. CaptureViewVM asks for a snapshot, which is taken in a temporary white theme. The
 * empty and failed overlays are suppressed while the draw server still holds items, so an old
 * chart stays visible.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.chart.dataset.CandleDataSet2
import app.ui.binding.PlChartFragmentBinding
import app.quotes.AppConfig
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
import java.io.File

/**
 * description 累计盈亏
 */
open class AssetPLChartFragment :
    HsInitLoadFragment<AssetChartTotalAssetVM>() {

    /**
     * Scoped to the activity, so date, currency, refresh and eye events come from a view model
     * shared beyond this fragment.
     */
    private val paramsChangedVM: ParamsChangedVM by activityViewModels()
    
    // CaptureViewVM
    private val captureVM: CaptureViewVM by activityViewModels()

    /**
     * Both captureImage and applyTheme work on this view, so an override changes both what gets
     * recolored and what gets captured.
     */
    open val shareView: View get() = mBinding.root

    /**
     * Holds the current data provider. The showSuccess, showEmpty and showFailed overrides read it
     * to decide whether to change the overlay.
     */
    private val drawServer = PLChartDrawServer()


    private lateinit var mBinding: PlChartFragmentBinding

    /**
     * Assigned in initChart. The eye observer also uses it, which is why initChart runs before
     * observeViewModels.
     */
    private lateinit var chartMarkerView: AssetChartMarkerView

    override fun onAttachLoadStatusView(): LoadingStatusView {
        return mBinding.loadingStatus
    }

    /**
     * 是否在创建时触发数据加载
     */
    override fun shouldLoadOnCreate(): Boolean {
        // No load starts on create. Data is only requested through loadFromCache when a refresh,
        // date or currency event arrives.
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = PlChartFragmentBinding.inflate(
            inflater,
            container,
            false
        )

        // Runs first so the marker view and draw server exist before any observer can use them.
        initChart()
        observeViewModels()

        return mBinding.root
    }

    private fun observeViewModels() {
        viewModel.totalPLLineDataLD.observe(viewLifecycleOwner, Observer {
            drawServer.setDataProvider(it)
            mBinding.chartLineView.invalidate()
            // The inner it is the nullable item list. The overlay shows when the provider is null
            // or its list is empty, and hides once at least one item exists.
            mBinding.loadingStatus.isVisible = it?.items.let {
                it.isNullOrEmpty()
            }
        })

        val paramsVM = paramsChangedVM

        paramsVM.onRefreshLD.observe(viewLifecycleOwner) {
            // Passes false, whereas the date and currency handlers pass true.
            viewModel.loadFromCache(false)
        }
        
        // 监听 日期改变
        paramsVM.dateChangedLD.observe(
            viewLifecycleOwner
        ) {
            // Hides the overlay only if the draw server already has items (see the showSuccess
            // override).
            showSuccess()
            viewModel.setParams {
                startDate = it.first
                endDate = it.second
                // The third element of the date triple is converted to Int for the comparison
                // index.
                setAssetIndexCompare(it.third.toInt())
            }
            viewModel.loadFromCache(true)
        }
        // 监听 币种改变
        paramsVM.currencyChangedLD.observe(
            viewLifecycleOwner
        ) {
            showSuccess()
            updateTitle(it)
            viewModel.setParams {
                this.moneyType = it
            }
            viewModel.loadFromCache(true)
        }

        // 大眼睛可见性变化
        paramsVM.assetAnalysisEyeLD.observe(viewLifecycleOwner){
                // The marker and the view model both get the new flag, and then the chart is
                // redrawn.
                chartMarkerView.notifyValueChanged( it)
                viewModel.updateShowFull(it)
                mBinding.chartLineView.invalidate()
        }

        // capture
        captureVM.onCapturePLAssetsView(viewLifecycleOwner){
            captureImage()
        }
    }

    private fun captureImage(){
        // The white theme is applied before capture and restored in the trailing lambda. The
        // resulting file is published through captureVM.
        captureImageFile(lifecycleScope,shareView, { file: File -> captureVM.publishPLAssetsImg(file) }, 
            // 设置为白色主题
            preCreate = {applyTheme(true)}, 
            ){
            // 还原颜色!!
            applyTheme(false)
        }
    }

    private fun initChart() {
        mBinding.chartLineView.run {

            chartMarkerView = AssetChartMarkerView(context).also {
                it.setChartView(this)
                it.isReversed = viewModel.isFirstLoad()
                it.setValueShowFlag( paramsChangedVM.isAssetEyeOpen())
            }
            setRequestDisallowInterceptTouchEvent(true)

            drawServer.setMarkerView(chartMarkerView)

            setBaseDrawServer(drawServer)

            setStockChartEntity(getTrendEntity())
        }
        updateTitle(viewModel.params.moneyType)
    }

    private fun applyTheme(isWhiteTheme :Boolean) {
        // In white mode, colors are read through the shared view's context. When restoring, they
        // are read through ResourceToolExt.
        val foreColor = if (isWhiteTheme) {
            ContextCompat.getColor(shareView.context,R.color.hs_foreground)
        } else{
            ResourceToolExt.getColor(R.color.hs_foreground)
        }
        val textPriColor = if (isWhiteTheme) {
            ContextCompat.getColor(shareView.context,R.color.hs_text_primary)
        } else {
            ResourceToolExt.getColor(R.color.hs_text_primary)
        }
        shareView.setBackgroundColor(foreColor)

        mBinding.totalPlCheckBox.setTextColor(textPriColor)
        mBinding.chartLineView.setBackgroundColor(foreColor)
    }

    private fun updateTitle(currency : String) {
        val unit = Constant.getCurrencyUnit(currency)
        // The label is the cumulative P/L string followed by the currency unit formatted through
        // the brackets resource.
        val title = ResourceToolExt.toResStr(R.string.ts_cumulative_pl) + ResourceToolExt.toResStr(R.string.ta_brackets_s, unit)
        mBinding.totalPlCheckBox.text = title
    }

    override fun showSuccess() {
        // Leaves the loading state only when the chart has at least one item. Otherwise the
        // overlay is left as it is.
        if (drawServer.getDataProvider()?.items.isNullOrEmpty().not())
            super.showSuccess()
    }

    override fun showEmpty() {
        // With existing items the empty overlay is skipped, keeping the chart visible.
        if (drawServer.getDataProvider()?.items.isNullOrEmpty().not())
            return
        mBinding.loadingStatus.emptyOnlyText(ResourceToolExt.toResStr(R.string.txt_no_data))
    }

    override fun showFailed(errorCode: String?, errorMsg: String?) {
        if (drawServer.getDataProvider()?.items.isNullOrEmpty().not())
            return
        // The error code and message are not used, and a null text is passed.
        mBinding.loadingStatus.failedOnlyText(null)
    }

    override fun initViewModel(): AssetChartTotalAssetVM {
        return createVM(this, AssetChartTotalAssetVM::class.java)
    }

    /**
     * Configures the paints in init: stroke-only sticks, 10dp text and label size, and a 1-pixel
     * label stroke. The cross line width is also 1.
     */
    class PLChartDrawServer :
        GenericLineServer<CandleDataSet2<ChartEntry>, ChartEntry>(null) {

        init {
            stickPaint.style = Paint.Style.STROKE
            textPaint.textSize = dpToPx(10f)
            labelPaint.textSize = dpToPx(10f)
            labelPaint.strokeWidth = 1f
        }

        override fun getCrossWidth() = 1f

        private val labelPadding = dpToPx(5f)

        override fun getYLabelOffset() = labelPadding

        override fun getYTypeface(): Typeface = AppConfig.typefaceMedium

        /**
         * After the base update, each call also reports a trend-slide event to the tracker.
         */
        override fun onUpdate() {
            super.onUpdate()
            AccountAnalysisTracker.trackPnLTrendSlide()
        }
    }

    companion object {

        fun newInstance(): AssetPLChartFragment {
            return AssetPLChartFragment()
        }
    }
}
