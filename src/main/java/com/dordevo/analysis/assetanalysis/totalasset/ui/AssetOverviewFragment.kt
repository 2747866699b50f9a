/*
 * Shows the user's total asset figure, its currency unit and an account distribution chart, with
 * an eye toggle that masks the amounts. onCreateView inflates the binding, wires the click and tab
 * listeners, fills the views from the view models' current state, and then observes LiveData. The
 * activity-scoped ParamsChangedVM holds the shared state: eye on or off, the selected currency and
 * refresh requests. The fragment's own AssetOverviewVM supplies the total and the distribution
 * data, and reports back when a refresh finishes. Visibility callbacks stop the view model's
 * refresh loop while hidden and force a refresh on each later return.
 */
package com.dordevo.analysis.assetanalysis.totalasset.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.activityViewModels
import app.ui.binding.AssetOverviewBinding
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
import com.draledor.stock.ext.getDrawable
import com.draledor.stock.ext.toResStr
import com.draledor.stock.ext.createVM
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 资产概况
 */
class AssetOverviewFragment : HsInitLoadFragment<AssetOverviewVM>() {

    companion object {
        fun newInstance(): AssetOverviewFragment {
            return AssetOverviewFragment()
        }
    }

    /**
     * ViewModel ----------------------------------------------------------------------------------
     */
    private val paramsChangedVM: ParamsChangedVM by activityViewModels()
    /**
     * Scoped to the activity, so the chosen distribution tab and currency reported here are shared
     * beyond this fragment.
     */
    private val eventStatisticsVM: EventStatisticsVM by activityViewModels()

    /**
     * View --------------------------------------------------------------------------------------
     */
    private lateinit var mBinding: AssetOverviewBinding

    /**
     * 汇率说明对话框
     */
    private val exchangeRateDialog: CommonMsgDialogFragment by lazy { createExchangeRateDialog() }

    /**
     * 货币弹窗
     */
    private val currencyPopWindow: CurrencyPopWindow by lazy { createCurrencyPopWindow() }

    /**
     * Stops the view model's refresh loop so it does not keep running while the fragment is
     * hidden.
     */
    override fun onInvisible2() {
        super.onInvisible2()
        viewModel.cancelRefreshLoop()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)

        // The first time the fragment becomes visible, nothing is refreshed here. Each later
        // return forces a refresh, which pairs with the cancel in onInvisible2.
        if (!isFirst) {
            viewModel.forceRefresh()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must be assigned before bindListeners and observeViewModels, because both read mBinding
        // straight away.
        mBinding = AssetOverviewBinding.inflate(inflater, container, false)

        // 控件状态
        bindListeners()

        // 观察数据
        observeViewModels()

        return mBinding.root
    }

    override fun initViewModel(): AssetOverviewVM {
        return createVM(this, AssetOverviewVM::class.java)
    }

    private fun onEyeClick(it: View) {
        paramsChangedVM.toggleAssetEye()
    }

    private fun onExchangeRateClick(it: View) {
        // The message is set on every click, so the dialog shows the view model's current
        // exchangeRateTips, not text captured when the lazy dialog was first built.
        exchangeRateDialog.setMessage(viewModel.exchangeRateTips, Gravity.CENTER)
        exchangeRateDialog.show(childFragmentManager)
    }

    private fun onCurrencyClick(it: View) {
        currencyPopWindow.show(it)
    }

    private fun onTabChecked(radioGroup: RadioGroup, checkedId: Int) {
        // rbCategory maps to distribution type 0 and rbCurrency to 1. Any other id changes nothing
        // but is still passed to the tracking call below.
        when (checkedId) {
            R.id.rbCategory -> {
                viewModel.onCategoryChecked()
                eventStatisticsVM.setDistributionType(0)
            }
            R.id.rbCurrency -> {
                viewModel.onCurrencyChecked()
                eventStatisticsVM.setDistributionType(1)
            }
            else -> {}
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkedId)
    }

    /**
     * 创建汇率说明对话框
     * */
    private fun createExchangeRateDialog() = CommonMsgDialogFragment().apply {
        // Built once by the lazy exchangeRateDialog property and reused. Its only action is a
        // confirm button that dismisses it.
        setTitle(R.string.ts_exchange_rate.toResStr(), true)
        hideButtons(true)
        setConfirmButton(R.string.txt_i_know.toResStr(), true, onConfirm = { _, _ ->
            dismiss()
        })
    }

    /**
     * 设置币种单位
     * */
    private fun setCurrencyUnit(moneyType: String) {
        mBinding.currencyText.setText(Constant.getCurrencyUnit(moneyType))
    }

    /**
     * 通知分布视图数值显示状态变化
     * */
    private fun notifyValueChanged(isEyeOn: Boolean) {
        mBinding.distributionLayout.notifyValueChanged(isEyeOn)
    }

    /**
     * 设置分布数据
     * */
    private fun setDistributionData(data: List<AccountDistributionView.Params>, notifyValueChange: Boolean) {
        mBinding.distributionLayout.setData(data, notifyValueChange)
    }

