/*
 * Builds and maintains a stack of indicator sub-charts under a main chart and routes the chart
 * gestures through them. A DetailContainer holds MultiStockView children, one tagged "MAIN" and
 * the rest named after indicators. addIndexViews and bindIndicators give each non-main view a
 * renderer chosen by pageIndex: IndexRenderer for types three or four, GridRenderer for page 1,
 * MinIndexServer otherwise. notifyVisible and rebuildIndexViews compare the current getShowIndex()
 * list with showIndexList and rebuild the views when the two differ. initSelfView wires the
 * gesture layout's scroll, scale, click and touch-cross callbacks to the container and registers
 * the event bus listener, which onDestroyView unregisters.
 */
package com.draledor.stock.ui.k.fragment

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import com.dordevo.kchart.biz.server.MinIndexServer
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.k.server.DetailKlineServer
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.UiUtil
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.UserPrefStore
import com.draledor.stock.ui.market.HqBaseFragment
import com.draledor.stock.ui.market.chart.FloatWindowUtil
import com.draledor.stock.ui.market.chart.view.LastDayDealView
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import com.draledor.stock.ui.widget.kChart.gesture.BaseGestureLayout
import com.draledor.stock.ui.widget.kChart.gesture.ScrollListenerHelper
import com.draledor.stock.ui.widget.kChart.server.GridRenderer
import com.draledor.stock.ui.widget.kChart.server.IndexRenderer
import com.draledor.stock.ui.widget.kChart.server.IndicatorGridChart
import com.draledor.stock.ui.widget.kChart.utils.ChartIndicatorPrefs
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings
import com.draledor.stock.ui.widget.kChart.view.DetailContainer
import com.draledor.stock.ui.widget.kChart.view.DetailMultiStockView
import com.draledor.stock.ui.widget.kChart.views.IndexContainer
import com.draledor.stock.ui.widget.kChart.views.MultiStockView
import tag.DealTag
import eventbus.EventBus2
import handler.HandlerUtil
import stock.analysis.ListConverter
import viewtype.ViewTypeChecker
import chartentity.StockChartEntity

abstract class MultiFragment : KlineScapeFragment(), EventBus2.EventListener {

    companion object {
        /**
         * The companion helpers take the fragment as an argument, and the lambdas set in
         * initSelfView call them with this.
         */
        private fun setFragmentScale(frag: MultiFragment, mainScale: Float, second: Int) = frag.detailContainer.setScale(mainScale, second)

        private fun onScaleIntercept(frag: MultiFragment) = frag.disallowParentIntercept()

        private fun onSyncResult(success: Boolean) {}

        /**
         * Gives the quota view of multiStockView the chart entity that matches the page, and gives
         * every non-main child a freshly built entity.
         */
        private fun refreshChildEntities(frag: MultiFragment) {
            // Pages 3, 4, 1, 0 and -1 each map to their own entity. Any other pageIndex maps to
            // null, and that null is passed on unchanged.
            val entity = when (frag.pageIndex) {
                3 -> frag.stockChartEntity_kline
                4 -> frag.stockChartEntity_minute
                1 -> frag.stockChartEntity_mins5
                0 -> frag.stockChartEntity_mins
                -1 -> frag.stockChartEntity_pre
                else -> null
            }
            frag.multiStockView.quotaView.setStockChartEntity(entity)
            val container = frag.detailContainer
            val count = container.childCount
            for (i in 0 until count) {
                val child = container.getChildAt(i)
                // The "MAIN" view keeps its entity. Only indicator views are rebuilt, so their
                // spacing follows the current orientation.
                if (child is MultiStockView && !TextUtils.equals("MAIN", child.tag)) {
                    child.quotaView.setStockChartEntity(frag.createStockChartEntity())
                }
            }
        }
    }

    /**
     * Supplies the full cycle of indicator names that switchIndexOnTap steps through for non-main
     * views.
     */
    protected abstract fun getAllIndex(): ArrayList<String>

    private fun resetChartData() = detailContainer.resetData()

