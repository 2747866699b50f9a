/*
 * Shows the asset overview: a total value, its currency unit, an eye toggle that masks values, and
 * a distribution chart that can be grouped by category or by currency. When the view is inflated,
 * the fragment wires the click handlers and fills the views from the current view-model state. It
 * then observes its own AssetOverviewVM and two activity-scoped view models that it shares with
 * other screens. Eye and currency changes are written to the shared ParamsChangedVM and come back
 * through its LiveData, which then updates the views and triggers refreshes.
 */
package com.dordevo.analysis.gray.ui.asset

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.activityViewModels
import app.ui.binding.AssetOverviewGrayBinding
import com.dordevo.analysis.R
import com.dordevo.analysis.assetanalysis.totalasset.ui.widget.AccountDistributionView
import com.dordevo.analysis.assetanalysis.totalasset.ui.widget.CurrencyPopWindow
import com.dordevo.analysis.assetanalysis.totalasset.vm.AssetOverviewVM
import com.dordevo.analysis.common.Constant
import com.dordevo.analysis.home.vm.EventStatisticsVM
import com.dordevo.analysis.home.vm.ParamsChangedVM
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.trade.common.widget.dialog.CommonMsgDialogFragment
import com.dordevo.widget.StatusItem
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.getDrawable
import com.draledor.stock.ext.setAutoFontText
import com.draledor.stock.ext.toResStr

class AssetOverviewFragmentGray : HsInitLoadFragment<AssetOverviewVM>() {

    companion object {
        fun newInstance() = AssetOverviewFragmentGray()
    }

    /**
     * Activity-scoped, so eye, currency and refresh state is shared with other fragments of the
     * same activity; this fragment both writes to it and observes it.
     */
    private val paramsChangedVm by activityViewModels<ParamsChangedVM>()
    private val eventStatisticsVm by activityViewModels<EventStatisticsVM>()
    /**
     * Created on the first tap and reused afterwards, with the message text set fresh on each tap.
     */
    private val exchangeRateDialog by lazy { createExchangeRateDialog() }
    /**
     * Built from context on first access, so it must not be touched before the fragment is
     * attached.
     */
    private val currencyPopWindow by lazy { createCurrencyPopWindow() }
    /**
     * Assigned in onCreateView; every method that touches binding must run after that.
     */
    private lateinit var binding: AssetOverviewGrayBinding


    override fun initViewModel() = createVM(this, AssetOverviewVM::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Must come before bindViewListeners and observeViewModel3, since both use binding.
        binding = AssetOverviewGrayBinding.inflate(inflater, container, false)
        bindViewListeners()
        observeViewModel3()
        return binding.root
    }

    /**
     * 绑定控件监听
     */
    private fun bindViewListeners() {
        binding.run {
            eyeIcon.onMultiClick(200L, ::onEyeClick)
            exchangeRateLayer.onMultiClick(200L, ::onExchangeRateTipsClick)
            currencyLayer.onMultiClick(200L, ::onCurrencyLayerClick)
            distributionGroup.setOnCheckedChangeListener(::onCurrencyGroupChecked)
        }
        // Read once and passed to all three setters so the icon, total and chart start in the same
        // state; later changes arrive through onAssetEyeChanged.
        val isEyeOpen = paramsChangedVm.isAssetEyeOpen()
        setEyeIcon(isEyeOpen)
        setCurrencyUnit(viewModel.params.moneyType)
        // The value may still be null before the first load, in which case setTotalAsset shows the
        // default placeholder.
        setTotalAsset(viewModel.totalAssetLD.value, isEyeOpen)
        // Seeds the chart with default entries and no animation until distributionLD delivers real
        // data.
        setDistributionData(viewModel.getDefDistributionDataList(), false)
        setDistributionAnim(isEyeOpen)
    }


    override fun onInvisible2() {
        super.onInvisible2()
        // Stops the view model's refresh loop while the fragment is hidden.
        viewModel.cancelRefreshLoop()
    }


    override fun notifyVisible(first: Boolean) {
        super.notifyVisible(first)
        // No forced refresh on the first showing; only later returns to visibility call
        // forceRefresh.
        if (!first) {
            viewModel.forceRefresh()
        }
    }

    /**
     * 点击眼睛切换资产隐私
     */
    private fun onEyeClick(v: View) = paramsChangedVm.toggleAssetEye()

    /**
     * 显示提示弹窗
     */
    private fun onExchangeRateTipsClick(v: View) {
        // The tips text is read from the view model on every tap, so the dialog shows the current
        // text.
        exchangeRateDialog.setMessage(viewModel.exchangeRateTips, Gravity.CENTER)
        exchangeRateDialog.show(childFragmentManager)
    }

    /**
     * 显示选择币种弹窗
     */
    private fun onCurrencyLayerClick(v: View) = currencyPopWindow.show(v)

    /**
     * 按分类/按币种切换监听
     */
    private fun onCurrencyGroupChecked(group: RadioGroup, checkedId: Int) {

        // Any other id is ignored. The statistics model records 0 for category and 1 for currency.
        when (checkedId) {
            R.id.rbCategory -> {
                viewModel.onCategoryChecked()
                eventStatisticsVm.setDistributionType(0)
            }

            R.id.rbCurrency -> {
                viewModel.onCurrencyChecked()
                eventStatisticsVm.setDistributionType(1)
            }
        }
    }

