/*
 * Describes the always-enabled course tab, named community_home_course, which shows
 * HsCourseContainerFragment under the search_class title string.
 */
package com.draledor.stock.weibo.home

import com.dordevo.community.R
import com.dordevo.course.ui.HsCourseContainerFragment

class CourseTab : SNSTab {
    override fun getName(): String {
        return "community_home_course"
    }

    override fun getTitleResId(): Int {
        return titleResId
    }

    /**
     * With no condition, this tab is in every enabled list HomeTabsNews builds.
     */
    override fun isEnabled(): Boolean {
        return true
    }

    override fun getFragmentClass(): Class<*> {
        return HsCourseContainerFragment::class.java
    }

    companion object {
        private val titleResId = R.string.search_class
    }
}
