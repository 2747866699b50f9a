/*
 * Shows profit-and-loss charts in a horizontal pager, with one page per year or per month
 * depending on the show mode read from the fragment arguments. The page list comes from the page
 * view model, and the adapter builds a year or month chart fragment for each entry. When the
 * shared activity view model publishes a year-month change, the pager jumps to the matching page
 * without animation. Swiping to a page writes its year and month back to that view model and logs
 * a statistics event. A capture request snapshots only the fragment currently shown and publishes
 * the image.
 */
package com.dordevo.analysis.assetanalysis.profitcalendar.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ui.binding.PlChartPagerBinding
import com.dordevo.analysis.assetanalysis.CaptureViewVM
import com.dordevo.analysis.assetanalysis.profitcalendar.bean.PLCalendarPageBean
import com.dordevo.analysis.assetanalysis.profitcalendar.ui.adapter.PLCalendarBasePagerAdapter
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.AssetPLCalendarBasePageVM
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.PLCalendarParamsChangedVM
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.captureView
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.isYearMode
import com.dordevo.analysis.home.vm.EventStatisticsVM
import com.draledor.controls.viewPager.HsViewPager
import java.util.Date

/**
 * 收益日历的图表月横向滚动ViewPager
 */
open class PLChartViewPager : PLBaseViewPagerFragment() {

    private lateinit var mBinding: PlChartPagerBinding
    override val viewModel by viewModels<AssetPLCalendarBasePageVM>()
    private val paramsChangedVM by activityViewModels<PLCalendarParamsChangedVM>()
    internal val captureViewModel by activityViewModels<CaptureViewVM>()
    private val eventStatisticsViewModel by activityViewModels<EventStatisticsVM>()

    companion object {
        // The mode is stored under "args_show_mode", and showMode reads it back, falling back to 0
        // when there are no arguments.
        fun getInstance(showMode: Int): PLChartViewPager {
            val fragment = PLChartViewPager()
            val bundle = Bundle()
            bundle.putInt("args_show_mode", showMode)
            fragment.arguments = bundle
            return fragment
        }
    }

    open class ChartPagerAdapter @JvmOverloads constructor(
        fm: FragmentManager, pages: List<PLCalendarPageBean> = ArrayList()
    ) : PLCalendarBasePagerAdapter(fm, pages) {
        override fun getItem(position: Int): Fragment {
            val calendarPageBean = mPages[position]

            // Year-mode pages pass only the year, so the month field of the bean is ignored.
            return if (isYearMode(calendarPageBean.showMode)) {
                PLChartYearPage.getInstance(calendarPageBean.year)
            } else {
                PLChartMonthPage.getInstance(
                    calendarPageBean.year,
                    calendarPageBean.month,
                )
            }
        }
    }

    private fun observeChanges() {
        paramsChangedVM.getYearMonthChangedLD().observe(viewLifecycleOwner) {
            // 选中切换年月页面
            selectYearMonthPage(it)
        }

        captureViewModel.onCapturePLCalendarView(viewLifecycleOwner) {
            onCaptureRequested(it == true)
        }
    }

    private fun selectYearMonthPage(
        yearMonthPair: Pair<Int, Int>,
    ) {
        val monthPageIndex =
            viewModel.findPageIndex(showMode, yearMonthPair.first, yearMonthPair.second)
        // An index of -1 means no page matches the period, so nothing changes. An index equal to
        // the current item is skipped, so echoes of this pager's own selection do not reset it.
        if (monthPageIndex != -1 && monthPageIndex != getCurrentItem()) {
            setCurrentItem(monthPageIndex, false)
        }
    }

    /**
     * Starts on the page for the year and month held in the shared view model, so the pager
     * reopens on the last chosen period.
     */
    override fun getInitialItem(): Int =
        viewModel.findPageIndex(
            showMode,
            paramsChangedVM.getYear(),
            paramsChangedVM.getMonth2()
        )

    override fun attachViewPager(): HsViewPager = mBinding.pager

    override fun setupViewPager() {
        super.setupViewPager()
        // Republishes the starting year and month after setup so that other observers of the
        // shared view model receive the initial period.
        paramsChangedVM.setYearMonth(paramsChangedVM.getYear(), paramsChangedVM.getMonth2())
    }

    override fun initPLCalendarPages(): List<PLCalendarPageBean> {
        return viewModel.initPLCalendarPages(showMode)
    }

    protected open val showMode: Int
        get() = arguments?.getInt("args_show_mode") ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = PlChartPagerBinding.inflate(inflater, container, false)
        // Both observers are bound to viewLifecycleOwner, so they are dropped when the view is
        // destroyed and registered again with each new view.
        observeChanges()
        return mBinding.root
    }

    override fun onGetAccountOpenDate(openDate: Date) {
        // The account open date becomes the earliest date the page view model works with.
        viewModel.minDate = openDate
    }

    private fun onCaptureRequested(belongToTargetTab: Boolean) {
        // Capture requests are shared across the activity, so only a true flag is handled here; a
        // null value counts as false.
        if (!belongToTargetTab) return
        /**
         * 截图只截当前显示，只需要拿到当前展示的Fragment
         */
        val currentPage = calendarPagerAdapter.getCurrentFragment()
        // The root is null when there is no current fragment or its view is gone, and it is passed
        // to captureView unchanged.
        val root = currentPage?.view
        captureView(lifecycleScope, root) {
            captureViewModel.publishPLCalendarImg(it)
        }
    }

    override fun onPageSelected(page: PLCalendarPageBean, position: Int) {
        paramsChangedVM.setYearMonth(page.year, page.month)
        eventStatisticsViewModel.pnLCalendarFucClick("滑动日历")
    }

    override fun newCalendarPagerAdapter(): ChartPagerAdapter {
        // The child fragment manager keeps the chart page fragments nested under this fragment's
        // lifecycle.
        return ChartPagerAdapter(childFragmentManager, plCalendarPageList)
    }
}
