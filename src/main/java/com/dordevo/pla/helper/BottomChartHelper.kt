/*
 * Keeps the data and touch state for the bottom line chart. init attaches a FlexLineServer, a
 * marker, padding and touch listeners to a LayerLineView. loadRateEntities and updateChart take
 * their data from the linked PLADataHelper. The first load creates a single SegmentDataSet and
 * adds it to the server's data provider, and later loads refill that same instance. Touch events
 * go to the stored ChartTouchCallback, which receives the touched entries, their index in the
 * first data set and the touch position.
 */
package com.dordevo.pla.helper

import app.pla.callbacks.ChartTouchCallback
import com.dordevo.pla.PLAFragment
import com.dordevo.pla.bean.PayoffVertex
import com.dordevo.pla.ui.FlexLineServer
import com.dordevo.pla.ui.LayerLineView
import com.dordevo.pla.ui.PLABottomMarker
import com.dordevo.pla.ui.dataset.SegmentDataSet
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.entity.ChartPadding
import com.draledor.stock.ui.widget.chart.server.ChartRenderer
import app.chart.series.LineSeries

/**
 * 底部折线图数据源与触摸点状态辅助类。
 */
class BottomChartHelper {
    /** 折线图 server */
    private val server = FlexLineServer(null)

    /** 折线图视图对象 */
    private var lineView: LayerLineView? = null
    
    /**
     * One padding object is reused: initChartEntity fills it on each init and passes it to the
     * view.
     */
    private val entity = ChartPadding()

    /** 当前展示数据集 */
    private var currentDataSet: SegmentDataSet<ChartEntry>? = null

    /** 关联的数据处理对象 */
    private var dataHelper: PLADataHelper? = null

    /** 图表点击事件回调 */
    private var callback: ChartTouchCallback? = null

    /**
     * 当前点击底部图表的回调
     */
    fun getCallback(): ChartTouchCallback? = callback

    /**
     * 刷新显示
     */
    fun refresh() {
        // The provider refreshes its data before the view redraws, so the redraw uses the
        // refreshed data.
        server.dataProvider?.refresh()
        lineView?.invalidate()
    }

    /** 关联数据处理对象 */
    fun setDataHelper(helper: PLADataHelper?) {
        dataHelper = helper
    }

    /** 设置图表 */
    fun init(lineView: LayerLineView) {
        this.lineView = lineView
        server.setLineView(lineView)
        server.setShadowEnabled(true)
        server.setBlinkEnabled(true)
        // The marker is created only on the first init and reused if init runs again on another
        // view.
        if (marker == null) {
            marker = PLABottomMarker(lineView.context)
        }
        marker?.chartView = this.lineView
        server.setMarkerView(marker)
        // The view gets the server only after the server has its line view, shadow, blink and
        // marker settings.
        this.lineView?.setBaseDrawServer(server)

        initChartEntity()
        bindListeners()
    }

    /** 设置十字线是否显示 */
    fun setCrossVisible(isShow: Boolean) {
        lineView?.setShowCross(isShow)
        lineView?.invalidate()
    }

    /** 设置当前点击事件回调 */
    fun setCallback(callback: ChartTouchCallback?) {
        this.callback = callback
    }

    /** 设置当前的手势点击x,y位置 */
    fun setTouchPoint(x: Float, y: Float) {
        lineView?.setTouchXY(x, y)
    }

    /**
     * 更新当前曲线
     */
    fun updateChart() {
        // Without a data helper nothing happens. Otherwise the entries are reloaded first, so the
        // data set exists before its segments are set.
        val helper = dataHelper ?: return
        loadRateEntities()
        server.resetState()
        // The shared isExp flag chooses between the exp segments and the intraday segments.
        if (PLAFragment.getCalParam().isExp) {
            currentDataSet?.setSegmentWithPoint(helper.bottomExpSegments, null, "")
        } else {
            currentDataSet?.setSegmentWithPoint(helper.bottomIntraDaySegments, null, "")
        }
    }

    /**
     * 加载率曲线
     */
    fun loadRateEntities() {
        val helper = dataHelper ?: return
        val rateEntityList = helper.currentRateEntities()
        // 设置盈亏线数据
        if (currentDataSet == null) {
            currentDataSet = SegmentDataSet(rateEntityList)
            addDataSet(currentDataSet)
        } else {
            currentDataSet?.setEntries(rateEntityList as List<ChartEntry?>)
        }
        // 更新渲染的顶点数据
        currentDataSet?.renderVertices = (rateEntityList.map {
            PayoffVertex(TextFormatUtils.parseDoubleOrZero(it.x), TextFormatUtils.parseDoubleOrZero(it.y))
        })
    }

    /**
     * 创建底部折线对象
     */
    private fun createSeriesConfig(): LineSeries<SegmentDataSet<ChartEntry>> {
        // A zero line width with no axis or fill leaves the visible drawing to the data set's own
        // vertices and segments.
        val config = LineSeries<SegmentDataSet<ChartEntry>>().apply {
            setLineWidth(0)
            setShowAxis(false)
            setShowFill(false)
        }
        return config
    }

    /**
     * 绑定图表事件
     */
    private fun bindListeners() {
        lineView?.layerCallback = (object : LayerLineView.LayerCallback {
            override fun onTouchUp() {
                callback?.onTouchEnd()
            }
        })

        server.setTouchListener(object : ChartRenderer.TouchListener<ChartEntry> {
            override fun onTouched(values: ArrayList<ChartEntry>?) {
                // 触摸点在第一个数据集中的下标，未找到时为 -1
                val index = values?.let { touched ->
                    server.dataProvider?.items?.takeIf { it.isNotEmpty() }?.get(0)?.let { entry ->
                        (entry as SegmentDataSet<ChartEntry>).getIndex(touched[0])
                    }
                } ?: -1
                callback?.onTouchSelect(values, index, server.touchX, server.getTouchY())
            }

            // Touching empty space and lifting a finger both end the touch through onTouchEnd.
            override fun onNothingTouched() {
                callback?.onTouchEnd()
            }
        })
    }

    /** 初始化图表边距 */
    private fun initChartEntity() {
        entity.paddingLeft = 0f
        // Only the top has padding, 16dp converted to whole pixels.
        entity.paddingTop = 16.dpToPxInt().toFloat()
        entity.paddingRight = 0f
        entity.paddingBottom = 0f
        lineView?.setStockChartEntity(entity)
    }

    /**
     * 添加数据并渲染
     */
    private fun addDataSet(dataSet: SegmentDataSet<ChartEntry>?) {
        if (dataSet == null) {
            return
        }
        // The visible count is fixed at 200 entries.
        dataSet.setVisibleCount(200)
        // The series provider is created lazily, the first time a data set is added.
        if (server.dataProvider == null) {
            server.dataProvider = createSeriesConfig()
        }
        dataSet.iconsVisible = false
        setDataSetShown(true, dataSet)
    }

    private var marker: PLABottomMarker? = null

    private fun setDataSetShown(isShow: Boolean, dataSet: SegmentDataSet<ChartEntry>?) {
        if (dataSet == null) {
            return
        }
        // If there is no provider this does nothing. The contains checks stop a data set from
        // being added twice or removed when it isn't there.
        val datas = server.dataProvider?.items ?: return
        if (isShow) {
            if (!datas.contains(dataSet)) {
                datas.add(dataSet)
            }
        } else {
            if (datas.contains(dataSet)) {
                datas.remove(dataSet)
            }
        }
    }

}
