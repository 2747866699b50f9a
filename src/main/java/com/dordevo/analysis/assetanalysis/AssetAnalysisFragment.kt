/*
 * Builds a scrolling asset page from child fragments (advertisement, overview, floating
 * profit/loss, charts and, if enabled, a calendar module), with pull-to-refresh and a date-range
 * radio group. Date choices and refresh requests go to activity-scoped view models that the
 * children can share, and onRefreshFinishedLD ends the pull animation. Guide steps from GuideVM
 * scroll the page to the matching section. The binding is inflated once and reused when the view
 * is recreated, so setup and observers run only on the first onCreateView.
 */
package com.dordevo.analysis.assetanalysis

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.ui.binding.AccountAnalysisAssetAnalysisFragmentBinding
import com.dordevo.analysis.R
import com.dordevo.analysis.assetanalysis.myprofit.ui.AssetChartsFragment
import com.dordevo.analysis.assetanalysis.myprofit.ui.AssetProfitLossFragment
import com.dordevo.analysis.assetanalysis.profitcalendar.ui.PLCalendarModuleFragment
import com.dordevo.analysis.assetanalysis.totalasset.ui.AssetOverviewFragment
import com.dordevo.analysis.home.ui.AdvertisementFragment
import com.dordevo.analysis.home.vm.EventStatisticsVM
import com.dordevo.analysis.home.vm.GuideVM
import com.dordevo.analysis.home.vm.ParamsChangedVM
import com.draledor.common.tools.StatusBarUtils
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.ext.dpToPxInt
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import app.ui.ScreenUtils
import utils.ViewRectUtils

/**
 * 资产管理主Fragment，由多个Fragment组合而成
 */
class AssetAnalysisFragment : HsLoadDataFragment() {

    /**
     * Kept across view recreations; onCreateView checks isInitialized so initView and
     * observeLiveData run only once.
     */
    private lateinit var binding: AccountAnalysisAssetAnalysisFragmentBinding
    private val assetAnalysisVM: AssetAnalysisVM by viewModels()
    /**
     * Activity-scoped, so the date selection and refresh signals reach every view model user in
     * the same activity.
     */
    private val paramsChangedVM: ParamsChangedVM by activityViewModels()
    private val guideVM: GuideVM by activityViewModels()
    private val eventStatisticsVM: EventStatisticsVM by activityViewModels()

    /**
     * Supplies the base class with the fragment-scoped instance.
     */
    override val viewModel: AssetAnalysisVM
        get() = assetAnalysisVM

    /**
     * 添加子fragment
     */
    private fun addFragments() {
        // Children restored with the fragment are kept; only the calendar's top line is shown again.
        if (childFragmentManager.findFragmentById(R.id.layoutAssetOverview) != null) {
            // The calendar is only ever added after checkPLCalendar passed, so finding it means
            // its divider must be visible again.
            if (childFragmentManager.findFragmentById(R.id.layoutAssetPLCalendar) != null) {
                binding.vLinePLCalendarModuleTop.visibility = View.VISIBLE
            }
            return
        }
        childFragmentManager.beginTransaction().run {
            // 添加广告组件
            add(R.id.layoutAdvertisement, AdvertisementFragment.newInstance())
            // 添加资产概览组件
            add(R.id.layoutAssetOverview, AssetOverviewFragment.newInstance())
            // 添加浮动盈亏组建
            add(R.id.layoutAssetProfitLoss, AssetProfitLossFragment.newInstance())
            // 添加收益图表组件
            add(R.id.layoutAssetCharts, AssetChartsFragment.newInstance())
            // Commits even if state was already saved, accepting that this transaction may be
            // lost.
            commitAllowingStateLoss()
        }

        //检查平仓日历组建开关状态，并根据状态开关决定是否展示该组件
        assetAnalysisVM.checkPLCalendar {
            // The callback can run after the check completes, so the view and child manager are
            // touched only while isLive() holds.
            if (isLive()) {
                binding.vLinePLCalendarModuleTop.visibility = View.VISIBLE
                childFragmentManager.beginTransaction().run {
                    add(R.id.layoutAssetPLCalendar, PLCalendarModuleFragment.newInstance())
                    commitAllowingStateLoss()
                }
            }
        }
    }

    private fun observeLiveData() {
        paramsChangedVM.onRefreshFinishedLD.observe(this) {
            binding.refreshLayout.refreshComplete()
        }

        guideVM.getOnGuideShowLD().observe(this) {
            scrollToGuide(it)
        }
    }

