/*
 * Base PagerAdapter that caches one calendar view per page position and reports a fixed page
 * count. Subclasses create and cache views in instantiateItem, while destroyItem only detaches a
 * view, so the cached instance is reused when its page comes back.
 */
package com.dordevo.calendar.ncalendar.adapter

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.calendar.DateSelectionProvider
import org.joda.time.DateTime

/**
 * 日历适配器
 */
abstract class CalendarAdapter<T: DateSelectionProvider>(protected var mContext: Context,
                                                         private val count: Int,
                                                         protected val current: Int,
                                                         protected val initDateTime: DateTime?)
    : PagerAdapter() {

    /**
     * Entries are never removed here, so getCalendarView can return a page that is currently
     * detached from the pager.
     */
    protected var calendarViews = SparseArray<T>()

    fun getCalendarView(position: Int): T? {
        return this.calendarViews.get(position)
    }

    fun isEmpty(): Boolean {
        // The pager uses this to skip page moves before any page has been created.
        return calendarViews.size() == 0
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Each page's key object is its own view, because subclasses return the view from
        // instantiateItem.
        return view === `object`
    }

    override fun getCount(): Int {
        return count
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
