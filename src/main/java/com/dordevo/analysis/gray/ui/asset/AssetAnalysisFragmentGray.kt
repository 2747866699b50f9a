/*
 * Builds the asset analysis page: a pull-to-refresh scroll view holding several child fragments, a
 * five-way date range selector, and guide-driven scrolling. onAttach passes the tab index from the
 * arguments to the fragment's own view model, and onCreateView then sets up views and observers
 * only the first time. Date choices and refreshes go to activity-scoped view models. Those view
 * models report back through LiveData, which stops the refresh header or scrolls to a guide area.
 */
package com.dordevo.analysis.gray.ui.asset

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.dordevo.analysis.R
import com.dordevo.analysis.assetanalysis.AssetAnalysisVM
import com.dordevo.analysis.gray.profitcalendar.PLCalendarModuleGrayFragment
import com.dordevo.analysis.home.ui.AdvertisementFragment
import com.dordevo.analysis.home.vm.EventStatisticsVM
import com.dordevo.analysis.home.vm.GuideVM
import com.dordevo.analysis.home.vm.ParamsChangedVM
import com.draledor.common.tools.StatusBarUtils
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.ext.dpToPxInt
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.ui.binding.AssetAnalysisGrayBinding
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import app.ui.ScreenUtils
import utils.ViewRectUtils

/**
 * 资产分析主页
 */
class AssetAnalysisFragmentGray : HsLoadDataFragment() {
    /**
     * Created once and kept for the fragment's lifetime, so a later onCreateView returns the same
     * root view.
     */
    private lateinit var mBinding: AssetAnalysisGrayBinding

    private val assetAnalysisVM by viewModels<AssetAnalysisVM>()
    /**
     * These three view models are activity-scoped and shared with other fragments of the same
     * activity; assetAnalysisVM above belongs to this fragment alone.
     */
    private val paramsChangedVM by activityViewModels<ParamsChangedVM>()
    private val guideVM by activityViewModels<GuideVM>()
    private val eventStatisticsVM by activityViewModels<EventStatisticsVM>()