    /**
     * Appends one DetailMultiStockView per name in getShowIndex(), in list order, after whatever
     * the container already holds.
     */
    private fun addIndexViews() {
        val container = detailContainer
        val names = getShowIndex()
        val numViews = names.size
        for (i in 0 until numViews) {
            val name = names[i]
            val indexView = DetailMultiStockView(getActivity())
            indexView.quotaView.setStockChartEntity(createStockChartEntity())
            // Each view fills the width and is getChartHeight2() tall, which is 75dp unless a
            // subclass overrides it.
            indexView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getChartHeight2())
            if (ViewTypeChecker.isTypeThreeOrFour(pageIndex)) {
                val server = IndexRenderer<IndexCandleEntity, StockQuote>(touchEvent, fromLandActivity, null, activity)
                server.setExtraText(name)
                indexView.init(name, pageIndex)
                indexView.quotaView.setBaseDrawServer(server)
            } else if (1 == pageIndex) {
                val gridRenderer = GridRenderer(touchEvent, fromLandActivity)
                gridRenderer.setExtraText(name)
                indexView.init(name, pageIndex)
                indexView.quotaView.setBaseDrawServer(gridRenderer)
            } else {
                val minServer = MinIndexServer(touchEvent, fromLandActivity)
                // Only the minute renderer gets cachedPeriod. The other two renderers are built
                // without it.
                minServer.setCurrentIndex(cachedPeriod)
                minServer.setExtraText(name)
                indexView.init(name, pageIndex)
                indexView.quotaView.setBaseDrawServer(minServer)
            }
            container.addView(indexView)
        }
    }

    /**
     * Only the right margin (20dp) is always set. The chart spacing is 10dp in portrait and 0 when
     * hosted in the landscape activity.
     */
    private fun createStockChartEntity(): StockChartEntity {
        // A new entity is built on every call, so no two views share the same entity object.
        val chartEntity = StockChartEntity()
        chartEntity.topPadding = 0f
        chartEntity.marginRight = UiUtil.dipToPxInt(20).toFloat()
        chartEntity.bottomPadding = 0f
        chartEntity.marginLeft = 0f
        if (fromLandActivity) {
            chartEntity.chartSpacing = 0f
        } else {
            chartEntity.chartSpacing = UiUtil.dipToPxInt(10).toFloat()
        }
        chartEntity.topRectPaddingTop = 0f
        chartEntity.topRectPaddingBottom = 0f
        chartEntity.bottomHeight = 0f
        return chartEntity
    }

    /**
     * Reads the height that was stored in rightLayout's tag and applies it again. A null layout
     * does nothing, and so does a tag that isn't an Int.
     */
    protected fun restoreViewHeight() {
        val layout = rightLayout
        if (layout == null) return
        val savedHeight = layout.tag
        if (savedHeight is Int) {
            val layoutParams = rightLayout.layoutParams
            layoutParams.height = savedHeight
            rightLayout.requestLayout()
        }
    }

    protected open fun onClickAt(x: Float, y: Float) {}

    /**
     * Collapses every expanded deal view in floatWindow by clicking its image, the same path a
     * user tap takes. Returns true if at least one view was collapsed, so a caller can treat the
     * event as handled.
     */
    protected fun collapseExpandedDeals(): Boolean {
        var collapsed = false
        val window = floatWindow
        val count = window.childCount
        for (i in 0 until count) {
            val view = window.getChildAt(i)
            val tag = view.tag
            // The DealTag tag is what marks a child as a LastDayDealView. The cast on the next
            // line relies on this.
            if (tag is DealTag) {
                var child = view as LastDayDealView
                if (child.isExpand) {
                    child.image.performClick()
                    collapsed = true
                }
            }
        }
        return collapsed
    }

    protected open fun onTouchUpReset() {}

    /**
     * On every visibility after the first, rebuilds the indicator views only if the selected list
     * changed. It always resets the data and refreshes the title.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        if (isFirst) return
        val indicators = getShowIndex()
        if (!ListConverter.isSameList(showIndexList, indicators)) {
            rebuildIndexViews()
        }
        // This runs after any rebuild, so newly added views start from reset data too.
        resetChartData()
        if (fromLandActivity) {
            refreshLandscapeLayout()
        }
        detailContainer.setTopTittle()
    }

    protected abstract fun refreshLandscapeLayout()

    /**
     * Any active touch cross is cleared before rebinding, so no stale crosshair or top view
     * survives.
     */
    override fun bindIndicators() {
        super.bindIndicators()
        gestureLayout.init()
        // Dragging is enabled only on page types three and four. On every other page it is turned
        // off.
        val canDrag = ViewTypeChecker.isTypeThreeOrFour(pageIndex)
        gestureLayout.setCanDrag(canDrag)
        if (gestureLayout.isShowTouchCross) {
            gestureLayout.up()
            detailContainer.setTouchUp()
            klineTopView.setVisibility(View.GONE)
            minsTopView.setVisibility(View.GONE)
            onTouchUpReset()
        }
        // One child or none means only the main chart exists, so the indicator views are created
        // fresh instead of being renamed.
        val viewCount = detailContainer.childCount
        if (viewCount <= 1) {
            addIndexViews()
            return
        }
        // nameIndex counts only the renamed views. With names [A, B] and three matching views,
        // they get A, B and then A, because the fallback reuses the first name.
        var indicators = getShowIndex()
        var nameIndex = 0
        for (i in 0 until viewCount) {
            val stockView = detailContainer.getChildAt(i)
            if (stockView is MultiStockView) {
                if (!TextUtils.equals("MAIN", stockView.tag)) {
                    stockView.quotaView.setStockChartEntity(createStockChartEntity())
                }
                val server = stockView.quotaView.baseDrawServer
                // Only views with these renderers take the next name. Views with any other
                // renderer keep their renderer and don't advance nameIndex.
                if (server is IndicatorGridChart || server is IndexRenderer<*, *>) {
                    val name: String = if (indicators.size > nameIndex) {
                        indicators[nameIndex]
                    } else {
                        indicators[0]
                    }
                    nameIndex++
                    if (ViewTypeChecker.isTypeThreeOrFour(pageIndex)) {
                        val indexRenderer = IndexRenderer<IndexCandleEntity, StockQuote>(touchEvent, fromLandActivity, null, activity)
                        indexRenderer.setExtraText(name)
                        stockView.init(name, pageIndex)
                        stockView.quotaView.setBaseDrawServer(indexRenderer)
                    } else if (1 == pageIndex) {
                        val gridRenderer = GridRenderer(touchEvent, fromLandActivity)
                        gridRenderer.setExtraText(name)
                        stockView.init(name, pageIndex)
                        stockView.quotaView.setBaseDrawServer(gridRenderer)
                    } else {
                        val minServer = MinIndexServer(touchEvent, fromLandActivity)
                        minServer.setCurrentIndex(cachedPeriod)
                        minServer.setExtraText(name)
                        stockView.init(name, pageIndex)
                        stockView.quotaView.setBaseDrawServer(minServer)
                    }
                }
            }
        }
    }

    /**
     * Returns the tags of the non-main MultiStockView children in container order. Other kinds of
     * child are skipped.
     */
    protected fun getMultiTag(): ArrayList<String> {
        val container = detailContainer
        val count = container.childCount
        val tags = ArrayList<String>()
        for (i in 0 until count) {
            val child = container.getChildAt(i)
            if (child is MultiStockView) {
                val tag = child.tag
                if (!TextUtils.equals(tag, "MAIN")) {
                    tags.add(tag)
                }
            }
        }
        return tags
    }

    override fun onSkinChanged() {
        // The refresh is posted instead of run inline, so it runs after the current skin-change
        // handling returns.
        HandlerUtil.post { refreshChildEntities(this) }
    }

    override fun initSelfView(view: View) {
        super.initSelfView(view)

        gestureLayout = view.findViewById(R.id.gesture)
        // The gesture layout asks its parents not to steal its touch events, so chart drags aren't
        // taken over by an enclosing scroller.
        gestureLayout.setRequestDisallowInterceptTouchEvent(true)

        detailContainer = view.findViewById<DetailContainer<*>>(R.id.container)
        detailContainer.setIsLand(fromLandActivity)
        // Scroll movement and fling distance go to the container, which moves all of its charts
        // together.
        gestureLayout.setScrollListener(object : BaseGestureLayout.ScrollListener {
            override fun stopScroll() {
                detailContainer.stopScroll()
            }

            override fun onScrolled(x: Float) = ScrollListenerHelper.notifyScrolled(this, x)

            override fun onScrollChanged(distance: Float, isFiling: Boolean) {
                detailContainer.setScrollDistanceWithFiling(distance, isFiling)
            }

            // Runs when the crosshair is dismissed. It hides every overlay that the touch showed,
            // and which overlays those are depends on pageIndex.
            override fun onTouchCrossCleared() {
                detailContainer.setTouchUp()
                onTouchUpReset()
                if (ViewTypeChecker.isTypeThreeOrFour(pageIndex)) {
                    klineTopView.setVisibility(View.GONE)
                    val server = drawServer
                    // With kline data available, the top value is set back to the last cell trade
                    // entity, so the header shows the newest bar again. With a null or empty list
                    // it is left as it was.
                    if (server is DetailKlineServer) {
                        val bondData = server.data as IndexCandleEntity?
                        if (bondData != null) {
                            val entities = bondData.cellTradeEntities
                            if (!CollectionUtils2.isEmptyCollection(entities)) {
                                detailContainer.setTopValue(entities[entities.size - 1])
                            }
                        }
                    }
                    touchDateView.setVisibility(View.GONE)
                    tradeListView.setVisibility(View.GONE)
                    val popupWindow = chartHolder
                    popupWindow?.close()
                } else {
                    // Pages 1, 0, 5 and 6 also hide the float-window views tagged by minTouchTag.
                    // Page -1 hides only minsTopView. Any other page hides nothing in this branch.
                    when (pageIndex) {
                        1, 0 -> {
                            minsTopView.setVisibility(View.GONE)
                            val it = FloatWindowUtil.minTouchTag.iterator()
                            while (it.hasNext()) {
                                val v: View? = floatWindow.findViewWithTag(it.next())
                                v?.setVisibility(View.GONE)
                            }
                        }
                        -1 -> minsTopView.setVisibility(View.GONE)
                        5, 6 -> {
                            minsTopView.setVisibility(View.GONE)
                            val it = FloatWindowUtil.minTouchTag.iterator()
                            while (it.hasNext()) {
                                val v: View? = floatWindow.findViewWithTag(it.next())
                                v?.setVisibility(View.GONE)
                            }
                        }
                    }
                }
                // The bond top view is hidden on every page, and only when it is currently
                // visible.
                if (bondKlineTopView != null && bondKlineTopView.getVisibility() == View.VISIBLE) {
                    bondKlineTopView.setVisibility(View.GONE)
                }
                hasTouchDate = false
            }
        })
        // Scale events resize the container through setFragmentScale. The intercept callback
        // blocks the parent's touch interception while a scale gesture runs.
        gestureLayout.setScaleListener { mainScale, second -> setFragmentScale(this, mainScale, second) }
        gestureLayout.setOnInterceptListener { onScaleIntercept(this) }
        detailContainer.setGetMoreCallBack(object : IndexContainer.GetMoreCallBack {
            override fun onLoadNext(viewType: Int) {}

            // Only viewType 3 (kline) and 4 (minute) load older data. isRefreshing is set before
            // each request, so repeated scroll-to-edge callbacks start no duplicate request while
            // one is still pending.
            override fun onLoadPrevious(viewType: Int) {
                when (viewType) {
                    3 -> {
                        if (!isRefreshing) {
                            isRefreshing = true
                            setProgressVisibility(View.VISIBLE)
                            chartVM.getMoreKline(chartType, dataType, stockCode, stockName, monthCount,
                                    ChartSettings.defaultKType, klineEntity, queryLimit)
                        }
                    }
                    4 -> {
                        if (!isRefreshing) {
                            isRefreshing = true
                            setProgressVisibility(View.VISIBLE)
                            chartVM.getMoreYKMinute(chartType, dataType, stockCode, maxVisibleCount,
                                    ChartSettings.defaultKType, minuteEntity, queryLimit, isAllDayEnabled())
                        }
                    }
                }
            }
        })
        // Single and double taps are forwarded to the open hooks, which subclasses override.
        gestureLayout.setMultiClickListener(object : BaseGestureLayout.MultiClickListener {
            override fun onSingleClick(x: Float, y: Float) = onClickAt(x, y)
            override fun onMultiClick(x: Float, y: Float) = onDoubleClickAt(x, y)
        })
        // Registered here and unregistered in onDestroyView, so the listener lives only as long as
        // the view.
        EventBus2.getInstance().register(this)
    }

    /**
     * A tap on a chart view moves it to its next indicator. Taps that hit no MultiStockView are
     * ignored.
     */
    protected fun switchIndexOnTap(x: Float, y: Float) {
        val view = findViewAt(x, y) ?: return
        val tag = view.tag
        if (TextUtils.equals(tag, "MAIN")) {
            // On a page type that isn't known, the main indicator cycles through allMainIndicators
            // with an extra empty entry added at the end.
            if (!ViewTypeChecker.isKnownType(pageIndex)) {
                val mainIndicators = ArrayList(ChartSettings.allMainIndicators)
                mainIndicators.add("")
                // With [A, B] the list becomes [A, B, ""]. A default of B moves to "", and ""
                // moves to index 3, which is past the end, so it wraps to A. A default that isn't
                // in the list has indexOf -1 and moves to A.
                val indexOf = mainIndicators.indexOf(ChartSettings.defaultMainIndicator)
                val nextIndex = indexOf + 1
                if (nextIndex < mainIndicators.size) {
                    ChartSettings.defaultMainIndicator = mainIndicators[nextIndex]
                } else {
                    ChartSettings.defaultMainIndicator = mainIndicators[0]
                }
                applyMainIndex()
            }
        } else {
            // The tag is read once before the loop and there is no break. With allIndex [A, B, C]
            // a view tagged C becomes A. If a name appears twice, each match calls changeTag.
            val allIndex = getAllIndex()
            for (index in allIndex.indices) {
                val indicator = allIndex[index]
                if (TextUtils.equals(tag, indicator)) {
                    val nextIndex = index + 1
                    if (nextIndex < allIndex.size) {
                        view.changeTag(allIndex[nextIndex])
                    } else {
                        view.changeTag(allIndex[0])
                    }
                }
            }
        }
    }

    /**
     * Clears what the charts have drawn and scrolls back to the start.
     */
    fun clearDrawAndReset() {
        detailContainer?.clearDraw()
        detailContainer?.setScrollDistance(0f)
    }

    protected open fun onDoubleClickAt(x: Float, y: Float) {}

    /**
     * Returns the first MultiStockView that contains the point. A point on a shared edge matches
     * the earlier child, because the bounds test includes its edges.
     */
    protected fun findViewAt(x: Float, y: Float): MultiStockView? {
        val container = detailContainer
        val count = container.childCount
        for (i in 0 until count) {
            val child = container.getChildAt(i)
            if (child is MultiStockView) {
                if (isPointInView(child, x.toInt(), y.toInt())) {
                    return child
                }
            }
        }
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus2.getInstance().unregister(this)
    }

    protected open fun getChartHeight2() = UiUtil.dipToPxInt(75)

    /**
     * The view's bounds come from getLocationOnScreen, so x and y must be screen coordinates. A
     * view at top 300 with a measured height of 200 matches any y from 300 to 500, both ends
     * included.
     */
    protected fun isPointInView(targetView: View?, xAxis: Int, yAxis: Int): Boolean {
        if (targetView == null) return false
        val location = IntArray(2)
        targetView.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + targetView.measuredWidth
        val bottom = top + targetView.measuredHeight
        return yAxis >= top && yAxis <= bottom && xAxis >= left && xAxis <= right
    }

    /**
     * Only a parent of type HqBaseFragment is told to stop intercepting. With any other parent,
     * this does nothing.
     */
    open fun disallowParentIntercept() {
        val parent = parentFragment
        if (parent is HqBaseFragment) {
            parent.scrollableLayout.requestDisallowInterceptTouchEvent(true)
        }
    }

    /**
     * The main indicator is always saved locally. It is synced to the user preference store only
     * when a login token exists, and the sync result is ignored.
     */
    protected fun saveLocalIndex(item: String?) {
        ChartIndicatorPrefs.writeString("local_k_main", item)
        if (!LoginStateUtil.isTokenEmpty()) {
            UserPrefStore.getInstance()
                    .setValue(19, item,
                            { success -> onSyncResult(success) })
        }
    }

    /**
     * Removes the non-main chart views and adds one new view per currently selected name. It then
     * resets data, restores the saved height and records the list that notifyVisible compares
     * against.
     */
    protected open fun rebuildIndexViews() {
        val container = detailContainer
        var c = container.childCount
        // The loop walks from the highest index down, so removing a child doesn't shift the
        // positions still to be visited.
        while (c >= 1) {
            val child = container.getChildAt(c)
            if (child is MultiStockView) {
                if (child.tag != "MAIN")
                    container.removeView(child)
            }
            c--
        }
        addIndexViews()
        detailContainer.resetData()
        restoreViewHeight()
        // showIndexList is updated last, so it matches the views that were just built.
        val indicators = getShowIndex()
        showIndexList.clear()
        showIndexList.addAll(indicators)
    }
}
