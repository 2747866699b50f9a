/*
 * Builds the chart's period tab bar, fits as many tags as the bar width allows, and puts the rest
 * behind the last tab. onViewCreated loads the tag lists, then setupTabs measures and builds the
 * tab views and restores the selection. CheckPositionStore keeps the all, min and more positions
 * as shared state: they are read on entry and written when a tag is picked. Tab 0 opens a list of
 * minTabTags, middle tabs select directly, and the last tab opens overflowTags. Each pick ends in
 * selectTabIndex, which sets paging fields and calls setViewType to rebuild the chart. A tag's
 * group comes from comparing its index with the second and last visible tags' index.
 */
package com.dordevo.kchart.biz.fragment

import android.graphics.Paint
import android.os.Bundle
import android.text.TextPaint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.entrust.CheckPositionStore
import app.entrust.KLinePeriodItem
import app.ui.ScreenUtils
import app.ui.click.SingleClickListener
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import com.hs.kmp.biz.quote.biz.kchart.set.USChartSessionManager
import com.hs.kmp.biz.quote.util.TradeSessionType
import com.hs.kmp.biz.quote.util.TradeSessionUtil
import com.dordevo.kchart.biz.tab.TabUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.IndicatorDialog.IndicatorBuilder
import com.draledor.stock.ui.market.chart.R
import com.draledor.stock.ui.widget.tab.CustomItemView
import handler.HandlerUtil

abstract class BizTabFragment : BizDataFragment() {

    /**
     * Every tag for this stock, looked up by type. It is null until onViewCreated.
     */
    private var allTags: List<KLinePeriodItem>? = null

    /**
     * Ordered candidates for the bar, of which the first indexType are shown. getSecondTag reads
     * position 1, so the list needs at least two entries.
     */
    private var showTags: ArrayList<KLinePeriodItem> = arrayListOf()

    /**
     * Index of the current tag. Below the second tag's index it belongs to tab 0, and at or above
     * the last visible tag's index it belongs to the last tab.
     */
    private var currentTabValue = 0

    /**
     * Items of tab 0's list. It is assigned in onViewCreated before setupTabs reads it.
     */
    private lateinit var minTabTags: ArrayList<KLinePeriodItem>

    /**
     * Tags from the last visible position onward, rebuilt by computeOverflow. The last tab's own
     * tag is one of them.
     */
    private val overflowTags: ArrayList<KLinePeriodItem> = arrayListOf()

    private val tabPaddingPx: Int = UiUtil.dipToPxInt(15)

    /**
     * When true, initTabSelection applies lastTouchIndex once and then clears the flag.
     */
    private var initPending = false


    /**
     * Receives the view type in pendingLoadCount and clears dataSource first. It then rebuilds the
     * entity, draw server and chart and loads data, in that order.
     */
    private fun setViewType(type: Int) {
        pendingLoadCount = type
        dataSource = null
        refreshChartEntity()
        getDrawServer()
        setupChart()
        loadChartData()
    }

    /**
     * The index of showTags[1] is the boundary below which a tag belongs to tab 0.
     */
    private fun getSecondTag(): KLinePeriodItem =
        showTags[1]

    /**
     * Last visible tab, which depends on indexType as set by computeOverflow.
     */
    private fun getLastTag(): KLinePeriodItem =
        showTags[indexType - 1]

    /**
     * Despite the parameter name, this matches on type. A type absent from allTags, or a null
     * allTags, gives showTags[0].
     */
    private fun findTagByPosition(p: Int): KLinePeriodItem =
        allTags?.firstOrNull { it.type == p } ?: showTags[0]

