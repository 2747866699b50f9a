/*
 * Shows a candlestick main chart with a draggable grid overlay, and keeps that overlay and a
 * price-limit drawing server in step with the chart. onViewCreated wires everything. After each
 * main-chart draw, updateGridFromQuota copies the candle price range, candle rect and cell width
 * into the grid. When the grid reports a new index range, onNumChange stores it in
 * startIndex/endIndex and updatePriceRange pushes the range's highest and lowest price into the
 * LimitPriceServer. Gesture scrolls and scales go to the index container, whose offset changes
 * rerun the same price computation. Kline data is fetched once in a coroutine and handed to the
 * container.
 */
package com.draledor.stock.ui.market.detail.test

import android.content.Context
import android.os.Bundle
import android.view.View
import app.api.market.ApiLocator
import app.chart5.ChartDimens
import app.chart5.ChartSizes
import base.presenter.Presenter
import com.dordevo.kchart.biz.ext.toKlineEntityWithoutCode
import com.dordevo.kchart.biz.server.KlineServer
import com.dordevo.quotes.R
import com.draledor.base.view.IView
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.coroutine.Coroutine
import com.draledor.stock.coroutine.convert
import com.draledor.stock.coroutine.exception.NetworkFailedException
import com.draledor.stock.ui.widget.kChart.entity.basebean.KlineBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.ChartDataBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import com.draledor.stock.ui.widget.kChart.gesture.BaseGestureLayout
import com.draledor.stock.ui.widget.kChart.gesture.ScrollListenerHelper
import com.draledor.stock.ui.widget.kChart.server.AbstractChartServer
import com.draledor.stock.ui.widget.kChart.server.TouchEvent
import com.draledor.stock.ui.widget.kChart.views.IndexContainer
import com.draledor.stock.ui.widget.kChart.views.MultiStockView
import chartentity.StockChartEntity

/**
 * The startIndex/endIndex fields below are state shared by the grid callback, updateGridFromQuota
 * and updatePriceRange.
 */
class DragFragment:LazyFragment<Presenter<IView?>>(){

    /**
     * 主图
     */
    private var mainView: MultiStockView? = null

    /**
     * Overlay whose selected index range drives startIndex/endIndex, and whose price bounds, rect
     * and cell width are fed from the main chart after every draw.
     */
    private var gridDragView:GridDragView? = null

    /**
     * 画的server
     */
    private  var drawServer: LimitPriceServer? = null

    /**
     * 手势事件层
     */
    private var gestureLayout: BaseGestureLayout? = null
    /**
     * 主图指标容器
     */
    private var indexContainer: IndexContainer<IndexCandleEntity>? = null

    /**
     * 股票基本信息
     */

    private var stockBaseInfo: StockBaseInfo? = null


    /**
     * Zero margins on all four sides let the drawn content fill the quota view, so the grid
     * overlay can reuse the candle rect directly.
     */
    private fun createChartStyle(): StockChartEntity {
        val stockChartEntity = StockChartEntity()
        stockChartEntity.marginTop = 0f //图上方间距
        stockChartEntity.marginLeft = 0f //左边间距
        stockChartEntity.marginRight = 0f //右边间距
        stockChartEntity.marginBottom = 0f //副图下边间距
        stockChartEntity.barWidth = ChartSizes.volumeBarWidth //副图柱子宽度
        stockChartEntity.textSize = ChartDimens.labelTextSize //文字大小
        stockChartEntity.showGrid = true // 是否画背景虚框线
        stockChartEntity.tickLength = ChartDimens.tickLength //刻度宽度
        return stockChartEntity
    }


