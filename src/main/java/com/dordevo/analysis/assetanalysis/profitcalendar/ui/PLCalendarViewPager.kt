/*
 * Shows a swipeable pager of profit/loss calendar pages, monthly or yearly according to a show
 * mode passed in the fragment arguments. A fragment-scoped view model builds the page list. An
 * activity-scoped view model holds the selected year and month, and the pager is kept in step with
 * it in both directions. After a page change or a display-type change, the pager's height is reset
 * to the measured content height of the current page. Capture requests snapshot the current page,
 * with any checked calendar cleared during the capture and restored afterwards.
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
import androidx.viewpager.widget.ViewPager
import app.ui.binding.PlCalendarFragmentBinding
import com.dordevo.analysis.assetanalysis.CaptureViewVM
import com.dordevo.analysis.assetanalysis.profitcalendar.bean.PLCalendarPageBean
import com.dordevo.analysis.assetanalysis.profitcalendar.ui.adapter.PLCalendarBasePagerAdapter
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.AssetPLCalendarBasePageVM
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.PLCalendarParamsChangedVM
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.captureImageFile
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.isYearMode
import com.dordevo.analysis.home.vm.EventStatisticsVM
import com.dordevo.widget.postMain
import com.draledor.controls.viewPager.HsViewPager
import com.draledor.stock.ext.setSize
import kotlinx.coroutines.delay
import java.util.Date

open class PLCalendarViewPager : PLBaseViewPagerFragment() {

    companion object {
        /**
         * @param showMode 参考 [isYearMode]
         */
        fun getInstance(showMode: Int): PLCalendarViewPager {
            val fragment = PLCalendarViewPager()
            val bundle = Bundle()
            // The key must match the one read by showMode, which falls back to 0 when there are no
            // arguments.
            bundle.putInt("args_show_mode", showMode)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var mBinding: PlCalendarFragmentBinding

    /**
     * This view model belongs to this fragment, while the three below are shared through the
     * activity with other fragments.
     */
    private val viewModelDelegate = viewModels<AssetPLCalendarBasePageVM>()
    private val paramsChangedVMDelegate = activityViewModels<PLCalendarParamsChangedVM>()
    private val captureViewVMDelegate = activityViewModels<CaptureViewVM>()
    private val eventStatisticsVMDelegate = activityViewModels<EventStatisticsVM>()

    /**
     * Internal members get mangled JVM names, and this keeps a plain getter name for Java callers.
     */
    @JvmName("getParamsChangedVM")
    internal fun getParamsChangedVM() = paramsChangedVMDelegate.value

    internal fun getCaptureViewVM() = captureViewVMDelegate.value

    private fun getEventStatisticsVM() = eventStatisticsVMDelegate.value

    protected open val showMode: Int
        get() = arguments?.getInt("args_show_mode") ?: 0

    private fun attachPageChangeListener() {
        mBinding.pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // 延后到下一个 loop 再重新测量高度
                postMain {
                    remeasurePager()
                }
            }
        })
    }

    private fun observeViewModels() {
        getParamsChangedVM().getYearMonthChangedLD().observe(viewLifecycleOwner) {
            // findPageIndex gives -1 when no page matches, so a missing year/month or the page
            // already on screen leaves the pager alone; false switches pages without a scroll
            // animation.
            viewModel.findPageIndex(showMode, it.first, it.second).takeIf {
                it != -1 && it != getCurrentItem()
            }?.let {
                setCurrentItem(it, false)
            }
        }

        getCaptureViewVM().onCapturePLCalendarView(viewLifecycleOwner) {
            val view = calendarPagerAdapter.getCurrentFragment()?.view
            // Read before capturing so the same selection can be put back once the image is taken.
            val checkedCalendar = PLCalendarParamsChangedVM.getCheckedCalendar()

            captureImageFile(lifecycleScope, view, {
                // The captured result is handed to the shared view model for whoever requested the
                // image.
                getCaptureViewVM().publishPLCalendarImg(it)
            }, {
                if (checkedCalendar != null) {
                    // 截图前先去掉选中，截图后再恢复
                    getParamsChangedVM().setCheckedCalendar(null)
                    // Suspends briefly so the view can redraw without the selection before the
                    // snapshot is taken.
                    delay(50)
                }
            }, {
                if (checkedCalendar != null) {
                    getParamsChangedVM().setCheckedCalendar(checkedCalendar)
                }
            })
        }
        getParamsChangedVM().getPlShowTypeChangedLD().observe(viewLifecycleOwner) {
            postMain {
                remeasurePager()
            }
        }
    }

    /**
     * Measures the current page at the root's exact width with unspecified height to get its
     * natural height. It resizes the pager only when that differs, for example content of 320
     * against params of 280 gives setSize(320). It quietly returns if the adapter is another type
     * or there is no current fragment.
     */
    private fun remeasurePager() {
        val pager = mBinding.pager.adapter as? PLCalendarBasePagerAdapter
            ?: return
        val currentFragment = pager
            .getCurrentFragment()
            ?: return
        val root = mBinding.root
        // Depends on the root having been measured already; before its first measure pass this is
        // 0.
        val rootWidth = root.measuredWidth

        currentFragment.view?.apply {
            measure(
                View.MeasureSpec.makeMeasureSpec(
                    rootWidth,
                    View.MeasureSpec.EXACTLY
                ),
                View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
                )
            )
        }?.takeIf {
            (mBinding.pager.layoutParams?.height ?: 0) != it.measuredHeight
        }?.apply {
            mBinding.pager.setSize(height = this.measuredHeight)
        }
    }

    override fun getInitialItem(): Int {
        return viewModel.findPageIndex(
            showMode,
            getParamsChangedVM().getYear(),
            getParamsChangedVM().getMonth2()
        )
    }

    override fun attachViewPager(): HsViewPager = mBinding.pager

    override fun setupViewPager() {
        super.setupViewPager()
        // Republishes the stored year/month once the pager exists, so observers of the change
        // receive the starting position.
        getParamsChangedVM().setYearMonth(getParamsChangedVM().getYear(), getParamsChangedVM().getMonth2())
    }

    override fun initPLCalendarPages(): List<PLCalendarPageBean> = viewModel.initPLCalendarPages(
        showMode
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = PlCalendarFragmentBinding.inflate(inflater, container, false)

        // Both need mBinding, so they must run after inflation.
        attachPageChangeListener()
        observeViewModels()

        return mBinding.root
    }

    override fun onGetAccountOpenDate(openDate: Date) {
        viewModel.minDate = openDate
    }

    override fun onPageSelected(page: PLCalendarPageBean, position: Int) {
        // This write returns through the year/month observer, which finds the current index and
        // therefore skips setCurrentItem, avoiding a loop.
        getParamsChangedVM().setYearMonth(page.year, page.month)
        getEventStatisticsVM().pnLCalendarFucClick("滑动日历")
    }

    override val viewModel: AssetPLCalendarBasePageVM
        get() = viewModelDelegate.value

    /**
     * The child fragment manager nests the page fragments inside this fragment.
     */
    override fun newCalendarPagerAdapter(): CalendarPagerAdapter =
        CalendarPagerAdapter(
            childFragmentManager,
            plCalendarPageList
        )

    open class CalendarPagerAdapter @JvmOverloads constructor(
        fm: FragmentManager,
        pages: List<PLCalendarPageBean> = arrayListOf(),
    ) : PLCalendarBasePagerAdapter(fm, pages) {
        override fun getItem(position: Int): Fragment {
            val data = mPages[position]

            // Each page's own show mode picks between a year page and a month page, so a mixed
            // list would still map correctly.
            return if (isYearMode(data.showMode)) {
                PLCalendarYearPage.getInstance(data.year)
            } else {
                PLCalendarMonthPage.getInstance(data.year, data.month)
            }
        }
    }
}