    // Finds how many tabs fit in the tab bar; the rest go to the overflow list.
    private fun computeOverflow() {
        // A spare CustomItemView lends its TextPaint so widths match the tab font. With no text
        // view the method returns, and indexType and overflowTags keep their old values.
        val textAny = CustomItemView(activity).text
        val text = textAny ?: return

        val paint: TextPaint = text.paint
        val n = showTags.size

        // Walks from the most tabs down to two, and the first count whose total width fits
        // mainIndexType wins. With 7 tags where tabs 0..4 fit but 0..5 don't, indexType becomes 5
        // and subIndexType keeps that width. If even two tabs don't fit, indexType is left
        // unchanged.
        for (i in n - 1 downTo 1) {
            val w = measureTabsWidth(paint, i)
            if (w <= mainIndexType) {
                indexType = i + 1
                subIndexType = w
                break
            }
        }

        // Collects positions from indexType - 1 on. With 7 tags and indexType 5 this gives tags 4,
        // 5 and 6, and the last visible tab stands for all three.
        overflowTags.clear()
        for (i in 0 until n) {
            if (i >= indexType - 1) {
                overflowTags.add(showTags[i])
            }
        }
    }

    /**
     * Adds text width plus padding for tabs 0..count and removes one padding, leaving count gaps.
     * Tab 0 is measured with qt_k_after, not its title. With widths 40, 30 and 35 px, padding 45
     * px and count 2, the result is 105 + 90 = 195.
     */
    private fun measureTabsWidth(paint: Paint, count: Int): Int {
        var width = 0
        for (i in showTags.indices) {
            if (i <= count) {
                val text = if (i == 0) ResourceUtils.getString(R.string.qt_k_after)
                else showTags[i].title
                width += paint.measureText(text).toInt() + tabPaddingPx
            }
        }
        return width - tabPaddingPx
    }

    private fun setupTabs() {
        // The bar width goes into mainIndexType. Zero means the bar isn't laid out yet, so the
        // method reposts itself and does nothing until a later pass.
        mainIndexType = tabLayout.measuredWidth
        if (mainIndexType == 0) {
            tabLayout.post { setupTabs() }
            return
        }

        computeOverflow()
        // Leftover width is spread evenly over the indexType - 1 gaps. A 600 px bar with 480 px of
        // tabs and 5 tabs gives 30 px each.
        spacing = (mainIndexType - subIndexType) / (indexType - 1)
        tabLayout.removeAllViews()

        for (idx in 0 until indexType) {
            val data = showTags[idx]
            val itemView = CustomItemView(activity)
            itemView.text!!.text = data.title

            val position = idx
            if (idx == 0) {
                tabItem = itemView
            } else if (idx >= indexType - 2) {
                secondTabItem = itemView
            }

            val corner: ImageView = itemView.findViewById(R.id.more_corner)
            // The corner marker shows on the last tab only when tags are hidden behind it.
            if (idx == indexType - 1 && indexType < showTags.size) {
                corner.visibility = View.VISIBLE
            } else {
                corner.visibility = View.GONE
            }
            corner.setImageDrawable(ResourceUtils.getDrawable(activity, R.drawable.corner_unselect))

            itemView.setOnClickListener(object : SingleClickListener() {
                override fun onMultiClick(v: View) {
                    onTabClick(position)
                }
            })

            tabLayout.addTab(itemView)
        }

        // With readyFlag set, tab 0's corner shows to mark that it opens a list.
        if (readyFlag) {
            tabItem!!.getCorner()!!.visibility = View.VISIBLE
        }

        // Selection is restored only after tabItem and secondTabItem exist, because the restore
        // code dereferences them.
        initTabSelection()
    }

    /**
     * A middle pick stores allCheckPosition but leaves the min and more positions alone, so tab 0
     * and the last tab keep their remembered choices.
     */
    private fun onTabClick(position: Int) {
        when {
            position == 0 -> {
                showMinPopup()
            }

            position < indexType - 1 -> {
                val tag = showTags[position]
                chartType = tag.type
                currentTabValue = tag.index
                tabLayout.selectTab(tabLayout.getTabAt(position))
                // Reloads the chart for the new chartType.
                selectTabIndex(chartType)
                CheckPositionStore.getInstance().allCheckPosition = chartType
                setLeftCornerImage(R.drawable.corner_unselect)
                setRightCornerImage(R.drawable.corner_unselect)
            }

            else -> {
                showOverflowPopup()
            }
        }
    }


    /**
     * Subclass hook run first by setViewType on every reload.
     */
    protected abstract fun refreshChartEntity()

    /**
     * Defaults to the last stored chartType, and subclasses may start elsewhere.
     */
    open fun getSavedTabPosition(): Int =
        CheckPositionStore.getInstance().allCheckPosition

