/*
 * Shows a total-asset line chart with a net-deposit figure, driven by its own chart ViewModel and
 * by activity-shared parameter and capture ViewModels. onCreateView inflates the binding, runs
 * initViews to wire the chart, marker and draw server, then subscribes in observeViewModels; the
 * observers rely on mBinding and chartMarkerView already being set. Date and currency events write
 * into viewModel params and reload, while eye toggles only mask or unmask values. Capture requests
 * render getShareView to an image file with temporarily applied theme colors and publish it
 * through the capture ViewModel.
 */
package com.dordevo.analysis.gray.ui.asset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.chart.dataset.CandleDataSet2
import app.chart.series.LineSeries
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import app.ui.binding.AccountAnalysisTotalAssetChartGrayFragmentBinding
import com.dordevo.analysis.R
import com.dordevo.analysis.assetanalysis.CaptureViewVM
import com.dordevo.analysis.assetanalysis.myprofit.ui.widget.AssetChartMarkerView
import com.dordevo.analysis.assetanalysis.myprofit.ui.widget.AssetTotalServer
import com.dordevo.analysis.assetanalysis.myprofit.ui.widget.NetDepositDetailDialog
import com.dordevo.analysis.assetanalysis.myprofit.vm.AssetChartTotalAssetVM
import com.dordevo.analysis.assetanalysis.myprofit.vm.getTrendEntity
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.captureImageFile
import com.dordevo.analysis.common.Constant
import com.dordevo.analysis.home.vm.ParamsChangedVM
import com.dordevo.lib.basekit.utils.trackClick
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.getColor
import com.draledor.stock.ext.toResStr

/**
 * Open so a subclass can override getShareView and capture a different view.
 */
open class AssetTotalAssetChartGrayFragment : HsInitLoadFragment<AssetChartTotalAssetVM>() {

    companion object {
        fun newInstance() = AssetTotalAssetChartGrayFragment()
    }

    /**
     * Returns false; here loading is started from the refresh, date and currency observers, each
     * of which calls loadFromCache.
     */
    override fun shouldLoadOnCreate(): Boolean {
        return false
    }

    /**
     * Assigned in onCreateView; the show and status overrides below read it, so they must not run
     * before inflation.
     */
    private lateinit var mBinding: AccountAnalysisTotalAssetChartGrayFragmentBinding

    /**
     * Both the capture target and the view whose background applyThemeColors repaints.
     */
    open fun getShareView(): View {
        return mBinding.root
    }

    override fun initViewModel(): AssetChartTotalAssetVM = createVM(this, AssetChartTotalAssetVM::class.java)

    private fun initViews() {
        mBinding.layerNetDeposit.trackClick {
            showNetDepositDialog(it)
        }
        with(mBinding.lineView) {
            val markerView = AssetChartMarkerView(context).apply {
                setChartView(this@with)
                // The marker's initial isReversed and value visibility are taken once here; later
                // eye changes reach it through notifyValueChanged.
                isReversed = viewModel.isFirstLoad()
                setValueShowFlag(paramsChangedVM.isAssetEyeOpen())
            }
            chartMarkerView = markerView
            setRequestDisallowInterceptTouchEvent(true)
            // The same lazy server is the draw server, and onTotalAssetLineDataChanged later swaps
            // its dataProvider.
            server.setMarkerView(markerView)
            setBaseDrawServer(server)
            setStockChartEntity(getTrendEntity())
        }

        showDate(viewModel.params.getAssetIndexCompare())
        showCurrency(viewModel.params.moneyType)
        // Passing null shows the default placeholder until totalNetDepositLD emits.
        showTotal(null, paramsChangedVM.isAssetEyeOpen())

    }

    private val server by lazy { AssetTotalServer(context) }
    /**
     * Set in initViews; onEyeChanged dereferences it, so observers must be registered after
     * initViews.
     */
    private lateinit var chartMarkerView: AssetChartMarkerView

    /**
     * One dialog instance is reused; showDate and showCurrency update it even while hidden, so it
     * opens with the current title and unit.
     */
    private val netDepositDialog by lazy { NetDepositDetailDialog() }

    private fun showNetDepositDialog(v: View) {
        netDepositDialog.show(childFragmentManager)
    }

    private fun observeViewModels() {
        viewModel.totalAssetLineDataLD.observe(viewLifecycleOwner) {
            onTotalAssetLineDataChanged(it)
        }
        viewModel.totalNetDepositLD.observe(viewLifecycleOwner) {
            onTotalNetDepositChanged(it)
        }
        paramsChangedVM.onRefreshLD.observe(viewLifecycleOwner) {
            onRefreshChanged(it)
        }
        paramsChangedVM.dateChangedLD.observe(viewLifecycleOwner) {
            onDateChanged(it)
        }
        paramsChangedVM.currencyChangedLD.observe(viewLifecycleOwner) {
            onCurrencyChanged(it)
        }
        paramsChangedVM.assetAnalysisEyeLD.observe(viewLifecycleOwner) {
            onEyeChanged(it)
        }

        captureViewModel.apply {
            onCapturePLAssetsView(viewLifecycleOwner) {
                onCaptureViewChanged(it)
            }
        }
    }

    private fun onCaptureViewChanged(it: Boolean?) {
        captureImage()
    }

