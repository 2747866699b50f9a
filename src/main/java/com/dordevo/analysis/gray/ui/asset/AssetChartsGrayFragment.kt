/*
 * Hosts three switchable asset charts under a radio group: yield rate, profit/loss amount and
 * total asset. On view creation it restores the last tab index from AssetCharsVM, checks the
 * matching button and shows that chart in the child container. The change listener is attached
 * only after that. Later user choices then save the tab index, swap the chart and report the
 * category index to a statistics view model scoped to the activity.
 */
package com.dordevo.analysis.gray.ui.asset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import app.ui.binding.AccountAssetChartsGrayBinding
import com.dordevo.analysis.R
import com.dordevo.analysis.assetanalysis.myprofit.vm.AssetCharsVM
import com.dordevo.analysis.home.vm.EventStatisticsVM
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class AssetChartsGrayFragment : HsLoadDataFragment() {

    companion object {
        fun newInstance(): AssetChartsGrayFragment {
            return AssetChartsGrayFragment()
        }
    }

    /**
     * Scoped to this fragment and handed to the base class through the viewModel override.
     */
    private val assetCharsVm: AssetCharsVM by viewModels()
    override val viewModel: AssetCharsVM
        get() = assetCharsVm

    /**
     * Shared at activity scope, so other fragments in the same activity see the category index set
     * here.
     */
    private val eventStatisticsVm: EventStatisticsVM by activityViewModels()
    private lateinit var mBinding: AccountAssetChartsGrayBinding

    // 收益率 走势图
    private val yieldTrendChart: AssetYieldTrendChartGrayFragment by lazy {
        // Created on first use and then kept, so switching back to this tab reuses the same
        // fragment instance.
        createYieldTrendChart()
    }

    // 盈亏金额 走势图
    private val plChart: AssetPLChartGrayFragment by lazy {
        createPlChart()
    }

    // 总资产走势图
    private val totalAssetChart: AssetTotalAssetChartGrayFragment by lazy {
        createTotalAssetChart()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mBinding = AccountAssetChartsGrayBinding.inflate(inflater, container, false)
        initTabs()
        return mBinding.root
    }

    private fun initTabs() {
        // Any index outside 0 to 2 falls back to the yield chart, the same as case 0.
        when (AssetCharsVM.getTabIndex()) {
            0 -> {
                mBinding.rgCharts.check(mBinding.rbRateOfReturn.id)
                switchChart(yieldTrendChart)
            }
            1 -> {
                mBinding.rgCharts.check(mBinding.rbProfitLossAmount.id)
                switchChart(plChart)
            }
            2 -> {
                mBinding.rgCharts.check(mBinding.rbTotalAsset.id)
                switchChart(totalAssetChart)
            }
            else -> {
                mBinding.rgCharts.check(mBinding.rbRateOfReturn.id)
                switchChart(yieldTrendChart)
            }
        }
        // Attached after the initial check above, so restoring the tab neither re-saves the index
        // nor sends a category event. Only later changes reach this code.
        mBinding.rgCharts.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                mBinding.rbRateOfReturn.id -> {
                    viewModel.saveTabIndex(0)
                    switchChart(yieldTrendChart)
                    eventStatisticsVm.setCategoryIndex(0)
                }
                mBinding.rbProfitLossAmount.id -> {
                    viewModel.saveTabIndex(1)
                    switchChart(plChart)
                    eventStatisticsVm.setCategoryIndex(1)
                }
                mBinding.rbTotalAsset.id -> {
                    viewModel.saveTabIndex(2)
                    switchChart(totalAssetChart)
                    eventStatisticsVm.setCategoryIndex(2)
                }
            }
            // Tracking runs on every checked change, including IDs that match none of the
            // branches.
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
        }
    }

    private fun switchChart(fragment: Fragment) {
        // allowStateLoss avoids an exception when the commit comes after state is saved, but such
        // a swap may not survive a restore. Replace removes whichever chart was shown and tags the
        // new one with its class name.
        childFragmentManager.commit(allowStateLoss = true) {
            replace(R.id.containerCharts, fragment, fragment::class.java.name)
        }
    }

    // 总资产 走势图
    private fun createTotalAssetChart(): AssetTotalAssetChartGrayFragment {
        return AssetTotalAssetChartGrayFragment.newInstance()
    }

    // 盈亏金额 走势图
    private fun createPlChart(): AssetPLChartGrayFragment {
        return AssetPLChartGrayFragment.newInstance()
    }

    // 收益率 走势图
    private fun createYieldTrendChart(): AssetYieldTrendChartGrayFragment {
        return AssetYieldTrendChartGrayFragment.newInstance()
    }

}
