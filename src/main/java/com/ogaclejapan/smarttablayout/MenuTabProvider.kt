/*
 * Builds SmartTabLayout tab views by inflating one layout per tab and filling its text view with a
 * title. The title comes either from a PagerAdapter or from a plain string array. The tab's
 * position picks the first, middle or last background resource, and a resource of 0 leaves the
 * inflated background untouched.
 */
package com.ogaclejapan.smarttablayout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation

import java.util.Objects

/**
 * The two layout ids are fixed at construction, but the three background resources stay mutable,
 * so a change affects only tabs created afterwards.
 */
@Instrumented
class MenuTabProvider(
    private val tabViewLayoutId: Int,  //自定义的布局
    private val tabViewTextViewId: Int, //布局中的文本控件
    var leftBackgroundRes: Int, //第一个tab的背景色
    var centerBackgroundRes: Int, //中间tab的背景色
    var rightBackgroundRes: Int //最后一个tab的背景色
) : SmartTabLayout.TabProvider {

    override fun createTabView(
        container: ViewGroup,
        position: Int,
        adapter: PagerAdapter?
    ): View? {
        val inflater: LayoutInflater = LayoutInflater.from(container.context)
        // Since LayoutInflater.from returns a non-null inflater, this goes through
        // XMLParseInstrumentation. Passing false for attach leaves adding the view to the
        // container to SmartTabLayout.
        val view: View = if (!Objects.nonNull(inflater)) inflater.inflate(tabViewLayoutId, container, false) else XMLParseInstrumentation.inflate(inflater, tabViewLayoutId, container, false)
        // The title target is the view with tabViewTextViewId when that id is non-zero and found,
        // otherwise the root if it is itself a TextView, otherwise nothing. A found view that is
        // not a TextView throws ClassCastException.
        val textView: TextView? =
            when { 0 != tabViewTextViewId && null != view.findViewById<View>(tabViewTextViewId) -> view.findViewById<View>(
                tabViewTextViewId
            ) as TextView
                view is TextView -> view
                else -> null }
        textView?.text = adapter?.getPageTitle(position)

        adapter?.let {
            // Position 0 is tested first, so a single tab gets the left background. With count 3,
            // tab 0 is left, tab 2 is right and tab 1 is centre. A null adapter sets no
            // background.
            when (position) {
                0 -> if (leftBackgroundRes != 0) view.setBackgroundResource(leftBackgroundRes) //标签位置0，第一个，第一个标签背景
                it.count - 1 -> if (rightBackgroundRes != 0) view.setBackgroundResource(rightBackgroundRes) //标签位置count-1,最后一个，最后一个标签背景
                else -> if (centerBackgroundRes != 0) view.setBackgroundResource(centerBackgroundRes) // 剩余中间的采用中间标签背景
            }
        }

        return view
    }

    /**
     * Same steps as the adapter overload, using the array size in place of adapter.count. A
     * position at or beyond the array size throws.
     */
    fun createTabView(container: ViewGroup, position: Int, titles: Array<String>?): View {
        val inflater: LayoutInflater = LayoutInflater.from(container.context)
        val view: View = if (!Objects.nonNull(inflater)) inflater.inflate(tabViewLayoutId, container, false) else XMLParseInstrumentation.inflate(inflater, tabViewLayoutId, container, false)
        val textView: TextView? =
            when { 0 != tabViewTextViewId && null != view.findViewById<View>(tabViewTextViewId) -> view.findViewById<View>(
                tabViewTextViewId
            ) as TextView
                view is TextView -> view
                else -> null }

        textView?.text = titles?.get(position)

        titles?.let {

            when (position) {
                0 -> if (leftBackgroundRes != 0) view.setBackgroundResource(leftBackgroundRes) //标签位置0，第一个，第一个标签背景
                it.size - 1 -> if (rightBackgroundRes != 0) view.setBackgroundResource(rightBackgroundRes) //同理，标签位置count-1,最后一个，最后一个标签背景
                else -> if (centerBackgroundRes != 0) view.setBackgroundResource(centerBackgroundRes) // 剩余中间的采用中间标签背景
            }
        }

        return view
    }


}
