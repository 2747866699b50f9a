/*
 * Builds and maintains the stack of sub-charts under the main chart inside indexContainer, and
 * wires the gesture layout to that container. initSelfView must run first, since it binds
 * gestureLayout and indexContainer and routes scroll, scale, touch-clear and paging events from
 * one to the other. setupChart then either creates one sub-chart per name from getShowIndex or
 * re-renders the existing ones for the current pendingLoadCount. refreshChartEntity rebuilds
 * layout entities, and resetMultiView rebuilds the whole set. Sub-charts get a fresh
 * StockChartEntity from buildChartEntity, while children tagged MAIN keep their entity and are not
 * removed.
 */
package com.dordevo.kchart.biz.fragment

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import chartentity.StockChartEntity
import com.dordevo.kchart.biz.server.MinIndexServer
import com.dordevo.kchart.biz.view.CommonMultiStockViewNoClick
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ui.market.chart.R
import com.draledor.stock.ui.widget.kChart.gesture.BaseGestureLayout
import com.draledor.stock.ui.widget.kChart.server.GridRenderer
import com.draledor.stock.ui.widget.kChart.server.IndexRenderer
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings
import com.draledor.stock.ui.widget.kChart.views.IndexContainer
import com.draledor.stock.ui.widget.kChart.views.MultiStockView
import app.entrust.ExtraDataUtil
import viewtype.ViewTypeChecker

abstract class BizMultiFragment : BizTabFragment() {

    /**
     * Names of the sub-charts to stack, one view per entry; by default a single VOL chart.
     * setupChart indexes into the same list, so an override must return the same entries each
     * time.
     */
    open fun getShowIndex(): ArrayList<String> = arrayListOf("VOL")

