/*
 * Shows one of three asset charts at a time in a single container, chosen by a radio group. On
 * view creation it reads the stored tab index, checks the matching button and shows that chart. It
 * then registers a listener, so later selections save the index, swap the chart, update the
 * activity-shared category index and report the change to Sensors analytics. Each chart fragment
 * is built lazily and reused on later switches.
 */
package com.dordevo.analysis.assetanalysis.myprofit.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.ui.binding.AccountAnalysisAssetChartsBinding
import com.dordevo.analysis.R
import com.dordevo.analysis.assetanalysis.myprofit.vm.AssetCharsVM
import com.dordevo.analysis.home.vm.EventStatisticsVM
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class AssetChartsFragment : HsLoadDataFragment() {
    companion object {
        fun newInstance(
        ): AssetChartsFragment {
            return AssetChartsFragment()
        }

    }

    private lateinit var mBinding: AccountAnalysisAssetChartsBinding
    private val assetCharsViewModel by viewModels<AssetCharsVM>()
    /**
     * Scoped to the host activity, so the category index set here is shared with other fragments
     * of that activity.
     */
    private val eventStatisticsViewModel by activityViewModels<EventStatisticsVM>()
    /**
     * Built on first show and then reused, so switching back re-adds the same instance instead of
     * a new one.
     */
    private val yieldTrendFragment by lazy { createYieldTrendFragment() }
    private val plChartFragment by lazy { createPlChartFragment() }
    private val totalAssetChartFragment by lazy { createTotalAssetChartFragment() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = AccountAnalysisAssetChartsBinding.inflate(inflater, container, false)
        setupTabs()
        return mBinding.root
    }

    /**
     * Hands the fragment-scoped AssetCharsVM to the base class as its view model.
     */
    override val viewModel: AssetCharsVM
        get() = assetCharsViewModel

    private fun setupTabs() {
        // Restore the last selected chart tab; unknown values fall back to the rate-of-return tab
        when (AssetCharsVM.getTabIndex()) {
            1 -> {
                mBinding.rgCharts.check(mBinding.rbProfitLossAmount.id)
                showChartFragment(plChartFragment)
            }

            2 -> {
                mBinding.rgCharts.check(mBinding.rbTotalAsset.id)
                showChartFragment(totalAssetChartFragment)
            }

            else -> {
                mBinding.rgCharts.check(mBinding.rbRateOfReturn.id)
                showChartFragment(yieldTrendFragment)
            }
        }
        // Registered after the initial check, so restoring the tab neither saves the index again
        // nor sends an analytics event.
        mBinding.rgCharts.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                mBinding.rbRateOfReturn.id -> {
                    viewModel.saveTabIndex(0)
                    showChartFragment(yieldTrendFragment)
                    eventStatisticsViewModel.setCategoryIndex(0)
                }

                mBinding.rbProfitLossAmount.id -> {
                    viewModel.saveTabIndex(1)
                    showChartFragment(plChartFragment)
                    eventStatisticsViewModel.setCategoryIndex(1)
                }

                mBinding.rbTotalAsset.id -> {
                    viewModel.saveTabIndex(2)
                    showChartFragment(totalAssetChartFragment)
                    eventStatisticsViewModel.setCategoryIndex(2)
                }
            }
            // Runs for every checked id, even one matched by no branch above.
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
        }
    }

    private fun createYieldTrendFragment(): AssetYieldTrendChartFragment {
        return AssetYieldTrendChartFragment.newInstance()
    }

    private fun createPlChartFragment(): AssetPLChartFragment {
        return AssetPLChartFragment.newInstance()
    }

    private fun createTotalAssetChartFragment(): AssetTotalAssetChartFragment {
        return AssetTotalAssetChartFragment.newInstance()
    }

    private fun showChartFragment(fragment: Fragment) {
        val fragmentManager = childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Replaces whatever chart is in the container, tagged with its class name so each chart
        // type has its own tag.
        fragmentTransaction.replace(
            R.id.containerCharts,
            fragment,
            fragment.javaClass.name
        )
        // Allows the swap even after state is saved, at the risk of losing it on restore.
        fragmentTransaction.commitAllowingStateLoss()
    }
}
