/*
 * Shows a total-asset line chart plus a net deposit total, fed by AssetChartTotalAssetVM and by
 * two activity-scoped view models shared with sibling screens. onCreateView inflates the binding,
 * then initChart wires the marker view into AssetTotalServer and installs it as the line view's
 * draw server, and observeData subscribes to the data and parameter streams. Date or currency
 * events update the visible text, then write the new values into the view model's params, then
 * reload from cache. The eye toggle masks the total, the chart values and the marker together.
 * Capture requests hand the share view to captureImageFile, with callbacks that switch colors
 * around the capture.
 */
package com.dordevo.analysis.assetanalysis.myprofit.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.ui.binding.AccountAnalysisTotalAssetChartFragmentBinding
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
import com.dordevo.lib.basekit.utils.onMultiClick
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.HsInitLoadFragment
import com.dordevo.trade.common.ext.ResourceToolExt
import com.draledor.stock.ext.createVM

open class AssetTotalAssetChartFragment : HsInitLoadFragment<AssetChartTotalAssetVM>() {
    // 净入金明细弹框
    private val netDepositDialog: NetDepositDetailDialog by lazy {
        NetDepositDetailDialog()
    }

    // 共享 ViewModel
    private val paramsChangedVm: ParamsChangedVM by activityViewModels()             // 参数变化事件，包含刷新、日期、货币、眼睛等

    private val captureViewVm: CaptureViewVM by activityViewModels()

    /**
     * Lazy, so the context is read on first use; that first use is inside initChart during
     * onCreateView, when the fragment is attached.
     */
    private val totalServer: AssetTotalServer by lazy { AssetTotalServer(context) }

    /**
     * Assigned only in onCreateView; getShareView and the status overrides touch it, so calling
     * them before the view exists throws UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: AccountAnalysisTotalAssetChartFragmentBinding

    private lateinit var chartMarkerView: AssetChartMarkerView

    companion object {

        /**
         * Renders the drawable at its intrinsic size into a new ARGB_8888 bitmap and returns null
         * for a null drawable; Bitmap.createBitmap throws for drawables whose intrinsic width or
         * height is not positive.
         */
        fun drawableToBitmap(drawable: Drawable?): Bitmap? {
            if (drawable == null) {
                return null
            }
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable.draw(canvas)
            return bitmap
        }