    /**
     * Appends one MultiStockView per name to indexContainer, or a CommonMultiStockViewNoClick when
     * supportSwitchViews is false. An empty list adds nothing.
     */
    private fun addIndexViews(supportSwitchViews: Boolean) {
        val showIndex = getShowIndex()
        if (showIndex.size != 0) {
            showIndex.forEach {
                val v: MultiStockView = if (supportSwitchViews) {
                    MultiStockView(getActivity())
                } else {
                    CommonMultiStockViewNoClick(getActivity())
                }
                v.quotaView.stockChartEntity = buildChartEntity()
                // Each sub-chart is full width with a fixed 75dp height, converted to pixels by
                // UiUtil.dipToPxInt.
                v.layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, UiUtil.dipToPxInt(75)
                )
                // The renderer follows pendingLoadCount: IndexRenderer when
                // ViewTypeChecker.isTypeThreeOrFour holds, GridRenderer for 1, and MinIndexServer
                // for any other value. Each renderer gets the index name as extra text, and init
                // runs before the renderer is attached, the same order setupChart uses.
                if (ViewTypeChecker.isTypeThreeOrFour(pendingLoadCount)) {
                    val indexRender = IndexRenderer<IndexCandleEntity, StockQuote>(touchEvent, isSameAsAfter(), null, activity)
                    indexRender.setExtraText(it)

                    v.init(it, pendingLoadCount)
                    v.quotaView.setBaseDrawServer(indexRender)
                } else if (pendingLoadCount == 1) {
                    val gridRender = GridRenderer(touchEvent, isSameAsAfter())
                    gridRender.setExtraText(it)

                    v.init(it, pendingLoadCount)
                    v.quotaView.setBaseDrawServer(gridRender)

                } else {
                    val miniKLine = MinIndexServer(touchEvent, isSameAsAfter())
                    miniKLine.setExtraText(it)

                    v.init(it, pendingLoadCount)
                    v.quotaView.setBaseDrawServer(miniKLine)

                }
                indexContainer.addView(v)
            }
        }
    }

    /**
     * Fresh layout settings for one sub-chart: no padding or left margin and a 20dp right margin.
     * Spacing collapses to 0 when isSameAsAfter holds, and is 10dp otherwise.
     */
    private fun buildChartEntity(): StockChartEntity {
        val stockChartEntity = StockChartEntity()
        stockChartEntity.topPadding = 0f                // 整体内容的的上下边距
        stockChartEntity.marginRight = UiUtil.dipToPxInt(20).toFloat()
        stockChartEntity.bottomPadding = 0f         // 绘制辅助对象的上下边距

        stockChartEntity.marginLeft = 0f     // 留白
        stockChartEntity.chartSpacing = if (isSameAsAfter()) {
            0f
        } else {
            UiUtil.dipToPxInt(10).toFloat()
        }

        stockChartEntity.topRectPaddingTop = 0f     // 蜡烛线 到 成交量的留白
        stockChartEntity.topRectPaddingBottom = 0f     // 蜡烛线 到 底部的留白

        stockChartEntity.bottomHeight = 0f     // 蜡烛线 高度
        // For types that ViewTypeChecker.isKnownType accepts, noRealtime is true if either the
        // global QuotesConfig flag or isSameAsAfter is set. Any other type forces it true
        // regardless of both flags.
        if (ViewTypeChecker.isKnownType(pendingLoadCount)) {
            stockChartEntity.noRealtime = (QuotesConfig.isNoRealtime ||
                    isSameAsAfter())
        } else {
            // 保证实时也有虚线产生
            stockChartEntity.noRealtime = true
        }
        return stockChartEntity
    }

    /**
     * 重置副图
     */
    fun resetMultiView(supportSwitchViews: Boolean = true) {
        // Walks children from the end so that removing one doesn't shift the ones still to be
        // visited. Only MultiStockViews without the MAIN tag are removed; then the configured set
        // is added back and the container's data is reset.
        for (i in indexContainer.childCount downTo 1) {
            indexContainer.getChildAt(i).let {
                if (it is MultiStockView) {
                    if (it.tag != "MAIN") {
                        indexContainer.removeView(it)
                    }
                }
            }
        }
        addIndexViews(supportSwitchViews)
        indexContainer.resetData()
    }

    /** The sub-charts take the entity of the newly chosen view type; the main chart keeps its own. */
    override fun refreshChartEntity() {
        for (i in 0 until indexContainer.childCount) {
            val child = indexContainer.getChildAt(i)
            if (child is MultiStockView && !TextUtils.equals("MAIN", child.tag)) {
                child.quotaView.stockChartEntity = buildChartEntity()
            }
        }
    }

    /**
     * Re-initialises the gesture layout and allows drag only when
     * ViewTypeChecker.isTypeThreeOrFour(pendingLoadCount) holds. Any visible touch cross is folded
     * on both the gesture layout and the container before the charts change.
     */
    override fun setupChart() {
        gestureLayout.init()
        gestureLayout.setCanDrag(ViewTypeChecker.isTypeThreeOrFour(pendingLoadCount))
        if (gestureLayout.isShowTouchCross) {
            // 收起触摸十字线
            gestureLayout.up()
            indexContainer.setTouchUp()
        }
        // With at most one child, the main chart, the sub-charts are built without switch support.
        // Otherwise the existing views are kept, and only their entity and renderer are replaced.
        if (indexContainer.childCount <= 1) {
            addIndexViews(false)
        } else {
            val count = indexContainer.childCount
            var index = 0
            val showIndex = getShowIndex()
            // index advances only for views holding a MinIndexServer, IndexRenderer or GridRenderer.
            // getShowIndex needs at least that many entries, or showIndex[index++] throws
            // IndexOutOfBoundsException.
            for (i in 0 until count) {
                indexContainer.getChildAt(i).let {
                    if (it is MultiStockView) {
                        if (!TextUtils.equals("MAIN", it.tag)) {
                            it.quotaView.stockChartEntity = buildChartEntity()
                        }
                        // Only views whose current server is one of these three renderer types get
                        // a new one, matched to pendingLoadCount as in addIndexViews; other
                        // servers are left as they are. For example, with showIndex [VOL, X] and
                        // two such sub-charts, the first takes VOL and the second X.
                        it.quotaView.baseDrawServer.let { base ->
                            when (base) {
                                is MinIndexServer, is IndexRenderer<*, *>, is GridRenderer -> {
                                    if (ViewTypeChecker.isTypeThreeOrFour(pendingLoadCount)) {
                                        val indexRender =
                                            IndexRenderer<IndexCandleEntity, StockQuote>(touchEvent, isSameAsAfter(), null, activity)
                                        indexRender.setExtraText(showIndex[index++])

                                        // index was already advanced on the line above, so index -
                                        // 1 gives the same name that was just set as extra text.
                                        it.init(showIndex[index - 1], pendingLoadCount)
                                        it.quotaView.setBaseDrawServer(indexRender)
                                    } else if (pendingLoadCount == 1) {
                                        val gridRender = GridRenderer(touchEvent, isSameAsAfter())
                                        gridRender.setExtraText(showIndex[index++])

                                        it.init(showIndex[index - 1], pendingLoadCount)
                                        it.quotaView.setBaseDrawServer(gridRender)

                                    } else {
                                        val miniKLine = MinIndexServer(touchEvent, isSameAsAfter())
                                        miniKLine.setExtraText(showIndex[index++])

                                        it.init(showIndex[index - 1], pendingLoadCount)
                                        it.quotaView.setBaseDrawServer(miniKLine)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only pendingLoadCount 3 requests the trade list, with spacing converted by
        // ExtraDataUtil.
        if (pendingLoadCount == 3) {
            getTradeList(ExtraDataUtil.getInstance().convertDataType(spacing), true, null)
        }
    }

    /**
     * Views must be bound here before setupChart or any listener touches gestureLayout or
     * indexContainer.
     */
    override fun initSelfView(view: View) {
        super.initSelfView(view)
        gestureLayout = view.findViewById(R.id.gesture)
        gestureLayout.setRequestDisallowInterceptTouchEvent(true)
        // 关闭长按
        gestureLayout.setLongPressable(false)
        indexContainer = view.findViewById(R.id.container)

        // Gesture events drive the sub-chart stack: clearing the cross, scrolling, stopping and
        // scaling are passed on to indexContainer so every chart moves together.
        gestureLayout.setScrollListener(object : BaseGestureLayout.ScrollListener {
            override fun onTouchCrossCleared() {
                indexContainer.setTouchUp()
            }

            override fun onScrolled(distance: Float) {
                indexContainer.setScrollDistance(distance)
            }

            override fun stopScroll() {
                indexContainer.stopScroll()
            }
        })

        gestureLayout.setScaleListener { scale, dataNum ->
            indexContainer.setScale(scale, dataNum)
        }

        // Paging callback from the container: onLoadPrevious does nothing, and onLoadNext handles
        // view types 3 and 4 only.
        indexContainer.setGetMoreCallBack(object : IndexContainer.GetMoreCallBack {
            override fun onLoadPrevious(viewType: Int) {
            }

            override fun onLoadNext(viewType: Int) {
                when (viewType) {
                    3 -> {
                        // A call that finds loadingFlag set returns without asking chartVM again.
                        // Otherwise the flag is set and the loading view is shown before the
                        // request goes out.
                        if (loadingFlag) {
                            return
                        }
                        loadingFlag = true;
                        applyVisibility(View.VISIBLE)
                        // Type 3 pages K-line data with indexData. Type 4 pages minute K-line data
                        // with timeData and visibleCount.
                        chartVM.getMoreKline(chartType, dataType,
                                stockCode, stockName, spacing, ChartSettings.defaultKType, indexData, pageSize);
                    }

                    4 -> {
                        if (loadingFlag) {
                            return
                        }
                        loadingFlag = true;
                        applyVisibility(View.VISIBLE)
                        chartVM.getMoreMinuteKline(chartType, dataType,
                                stockCode, visibleCount, ChartSettings.defaultKType, timeData, pageSize)
                    }
                }

            }
        });
    }
}
