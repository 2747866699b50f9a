/*
 * Links a DTTabLayout with a ViewPager or a ViewPager2 in both directions: a page selection
 * selects the matching tab, and a tab selection sets the pager's currentItem. Each side checks the
 * other's current position first, so the update it triggers does not bounce back again. Every call
 * adds new listeners and none are removed.
 */
package com.dordevo.hs_design_token.widget.tab

import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

/**
 * 将tabLayout与ViewPager联动
 */
fun DTTabLayout.setupWithViewPager(viewPager: ViewPager) {
    viewPager.addOnPageChangeListener(object :
        ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            if (currentSelect() != position) {
                selectTab(position)
            }
        }
    })

    addOnTabSelectedListener(object : OnTabSelectedListener {
        override fun onTabSelected(fromClick: Boolean, position: Int) {
            super.onTabSelected(fromClick, position)
            // Tab selections from clicks and from code both move the pager.
            if (viewPager.currentItem != position) {
                viewPager.currentItem = position
            }
        }
    })
}

/**
 * 将DTTabLayout与ViewPager2联动
 */
fun DTTabLayout.setupWithViewPager(viewPager: ViewPager2) {
    viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            if (currentSelect() != position) {
                selectTab(position)
            }
        }
    })

    addOnTabSelectedListener(object : OnTabSelectedListener {
        override fun onTabSelected(fromClick: Boolean, position: Int) {
            super.onTabSelected(fromClick, position)
            if (viewPager.currentItem != position) {
                viewPager.currentItem = position
            }
        }
    })
}
