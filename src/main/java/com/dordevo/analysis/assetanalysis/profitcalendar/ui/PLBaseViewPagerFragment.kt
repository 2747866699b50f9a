/*
 * Hosts a pager of profit-and-loss calendar pages and holds off building it until the account open
 * date is known. When the view is created, it asks the activity-scoped ParamsChangedVM for the
 * open date. That value is parsed as yyyyMMdd in Beijing time, with defMinDate used when parsing
 * gives null. If the fragment is still live, the date goes to the subclass and the pager is then
 * set up. Subclasses supply the pager, adapter and page list, which are created lazily, and pager
 * positions are mapped back to page beans for the scroll and selection hooks.
 */
package com.dordevo.analysis.assetanalysis.profitcalendar.ui

import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import com.dordevo.analysis.assetanalysis.profitcalendar.bean.PLCalendarPageBean
import com.dordevo.analysis.assetanalysis.profitcalendar.ui.adapter.PLCalendarBasePagerAdapter
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.defMinDate
import com.dordevo.analysis.home.vm.ParamsChangedVM
import com.draledor.controls.viewPager.HsViewPager
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.ext.getTimeZoneBeijing
import com.draledor.stock.ext.toDate
import java.util.Date
import java.util.Locale

abstract class PLBaseViewPagerFragment : HsLoadDataFragment() {

    /**
     * Scoped to the activity, so this fragment gets the same instance as every other fragment in
     * that activity.
     */
    private val paramsChangedVM by activityViewModels<ParamsChangedVM>()

    /**
     * Each lazy property calls its abstract factory once, on first access, which happens inside
     * setupViewPager.
     */
    protected val mViewPager by lazy { attachViewPager() }
    protected val calendarPagerAdapter by lazy { newCalendarPagerAdapter() }
    /**
     * Pager listeners index this list by adapter position, so it needs at least as many entries as
     * the adapter has pages.
     */
    protected val plCalendarPageList by lazy { initPLCalendarPages() }

    protected abstract fun newCalendarPagerAdapter(): PLCalendarBasePagerAdapter

    protected abstract fun attachViewPager(): HsViewPager
    protected abstract fun initPLCalendarPages(): List<PLCalendarPageBean>
    protected abstract fun onGetAccountOpenDate(openDate: Date)

    protected open fun onPageScrolled(page: PLCalendarPageBean, position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    private fun loadAccountOpenDate() {
        paramsChangedVM.getAccountOpenDate {
            val accountOpenDate = it.toDate("yyyyMMdd", getTimeZoneBeijing(), Locale.getDefault()) ?: defMinDate

            // The open date arrives through a callback, so nothing is touched unless isLive()
            // still holds when it comes back.
            if (isLive()) {
                onGetAccountOpenDate(accountOpenDate)

                // This runs after onGetAccountOpenDate so that a subclass can store the date
                // before getInitialItem() is asked for the starting page.
                setupViewPager()
            }
        }
    }

    protected open fun onPageSelected(page: PLCalendarPageBean, position: Int) {
    }

    /**
     * Subclasses can override this to open on a page other than the first.
     */
    protected open fun getInitialItem(): Int {
        return 0
    }

    /**
     * Overrides must call super, or the adapter, the initial page and the page-change listener are
     * never installed.
     */
    @CallSuper
    protected open fun setupViewPager() {
        mViewPager.adapter = calendarPagerAdapter
        // a negative initial item falls back to the first page
        mViewPager.setCurrentItem(getInitialItem().takeIf { it >= 0 }?: 0)

        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                onPageScrolled(plCalendarPageList[position], position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                val page = plCalendarPageList[position]

                onPageSelected(page, position)
            }
        })
    }

    protected fun getCurrentItem(): Int {
        return mViewPager.currentItem
    }

    /**
     * When smoothScroll is null, the one-argument ViewPager call is used and the pager applies its
     * own default scrolling.
     */
    protected open fun setCurrentItem(item: Int, smoothScroll: Boolean? = null) {
        if (smoothScroll == null) {
            mViewPager.setCurrentItem(item)
        } else {
            mViewPager.setCurrentItem(item, smoothScroll)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Triggered only once a view exists, because the callback goes on to configure views.
        loadAccountOpenDate()
    }

}
