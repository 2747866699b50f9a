/*
 * Shows one k-line chart for the stock given in the arguments, with a touch marker and
 * gesture-driven scrolling and scaling. parseArgs stores stockBaseInfo. onViewCreated finds the
 * views, routes BaseGestureLayout events to indexContainer, builds the TradeMarkerServer in
 * setupChart and then calls fetchKline. The response goes through bindKlineData, which fills
 * indexContainer and sets the server's price and date range with server!!, so setupChart must run
 * before any data arrives.
 */
package com.draledor.stock.ui.market.detail.test

import android.content.Context
import android.os.Bundle
import android.view.View
import chartentity.StockChartEntity
import chart.ChartPoint
import app.chart5.ChartDimens
import app.chart5.ChartSizes
import com.dordevo.kchart.biz.ext.toKlineEntityWithoutCode
import com.dordevo.quotes.R
import com.draledor.base.view.IView
import com.draledor.common.tools.CollectionUtils2
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.coroutine.Coroutine
import com.draledor.stock.coroutine.convert
import com.draledor.stock.coroutine.exception.NetworkFailedException
import com.draledor.stock.ui.widget.kChart.entity.basebean.KlineBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.gesture.BaseGestureLayout
import com.draledor.stock.ui.widget.kChart.marker.MarkerView
import com.draledor.stock.ui.widget.kChart.server.TouchEvent
import com.draledor.stock.ui.widget.kChart.views.IndexContainer
import com.draledor.stock.ui.widget.kChart.views.MultiStockView
import base.presenter.Presenter
import app.api.market.ApiLocator

class TouchFragment : LazyFragment<Presenter<IView>>() {

    override fun getLayoutRes() = R.layout.qt_fragment_test_up_down

    /**
     * Other code can read this, but only this class assigns it. Gesture callbacks reach it through
     * ?., so events that come before it is looked up are dropped.
     */
    var indexContainer: IndexContainer<IndexCandleEntity>? = null
        private set
    private var mainView: MultiStockView? = null
    private var gestureLayout: BaseGestureLayout? = null

    private var server: TradeMarkerServer? = null
    var stockBaseInfo: StockBaseInfo? = null
        private set

    private var pointLimit: Int = 1000

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainView = view.findViewById(R.id.main_view)
        mainView?.tag = "MAIN"

        mainView?.setTopInVisible()

        gestureLayout = view.findViewById(R.id.gesture)
        // The listener is attached before indexContainer is found further down, and the ?. calls
        // keep that order from crashing. Scroll, cross-clear and stop events are forwarded
        // one-to-one, while onScrollChanged keeps only the base behaviour.
        gestureLayout?.setScrollListener(object : BaseGestureLayout.ScrollListener {
            override fun onTouchCrossCleared() {
                indexContainer?.setTouchUp()
            }

            override fun onScrolled(distance: Float) {
                indexContainer?.setScrollDistance(distance)
            }

            override fun onScrollChanged(offset: Float, fling: Boolean) {
                super.onScrollChanged(offset, fling)
            }

            override fun stopScroll() {
                indexContainer?.stopScroll()
            }

        })
        // The pinch scale and its focus index are passed straight through to indexContainer.
        gestureLayout?.setScaleListener { scale, index ->
            indexContainer?.setScale(scale, index)
        }

        indexContainer = view.findViewById(R.id.container)
        indexContainer?.setViewType(3, 0)
        setupChart()

        fetchKline()
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        stockBaseInfo = args.getParcelable("stock_base_info")
        return super.parseArgs(context, args)
    }

    private fun createChartEntity(): StockChartEntity {
        return StockChartEntity().apply {
            marginTop = 0f
            marginBottom = 0f
            marginLeft = 0f
            marginRight = 0f
            barWidth = ChartSizes.volumeBarWidth
            textSize = ChartDimens.labelTextSize
            showVolumeTitle = true
            tickLength = ChartDimens.tickLength
        }
    }

    /**
     * The layout must contain main_view, because quotaView is reached through !!. The server is
     * created first. The chart entity and marker view are then attached to that same quotaView,
     * and the marker is registered on the server.
     */
    private fun setupChart() {
        val touchEvent = TouchEvent(activity)
        server = TradeMarkerServer(
            touchEvent,
            false,
            null,
            activity
        )

        server?.setMainIndex(false)

        mainView!!.quotaView.setBaseDrawServer(server)

        // 设置 StockChartEntity 的属性
        val chartEntity = createChartEntity()
        mainView!!.quotaView.stockChartEntity = chartEntity

        // 设置标记
        val mv: MarkerView<ChartPoint> = TouchMarkerView(activity, R.layout.qt_test_marker_touch)
        mv.setChartView(mainView?.quotaView)
        server?.setMarkerView(mv)
    }

    /**
     * Runs in a coroutine in the order request, convert, bind. Only NetworkFailedException is
     * caught and ignored, so a network failure leaves the chart empty. A null converted bean
     * throws at bean!! instead. With no stockBaseInfo, the code sent is null and dataType falls
     * back to 0.
     */
    private fun fetchKline() {
        Coroutine.scope {
            try {
                val observable = ApiLocator.getFuturesApi().getKline(
                    stockBaseInfo?.stockCode,
                    "2",
                    "1",
                    "",
                    "0",
                    500,
                    stockBaseInfo?.dataType ?: 0
                )
                val bean = observable.convert()
                bindKlineData(bean!!)
            } catch (e: NetworkFailedException) {
                // 网络请求失败时不做处理
            }
        }
    }

    private fun bindKlineData(data: KlineBean) {
        // If there are no trade rows, nothing is bound and the server keeps its previous price and
        // date range.
        if (CollectionUtils2.isEmptyCollection(data.tradeData)) return

        val entity = data.toKlineEntityWithoutCode(stockBaseInfo?.dataType ?: 0)
        // A null conversion result leaves both chart and server untouched. Otherwise the fixed
        // price range and dates go to the server before the entity reaches indexContainer.
        if (entity != null) {
            server!!.setPrices(500f, 420f)
            server!!.setDates("20210715", "20210831")
            indexContainer!!.setData(entity, false)
        }
    }
}
