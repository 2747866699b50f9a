/*
 * A ViewPager that lets neighbouring pages peek in: it turns off clipping and shifts its
 * horizontal padding with the current position. A single adapterObserver is registered on whatever
 * adapter is set and passes each onChanged on to every entry in dataSetObserverList. The init
 * block adds the padding reset to that list. Padding is recomputed when a page is selected, when
 * the adapter is set and when its data changes.
 */
package com.draledor.stock.weibo.widget.focus

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.draledor.controls.viewPager.ViewPagerForScrollView
import com.draledor.stock.ext.dpToPxInt

class ViewPagerForFocus @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPagerForScrollView(context, attrs) {

    private val dataSetObserverList = mutableListOf<DataSetObserver>()

    private val adapterObserver = object : DataSetObserver() {
        override fun onChanged() {
            dataSetObserverList.forEach {
                it.onChanged()
            }
        }
    }

    /**
     * Kept so setAdapter can unregister from the old adapter before registering with the new one;
     * without it the old adapter would keep notifying this pager.
     */
    private var observedAdapter: PagerAdapter? = null

    init {
        clipToPadding = false
        clipChildren = false
        pageMargin = dpToPxInt(15)
        addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // With 3 pages, selecting 2 gives inLast, while selecting 0 or 1 gives inFirst.
            override fun onPageSelected(position: Int) {
                val size = adapter?.count ?: 0
                if (position == size - 1) {
                    inLast()
                } else {
                    inFirst()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        addDataObserver(object : DataSetObserver() {
            override fun onChanged() {
                resetPadding()
            }
        })
    }

    private fun inCenter() {
        setPadding(dpToPxInt(15), paddingTop, dpToPxInt(15), paddingBottom)
    }

    private fun inFirst() {
        setPadding(dpToPxInt(15), paddingTop, dpToPxInt(45), paddingBottom)
    }

    private fun inLast() {
        setPadding(dpToPxInt(45), paddingTop, dpToPxInt(15), paddingBottom)
    }

    /**
     * With one page it is centred with 15dp on both sides. With no pages, no branch matches and
     * the padding stays as it was.
     */
    private fun resetPadding() {
        val size = adapter?.count ?: 0
        when {
            size == 1 -> inCenter()
            currentItem == size - 1 -> inLast()
            size > 1 -> inFirst()
        }
    }

    fun addDataObserver(dataObserver: DataSetObserver) {
        dataSetObserverList.add(dataObserver)
    }

    /**
     * This also drops the padding observer added in init, after which data changes no longer reset
     * the padding.
     */
    fun clearDataObserver() {
        dataSetObserverList.clear()
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        observedAdapter?.unregisterDataSetObserver(adapterObserver)
        adapter?.registerDataSetObserver(adapterObserver)
        observedAdapter = adapter
        // super runs before resetPadding so that adapter and currentItem refer to the new adapter.
        super.setAdapter(adapter)
        resetPadding()
    }
}
