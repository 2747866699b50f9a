/*
 * Base PagerAdapter that splits a flat item list into fixed-size pages, each an inflated
 * LinearLayout that the subclass fills through addChildView with its slice of items.
 * instantiateItem caches each attached page view in pageViews by position, and destroyItem drops
 * it again. removePageWithAnimation fades the chosen page upward while a neighbour slides into its
 * place, then deletes that page's items from dataList and calls notifyDataSetChanged. Because
 * getItemPosition returns POSITION_NONE, the pager then rebuilds every page from the shortened
 * list.
 */
package com.draledor.stock.weibo.information.focus.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.community.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import java.util.Objects

@Instrumented
abstract class FocusVPBaseAdapter<T>(protected val dataList: MutableList<T>) : PagerAdapter() {

    /**
     * Callback carrying a page index and the items selected on that page.
     */
    interface OnFastAttentionCallBack<T> {
        fun onFastAttentionClick(page: Int, selectedList: List<T>)
    }

    /**
     * Views of the currently instantiated pages, keyed by position. A page that was never built or
     * was already destroyed has no entry, and removePageWithAnimation uses that gap to decide
     * whether to animate.
     */
    private val pageViews =
        SparseArray<View>()

    /**
     * Items per page. getCount divides by this value, so it must be above zero.
     */
    abstract fun getPageSize(): Int

    /**
     * Subclasses build the page's rows here; rowList holds at most getPageSize items.
     */
    abstract fun addChildView(llContainer: LinearLayout, page: Int, rowList: MutableList<T>)

    private fun removePageItems(page: Int) {
        val start = page * getPageSize()
        val end = getPageSize() + start

        val listIterator = dataList.listIterator()
        // index advances for every element visited, including removed ones, so it tracks positions
        // in the original list. With a page size of 4 and page 1, start is 4 and end is 8, so the
        // items at positions 4 to 7 are removed.
        var index = 0
        while (listIterator.hasNext()) {
            listIterator.next()
            if (index++ in start until end) listIterator.remove()
        }
    }

    /**
     * Takes up to pageSize items starting at pageSize * position, stops at the end of the list,
     * and passes them to addChildView.
     */
    private fun fillPageContent(pageLayout: LinearLayout, position: Int) {
        val pageSize = getPageSize()
        val rowList = mutableListOf<T>()
        for (i in 0 until pageSize) {
            val index = pageSize * position + i
            if (index < dataList.size) {
                rowList.add(dataList[index])
            }
        }
        addChildView(pageLayout, position, rowList)
    }

    fun removePageWithAnimation(page: Int) {
        val pageView = pageViews[page]
        // A page with no cached view is not attached, so its data is removed at once without
        // animation.
        if (pageView == null) {
            removePageItems(page)
            notifyDataSetChanged()
            return
        }

        // Moves the page up by 80% of its height and fades it out over 500 ms. The data is removed
        // only in onAnimationEnd, so the view keeps its content while it animates.
        pageView.animate()
            .translationY(pageView.height * -0.8f)
            .alpha(0f)
            .setDuration(500)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    removePageItems(page)
                    notifyDataSetChanged()
                }
            })
            .withStartAction {
                // Runs the neighbour's slide at the same time as this animation starts.
                animateNeighborPage(page, this, pageView)
            }
            .start()
    }

    companion object {
        // Slides the neighbouring page into the place of the page being removed
        private fun animateNeighborPage(page: Int, adapter: FocusVPBaseAdapter<*>, view: View) {
            // The last page pulls its predecessor right (fx 1); any other page pulls its successor
            // left (fx -1). The distance is the page width plus 15 dp, so a 1000 px page with 15
            // dp = 45 px moves the next page by -1045 px. A neighbour missing from pageViews is
            // not animated.
            val neighborView: View?
            val fx = if (page == adapter.count - 1) {
                neighborView = adapter.pageViews.get(page - 1, null)
                1F
            } else {
                neighborView = adapter.pageViews.get(page + 1, null)
                -1F
            }
            neighborView?.animate()?.translationX(fx * (view.width + 15.dpToPxInt()))?.setDuration(
                500
            )?.start()
        }
    }

    /**
     * POSITION_NONE makes ViewPager destroy and re-instantiate every page after
     * notifyDataSetChanged, so each page re-reads dataList after a removal.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun destroyItem(container: ViewGroup, position: Int, v: Any) {
        // Only View objects are detached and dropped from pageViews; any other object is ignored.
        val pageLayout = v as? View
        if (pageLayout != null) {
            container.removeView(pageLayout)
            pageViews.remove(position)
        }
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the page view itself as the key object.
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(container.context)
        val view = if (!Objects.nonNull(inflater)) {
            inflater.inflate(R.layout.layout_focus_vp_base, container, false)
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.layout_focus_vp_base, container, false)
        }
        val pageLayout = view as LinearLayout
        // Fills the page before it is cached and attached to the container.
        fillPageContent(pageLayout, position)
        pageViews.put(position, pageLayout)
        container.addView(pageLayout)
        return pageLayout
    }

    override fun getCount(): Int {
        // Integer division drops a trailing partial page: 10 items at 4 per page give 2 pages, and
        // items 8 and 9 are never shown. A page size of 0 throws ArithmeticException.
        return dataList.size / getPageSize()
    }

    /**
     * Builds a full-width, 44 dp tall button with white text on a background with 5 dp rounded
     * corners, plus a 20 dp top and 15 dp bottom margin.
     */
    protected fun getFastFocusButton(context: Context): TextView {
        return TextView(context).apply {
            text = ResourceUtils.getString(R.string.cm_focus_feed_fast_attention)
            setTextColor(ResourceUtils.getColor(R.color.white))
            background = GradientDrawable().apply {
                setColor(ResourceUtils.getColor(R.color.tp_focus_topic_3))
                cornerRadius = 5f.dpToPx()
            }
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 44.dpToPxInt()).apply {
                topMargin = 20.dpToPxInt()
                bottomMargin = 15.dpToPxInt()
            }
        }
    }
}
