/*
 * Keeps the tab views inside a LinearLayout in step with a list of TabWrapper by feeding an
 * AsyncListDiffer whose update callbacks add, remove, move and rebind the container's children
 * directly, with no RecyclerView involved. The private tabWrappers list mirrors the newest list
 * handed to submitList and is what selectTab and updateTab copy from, while binding reads the
 * differ's committed list. In mode 0 every child gets an equal share of the scroll view's inner
 * width, recomputed on layout changes and when the tab count changes. In other modes children wrap
 * their content.
 */
package com.dordevo.hs_design_token.widget.tab

import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.annotation.UiThread
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

internal class DTTabAdapter(
    val svTab: HorizontalScrollView,
    val tabContainer: LinearLayout,
    private val mode: Int,
    val itemStyle: TabItemStyle,
    val itemClick: (Int, TabView) -> Unit
) : ListUpdateCallback {

    val itemDiffCallback = ItemDiffCallback()
    /**
     * Created lazily with this adapter as the ListUpdateCallback, so diff results land in
     * onInserted, onRemoved, onMoved and onChanged below.
     */
    val mDiffer: AsyncListDiffer<TabWrapper> by lazy {
        AsyncListDiffer(this,
            AsyncDifferConfig.Builder(itemDiffCallback).build()
        )
    }
    /**
     * Updated synchronously on every submit, so it can be ahead of mDiffer.currentList until the
     * diff is dispatched.
     */
    private val tabWrappers = mutableListOf<TabWrapper>()
    private var viewportWidth: Int = 0
    private var itemWidth: Int = 0

    init {
        // 监听视口宽度变化（模式0：子项平分可见宽度）
        if (mode == 0) {
            // Example: measured width 1080, padding 24 on each side and 4 tabs gives (1080 - 48) /
            // 4 = 258 per tab; widths are only reapplied when that result changes, so a layout
            // pass with the same width does not set layout params again.
            svTab.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                viewportWidth = svTab.measuredWidth
                if (tabWrappers.size > 0) {
                    val newItemWidth =
                        (viewportWidth - svTab.paddingStart - svTab.paddingEnd) / tabWrappers.size
                    if (itemWidth != newItemWidth) {
                        itemWidth = newItemWidth
                        updateChildWidths()
                    }
                }
            }
        }
    }

    inner class ViewHolder(val root: TabView) : RecyclerView.ViewHolder(root)

    /**
     * Counts the differ's committed list, which can still hold the previous tabs while a newer
     * submit is being diffed.
     */
    fun getItemCount(): Int {
        return mDiffer.currentList.size
    }

    fun getCurrentList(): MutableList<TabWrapper> {
        return mDiffer.currentList
    }

    /**
     * Returns null for an out-of-range position.
     */
    fun getTabAt(position: Int): TabWrapper? {
        return tabWrappers.getOrNull(position)
    }

    @UiThread
    fun selectTab(position: Int, callback: Runnable?) {
        // Copies every wrapper with selected true only at position, so an out-of-range position
        // such as -1 leaves no tab selected.
        val newList = tabWrappers.mapIndexed { index, tabWrapper ->
            tabWrapper.copy(selected = index == position)
        }
        tabWrappers.clear()
        tabWrappers.addAll(newList)
        submitList(newList, callback)
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        // Rebinds existing children in place; a child that is not a TabView is skipped.
        repeat(count) { i ->
            (tabContainer.getChildAt(position + i) as? TabView)?.let { itemView ->
                bindTabView(itemView, position + i)
            }
        }
    }

    override fun onInserted(position: Int, count: Int) {
        // Children are inserted one by one at position + i, so a run of inserts keeps the list
        // order; getCurrentList() already holds the new list when the differ dispatches, which is
        // what bindTabView reads.
        repeat(count) { i ->
            val itemView = createTabView(tabContainer)
            tabContainer.addView(itemView, position + i)
            bindTabView(itemView, position + i)
        }
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        // Moves the existing view instead of recreating it, then rebinds it for its new index.
        val itemView = (tabContainer.getChildAt(fromPosition) as? TabView) ?: return
        tabContainer.removeView(itemView)
        tabContainer.addView(itemView, toPosition)
        bindTabView(itemView,toPosition)
    }

    override fun onRemoved(position: Int, count: Int) {
        tabContainer.removeViews(position, count)
    }

    /**
     * A null tab keeps the existing tab and only the activated flag changes; an out-of-range
     * position does nothing.
     */
    fun updateTab(position: Int, tab: Tab?, isActivated: Boolean) {
        tabWrappers.getOrNull(position)?.copy(
            tab = tab ?: tabWrappers[position].tab,
            activated = isActivated
        )?.let {
            tabWrappers[position] = it
            // A separate list is built because submitList clears and refills tabWrappers and
            // passes its argument on to the differ.
            val newList = arrayListOf<TabWrapper>()
            newList.addAll(tabWrappers)
            submitList(newList)
        }
    }

    @UiThread
    fun submitList(tabs: List<TabWrapper>, callback: Runnable? = null) {
        val newList = arrayListOf<TabWrapper>()
        newList.addAll(tabs)
        tabWrappers.clear()
        tabWrappers.addAll(newList)
        // Example: going from 3 committed tabs to 5 with a width of 1000 and no padding sets
        // itemWidth to 200; children that already exist are resized now, and new ones take the
        // width in createTabView. Before the first layout the width is 0, so itemWidth is 0 or
        // below and tabs wrap their content until the layout listener runs.
        if (mode == 0) {
            // 当列表子项增减时，刷新子项宽度
            val newSize = tabs.size
            val count = getItemCount()
            val width = if (viewportWidth > 0) viewportWidth else svTab.measuredWidth
            if (count != newSize && newSize > 0) {
                itemWidth = (width - svTab.paddingStart - svTab.paddingEnd) / tabs.size
                updateChildWidths()
            }
        } else {
            // MATCH_PARENT is -1, so every itemWidth > 0 check resolves to WRAP_CONTENT in this
            // mode.
            itemWidth = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // The callback runs only after the differ has committed the list and dispatched the view
        // updates.
        mDiffer.submitList(tabs) {
            callback?.run()
        }
    }

    // 绑定选项卡视图
    private fun bindTabView(itemView: TabView, position: Int) {
        // Leaves the view untouched if the committed list has no entry at position.
        val tabWrapper: TabWrapper = getCurrentList().getOrNull(position) ?: return
        itemView.bindTabData(tabWrapper.tab)
        itemView.isSelected = tabWrapper.selected
        itemView.isActivated = tabWrapper.activated
        val itemParams = itemView.layoutParams
        itemParams.width = if (itemWidth > 0) itemWidth else ViewGroup.LayoutParams.WRAP_CONTENT
        itemParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        itemView.layoutParams = itemParams
        // The listener reports the view's current index in tabContainer.
        itemView.setOnClickListener {
            itemClick.invoke(tabContainer.indexOfChild(itemView), itemView)
        }
    }

    // 创建选项卡视图
    private fun createTabView(parent: ViewGroup): TabView {
        // The style is applied once here; rebinding only changes data, state flags and size.
        return TabView(parent.context).apply {
            layoutParams = LinearLayout.LayoutParams(
                if (itemWidth > 0) itemWidth else ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            updateConfigStyle(itemStyle)
        }
    }

    // 更新子项宽度
    private fun updateChildWidths() {
        // Applies to every child of the container, not only TabView children.
        for (i in 0 until tabContainer.childCount) {
            val itemView = tabContainer.getChildAt(i) ?: continue
            val layoutParams = itemView.layoutParams
            layoutParams.width =
                if (itemWidth > 0) itemWidth else ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            itemView.layoutParams = layoutParams
        }
    }
}
