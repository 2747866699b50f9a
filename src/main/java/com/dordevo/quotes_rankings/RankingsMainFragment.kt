/*
 * Hosts seven ranking pages in a ViewPager with a SmartTabLayout strip, a header with back and
 * share actions, and a pull-to-refresh frame around the content. onViewCreated fills pageFragments
 * by tab index, and the adapter, page listener and instantiateItem keep that array and
 * currentFragment pointing at the live page instances. Page switches, pause and resume call
 * switchPage on currentFragment so that the visible page is the active one. postPendingStockEvent
 * runs on each tab change and on every resume after the first. A touch callback sets verticalDrag,
 * which decides whether the refresh frame may start.
 */
package com.dordevo.quotes_rankings

import android.app.Activity
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.quotes_rankings.detail.HighValueRankingsFragment
import com.dordevo.quotes_rankings.detail.MoneyRankingsFragment
import com.dordevo.quotes_rankings.detail.MoreUpRankingsFragment
import com.dordevo.quotes_rankings.detail.SearchRankingsFragment
import com.dordevo.quotes_rankings.detail.UpRankingsFragment
import com.dordevo.quotes_rankings.utils.TouchLinearLayout
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import com.ogaclejapan.smarttablayout.SmartTabLayout

import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import kotlin.math.abs

import analytics.events.AppShareTracker
import app.quotes.ThemeMode
import app.ui.click.SingleClickListener
import base.presenter.Presenter
import rankings.RankingsFragmentBinding

@Instrumented
class RankingsMainFragment : LazyFragment<Presenter<IView>>() {
    /**
     * Maps tab index to its page; instantiateItem replaces an entry when the pager hands back a
     * different instance, so entries can differ from the objects created in onViewCreated.
     */
    private val pageFragments = SparseArray<BaseRankingsDetailFragment<*>>()
    private lateinit var binding: RankingsFragmentBinding
    /**
     * Lazy because resources is only usable once the fragment is attached; tabTitles[position] is
     * read for every page, so the array needs an entry per page.
     */
    private val tabTitles by lazy { resources.getStringArray(R.array.rankings_label_list) }

    /**
     * Lets the first onResume skip postPendingStockEvent, since onViewCreated has already posted
     * it for the initial page.
     */
    private var firstResume3 = true
    private var currentFragment: BaseRankingsDetailFragment<*>? = null
    private lateinit var lastTabText: TextView
    /**
     * Set on ACTION_DOWN; verticalDrag is recomputed on every ACTION_MOVE and read by
     * checkCanDoRefresh.
     */
    private var touchStartY = 0f
    private var verticalDrag = false

    /**
     * Shows or hides the top background; colors and icons change only in light theme, so in dark
     * theme only visibility changes. Only tab views already created by createTabView are
     * recolored.
     */
    fun applyShowState(isShow: Boolean) {
        if (isShow) {
            binding.viewBgTopTop.visibility = View.VISIBLE
        } else {
            binding.viewBgTopTop.visibility = View.GONE
        }
        if (ThemeMode.isLightTheme()) {
            if (isShow) {
                binding.header.gethTitle().setTextColor(resources.getColor(R.color.hs_text_gray_333333))
                binding.header.setLeftImage(R.drawable.hs_icon_back)
                binding.header.setRightImage(R.drawable.qt_share)
                for (itemView in tabTextViews) {
                    itemView.setTextColor(resources.getColor(R.color.rankings_tab_txt_color_black))
                }
            } else {
                binding.header.gethTitle().setTextColor(resources.getColor(R.color.common_white))
                binding.header.setLeftImage(R.drawable.rankings_icon_back)
                binding.header.setRightImage(R.drawable.rankings_icon_share)
                for (itemView in tabTextViews) {
                    itemView.setTextColor(resources.getColor(R.color.rankings_tab_txt_color))
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = RankingsFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Deactivates the visible page while the fragment is not in the foreground.
        currentFragment?.switchPage(false)
    }

    override fun onResume() {
        super.onResume()
        currentFragment?.switchPage(true, true)
        if (!firstResume3) {
            currentFragment?.postPendingStockEvent()
        } else {
            firstResume3 = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keys must run from 0 without gaps, because getCount uses size() and getItem looks pages
        // up by position; pages 2/3 and 4/5 are the same classes built with opposite boolean
        // arguments.
        pageFragments.put(0, SearchRankingsFragment())
        pageFragments.put(1, MoneyRankingsFragment())
        pageFragments.put(2, UpRankingsFragment.newInstance(true))
        pageFragments.put(3, UpRankingsFragment.newInstance(false))
        pageFragments.put(4, MoreUpRankingsFragment.getFragment(true))
        pageFragments.put(5, MoreUpRankingsFragment.getFragment(false))
        pageFragments.put(6, HighValueRankingsFragment())

        binding.header.setLeftImage(R.drawable.rankings_icon_back)
        binding.header.setOnLeftImageClickListener { v: View? -> onLeftClick() }
        binding.header.setOnRightClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View?) {
                // Shares the page at the pager's current position; the share-panel event is
                // tracked even when that page does not implement IShare.
                val fragment = pageFragments[binding.viewPager.currentItem]
                if (fragment is IShare) {
                    fragment.onShare(tabTitles[binding.viewPager.currentItem])
                }
                AppShareTracker.trackAppSharePanelView()
            }
        })

        binding.refreshLayout.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(
                frame: PtrFrameLayout,
                content: View,
                header: View,
            ): Boolean {
                // Example: a drag from y=100 to y=160 makes verticalDrag true, and refresh is then
                // allowed only if the current page reports isScrollDescHidden; a null
                // currentFragment yields false.
                return if (!verticalDrag) {
                    false
                } else currentFragment?.isScrollDescHidden() ?: false
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                currentFragment?.onRefresh()
                // Completes right after onRefresh returns, so the refresh header collapses without
                // waiting for the page's own reload.
                binding.refreshLayout.refreshComplete()
            }
        })