    private fun initView() {
        initRefresh()
        addFragments()

        binding.rgDateFilter.apply {
            // All four dividers are shown first, then those beside the checked button are hidden;
            // e.g. rbThreeMonthNearly hides dividers 1 and 2. setTimeRange receives 0 to 4 in
            // button order.
            setOnCheckedChangeListener { group, checkedId ->
                binding.vDateDivider1.visibility = View.VISIBLE
                binding.vDateDivider2.visibility = View.VISIBLE
                binding.vDateDivider3.visibility = View.VISIBLE
                binding.vDateDivider4.visibility = View.VISIBLE
                when (checkedId) {
                    R.id.rbOneMonthNearly -> { //近一个月
                        binding.vDateDivider1.visibility = View.INVISIBLE
                        paramsChangedVM.selectDateOption1()
                        eventStatisticsVM.setTimeRange(0)
                    }
                    R.id.rbThreeMonthNearly -> { //近三个月
                        binding.vDateDivider1.visibility = View.INVISIBLE
                        binding.vDateDivider2.visibility = View.INVISIBLE
                        paramsChangedVM.selectDateOption2()
                        eventStatisticsVM.setTimeRange(1)
                    }
                    R.id.rbSixMonthNearly -> { //近六个月
                        binding.vDateDivider2.visibility = View.INVISIBLE
                        binding.vDateDivider3.visibility = View.INVISIBLE
                        paramsChangedVM.selectDateOption3()
                        eventStatisticsVM.setTimeRange(2)
                    }
                    R.id.rbYTD -> { //今年至今
                        binding.vDateDivider3.visibility = View.INVISIBLE
                        binding.vDateDivider4.visibility = View.INVISIBLE
                        paramsChangedVM.selectYearStartDate()
                        eventStatisticsVM.setTimeRange(3)
                    }
                    R.id.rbAll -> { //全部
                        binding.vDateDivider4.visibility = View.INVISIBLE
                        paramsChangedVM.requestStartDateFromOpenDate()
                        eventStatisticsVM.setTimeRange(4)
                    }
                }
                // Reports the selection to Sensors tracking after the state has been updated.
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
            }
        }

        // The step numbers 1 and 2 are the same values scrollToGuide handles.
        guideVM.addGuideView(1, binding.layoutAssetOverview)
        guideVM.addGuideView(2, binding.layerProfitLoss)
    }

    private fun initRefresh() {
        binding.refreshLayout.apply {
            disableWhenHorizontalMove(true)
            setLastUpdateTimeRelateObject(this)
            setPtrHandler(object : PtrDefaultHandler() {
                override fun checkCanDoRefresh(
                    frame: PtrFrameLayout,
                    content: View,
                    header: View
                ): Boolean {
                    // Pull-to-refresh starts only when the scroll view is at its top; otherwise
                    // the gesture scrolls the content.
                    return binding.nestedScrollview.scrollY <= 0
                }

                override fun onRefreshBegin(frame: PtrFrameLayout) {
                    // Goes through the fragment's onRefresh so the base refresh and triggerRefresh
                    // both run; the header closes when onRefreshFinishedLD emits.
                    this@AssetAnalysisFragment.onRefresh()
                }
            })
        }
    }

    /**
     * it is compared by equality with Int literals, so any other value or type leaves the scroll
     * position unchanged.
     */
    private fun scrollToGuide(it: Any?) {
        if (it == 1) {
            //引导到资产概览
            val rc = ViewRectUtils.getRect(binding.nestedScrollview, binding.layoutAdvertisement)
            // Scrolls to the bottom coordinate getRect reports for the advertisement layout.
            binding.nestedScrollview.scrollTo(0, rc.bottom)
            return
        }

        if (it == 2) {
            //引导到浮动盈亏
            val nsvL = IntArray(2)
            binding.nestedScrollview.getLocationOnScreen(nsvL)
            val statusBarH = StatusBarUtils.getStatusBarHeight(context)
            val navigationBarH = ScreenUtils.getNavigationBarHeight(context)
            val offsetH = 120.dpToPxInt()
            val rc = ViewRectUtils.getRect(binding.nestedScrollview, binding.layoutAssetProfitLoss)
            // Example: nsvL[1]=200, rc.bottom=900, ad height 300, offset 360px (120dp at 3x),
            // status bar 75, navigation bar 126 gives 200+900+300+360-75-126 = 1559.
            val scrollToY =
                nsvL[1] + rc.bottom + binding.layoutAdvertisement.measuredHeight + offsetH - statusBarH - navigationBarH
            binding.nestedScrollview.scrollTo(0, scrollToY)
            return
        }

        if (it == 3) {
            //引导到平仓日历
            val rc = ViewRectUtils.getRect(binding.nestedScrollview, binding.layoutAssetPLCalendar)
            // Midpoint of the calendar's rect, halving each edge separately with integer division:
            // top 1001 and bottom 1501 give 500+750 = 1250.
            val scrollToY = rc.bottom / 2 + rc.top / 2
            binding.nestedScrollview.scrollTo(0, scrollToY)
            return
        }

        if (it == 4) {
            // Step 4 returns the page to its top.
            binding.nestedScrollview.scrollTo(0, 0)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without arguments or the key, -1 is passed on unchanged.
        val index = arguments?.getInt("marketTabIndex", -1) ?: -1
        assetAnalysisVM.syncCurrencyWithTab(index)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // On view recreation the existing root is returned as is, so listeners, child fragments
        // and observers are not added twice.
        if (!this::binding.isInitialized) {
            binding = AccountAnalysisAssetAnalysisFragmentBinding.inflate(inflater, container, false)
            initView()
            observeLiveData()
        }
        return binding.root
    }

    override fun onRefresh() {
        super.onRefresh()
        // After the base refresh, signals the shared refresh that the child sections observe.
        paramsChangedVM.triggerRefresh()
    }
}
