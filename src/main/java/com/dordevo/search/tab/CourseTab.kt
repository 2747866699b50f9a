/*
 * Describes the enabled course search tab, showing CourseHomeSearchFragment with an empty Bundle
 * built anew on each read of args.
 */
package com.dordevo.search.tab

import android.os.Bundle

import com.dordevo.search.R
import com.dordevo.search.coursehome.CourseHomeSearchFragment

internal class CourseTab : SearchTab {
    override val name = "tag_course_home"
    override val titleRes = R.string.search_class

    override val fragmentClass = CourseHomeSearchFragment::class.java

    override val args: Bundle get() = Bundle()

    override val isEnabled = true
}