        binding.smartTabLayout.setCustomTabView { container: ViewGroup, position: Int, adapter: PagerAdapter ->
            createTabView(container, position, adapter)
        }

        // Keeps all pages within the offscreen limit so each fragment stays alive and its
        // pageFragments entry stays in use.
        binding.viewPager.offscreenPageLimit = tabTitles.size
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            override fun onPageSelected(position: Int) {
                val currentFragment = currentFragment
                // Reselecting the same page does nothing; otherwise the old page is switched off
                // before the new one is switched on, and then the new page posts its pending
                // event.
                if (currentFragment != pageFragments[position]) {
                    currentFragment?.switchPage(false)
                    pageFragments[position].switchPage(true)
                    this@RankingsMainFragment.currentFragment =
                        pageFragments[position] as BaseRankingsDetailFragment<*>?
                    this@RankingsMainFragment.currentFragment?.postPendingStockEvent()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        binding.viewPager.setAdapter(object : FragmentStatePagerAdapter(childFragmentManager) {

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                super.destroyItem(container, position, `object`)
            }

            override fun getCount(): Int {
                return pageFragments.size()
            }

            override fun getItem(position: Int): Fragment {
                return pageFragments[position] as BaseRankingsDetailFragment<*>
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // After state restore the base adapter can return a restored instance instead of
                // the object from getItem; the array is updated, and if the replaced object was
                // currentFragment, the restored one becomes current and is activated.
                val fragment = super.instantiateItem(container, position) as BaseRankingsDetailFragment<*>
                if (fragment !== pageFragments[position]) {
                    if (currentFragment === pageFragments[position]) {
                        currentFragment = fragment
                        fragment.switchPage(true)
                    }
                    pageFragments.put(position, fragment)
                }
                return fragment
            }

            override fun getPageTitle(position: Int): CharSequence {
                return tabTitles[position]
            }

            override fun getItemPosition(`object`: Any): Int {
                // Reporting POSITION_UNCHANGED means a data-set change never removes or reorders
                // the existing pages.
                return POSITION_UNCHANGED
            }
        })

        val smartTabLayout = binding.root.findViewById<SmartTabLayout>(R.id.smartTabLayout)
        smartTabLayout.setViewPager(binding.viewPager)
        (pageFragments[RankingsTabState.defaultTab] as BaseRankingsDetailFragment<*>).setListLoadEnabled(
            true
        )

        binding.viewPager.setCurrentItem(RankingsTabState.defaultTab)
        // Covers the case where setCurrentItem did not go through onPageSelected, so the default
        // page is still made current, activated and asked to post its pending event.
        if (currentFragment == null) {
            currentFragment = pageFragments[binding.viewPager.currentItem]
            currentFragment?.switchPage(true)
            currentFragment?.postPendingStockEvent()
        }

        // Pull-to-refresh is only allowed once the finger has moved more than 50px vertically
        binding.touchLayout.mCallback = object : TouchLinearLayout.TouchDispatch {
            override fun onDispathc(ev: MotionEvent) {
                when (ev.action) {
                    MotionEvent.ACTION_DOWN -> touchStartY = ev.y
                    // Example: down at y=100, a move to y=140 gives 40 (false), and a move to
                    // y=160 gives 60 (true).
                    MotionEvent.ACTION_MOVE -> verticalDrag = abs(ev.y - touchStartY) > 50
                }
            }

        }
    }

    /**
     * Filled by createTabView in the order the tab strip builds its tabs; applyShowState recolors
     * every view held here.
     */
    private val tabTextViews = ArrayList<TextView>()
    private fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): View {
        val inflater = LayoutInflater.from(binding.smartTabLayout.context)
        val itemView = inflater.inflate(R.layout.rankings_view_tab_item, container, false)
        // After the tab strip has been built, this holds the text view of the last tab created.
        lastTabText = itemView.findViewById<View>(R.id.tv_tabItem) as TextView
        lastTabText.text = tabTitles[position]
        tabTextViews.add(lastTabText)
        return itemView
    }

    private fun onLeftClick() {
        // Goes back only when the host context is an Activity; otherwise the click does nothing.
        if (context is Activity) {
            (context as Activity?)!!.onBackPressed()
        }
    }
}
