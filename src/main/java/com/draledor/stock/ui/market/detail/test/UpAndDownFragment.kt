/*
 * A fragment that shows a K-line chart with a volume chart below it, both filled from one network
 * request. onViewCreated finds the views and routes scroll, touch-release and scale gestures from
 * the gesture layout to the index container. It then runs initCharts before loadKlineData, because
 * showKline dereferences mainServer with !!. initCharts gives the main chart a WaveIntervalServer
 * and the volume chart an IndexRenderer, each with its own StockChartEntity from the build
 * methods. The loaded KlineBean is converted to chart entities and handed to the container, after
 * fixed price and date bounds are set on mainServer.
 */
package com.draledor.stock.ui.market.detail.test

import android.content.Context
import android.os.Bundle
import android.view.View
import com.dordevo.kchart.biz.ext.toKlineEntityFromBean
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
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.gesture.BaseGestureLayout
import com.draledor.stock.ui.widget.kChart.server.IndexRenderer
import com.draledor.stock.ui.widget.kChart.views.IndexContainer
import com.draledor.stock.ui.widget.kChart.views.MultiStockView
import base.presenter.Presenter
import chartentity.StockChartEntity
import app.chart5.ChartDimens
import app.chart5.ChartSizes
import app.api.market.ApiLocator

/***
 *  description: 日K升降效果
 ***/
class UpAndDownFragment : LazyFragment<Presenter<IView>>() {
    /**
     * Receives every gesture callback and the converted data. It stays null until onViewCreated
     * assigns it, which happens after the listeners are registered, so each listener call uses ?.
     * and does nothing before then.
     */
    private var indexContainer: IndexContainer<IndexCandleEntity>? = null
    private var gestureLayout: BaseGestureLayout? = null
    private var mainView: MultiStockView? = null
    private var volView: MultiStockView? = null
    /**
     * Created in initCharts; showKline uses it with !!, so data must not arrive before initCharts
     * has run.
     */
    private var mainServer: WaveIntervalServer? = null
    //基础数据
    var stockBaseInfo: StockBaseInfo? = null
        /**
         * Only parseArgs assigns it, from the fragment arguments.
         */
        private set


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainView = view.findViewById(R.id.main_view)
        volView = view.findViewById(R.id.vol)
        mainView?.run {
            tag = "MAIN"
            setTopInVisible()
        }
        volView?.setTopInVisible()


        gestureLayout = view.findViewById(R.id.gesture)
        gestureLayout?.setLongPressable(false) //关闭长按
        gestureLayout?.setScrollListener(object : BaseGestureLayout.ScrollListener {
            override fun onTouchCrossCleared() {
                //长按十字光标隐藏
                indexContainer?.setTouchUp()
            }

            override fun onScrolled(scrollDistance: Float) {
                //滚动
                indexContainer?.setScrollDistance(scrollDistance)
            }

            override fun stopScroll() {
                //已停止滚动
                indexContainer?.stopScroll()
            }
        })
        gestureLayout?.setScaleListener { scale, count ->
            //缩放
            indexContainer?.setScale(scale, count)
        }

        // Assigned only after the gesture listeners above are registered.
        indexContainer = view.findViewById(R.id.container)
        indexContainer?.setViewType(3)
        initCharts()
        loadKlineData()
    }

    fun getIndexContainer(): IndexContainer<IndexCandleEntity>? {
        return indexContainer
    }

    /**
     * 配置首图
     */
    private fun buildMainEntity(): StockChartEntity {
        val entity = StockChartEntity()

        entity.hKMin = 0
        entity.minuteDayFor = 0
        entity.axisRightWidth = 0
        entity.minuteDayForAHs = 0
        entity.barWidth = ChartSizes.volumeBarWidth
        entity.labelTextSize = ChartDimens.labelTextSize
        entity.shouldAxisYLabels = true
        entity.tickLength = ChartDimens.tickLength
        return entity
    }

    private fun initCharts() {
        //首图使用区间型
        mainServer = WaveIntervalServer(
            null,
            false,
            null,
            activity
        )
        // Auto scaling is off; showKline later sets a fixed price range of 500 and 420 on this
        // server.
        mainServer?.setAutoScale(false)
        mainView!!.quotaView.setBaseDrawServer(mainServer)
        mainView!!.quotaView.setStockChartEntity(buildMainEntity())

        // The volume chart gets its own entity: no left axis, a one-dip right axis and X labels
        // enabled.
        volView!!.quotaView.setStockChartEntity(buildVolEntity())
        //使用指数渲染服务
        val renderer = IndexRenderer(null, false, null, activity)
        renderer.setExtraText("VOL")
        volView!!.init("VOL", 3)
        volView!!.quotaView.setBaseDrawServer(renderer)
    }

    /**
     * 添加配置副图
     */
    private fun buildVolEntity(): StockChartEntity {
        val entity = StockChartEntity()
        entity.axisLeftWidth = 0
        entity.axisRightWidth = UiUtil.dipToPxInt(1)
        entity.labelTextSize = 0
        entity.barWidth = 0
        entity.minuteDayFor = 0
        entity.minuteDayForAHs = 0
        entity.hKMin = 0
        entity.selectedType = 0
        entity.shouldAxisYLabels = true
        entity.shouldAxisXLabels = true
        return entity
    }

    override fun getLayoutRes(): Int {
        return R.layout.qt_fragment_test_up_down
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // If the key is absent this stays null, and the request then sends a null code and falls
        // back to dataType 0.
        stockBaseInfo = args.getParcelable("stock_base_info")
        return super.parseArgs(context, args)
    }


    private fun loadKlineData() {
        Coroutine.scope {
            try {
                // Asks for up to 500 bars; the same dataType fallback of 0 is used again when
                // converting the result.
                val data = ApiLocator.futuresApi.queryKlineByLimit(
                    stockBaseInfo?.stockCode,
                    "2",
                    "1",
                    "",
                    "0",
                    500,
                    stockBaseInfo?.dataType ?: 0
                ).convert()
                showKline(data!!)
            } catch (e: NetworkFailedException) {
                //请求失败时不做处理
            }
        }
    }


    private fun showKline(response: KlineBean) {
        // Empty or missing trade data returns early, so the container keeps whatever it showed
        // before.
        if (CollectionUtils2.isEmptyCollection(
                response.tradeData
            )
        ) {
            return
        }

        val baseStockData = response.toKlineEntityFromBean(
            stockBaseInfo?.dataType ?: 0
        )
        baseStockData?.run {
            mainServer!!.run {
                // The price bounds and the date span are the same fixed values whatever data was
                // loaded.
                setPrices(500f, 420f)
                setDates("20210715", "20210831")
            }
            indexContainer!!.setData(this, false)
        }

    }


}
