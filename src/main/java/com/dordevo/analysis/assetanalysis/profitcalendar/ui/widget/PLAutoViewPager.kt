/*
 * Resizes a pager to the height of its current fragment page. onMeasure measures that page's view
 * and keeps its height in pageHeight. The page-selected listener calls fitHeightToChild, which
 * measures the newly selected fragment's view and writes that height into the layout params. When
 * the view does not exist yet, a lifecycle observer on the fragment waits for onResume to do the
 * resize. Only a FragmentPagerAdapter is recognised; with any other adapter the incoming height
 * spec stays in use until pageHeight is set.
 */
package com.dordevo.analysis.assetanalysis.profitcalendar.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager

import com.draledor.controls.viewPager.HsViewPager

class PLAutoViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HsViewPager(context, attrs) {

    private var pageHeight: Int = 0

    /**
     * Uses the pager's own measured width, so the height is meaningful only after the pager has
     * been measured once. layoutParams must already be non-null.
     */
    fun fitHeightToChild(childView: View) {
        childView.measure(
            MeasureSpec.makeMeasureSpec(this.measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        pageHeight = childView.measuredHeight
        val layoutParams = layoutParams
        layoutParams.height = childView.measuredHeight
        setLayoutParams(layoutParams)
    }

    private fun hasAdapterItems(): Boolean {
        return adapter?.count ?: 0 > 0
    }

    /**
     * Returns null for an adapter that is not a FragmentPagerAdapter, an empty adapter, an
     * out-of-range currentItem, or a fragment from getItem whose view has not been created.
     */
    private fun getCurrentChildView(): View? {
        val adapter = adapter as? FragmentPagerAdapter ?: return null
        if (!hasAdapterItems()) {
            return null
        }
        val position = currentItem
        return if (position >= 0 && position < adapter.count) {
            adapter.getItem(position).view
        } else {
            null
        }
    }

    private fun getCurrentFragment(): Fragment? {
        val adapter = adapter as? FragmentPagerAdapter ?: return null
        if (!hasAdapterItems()) {
            return null
        }
        val position = currentItem
        return if (position >= 0 && position < adapter.count) {
            adapter.getItem(position)
        } else {
            null
        }
    }

    /**
     * When no current view is found, the last stored pageHeight is reused; a pageHeight of 0
     * defers to the height spec from the parent.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val view = getCurrentChildView()
        if (view != null) {
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            pageHeight = view.measuredHeight
        }

        super.onMeasure(
            widthMeasureSpec,
            if (pageHeight > 0) {
                MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY)
            } else {
                heightMeasureSpec
            }
        )
    }

    init {
        addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                val fragment = this@PLAutoViewPager.getCurrentFragment()
                val view = fragment?.view
                if (view != null) {
                    this@PLAutoViewPager.fitHeightToChild(view)
                } else {
                    // The fragment view is not created yet; resize once it resumes
                    val lifecycleEvent = object : DefaultLifecycleObserver {
                        override fun onPause(owner: LifecycleOwner) {
                            super.onPause(owner)
                            owner.lifecycle.removeObserver(this)
                            fragment?.viewLifecycleOwner?.lifecycle
                        }

                        override fun onResume(owner: LifecycleOwner) {
                            super.onResume(owner)
                            val fragmentView = fragment?.view
                            if (fragmentView != null) {
                                this@PLAutoViewPager.fitHeightToChild(fragmentView)
                            }
                        }
                    }
                    fragment?.lifecycle
                        ?.addObserver(lifecycleEvent)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }
}