    private fun onTotalAssetLineDataChanged(server: LineSeries<CandleDataSet2<ChartEntry>>?) {
        this.server.dataProvider = server
        mBinding.lineView.invalidate()
        // The loading view stays visible when the series is null or has no items, and is hidden
        // once any item arrives.
        mBinding.loadingView.visibility = if (server?.items.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    private fun onTotalNetDepositChanged(total: String?) {
        showTotal(total, paramsChangedVM.isAssetEyeOpen())
    }

    private fun onRefreshChanged(it: Boolean?) {
        // Refresh passes false, while date and currency changes pass true.
        viewModel.loadFromCache(false)
    }

    /**
     * The Triple holds start date, end date and the compare index; the index drives both the label
     * and the stored params.
     */
    private fun onDateChanged(dataString: Triple<String, String, Int>) {
        // Through the override below this only takes effect when the chart already has items.
        showSuccess()
        showDate(dataString.third)
        viewModel.setParams {
            startDate = dataString.first
            endDate = dataString.second
            setAssetIndexCompare(dataString.third)
        }
        viewModel.loadFromCache(true)
    }

    private fun onEyeChanged(eye: Boolean?) {
        // A null event counts as closed; the total text, however, reads the eye state from
        // paramsChangedVM rather than from this event.
        val it = eye == true
        showTotal(viewModel.totalNetDepositLD.value, paramsChangedVM.isAssetEyeOpen())
        server.setValueVisible(it)
        chartMarkerView.notifyValueChanged(it)
        viewModel.updateShowFull(it)
        // 刷新
        mBinding.lineView.invalidate()
    }

    private fun onCurrencyChanged(currency: String) {
        showSuccess()
        showCurrency(currency)
        viewModel.setParams {
            moneyType = currency
        }
        viewModel.loadFromCache(true)
    }

    private fun captureImage() {
        // The result is published to the shared capture ViewModel; applyThemeColors runs with true
        // from one callback and with false from the other.
        captureImageFile(lifecycleScope, getShareView(), {
            captureViewModel.publishPLAssetsImg(it)
        }, {
            applyThemeColors(true)
        }, {
            applyThemeColors(false)
        })
    }

    private fun applyThemeColors(isDraw: Boolean) {
        // With isDraw the colors are resolved through ContextCompat against the share view's
        // context, otherwise through the getColor extension; both use the same two resources.
        val backgroundColor =
            if (isDraw) {
                ContextCompat.getColor(getShareView().context, R.color.hs_foreground)
            } else {
                R.color.hs_foreground.getColor()
            }
        val textColor =
            if (isDraw) {
                ContextCompat.getColor(getShareView().context, R.color.hs_text_primary)
            } else {
                R.color.hs_text_primary.getColor()
            }
        getShareView().setBackgroundColor(backgroundColor)
        mBinding.lineView.setBackgroundColor(backgroundColor)
        mBinding.cbTotalAsset.setTextColor(textColor)
        mBinding.tvNetDepositTime.setTextColor(textColor)
        mBinding.tvNetDepositTitle.setTextColor(textColor)
        mBinding.tvNetDepositValue.setTextColor(textColor)
    }

    private val captureViewModel by activityViewModels<CaptureViewVM>()

    private val paramsChangedVM: ParamsChangedVM by activityViewModels()

    private fun showCurrency(moneyType: String) {
        val currencyUnit = Constant.getCurrencyUnit(moneyType)
        // The unit is appended in parentheses after the localized title and also stored on the
        // dialog.
        mBinding.cbTotalAsset.text = R.string.ta_total_asset.toResStr().toString() + "($currencyUnit)"
        netDepositDialog.currencyText = currencyUnit
    }

    private fun showDate(assetIndexCompare: Int) {
        val dataString = Constant.getDateString(assetIndexCompare)
        mBinding.tvNetDepositTime.text = dataString
        netDepositDialog.setTitle2(dataString)
    }

    private fun showTotal(netDeposit: String?, showEye: Boolean) {
        val value = netDeposit ?: R.string.default_value.toResStr()
        // When the eye is closed a fixed six-asterisk mask is shown, whatever the value.
        val totalText = if (!showEye) "******" else value
        mBinding.tvNetDepositValue.text = totalText
    }

    override fun onAttachLoadStatusView(): LoadingStatusView = mBinding.loadingView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mBinding = AccountAnalysisTotalAssetChartGrayFragmentBinding.inflate(inflater, container, false)
        initViews()
        observeViewModels()
        return mBinding.root
    }

    /**
     * With no chart items the base success state is skipped, so the loading view keeps its current
     * state.
     */
    override fun showSuccess() {
        if (server.dataProvider?.items.isNullOrEmpty().not()) {
            super.showSuccess()
        }
    }

    /**
     * Once chart items exist, failures are ignored so the drawn chart stays visible; otherwise
     * only a failure text is shown.
     */
    override fun showFailed(errorCode:String?, errorMsg: String?) {
        if (server.dataProvider?.items.isNullOrEmpty().not()) {
            return
        }
        mBinding.loadingView.failedOnlyText(null)
    }

    override fun showEmpty() {
        // As with failures, the empty message appears only when the chart holds no items.
        if (server.dataProvider?.items.isNullOrEmpty().not()) {
            return
        }
        mBinding.loadingView.emptyOnlyText(
            R.string.txt_no_data.toResStr()
        )
    }
}