    private fun initTabSelection() {
        // currentTabValue is derived here only to classify the saved type. It is derived again
        // below after chartType may have changed.
        chartType = getSavedTabPosition()
        currentTabValue = findTagByPosition(chartType).index

        // Without the session list (readyFlag), a saved tag of tab 0's group falls back to chartType 1.
        if (!readyFlag && currentTabValue < getSecondTag().index) {
            chartType = 1
        }

        if (initPending) {
            initPending = false
            // A pending init overrides the saved chartType. Both the all and min positions are
            // rewritten so that later reads agree.
            when (lastTouchIndex) {
                -1 -> {
                    // -1 and -2 select types 0 and 2, while 1 and 9 select type 1. Any other
                    // lastTouchIndex keeps the saved chartType.
                    chartType = 0
                    val s = CheckPositionStore.getInstance()
                    s.allCheckPosition = 0
                    s.minCheckPosition = 0
                }

                -2 -> {
                    chartType = 2
                    val s = CheckPositionStore.getInstance()
                    s.allCheckPosition = 2
                    s.minCheckPosition = 2
                }

                1, 9 -> {
                    chartType = 1
                    val s = CheckPositionStore.getInstance()
                    s.allCheckPosition = 1
                    s.minCheckPosition = 1
                }
            }
        } else {
            restoreInitialSelection()
        }

        currentTabValue = findTagByPosition(chartType).index
        // true, so the chart loads for the restored chartType.
        updateSelection(true)
    }

    private fun updateSelection(invalidate: Boolean) {
        // The remembered overflow choice. A value of -1 means none, and updateYTitle then does
        // nothing.
        selectedPosition = CheckPositionStore.getInstance().moreCheckPosition

        when {
            // Tab-0 case: selectedTab remembers the type for a later tap. A minTabTags title is
            // preferred so custom names show.
            currentTabValue < getSecondTag().index -> {
                selectedTab = chartType
                tabLayout.selectTab(0)
                val tag = minTabTags.firstOrNull { it.type == chartType }
                    ?: findTagByPosition(chartType)
                tabItem?.setText(tag.title)
                updateYTitle()
                setRightCornerImage(R.drawable.corner_unselect)
                setLeftCornerImage(R.drawable.corner)
            }

            // Overflow case: the last tab takes the current tag's title and its corner becomes
            // active.
            currentTabValue >= getLastTag().index -> {
                tabLayout.selectTab(indexType - 1)
                val tag = findTagByPosition(chartType)
                setYText(tag.title)
                setRightCornerImage(R.drawable.corner)
                setLeftCornerImage(R.drawable.corner_unselect)
            }

            else -> {
                // Middle case: the visible tab whose type matches is selected. The last tab's
                // label is restored from the remembered overflow choice.
                showTags.forEachIndexed { i, item ->
                    if (item.type == chartType) {
                        tabLayout.selectTab(tabLayout.getTabAt(i))
                    }
                }
                updateYTitle()
                setRightCornerImage(R.drawable.corner_unselect)
                setLeftCornerImage(R.drawable.corner_unselect)
            }
        }

        if (invalidate) {
            selectTabIndex(chartType)
        }
    }

    private fun setLeftCornerImage(imageId: Int) {
        // Does nothing when the fragment has no activity. The right-corner twin below does the
        // same.
        val context = activity ?: return
        tabItem?.getCorner()?.setImageDrawable(ResourceUtils.getDrawable(context, imageId))
    }

    private fun setRightCornerImage(imageId: Int) {
        val context = activity ?: return
        secondTabItem?.getCorner()?.setImageDrawable(ResourceUtils.getDrawable(context, imageId))
    }

    /**
     * Relabels the last tab only when the remembered choice's index is among overflowTags. A tag
     * that is now visible leaves the label as it was.
     */
    private fun updateYTitle() {
        if (selectedPosition == -1) return
        val tag = findTagByPosition(selectedPosition)
        overflowTags.forEach { item ->
            if (item.index == tag.index) {
                secondTabItem!!.getText()!!.text = tag.title
            }
        }
    }