    /**
     * 创建汇率弹窗
     */
    private fun createExchangeRateDialog(): CommonMsgDialogFragment {
        return CommonMsgDialogFragment().also {
            it.setTitle(R.string.ts_exchange_rate.toResStr(), true)
            // The default buttons are hidden, and only a confirm button is added, which dismisses
            // the dialog.
            it.hideButtons(true)
            it.setConfirmButton(R.string.txt_i_know.toResStr(), true) { _, _ -> onExchangeRateConfirmed(it) }
        }
    }

    /**
     * 收起汇率提示弹窗
     */
    private fun onExchangeRateConfirmed(dialog: CommonMsgDialogFragment) = dialog.dismiss()

    /**
     * 设置币种单位文本显示
     */
    private fun setCurrencyUnit(currency: String) {
        binding.currencyText.text = Constant.getCurrencyUnit(currency)
    }

    /**
     * 通知分布图资产显示状态变化
     */
    private fun setDistributionAnim(isOpen: Boolean) {
        binding.distributionLayout.notifyValueChanged(isOpen)
    }

    /**
     * 设置分布图数据显示
     */
    private fun setDistributionData(dataList: List<AccountDistributionView.Params>, anim: Boolean) {
        binding.distributionLayout.setData(dataList, anim)
    }

    /**
     * 设置眼睛图标状态
     */
    private fun setEyeIcon(isOpen: Boolean) {
        val iconRes = if (isOpen) {
            R.drawable.ic_account_analysis_eye2
        } else {
            R.drawable.ic_account_analysis_eye_close2
        }
        binding.eyeIcon.setImageDrawable(iconRes.getDrawable(context))
    }

    /**
     * 设置总资产数值显示
     */
    private fun setTotalAsset(v: String?, isEyeOpen: Boolean) {
        // Null or blank input, for example "  ", becomes the default_value string, while
        // "1,234.56" is kept as it is.
        var totalAsset = if (v.isNullOrBlank()) R.string.default_value.toResStr() else v
        // When the eye is closed, the value is masked with six asterisks, and this also applies to
        // the placeholder.
        if (!isEyeOpen) {
            totalAsset = "******"
        }
        binding.totalAssetText.setAutoFontText(totalAsset)
    }

    /**
     * 观察ViewModel的状态数据
     */
    private fun observeViewModel3() {

        // Tied to viewLifecycleOwner, so the observers stop when the view is destroyed and are
        // registered again on each onCreateView.
        viewModel.totalAssetLD.observe(viewLifecycleOwner) { onTotalAssetChanged(it) }
        viewModel.distributionLD.observe(viewLifecycleOwner) { onDistributionChanged(it) }
        viewModel.onRefreshFinishedLD.observe(viewLifecycleOwner) { onRefreshFinished(it) }


        paramsChangedVm.onRefreshLD.observe(viewLifecycleOwner) { onRefreshRequested(it) }
        paramsChangedVm.currencyChangedLD.observe(viewLifecycleOwner) { onCurrencyChanged(it) }
        paramsChangedVm.assetAnalysisEyeLD.observe(viewLifecycleOwner, ::onAssetEyeChanged)
    }

    /**
     * 总资产数值返回结果
     */
    private fun onTotalAssetChanged(asset: String?) {
        // The eye state is read again on each delivery, so a value that arrives while the eye is
        // closed stays masked.
        setTotalAsset(asset, paramsChangedVm.isAssetEyeOpen())
    }


    /**
     * 资产占比情况返回结果
     */
    private fun onDistributionChanged(v: Pair<List<AccountDistributionView.Params>, Boolean>) {
        // The second element of the pair decides whether the chart animates.
        setDistributionData(v.first, v.second)
    }

    /**
     * 刷新完成通知
     */
    private fun onRefreshFinished(success: Boolean) {
        // Passes this fragment's refresh result to the shared model so its observers learn the
        // outcome.
        paramsChangedVm.postRefreshFinished(success)
    }

    /**
     * 刷新请求通知
     */
    private fun onRefreshRequested(forceUpdate: Boolean) {
        // The forceUpdate flag is not used: each request clears the exchange rate and then calls
        // refreshOverview(false, true).
        viewModel.clearExchangeRate()
        viewModel.refreshOverview(false, true)
    }

    /**
     * 币种切换通知
     */
    private fun onCurrencyChanged(currency: String) {
        setCurrencyUnit(currency)
        // moneyType is set before the refresh, so refreshOverview(true, true) runs with the newly
        // chosen currency.
        viewModel.params.moneyType = currency
        viewModel.refreshOverview(true, true)
    }

    /**
     * 眼睛状态切换通知
     */
    private fun onAssetEyeChanged(isOpen: Boolean) {
        // The eye change updates the icon, total and chart together, reusing the last total
        // already delivered.
        setEyeIcon(isOpen)
        setTotalAsset(viewModel.totalAssetLD.value, isOpen)
        setDistributionAnim(isOpen)
    }

    /**
     * 创建选择币种弹窗
     */
    private fun createCurrencyPopWindow(): CurrencyPopWindow {

        return CurrencyPopWindow(context).also {
            it.setOnSelectListener(::onCurrencyItemSelected)
        }
    }

    /**
     * 弹窗币种选择结果
     */
    private fun onCurrencyItemSelected(currency: StatusItem) {
        // The selection is not applied here; it goes through the shared model and comes back
        // through currencyChangedLD to onCurrencyChanged.
        paramsChangedVm.currencyChanged(currency.statusType)
        eventStatisticsVm.setCurrency(currency.statusType)
    }
}