    override fun getLayoutRes(): Int {
        return R.layout.qt_fragment_test_drag
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainView  = view.findViewById(R.id.main_view)
        gridDragView = view.findViewById(R.id.drag)


        mainView?.tag = "MAIN"
        mainView?.setTopInVisible()
        // Runs after each main-chart draw, so the grid always uses the price range and candle rect
        // of the frame just drawn.
        mainView?.quotaView?.setDrawCallBack {
           updateGridFromQuota(this,it)
        }

        // A new grid selection replaces the shared index range and recomputes the price limits.
        gridDragView?.setNumChange { start, end ->
            onNumChange(this, start, end)
        }

        gestureLayout =  view.findViewById(R.id.gesture)
        gestureLayout?.setLongPressable(true)
        // Scroll events are forwarded to the index container, and offset changes are also
        // broadcast through ScrollListenerHelper with this listener as the source.
        gestureLayout?.setScrollListener(object :BaseGestureLayout.ScrollListener{
            override fun onTouchCrossCleared() {
                indexContainer?.setTouchUp()
            }

            override fun onScrolled(distance: Float) {
                indexContainer?.setScrollDistance(distance)
            }

            override fun onScrollChanged(offset: Float, toEnd: Boolean) {
                ScrollListenerHelper.notifyScrollChanged(this, offset, toEnd)
            }

            override fun stopScroll() {
                indexContainer?.stopScroll()
            }
        })


        gestureLayout?.setScaleListener { startNum, visibleNum ->
            onScaleChange(this, startNum, visibleNum)
        }

        indexContainer = view.findViewById(R.id.container)
        // Requires stockBaseInfo to have been set by parseArgs; the !! throws if the bundle had no
        // such parcelable.
        indexContainer?.setViewType(3, stockBaseInfo!!.dataType)
        // Scrolling shifts which candles sit under the current index range, so the price limits
        // are recomputed on every offset change.
        indexContainer?.setOffsetChangeListener {
            this.onOffsetChange()
        }

        val touchEvent = TouchEvent(activity)
        touchEvent.setListener(DragTouchListener())
        drawServer = LimitPriceServer( touchEvent,  false,  null,  activity)
        drawServer?.setTouched(false)
        // The draw server is installed before getNet runs, because applyKlineData writes prices to
        // it through !!.
        mainView!!.quotaView.setBaseDrawServer(drawServer)
        mainView!!.quotaView.stockChartEntity = createChartStyle()
        // Called last because applyKlineData dereferences both drawServer and indexContainer with
        // !!.
        getNet()
    }


    /**
     * Requests kline data for the stock code and data type (0 when no info), converts it and
     * applies it. Only NetworkFailedException is caught, leaving the chart empty. A null
     * conversion result throws at the !! inside the coroutine.
     */
    private fun getNet() {
        Coroutine.scope {
            try {
                val response =
                    ApiLocator.getFuturesApi().getKline(
                        stockBaseInfo?.stockCode,
                        "2",
                        "1",
                        "",
                        "0",
                        500,
                        stockBaseInfo?.dataType ?: 0
                    )
                val klineList: KlineBean? = response.convert()
                applyKlineData(klineList!!)
            } catch (e: NetworkFailedException) {
                // 网络失败时不做处理
            }
        }

    }

    /**
     * Inclusive start and exclusive end of the candle indices scanned by updatePriceRange, also
     * passed to the grid; 0 to 20 until the grid first reports a range.
     */
    private var startIndex = 0
    private var endIndex = 20

    /**
     * 主图绘制后同步网格的价格区间、绘制区域和单元宽度
     */
    private fun updateGridFromQuota(fragment: DragFragment, server: AbstractChartServer<*>?) {
        if (server is KlineServer) {
            val entity = server.getData() as IndexCandleEntity?
            if (entity != null) {
                fragment.gridDragView?.setMaxMin(entity.maxValueK, entity.minValueK)
            }
            val rect = server.getCandleRect()
            if (rect != null) {
                fragment.gridDragView?.setRect(rect)
            }
            fragment.gridDragView?.setCellWidth(
                fragment.indexContainer?.cellWidth ?: 0f,
                UiUtil.dipToPxInt(7),
                fragment.startIndex,
                fragment.endIndex
            )
        }
    }

