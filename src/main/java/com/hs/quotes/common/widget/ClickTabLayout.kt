/*
 * Builds a horizontally scrolling row of tabs from a list of TabItem2, inflating one item view per
 * entry into the inner container. Each item's root view carries the entry's tag, and its text view
 * carries the plain title, which the badge and title updates read back to rebuild the label. A
 * click selects the tab by index, which marks the selected and activated state on every child,
 * optionally centers the tab and notifies listener; itemClickListener is called after that.
 * Lookups by tag search this whole view tree with findViewWithTag.
 */
package com.hs.quotes.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment

import com.hs.quotes.common.R
import com.dordevo.common.utils.onMultiClick
import com.draledor.common.tools.ResourceUtils
import com.dordevo.ark.view.TabTextView

class ClickTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HorizontalScrollView(context, attrs, defStyle) {

    /**
     * Describes one tab: title is shown and stored on the text view, and tag is set on the item
     * root for lookups; fragment and iconRight are not read by this layout.
     */
    class TabItem2(
        var title: String? = "",
        var tag: String? = "",
        var fragment: Class<out Fragment>? = null,
        var iconRight: Int? = null, // 右侧图标
        var dropdownIconRes: Int? = null // 下拉图标
    )

    private var tabContainer: LinearLayout

    /**
     * The list last passed to addTab, which selectTab reads by index to report the tag; it is null
     * until then and after resetTabs clears it.
     */
    var tabs: List<TabItem2>? = null

    /**
     * tab是否自动居中显示
     */
    var autoShowTab = false

    /**
     * 点击拦截监听
     */

    private var interceptListener: ((MotionEvent?) -> Unit)? = null

    /**
     * Tab 选择监听
     */
    var listener: ((Int, String?) -> Unit)? = null


    /**
     * Fires on item clicks only, after selectTab has already called listener for the same index.
     */
    var itemClickListener: ((Int, String?) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.qt_click_tab_layout, this)
        tabContainer = findViewById(R.id.container)
    }

    /**
     * 初始化 Tab
     */
    fun addTab(tabs: List<TabItem2>) {
        this.tabs = tabs
        for ((position, tab) in tabs.withIndex()) {
            val view = LayoutInflater.from(context).inflate(R.layout.qt_item_click_tab_layout, this, false)
            val textView = view.findViewById<TabTextView>(R.id.text) // 这里的 TextView 实际上用于展示主标题文本
            textView.setText(tab.title)
            textView.tag = tab.title
            view.tag = tab.tag
            // 下拉图标逻辑
            tab.dropdownIconRes?.let { resId ->
                val arrow = view.findViewById<ImageView?>(R.id.dropdown_arrow)
                arrow?.let {
                    it.setImageResource(resId)
                    it.visibility = View.VISIBLE
                }
            }

            // The item was inflated without attaching, so it has no parent yet and rootView is the
            // item view itself.
            view.rootView.onMultiClick(300) {
                selectTab(position)
                itemClickListener?.invoke(position, tab.tag)
            }

            // The index equals the entry's position, so children keep list order when the
            // container starts empty.
            tabContainer.addView(view, position)
        }
    }

    fun setInterceptListener(interceptListener: (MotionEvent?) -> Unit) {
        this.interceptListener = interceptListener
    }

    fun setOnTabSelectListener(listener: (Int, String?) -> Unit) {
        this.listener = listener
    }

    fun setOnItemClickListener(listener: (Int, String?) -> Unit) {
        itemClickListener = listener
    }

    /**
     * 根据tag获取itemView
     */
    fun getItemView(tag: String?): View? {
        return findViewWithTag<View>(tag)
    }

    /**
     * 获取红点
     */
    fun getRedPoint(tag: String?): ImageView? {
        return findViewWithTag<View>(tag)?.findViewById(R.id.red_point)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // The callback only observes each event; whether to intercept is still decided by
        // HorizontalScrollView.
        interceptListener?.invoke(ev)
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * 重新刷新
     */
    fun resetTabs(newTabs: List<TabItem2>) {
        // Old item views must go first, or addTab would insert the new items among them.
        tabContainer.removeAllViews()
        tabs = null
        addTab(newTabs)
    }

    /**
     * 选择指定位置的 Tab
     */
    fun selectTab(position: Int) {
        val tabCount = tabContainer.childCount
        val currentTitleTag = tabs?.getOrNull(position)?.tag
        for (i in 0 until tabCount) {
            val view = tabContainer.getChildAt(i)
            view.isSelected = (position == i)
            view.isActivated = (position == i)
        }
        if (autoShowTab) {
            // Posting defers the scroll until pending layout is done, so width and the child's
            // left edge are current.
            post {
                // 将选中的 Tab 滚动到居中位置
                val view = tabContainer.getChildAt(position)
                if (view != null && width > 0) {
                    // Example: a width of 400 and a 100-wide tab at left 500 give a scroll of 350,
                    // placing the tab at 150 to 250 in view; HorizontalScrollView clamps
                    // out-of-range targets.
                    smoothScrollTo(view.left - (width - view.width) / 2, 0)
                }
            }
        }
        listener?.invoke(position, currentTitleTag)
    }

    /**
     * 设置右侧图标
     */
    fun setRightIcon(@DrawableRes drawble: Int, context: Context, textView: TabTextView) {
        val drawable = ResourceUtils.getDrawable(context, drawble)
        // setCompoundDrawables uses the drawable's own bounds, so they must be set here or the
        // icon has no size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        textView.setCompoundDrawables(null, null, drawable, null)
    }

    fun updateTabBadge(
        tag: String?,
        count: Int?
    ) {
        // 查找指定 tag 的最外层容器 (qt_item_click_tab_layout)
        val itemView = findViewWithTag<View>(tag) ?: return
        val textView = itemView.findViewById<TabTextView>(R.id.text) ?: return
        val raw = textView.tag as? String ?: return
        // With raw "News": null or negative gives "News(-)", 0 gives "News", 5 gives "News(5)" and
        // 120 gives "News(99+)".
        when {
            count == null || count < 0 -> {
                textView.text = "$raw(-)"
            }
            count == 0 -> {
                textView.text = raw // 不显示数字
            }
            else -> {
                val display = if (count > 99) "99+" else count.toString()
                textView.text = "$raw($display)"
            }
        }
    }

    fun updateTabTitle(
        tag: String?,
        newTitle: String
    ) {
        // 查找指定 tag 的最外层容器
        val itemView = findViewWithTag<View>(tag) ?: return

        // 找到这个容器里面，用来显示文字的 TextView
        val textView = itemView.findViewById<TabTextView>(R.id.text) ?: return

        // 修改显示的文字
        textView.text = newTitle

        // 【关键】更新新的 tag，这样 updateTabBadge 方法在处理显示"(1)"时，就会在最新的名字后面加
        textView.tag = newTitle
    }
}