    private fun setYText(text: String) {
        val tabItem = secondTabItem
        if (tabItem != null) {
            tabItem.setText(text)
        } else {
            // The last tab view may not be built yet, so the label is retried once after 300 ms
            // and dropped if the view is still missing.
            HandlerUtil.postDelayed({ secondTabItem?.setText(text) }, 300L)
        }
    }

    protected open fun showMinPopup() {
        val tag = getSecondTag()
        // The list opens only when readyFlag is set and tab 0 is already current. Otherwise, tapping
        // tab 0 reapplies the remembered selectedTab without a popup.
        if (readyFlag && currentTabValue < tag.index) {
            // Each row takes 44 dp, and the list is 124 dp wide.
            var containerHeight = minTabTags.size * 44
            loadingDialog = IndicatorBuilder(activity)
                .width(UiUtil.dipToPxInt(124))
                .height(UiUtil.dipToPxInt(containerHeight))
                .arrowDirection(IndicatorBuilder.ARROW_BOTTOM)
                .bgColor(ResourceUtils.getColor(R.color.hs_foreground))
                .dimEnabled(true)
                .arrowRatio(0.0f)
                .radius(8)
                .dimAmount(0.2f)
                .layoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
                .adapter(object : HeaderFooterAdapter<KLinePeriodItem>(
                    activity,
                    minTabTags,
                    R.layout.single_pop,
                ) {
                    override fun convert(helper: ItemViewHolder, item: KLinePeriodItem) {
                        val tv: TextView = helper.findView<TextView>(R.id.tv)
                        tv.text = item.title
                        // The row of the current tag, matched by index, is drawn in the accent
                        // color.
                        if (currentTabValue == item.index) {
                            tv.setTextColor(ResourceUtils.getColor(R.color.hs_accent))
                        } else {
                            tv.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                        }
                        tv.setOnClickListener {
                            setMinItemClick(item)
                        }
                    }
                })
                .create()
                .apply {
                    setOutsideDismiss(true)
                }

            // When tab 0 sits in the upper half of the window, the list is shifted up by its
            // height plus 40 dp. With 3 rows that is 132 + 40 = 172 dp. Otherwise it drops 6 dp
            // below the tab, and both cases shift it 3 dp right.
            if (getViewScreenY(tabItem) <= UiUtil.getScreenHeight(context) / 2) {
                containerHeight += 40
                loadingDialog!!.showAsDropDown(
                    tabItem,
                    UiUtil.dipToPxInt(3),
                    -UiUtil.dipToPxInt(containerHeight)
                )
            } else {
                loadingDialog!!.showAsDropDown(tabItem, UiUtil.dipToPxInt(3), UiUtil.dipToPxInt(6))
            }

            return
        }

        // Without a list, a tap reapplies selectedTab and prefers its minTabTags entry.
        val currentTag = minTabTags.firstOrNull { it.type == selectedTab }
            ?: findTagByPosition(selectedTab)

        setMinItemClick(currentTag)
    }

    /**
     * Writes both the all and min positions so the next entry restores this type on tab 0.
     * chartType is set before dismissIndicator, whose reload reads it.
     */
    open fun setMinItemClick(tabTag: KLinePeriodItem) {
        chartType = tabTag.type
        currentTabValue = tabTag.index
        tabItem?.setText(tabTag.title)

        val s = CheckPositionStore.getInstance()
        s.allCheckPosition = chartType
        s.minCheckPosition = chartType

        tabLayout.selectTab(0)
        dismissIndicator()
        selectedTab = chartType
        setLeftCornerImage(R.drawable.corner)
        setRightCornerImage(R.drawable.corner_unselect)
    }