        fun newInstance(): AssetTotalAssetChartFragment {
            return AssetTotalAssetChartFragment()
        }
    }


    override fun shouldLoadOnCreate(): Boolean {
        return false
    }


    open fun getShareView(): View {
        return mBinding.root
    }

    override fun onAttachLoadStatusView(): LoadingStatusView {
        return mBinding.loadingView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding =
            AccountAnalysisTotalAssetChartFragmentBinding.inflate(inflater, container, false)

        // initChart must run before observeData: a LiveData that already holds a value delivers it
        // as soon as it is observed, and the eye observer uses chartMarkerView, which is lateinit.
        initChart()
        observeData()
        return mBinding.root
    }

    override fun initViewModel(): AssetChartTotalAssetVM {
        return createVM(this, AssetChartTotalAssetVM::class.java)
    }

    /** 显示净入金明细弹框 */
    private fun showNetDepositDialog(view: View) {
        netDepositDialog.show(childFragmentManager)  // 获取 fragmentManager
    }

    /** 初始化图表、标记视图和初始文本 */
    private fun initChart() {
        // 点击显示净入金明细弹框
        mBinding.layerNetDeposit.onMultiClick { showNetDepositDialog(it) }
        val chartView = mBinding.lineView
        chartMarkerView = AssetChartMarkerView(chartView.context).apply {
            setChartView(chartView)
            isReversed = viewModel.isFirstLoad()
            setValueShowFlag(paramsChangedVm.isAssetEyeOpen()) // 初始化
        }

        mBinding.lineView.setRequestDisallowInterceptTouchEvent(true)

        // 关联标记视图
        totalServer.setMarkerView(chartMarkerView)

        // 折线图
        mBinding.lineView.setBaseDrawServer(totalServer)
        mBinding.lineView.setStockChartEntity(getTrendEntity())
        // 更新 UI 初始文本

        updateDateText(viewModel.params.getAssetIndexCompare())
        updateCurrencyTitle(viewModel.params.moneyType)
        // Starts with no total, so the placeholder string is shown, or the mask if the eye is
        // closed.
        updateTotalText(null, paramsChangedVm.isAssetEyeOpen())
    }

    private fun observeData() {
        // 观察折线图数据变化
        viewModel.totalAssetLineDataLD.observe(viewLifecycleOwner) { lineData ->
            totalServer.setDataProvider(lineData)
            mBinding.lineView.invalidate()
            // 更新 loading 状态
            mBinding.loadingView.visibility =
                if (lineData?.items.isNullOrEmpty()) View.VISIBLE else View.GONE
        }

        // 观察总净值文本更新
        viewModel.totalNetDepositLD.observe(viewLifecycleOwner) { text ->
            updateTotalText(text, paramsChangedVm.isAssetEyeOpen())
        }

        // Refresh reloads with false, while date and currency changes pass true.
        paramsChangedVm.onRefreshLD.observe(viewLifecycleOwner) {
            viewModel.loadFromCache(false)
        }

        // 日期区间变化
        paramsChangedVm.dateChangedLD.observe(viewLifecycleOwner) { params ->
            showSuccess()
            // The triple carries start date, end date and the compare index, in that order; the
            // text is updated before the params are written and the reload starts.
            updateDateText(params.third)
            viewModel.setParams {
                startDate = params.first
                endDate = params.second
                setAssetIndexCompare(params.third)
            }
            viewModel.loadFromCache(true)
        }

        // 货币切换
        paramsChangedVm.currencyChangedLD.observe(viewLifecycleOwner) { curr ->
            showSuccess()
            updateCurrencyTitle(curr)
            viewModel.setParams {
                moneyType = curr
            }
            viewModel.loadFromCache(true)
        }

        // 眼睛开关
        paramsChangedVm.assetAnalysisEyeLD.observe(viewLifecycleOwner) { isOpen ->
            // 更新总额显示
            updateTotalText(viewModel.totalNetDepositLD.value, paramsChangedVm.isAssetEyeOpen())
            // 更新图表数值显示
            totalServer.setValueVisible(isOpen)
            // 更新 Marker 显示
            chartMarkerView.notifyValueChanged(isOpen)
            // 更新 viewModel 状态
            viewModel.updateShowFull(isOpen)
            // 局部刷新
            mBinding.lineView.invalidate()
        }

        // 请求截图
        captureViewVm.onCapturePLAssetsView(viewLifecycleOwner) {
            captureImage()
        }
    }


    /** 更新货币标题 */
    private fun updateCurrencyTitle(curr: String) {
        // The unit is used twice: in the page title and in the net deposit dialog, so both stay on
        // the same currency.
        val currencyText = Constant.getCurrencyUnit(curr)
        // 更新页面标题
        val txt = ResourceToolExt.toResStr(R.string.ta_total_asset) +
            ResourceToolExt.toResStr(R.string.ta_brackets_s, currencyText)
        mBinding.cbTotalAsset.text = txt
        // 更新弹框标题
        netDepositDialog.currencyText = currencyText
    }


    /** 更新日期文本 */
    private fun updateDateText(assetIndexCompare: Int) {
        // 更新页面日期
        val dateStr =
            Constant.getDateString(assetIndexCompare)
        // The same date string goes to the page and to the dialog's second title.
        mBinding.tvNetDepositTime.text = dateStr
        // 更新弹框日期
        netDepositDialog.setTitle2(dateStr)
    }

    /** 更新总净值文本 */
    private fun updateTotalText(text: String?, show: Boolean) {
        // 更新页面总净值
        val value = text ?: ResourceToolExt.toResStr(R.string.default_value)
        // When hidden, six asterisks replace the value whatever its length, including the
        // placeholder.
        mBinding.tvNetDepositValue.text = if (show) value else "******"
    }

    /** 截图前切换为浅色配色，截图后恢复当前主题配色 */
    private fun applyTheme(isDay: Boolean) {
        // Both branches read the same color resources, but isDay looks them up through
        // ContextCompat with the share view's context, while the other branch uses
        // ResourceToolExt.
        val bgColor = if (isDay) {
            ContextCompat.getColor(getShareView().context, R.color.hs_foreground)
        } else {
            ResourceToolExt.getColor(R.color.hs_foreground)
        }
        val textColor = if (isDay) {
            ContextCompat.getColor(getShareView().context, R.color.hs_text_primary)
        } else {
            ResourceToolExt.getColor(R.color.hs_text_primary)
        }
        // Only the root, chart background and the four text views are recolored; other views in
        // the capture keep their current colors.
        getShareView().setBackgroundColor(bgColor)
        mBinding.lineView.setBackgroundColor(bgColor)
        mBinding.cbTotalAsset.setTextColor(textColor)
        mBinding.tvNetDepositTime.setTextColor(textColor)
        mBinding.tvNetDepositTitle.setTextColor(textColor)
        mBinding.tvNetDepositValue.setTextColor(textColor)
    }

    private fun captureImage() {
        // The resulting image is published through captureViewVm; applyTheme(true) and
        // applyTheme(false) are passed as the fourth and fifth callbacks.
        captureImageFile(
            lifecycleScope,
            getShareView(),
            { captureViewVm.publishPLAssetsImg(it) },
            { applyTheme(true) },
            { applyTheme(false) }
        )
    }

    override fun showFailed(errorCode: String?, errorMsg: String?) {
        // The failure text appears only when the chart has nothing to show, so a failed reload
        // keeps earlier data visible.
        val isEmpty = totalServer.getDataProvider()?.items.isNullOrEmpty()
        if (isEmpty) {
            mBinding.loadingView.failedOnlyText(null)
        }
    }

    /**
     * Like showFailed, the empty text is shown only when no chart data is loaded.
     */
    override fun showEmpty() {
        val isEmpty = totalServer.getDataProvider()?.items.isNullOrEmpty()
        if (isEmpty) {
            mBinding.loadingView.emptyOnlyText(ResourceToolExt.toResStr(R.string.txt_no_data))
        }
    }

    /**
     * Skips the base success handling while there are no items, leaving the loading view as the
     * chart observer last set it.
     */
    override fun showSuccess() {
        val isEmpty = totalServer.getDataProvider()?.items.isNullOrEmpty()
        if (isEmpty) {
            return
        }
        super.showSuccess()
    }
}