    /**
     * 更新眼睛图标
     * */
    private fun updateEyeIcon(isEyeOpen: Boolean) {
        val iconRes = if (isEyeOpen) {
            R.drawable.ic_account_analysis_eye
        } else {
            R.drawable.ic_account_analysis_eye_close
        }
        mBinding.eyeIcon.setImageDrawable(iconRes.getDrawable(context))
    }

    /**
     * 更新总资产
     * */
    private fun updateTotalAsset(value: String?, isEyeOpen: Boolean) {
        // A null or blank value falls back to the default_value string. For example, "  " shows
        // default_value, while "1,024.50" is shown as is.
        val shownValue = value?.let { text ->
            if (text.isBlank()) null else text
        } ?: R.string.default_value.toResStr()

        // When the eye is closed, six asterisks replace the text whatever the value is.
        mBinding.totalAssetText.text = shownValue.takeIf { isEyeOpen } ?: "******"
    }

    /**
     * 观察
     * */
    private fun observeViewModels() {
        viewModel.apply {
            // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
            // even if the fragment instance survives.
            totalAssetLD.observe(viewLifecycleOwner) { onTotalAssetChanged(it) }
            distributionLD.observe(viewLifecycleOwner) { onDistributionChanged(it) }
            onRefreshFinishedLD.observe(viewLifecycleOwner) { onRefreshFinished(it) }
        }
        paramsChangedVM.apply {
            onRefreshLD.observe(viewLifecycleOwner) { onRefreshRequested(it) }
            currencyChangedLD.observe(viewLifecycleOwner) { onCurrencyChanged(it) }
            assetAnalysisEyeLD.observe(viewLifecycleOwner) { onEyeChanged(it) }
        }
    }

    private fun onTotalAssetChanged(it: String?) {
        // The eye state is read at the moment the total arrives, so a new total respects the
        // current mask.
        updateTotalAsset(it, paramsChangedVM.isAssetEyeOpen())
    }

    private fun onDistributionChanged(it: Pair<List<AccountDistributionView.Params>, Boolean>) {
        // The Pair's second value is passed on as the notifyValueChange flag to the distribution
        // view.
        setDistributionData(it.first, it.second)
    }

    private fun onRefreshFinished(it: Boolean) {
        // Passes completion to the shared view model, so other observers of refresh state learn
        // that this overview has finished.
        paramsChangedVM.postRefreshFinished(it)
    }

    private fun onRefreshRequested(it: Boolean?) {
        // The exchange rate is cleared before a refresh that bypasses the cache, so the next load
        // fetches a new rate.
        viewModel.clearExchangeRate()

        viewModel.refreshOverview(useCache = false, animate = true)
    }

    private fun onCurrencyChanged(it: String) {
        setCurrencyUnit(it)

        // moneyType is updated before refreshOverview so the refresh uses the new currency. Cached
        // data is allowed here, unlike a user refresh.
        viewModel.params.moneyType = it
        viewModel.refreshOverview(useCache = true, animate = true)
    }

    private fun onEyeChanged(it: Boolean) {
        updateEyeIcon(it)
        // The last total held in LiveData is shown again under the new eye state, with no reload.
        updateTotalAsset(viewModel.totalAssetLD.value, it)
        notifyValueChanged(it)
    }

    /**
     * 创建货币弹框
     * */
    private fun createCurrencyPopWindow() = CurrencyPopWindow(context).apply {
        setOnSelectListener { onCurrencySelected(it) }
    }

    private fun onCurrencySelected(it: StatusItem) {
        // The currency is not applied directly. The shared view model's currencyChangedLD delivers
        // it to onCurrencyChanged, which updates the unit and refreshes.
        paramsChangedVM.currencyChanged(it.statusType)
        eventStatisticsVM.setCurrency(it.statusType)
    }

    private fun bindListeners() {
        mBinding.apply {
            eyeIcon.onMultiClick(200L) { onEyeClick(it) }
            exchangeRateLayer.onMultiClick(200L) { onExchangeRateClick(it) }
            currencyLayer.onMultiClick(200L) { onCurrencyClick(it) }

            distributionGroup.setOnCheckedChangeListener { group, checkedId ->
                onTabChecked(group, checkedId)
            }
        }

        // These calls fill the views from state already held before the observers run. When the
        // observers are attached, they deliver the current LiveData values and replace these.
        val isEyeOpen = paramsChangedVM.isAssetEyeOpen()

        updateEyeIcon(isEyeOpen)
        setCurrencyUnit(viewModel.params.moneyType)
        updateTotalAsset(viewModel.totalAssetLD.value, isEyeOpen)
        // The default list is set with notification off. The eye state is then applied explicitly
        // by notifyValueChanged on the next line.
        setDistributionData(viewModel.getDefDistributionDataList(), false)
        notifyValueChanged(isEyeOpen)
    }
}
