/*
 * Hosts a looping view pager banner with a row of line indicators beneath it. onCreateView
 * inflates the layout and looks up both views in initView. It then calls the subclass's
 * loadBannerContent, which may call bindBannerView with its items. Binding sets the adapter and
 * turns swiping and indicators on or off by item count. It also pauses auto-looping while the
 * banner is touched and selects the indicator that matches the current page.
 */
package com.draledor.stock.weibo.topics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.get
import androidx.viewpager.widget.ViewPager
import com.dordevo.community.R
import com.dordevo.platformcomm.platform.bean.LiveDetails
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ui.home.viewpager.DimensionRatioLoopViewPager
import com.draledor.stock.weibo.common.base.IndicatorBannerAdapter
import base.presenter.Presenter

abstract class IndicatorBannerFragment : LazyFragment<Presenter<IView?>?>() {
    /**
     * Set in initView; since it is lateinit, any access before onCreateView runs throws.
     */
    private lateinit var viewpager: DimensionRatioLoopViewPager
    private lateinit var indicatorsLl: LinearLayout

    abstract fun loadBannerContent()

    val indicatorItemLayoutRes: Int
        get() = R.layout.item_line_indicator

    /**
     * Rebuilds the row with one inflated line per page and selects the first one; count must be at
     * least 1, because getChildAt(0) is otherwise null, and bindBannerView only calls it with two
     * or more items.
     */
    fun addIndicators(count: Int) {
        indicatorsLl.visibility = View.VISIBLE
        indicatorsLl.removeAllViews()
        for (i in 0 until count) {
            val view: View =
                layoutInflater.inflate(indicatorItemLayoutRes, indicatorsLl, false)
            indicatorsLl.addView(view)
        }
        indicatorsLl.getChildAt(0).isSelected = true
    }

    // Stops auto-looping while the banner is touched and resumes it on release
    private fun handleBannerTouch(
        context: IndicatorBannerFragment,
        liveDetails: List<LiveDetails>,
        event: MotionEvent
    ) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> context.viewpager.setLooperPic(false)
            // A single-item banner never restarts looping on release, so it stays still once
            // touched.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (liveDetails.size != 1) {
                context.viewpager.setLooperPic(true)
            }
        }
    }

    internal fun bindBannerView(liveDetails: List<LiveDetails>) {
        val bannerAdapter =
            IndicatorBannerAdapter(
                activity,
                liveDetails
            )
        viewpager.adapter = bannerAdapter
        // With one item or none, swiping and indicators are turned off. Otherwise every page stays
        // attached; for example, 4 items keep an offscreen limit of 4.
        if (liveDetails.size <= 1) {
            viewpager.setScrollable(false)
            indicatorsLl.visibility = View.GONE
        } else {
            viewpager.setScrollable(true)
            viewpager.offscreenPageLimit = liveDetails.size
            addIndicators(liveDetails.size)
        }

        // The listener receives the pager's touch events, so looping follows finger down and up.
        viewpager.setOnDispatchTouchEventListener { event: MotionEvent ->
            handleBannerTouch(
                this,
                liveDetails,
                event
            )
        }


        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Selects only the line at the new position; for example, position 2 of 4 selects
                // the third line and clears the other three.
                val childCount = indicatorsLl.childCount
                for (i in 0 until childCount) {
                    indicatorsLl[i].isSelected = (i == position)
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_indicator_banner
    }

    /**
     * Open so subclasses can look up extra views; it must run before loadBannerContent, because
     * binding writes to both fields.
     */
    internal open fun initView(view: View) {
        viewpager = view.findViewById(R.id.viewPager)
        indicatorsLl = view.findViewById(R.id.indicators_ll)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(layoutRes, container, false)
        initView(view)
        // Content loads only after the views exist, since bindBannerView needs them.
        loadBannerContent()
        return view
    }


}