    protected open fun showOverflowPopup() {
        // The last visible tab's tag.
        val tag = showTags[indexType - 1]

        // When the current tag sits before the last tab, a tap picks without a list. It uses the
        // remembered overflow choice if it is still in overflowTags, or else the last tab's own
        // type.
        if (currentTabValue < tag.index) {
            val currentTag = findTagByPosition(selectedPosition)
            val overflowItem = overflowTags.firstOrNull { it.index == currentTag.index }

            if (overflowItem == null) {
                selectTagAndDismiss(tag.type)
            } else {
                selectTagAndDismiss(currentTag.type)
            }
            return
        }

        // Each row takes 45 dp. The arrow points up when the last tab is in the upper half of the
        // window.
        val dropdownHeight = UiUtil.dipToPxInt(45) * overflowTags.size
        val alignment = if (getViewScreenY(secondTabItem) <= UiUtil.getScreenHeight(activity) / 2) {
            IndicatorBuilder.ARROW_TOP
        } else {
            IndicatorBuilder.ARROW_BOTTOM
        }

        // Portrait caps the height at the screen height. Landscape uses the list's own height, so
        // the cap has no effect there.
        val maxHeight = if (ScreenUtils.isLandscape(activity)) {
            dropdownHeight
        } else {
            UiUtil.getScreenHeight(context)
        }

        val finalHeight = if (dropdownHeight > maxHeight) maxHeight else dropdownHeight

        indicatorDialog = IndicatorBuilder(activity)
            .width(UiUtil.dipToPxInt(124))
            .height(finalHeight)
            .arrowDirection(alignment)
            .bgColor(ResourceUtils.getColor(R.color.hs_foreground))
            .dimEnabled(true)
            .arrowRatio(0f)
            .radius(8)
            .dimAmount(0.8f)
            .layoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
            .adapter(object : HeaderFooterAdapter<KLinePeriodItem>(
                activity,
                overflowTags,
                R.layout.single_pop,
            ) {
                override fun convert(helper: ItemViewHolder, item: KLinePeriodItem) {
                    val tv: TextView = helper.findView<TextView>(R.id.tv)
                    tv.text = item.title
                    // The row whose type equals chartType is drawn in the accent color.
                    if (chartType == item.type) {
                        tv.setTextColor(ResourceUtils.getColor(R.color.hs_accent))
                    } else {
                        tv.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                    }

                    tv.setOnClickListener {
                        selectTagAndDismiss(item.type)
                    }
                }
            })
            .create()
            .apply {
                setOutsideDismiss(true)
            }
        // Anchored to the last tab with no offset.
        indicatorDialog?.showAsDropDown(secondTabItem, 0, 0)
    }


    private fun selectTagAndDismiss(position: Int) {
        // The label changes only for a tag present in showTags. chartType and the stored positions
        // change regardless.
        for (tag in showTags) {
            if (tag.type == position) {
                currentTabValue = tag.index
                setYText(tag.title)
            }
        }

        chartType = position
        selectedPosition = position

        val checkStore = CheckPositionStore.getInstance()
        checkStore.allCheckPosition = position
        // moreCheckPosition lets updateSelection and updateYTitle restore this label later.
        // minCheckPosition is not touched.
        checkStore.moreCheckPosition = position

        tabLayout.selectTab(indexType - 1)
        // chartType is already set, so the reload in dismiss uses the new type.
        dismiss()

        setLeftCornerImage(R.drawable.corner_unselect)
        setRightCornerImage(R.drawable.corner)
    }

    private fun dismiss() {
        // Closing either popup also reloads the chart for the current chartType.
        indicatorDialog?.dismiss()
        selectTabIndex(chartType)
    }

    /**
     * Tab-0 counterpart of dismiss: it closes loadingDialog and then reloads.
     */
    private fun dismissIndicator() {
        loadingDialog?.dismiss()
        selectTabIndex(chartType)
    }


    /**
     * Subclasses can supply tab 0's list items; null falls back to the TabUtil list.
     */
    open fun getCustomTitles(): ArrayList<KLinePeriodItem>? = null