    /**
     * 联动放大区间
     */
    private fun onNumChange(fragment: DragFragment, startIndex: Int, endIndex: Int) {
        // Both indices are stored before updatePriceRange because it reads them, then the
        // container is invalidated so it redraws with the new limits.
        fragment.startIndex = startIndex
        fragment.endIndex = endIndex
        fragment.updatePriceRange()
        fragment.indexContainer?.onInvalidate()
    }

    /**
     * 缩放
     */
    private fun onScaleChange(fragment: DragFragment, startNum: Float, visibleNum: Int) {
        fragment.indexContainer?.setScale(startNum,visibleNum)
    }

    /**
     * X轴滚动
     */
    private fun onOffsetChange() {
        updatePriceRange()
    }

    /**
     * 更新价格区间
     */
    private fun updatePriceRange() {
        // Finds the lowest lower bound and highest upper bound over startIndex until endIndex and
        // passes them to drawServer as max, then min. Example: lows 10, 8, 9 and highs 12, 15, 11
        // at indices 0 to 2 with start 0 and end 3 give max 15 and min 8. A null entity or empty
        // list leaves the prices unchanged. The seed read at startIndex needs startIndex below the
        // list size, and each element must be a StockQuote.
        val container: IndexContainer<IndexCandleEntity>? = indexContainer
        val candleEntity: IndexCandleEntity? = container?.getCandleEntity()
        if (candleEntity != null && !candleEntity.cellTradeEntities.isEmpty()) {
            var tmpLeastPrice =
                (candleEntity.cellTradeEntities.get(startIndex) as StockQuote).getLowerBound()
            var tmpMaxPrice =
                (candleEntity.cellTradeEntities.get(startIndex) as StockQuote).getUpperBound()
            // Scanning includes the last candle and tolerates an endIndex past the end.
            // Example: size 10, start 5, end 20 scans indices 5 to 9.
            for (i in startIndex until endIndex) {
                if (i < candleEntity.cellTradeEntities.size) {
                    // A negative difference means strictly lower, so ties keep the earlier value.
                    if ((candleEntity.cellTradeEntities.get(i) as StockQuote).getLowerBound() - tmpLeastPrice < 0) {
                        tmpLeastPrice =
                            (candleEntity.cellTradeEntities.get(i) as StockQuote).getLowerBound()
                    }
                    if ((candleEntity.cellTradeEntities.get(i) as StockQuote).getUpperBound() - tmpMaxPrice > 0) {
                        tmpMaxPrice =
                            (candleEntity.cellTradeEntities.get(i) as StockQuote).getUpperBound()
                    }
                }
            }
            // Argument order is maximum first, then minimum.
            drawServer?.setPrices(tmpMaxPrice, tmpLeastPrice)
        }
    }




    fun getIndexContainer(): IndexContainer<IndexCandleEntity>? {
        return indexContainer
    }


    /**
     * Does nothing when the bean has no trade data or conversion yields null. The fixed prices set
     * here last only until the next updatePriceRange call replaces them.
     */
    private fun applyKlineData(klineBean: KlineBean) {
        if (!CollectionUtils2.isEmptyCollection(klineBean.getTradeData())) {
            val data: IndexCandleEntity? =
                klineBean.toKlineEntityWithoutCode(stockBaseInfo?.dataType ?: 0)
            if (data != null) {
                drawServer!!.setPrices(200f, 170f)
                drawServer!!.setDates("20210715", "20210831")
                indexContainer!!.setData(data, false)
            }
        }
    }



    fun getStockBaseInfo(): StockBaseInfo? {
        return stockBaseInfo
    }

    /**
     * Reads the stock info before the view is created; the field is null if the key is absent.
     */
    override fun parseArgs(context: Context?, bundle: Bundle): Boolean {
        stockBaseInfo = bundle.getParcelable("stock_base_info")
        return super.parseArgs(context, bundle)
    }

    class DragTouchListener : TouchEvent.TouchListener<ChartDataBean>{
        override fun onRelease(flushDataObj: ChartDataBean?) {
        }

        override fun onTouch(
            flushDataObj: ChartDataBean?,
            touchNum: Int,
            pointX: Float,
            pointY: Float,
            viewTag: String?
        ) {
        }

    }




}