    override val viewModel: AssetAnalysisVM get() = assetAnalysisVM

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Falls back to -1 when there are no arguments or the key is missing, and that value is
        // passed on unchanged.
        val tabIndex = arguments?.getInt("marketTabIndex", -1) ?: -1
        viewModel.syncCurrencyWithTab(tabIndex)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Setup runs only on the first call, so the listeners, child fragments and observers are
        // not registered twice when the view is recreated.
        if (!::mBinding.isInitialized) {
            mBinding = AssetAnalysisGrayBinding.inflate(inflater, container, false)
            initViews()
            observeViewModels()
        }
        return mBinding.root
    }

    /**
     * Called by the pull header's onRefreshBegin; the header stays busy until onRefreshFinishedLD
     * emits.
     */
    override fun onRefresh() {
        super.onRefresh()
        paramsChangedVM.triggerRefresh()
    }

    private fun initViews() {
        this.initRefreshHeader()
        this.addChildFragments()

        //时间范围选择
        mBinding.rgDateFilter.setOnCheckedChangeListener { radioGroup, i ->
            mBinding.vDateDivider1.visibility = View.VISIBLE
            mBinding.vDateDivider2.visibility = View.VISIBLE
            mBinding.vDateDivider3.visibility = View.VISIBLE
            mBinding.vDateDivider4.visibility = View.VISIBLE
            when (i) {
                R.id.rbOneMonthNearly -> {
                    mBinding.vDateDivider1.visibility = View.INVISIBLE
                    paramsChangedVM.selectDateOption1()
                    eventStatisticsVM.setTimeRange(0)
                }

                R.id.rbThreeMonthNearly -> {
                    mBinding.vDateDivider1.visibility = View.INVISIBLE
                    mBinding.vDateDivider2.visibility = View.INVISIBLE
                    paramsChangedVM.selectDateOption2()
                    eventStatisticsVM.setTimeRange(1)
                }

                R.id.rbSixMonthNearly -> {
                    mBinding.vDateDivider2.visibility = View.INVISIBLE
                    mBinding.vDateDivider3.visibility = View.INVISIBLE
                    paramsChangedVM.selectDateOption3()
                    eventStatisticsVM.setTimeRange(2)
                }

                R.id.rbYTD -> {
                    mBinding.vDateDivider3.visibility = View.INVISIBLE
                    mBinding.vDateDivider4.visibility = View.INVISIBLE
                    paramsChangedVM.selectYearStartDate()
                    eventStatisticsVM.setTimeRange(3)
                }

                R.id.rbAll -> {
                    mBinding.vDateDivider4.visibility = View.INVISIBLE
                    paramsChangedVM.requestStartDateFromOpenDate()
                    eventStatisticsVM.setTimeRange(4)
                }
            }

            // Reports the group and the checked id after the selection has been handled.
            SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, i)
        }

        //添加引导页区域
        guideVM.addGuideView(1, mBinding.layoutAssetOverview)
        guideVM.addGuideView(2, mBinding.layerProfitLoss)
    }

    /**
     * 子 Fragment
     */
    private fun addChildFragments() {
        // If the overview container already holds a fragment, as after a restore, every add is
        // skipped, including the calendar check.
        if (childFragmentManager.findFragmentById(R.id.layoutAssetOverview) != null) return
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(R.id.layoutAdvertisement, AdvertisementFragment.newInstance())
        transaction.add(
            R.id.layoutAssetOverview,
            AssetOverviewFragmentGray.newInstance()
        )
        transaction.add(
            R.id.layoutAssetProfitLoss,
            AssetProfitLossGrayFragment.newInstance()
        )
        transaction.add(R.id.layoutAssetCharts, AssetChartsGrayFragment.newInstance())
        // Commits even if the state has already been saved, so this transaction may be lost when
        // the fragment is restored.
        transaction.commitAllowingStateLoss()

        //检查盈亏日历，回调时页面仍存活则添加日历模块
        viewModel.checkPLCalendar {
            // The callback may arrive later, so the calendar is added only if the fragment is
            // still alive.
            if (isLive()) {
                val childFragmentManager = childFragmentManager
                val transaction = childFragmentManager.beginTransaction()
                transaction.add(
                    R.id.layoutAssetPLCalendar,
                    PLCalendarModuleGrayFragment.newInstance()
                )
                transaction.commitAllowingStateLoss()
            }
        }
    }

    /**
     * 观察 ViewModel 数据
     */
    private fun observeViewModels() {
        // Observed with the fragment itself as lifecycle owner, which matches the one-time
        // registration in onCreateView.
        this.paramsChangedVM.onRefreshFinishedLD.observe(this) {
            mBinding.ptrFrame.refreshComplete()
        }
        this.guideVM.getOnGuideShowLD().observe(this) {
            scrollToGuide(it)
        }
    }

    /**
     * 刷新头  初始化
     */
    private fun initRefreshHeader() {
        val header = mBinding.ptrFrame
        //横向移动时禁用下拉刷新
        header.disableWhenHorizontalMove(true)
        //设置上一次UI刷新时间
        header.setLastUpdateTimeRelateObject(header)
        header.setPtrHandler(object : PtrDefaultHandler() {
            override fun checkCanDoRefresh(
                frame: PtrFrameLayout,
                content: View,
                header: View
            ): Boolean {
                // Pull-to-refresh can start only when the content is scrolled to the very top.
                return mBinding.nestedScrollview.scrollY <= 0
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                onRefresh()
            }
        })
    }

    /**
     * 引导页滑动到指定区域
     *
     * @param mode 模式 1资产概览 2盈亏 3盈亏日历 4顶部
     */
    private fun scrollToGuide(mode: Any?) {
        // mode is Any?, so only boxed Int values equal to 1 to 4 match, and anything else does
        // nothing. Mode 1 puts the advertisement's bottom edge at the top of the scroll view.
        if (mode == 1) { //资产概览
            val rect =
                ViewRectUtils.getRect(mBinding.nestedScrollview, mBinding.layoutAdvertisement)
            mBinding.nestedScrollview.scrollTo(0, rect.bottom)
        } else if (mode == 2) { //盈亏
            val screenposition = IntArray(2)
            mBinding.nestedScrollview.getLocationOnScreen(screenposition)
            val statusBarHeight = StatusBarUtils.getStatusBarHeight(context)
            val nativateBarHeight = ScreenUtils.getNavigationBarHeight(context)
            val bottomPadding = 120.dpToPxInt()
            val rect =
                ViewRectUtils.getRect(
                    mBinding.nestedScrollview,
                    mBinding.layoutAssetProfitLoss
                )
            // Example: a screen y of 200, a profit-loss bottom of 900, an ad height of 300, a
            // padding of 360 px, a status bar of 60 and a navigation bar of 120 give 200 + 900 +
            // 300 + 360 - 60 - 120 = 1580.
            val y =
                screenposition[1] + rect.bottom + mBinding.layoutAdvertisement.measuredHeight + bottomPadding - statusBarHeight - nativateBarHeight
            mBinding.nestedScrollview.scrollTo(0, y)
        } else if (mode == 3) { //盈亏日历
            val rect =
                ViewRectUtils.getRect(
                    mBinding.nestedScrollview,
                    mBinding.layoutAssetPLCalendar
                )
            // Scrolls to the calendar container's midpoint. For top 1000 and bottom 1400 this
            // gives 700 + 500 = 1200. Halving each side separately can drop 1 px for odd values.
            mBinding.nestedScrollview.scrollTo(0, rect.bottom / 2 + rect.top / 2)
        } else if (mode == 4) { //顶部
            mBinding.nestedScrollview.scrollTo(0, 0)
        }
    }
}