    open fun selectTabIndex(index: Int) {
        // This maps a tab chartType to a chart view type. Modes 4-6, 14 and 15 are multi-day with a
        // page size of 500. Modes 7-13 set a page size and visible count before view type 4. Any
        // other value changes no view but still clears container.
        when (index) {
            // Types 0 and 2 share view type -1 and differ only in lastSelectedIndex, -1 or -2.
            0 -> {
                lastSelectedIndex = -1
                setViewType(-1)
            }

            1 -> setViewType(0)
            2 -> {
                lastSelectedIndex = -2
                setViewType(-1)
            }

            3 -> setViewType(1)
            4 -> {
                pageSize = 500
                periodType = 2
                setViewType(3)
            }

            5 -> {
                pageSize = 500
                periodType = 3
                setViewType(3)
            }

            6 -> {
                pageSize = 500
                periodType = 4
                setViewType(3)
            }

            7 -> {
                pageSize = 2
                visibleCount = 5
                setViewType(4)
            }

            8 -> {
                pageSize = 6
                visibleCount = 14
                setViewType(4)
            }

            9 -> {
                pageSize = 10
                visibleCount = 6
                setViewType(4)
            }

            10 -> {
                pageSize = 24
                visibleCount = 7
                setViewType(4)
            }

            11 -> {
                pageSize = 36
                visibleCount = 8
                setViewType(4)
            }

            12 -> {
                pageSize = 60
                visibleCount = 9
                setViewType(4)
            }

            13 -> {
                pageSize = 96
                visibleCount = 10
                setViewType(4)
            }

            14 -> {
                pageSize = 500
                periodType = 11
                setViewType(3)
            }

            15 -> {
                pageSize = 500
                periodType = 12
                setViewType(3)
            }

            // Types 16 and 17 set lastSelectedIndex to 99 and -3 and use view types 5 and 6.
            16 -> {
                lastSelectedIndex = 99
                setViewType(5)
            }

            17 -> {
                lastSelectedIndex = -3
                setViewType(6)
            }
        }

        // Runs after setViewType for every index.
        container.removeAllViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // readyFlag is true when the session is open or a subclass forces it. It gates tab 0's
        // list, its corner and the session restore.
        readyFlag = TradeSessionUtil.isTradeOpen(stockInfo.stockCode, stockInfo.dataType.toString()) ||
                shouldShowMinTab()
        // All three lists must be set before setupTabs, which reads them directly or through
        // computeOverflow.
        showTags = TabUtil.getShowTag()
        allTags = TabUtil.getAllTag(stockInfo.stockCode, stockInfo.dataType.toString())
        minTabTags = getCustomTitles() ?: TabUtil.getFirstTittle(stockInfo.stockCode, stockInfo.dataType.toString())
        setupTabs()
    }

    /**
     * Subclasses return true to act as if the session were open.
     */
    open fun shouldShowMinTab(): Boolean = false

    private fun restoreInitialSelection() {
        // This applies only with readyFlag set. A session from getInitialSession takes precedence over
        // the session manager.
        if (!readyFlag) return
        val finalSession = getInitialSession()
            ?: USChartSessionManager.shouldSelectedSession(
                stockInfo.stockCode,
                stockInfo.dataType.toString()
            )

        // The session's tag is swapped for the minTabTags entry of the same type, so custom titles
        // win. A null tag from TabUtil leads to the stored fallback.
        var tabTag = TabUtil.getTabTag(finalSession)?.let { session ->
            minTabTags.firstOrNull { it.type == session.type } ?: session
        }

        if (tabTag != null) {
            tabItem!!.setText(tabTag.title)
            selectedTab = tabTag.type
            // If a later tab is already current, tab 0 is relabelled and remembered, but chartType is
            // left alone.
            if (currentTabValue >= getSecondTag().index) return

            chartType = tabTag.type
            currentTabValue = tabTag.index
        } else {
            // Fallback: a stored 0, 1 or 2 relabels tab 0 and sets selectedTab but leaves
            // chartType unchanged. Any other value changes nothing.
            val lastTabType = CheckPositionStore.getInstance().minCheckPosition
            when (lastTabType) {
                0 -> {
                    tabItem!!.setText(R.string.qt_k_before)
                    selectedTab = 0
                }

                1 -> {
                    tabItem!!.setText(R.string.qt_k_min)
                    selectedTab = 1
                }

                2 -> {
                    tabItem!!.setText(R.string.qt_k_after)
                    selectedTab = 2
                }
            }
        }
    }

    /**
     * Null lets USChartSessionManager choose the session.
     */
    open fun getInitialSession(): TradeSessionType? = null

    /**
     * Returns Y in window coordinates. A null view gives 0, which counts as the upper half when
     * placing the lists.
     */
    open fun getViewScreenY(view: View?): Int {
        view ?: return 0
        val location = IntArray(2)
        view.getLocationInWindow(location)
        return location[1]
    }
}
