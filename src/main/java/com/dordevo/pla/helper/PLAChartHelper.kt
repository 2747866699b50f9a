/*
 * Drives two linked PLAChart views: a top chart that draws an "exp" and a "plate" series through a
 * PLALineServer, and a bottom chart that draws one rate series through a ZeroLineServer.
 * initTopChart and initBottomChart attach each chart to its server, build the candle data sets
 * over this helper's list fields, and cross-wire touches so a touch on either chart moves the
 * crosshair on the other. The refresh methods then clear and refill those same list fields and
 * redraw the charts. Each touch copies the x label, exp, plate and bottom rate into one shared
 * PLAPopEntity and hands it to ChartCallback.showPop, while leaving the chart hides both
 * crosshairs and calls popUp.
 */
package com.dordevo.pla.helper

import android.text.TextUtils
import app.chart.dataset.CandleDataSet2
import app.chart.dataset.EntryDataSet
import app.chart.series.LineSeries
import com.dordevo.pla.R
import com.dordevo.pla.bean.PLAPopEntity
import com.dordevo.pla.bean.ZeroBean
import com.dordevo.pla.ui.PLABottomMarker
import com.dordevo.pla.ui.PLAChart
import com.dordevo.pla.ui.PLALineServer
import com.dordevo.pla.ui.ZeroLineServer
import com.dordevo.pla.ui.impl.PLATouchCallback
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.entity.ChartPadding
import com.draledor.stock.ui.widget.chart.server.ChartRenderer

class PLAChartHelper() {
    private val zeroLineColor = ResourceUtils.getColor(R.color.c_qt_pla_zero_line)
    private val expColor = ResourceUtils.getColor(R.color.c_qt_pla_exp)
    private val plateColor = ResourceUtils.getColor(R.color.c_qt_pla_plate)

    /**
     * Chooses which no-data callback refreshBottomChart fires for an empty list: 0 gives
     * showNoPlate, and any other value gives showNoExp.
     */
    private var noDataType = 0
    var callback: ChartCallback? = null

    /**
     * initTopChart passes these list objects to the data sets, and refreshTopChart clears and
     * refills them instead of assigning new lists.
     */
    private var expList = arrayListOf<ChartEntry>()
    private var plateList = arrayListOf<ChartEntry>()
    private var expSeries: CandleDataSet2<ChartEntry>? = null
    private var plateSeries: CandleDataSet2<ChartEntry>? = null
    private var topChart: PLAChart? = null
    private val topEntity = ChartPadding()
    private var plateValid = false
    private var expValid = false
    private var topSeriesList = LineSeries<CandleDataSet2<ChartEntry>>()
    /**
     * Created up front, so initBottomChart can read its data provider even if initTopChart has not
     * run yet.
     */
    private var topLineServer: PLALineServer = PLALineServer(null)

    private var bottomList = arrayListOf<ChartEntry>()
    private var bottomSeries: CandleDataSet2<ChartEntry>? = null
    private var bottomChart: PLAChart? = null
    private val bottomEntity = ChartPadding()
    private var bottomSeriesList = LineSeries<CandleDataSet2<ChartEntry>>()
    private var zeroLineServer: ZeroLineServer = ZeroLineServer(null)
    private var bottomMarker:PLABottomMarker?=null
    /**
     * Shared by both touch listeners; every touch overwrites its fields and passes the same object
     * to showPop.
     */
    private val popEntity=PLAPopEntity()

    /**
     * 初始化底部图形
     */
    fun initBottomChart(chart: PLAChart){
        this.bottomChart=chart

        // The marker is created only on the first call; later calls point the existing marker at
        // the new chart.
        if(null == bottomMarker){
            bottomMarker=PLABottomMarker(chart.context)
        }
        bottomMarker?.setChartView(this.bottomChart)

        zeroLineServer.setMarkerView(bottomMarker)
        this.bottomChart?.setBaseDrawServer(zeroLineServer)
        zeroLineServer.chart = this.bottomChart

        // Hiding the touch on the bottom chart turns off the crosshair on both charts and also
        // invalidates the top chart, so its crosshair disappears as well.
        this.bottomChart?.apply {
            touchCallback = (object : PLATouchCallback {
                override fun hideTouch() {
                    hideCrosshair()
                    setCrosshair(false)
                    topChart?.invalidate()
                }
            })
        }
        // Rate mapping is delegated to ChartCallback; when no callback is set, both methods return
        // 0.0.
        zeroLineServer.pathCallback = (object : ZeroLineServer.PathCallback{
            override fun toRate(value: Double): Double {
              return  callback?.mapValue(value)?: 0.0
            }
            override fun sumRate(startValue: Double, endValue: Double): Double {
              return  callback?.rangeRate(startValue,endValue)?: 0.0
            }

        })
        // Touch coordinates on the bottom chart are copied to the top chart, so both crosshairs
        // follow the same position.
        zeroLineServer.touchCallback = (object : PLATouchCallback {
            override fun touchXY(x: Float, y: Float) {
                topChart?.setTouchXY(x, y)
                topChart?.invalidate()
            }

        })

        // setCrosshair(true) runs before the list check, so an empty touch still shows both
        // crosshairs and still calls popUp.
        zeroLineServer.setTouchListener(object : ChartRenderer.TouchListener<ChartEntry> {
            override fun onTouched(list: ArrayList<ChartEntry>?) {
                setCrosshair(true)
                if (!CollectionUtils2.isEmptyCollection(list) && null != list) {
                    var txValue = ""
                    var bottomValue = ""
                    var expValue = ""
                    var plateValue = ""
                    // When several entries are touched, only the last entry's x and data are kept.
                    list.forEach {
                        txValue = it.x
                        bottomValue = it.data.toString()
                    }

                    var position = 0

                    // The position comes from the first data set of the bottom provider and stays
                    // 0 when that provider has no items; it is looked up for list[0], not for the
                    // last entry read above.
                    zeroLineServer.getDataProvider()?.let {
                        (it.getItems()?.run {
                            var result: EntryDataSet<ChartEntry>? = null
                            if (size > 0) {
                                result = get(0) as EntryDataSet<ChartEntry>
                            }
                            result
                        }?.run {
                            position = getIndex(list[0])
                        })
                    }

                    // Top values are matched by position. For example, bottom position 4 reads
                    // entry 4 of the "exp" series and entry 4 of every other series, and each
                    // non-"exp" series goes into plateValue.
                    topSeriesList.getItems()?.forEach {
                        if (TextUtils.equals(it.label, "exp")) {
                            expValue = it.getEntry(position).y
                        } else {
                            plateValue =it.getEntry(position).y
                        }
                    }


                    popEntity.rate=bottomValue
                    popEntity.price=txValue
                    popEntity.exp=expValue
                    popEntity.plate=plateValue

                    callback?.showPop(popEntity)
                }
            }

            override fun onNothingTouched() {
                setCrosshair(false)
                topChart?.invalidate()
                callback?.popUp()
            }
        })

        // Built only on the first call, with an empty label, over bottomList; later calls reuse
        // the same data set.
        if (null == bottomSeries) {
            bottomSeries = CandleDataSet2(bottomList, "")
            bottomSeries?.setMaxPadding(1f)
            bottomSeries?.setMinPadding(1f)
            bottomSeries?.setVisibleCount(200)
        }

        //左右滑动解决方案
        this.bottomChart?.setRequestDisallowInterceptTouchEvent(true)

        bottomSeriesList.setLineWidth(0)
        bottomSeriesList.setShowAxis(false)
        bottomSeriesList.getItems().add(bottomSeries)
        zeroLineServer.setDataProvider(bottomSeriesList)

        // Takes whatever data provider topLineServer holds when this method runs, which is
        // topSeriesList only if initTopChart has already run.
        zeroLineServer.dataListener = topLineServer.getDataProvider()
        bottomEntity.paddingLeft = 0f
        bottomEntity.paddingTop = 0f
        bottomEntity.paddingRight = 0f
        bottomEntity.paddingBottom = 0f
        this.bottomChart?.setStockChartEntity(bottomEntity)

    }

    /**
     * 初始化 顶部图形
     */
    fun initTopChart(chart: PLAChart) {
        this.topChart = chart
        this.topChart?.setBaseDrawServer(topLineServer)
        topLineServer.setChart(this.topChart)
        // Mirror of the bottom chart's hideTouch: it clears both crosshairs and redraws the bottom
        // chart.
        this.topChart?.touchCallback = (object : PLATouchCallback {
            override fun hideTouch() {
                hideCrosshair()
                setCrosshair(false)
                bottomChart?.invalidate()
            }
        })

        // Touch coordinates on the top chart are copied to the bottom chart.
        topLineServer.setTouchCallback(object : PLATouchCallback {
            override fun touchXY(x: Float, y: Float) {
                bottomChart?.setTouchXY(x, y)
                bottomChart?.invalidate()
            }
        })

        topLineServer.setTouchListener(object : ChartRenderer.TouchListener<ChartEntry> {
            override fun onTouched(list: ArrayList<ChartEntry>?) {
                setCrosshair(true)
                if (!CollectionUtils2.isEmptyCollection(list) && null != list) {
                    var txValue = ""
                    var expValue = ""
                    var plateValue = ""

                    // Entries are sorted by label: "exp" fills expValue and every other label
                    // fills plateValue. For example, touching [exp, plate] gives both values, and
                    // txValue comes from the plate entry.
                    list.forEach {
                        txValue = it.x
                        if (TextUtils.equals(it.label, "exp")) {
                            expValue = it.y

                        } else {
                            plateValue = it.y
                        }
                    }


                    popEntity.price=txValue
                    popEntity.exp=expValue
                    popEntity.plate=plateValue

                    var index = 0


                    // Finds the top series whose label matches the first touched entry. If no
                    // label matches, index stays 0, and the first bottom entry is used.
                    topLineServer.getDataProvider()?.getItems()?.let { items ->
                        for (i in items.indices) {
                            if (TextUtils.equals(items[i].label, list[0].label)) {

                                // The index is taken among all entries of the touched series.
                                // getIndex gives -1 when the entry is not there, which leaves
                                // the bottom rate unset.
                                index = items[i].getIndex(list[0])
                                break
                            }
                        }
                    }

                    var bottomValue: ChartEntry? = null

                    // The bottom rate is read from the first data set of the bottom provider at
                    // the same index as the top entry.
                    zeroLineServer.getDataProvider()?.let {
                        (it.getItems().let {
                            if (!CollectionUtils2.isEmptyCollection(it)) {
                                it[0] as EntryDataSet<ChartEntry>
                            } else {
                                null
                            }
                        })?.let {
                            if (!CollectionUtils2.isEmptyCollection(it.getEntries())) {
                                if (index >= 0) {
                                    it.getEntries()?.let {
                                        // An index past the end of the bottom list leaves the
                                        // bottom rate unset.
                                        if (index < it.size) bottomValue = it[index]
                                    }

                                }

                            }
                         }
                    }

                    // popEntity is reused, so when no bottom entry is found the rate is cleared.
                    popEntity.rate = bottomValue?.let {
                        it.data.toString()
                    } ?: ""
                    callback?.showPop(popEntity)
                }
            }

            override fun onNothingTouched() {
                setCrosshair(false)
                bottomChart?.invalidate()
                callback?.popUp()
            }
        })


        // Each data set is built once, and its label "exp" or "plate" is what both touch listeners
        // compare against.
        if (null == expSeries) {
            expSeries = CandleDataSet2(expList, "exp")
            expSeries?.setColors(expColor)
            expSeries?.setMaxPadding(1f)
            expSeries?.setMinPadding(1f)
            expSeries?.setVisibleCount(200)
        }
        if (null == plateSeries) {
            plateSeries = CandleDataSet2(plateList, "plate")
            plateSeries?.setColors(plateColor)
            plateSeries?.setMaxPadding(1f)
            plateSeries?.setMinPadding(1f)
            plateSeries?.setVisibleCount(200)
        }

        //左右滑动解决方案
        this.topChart?.setRequestDisallowInterceptTouchEvent(true)

        topSeriesList.setLineWidth(0)
        topSeriesList.setShowAxis(false)
        // Both sets are appended to topSeriesList in this order: exp first, then plate.
        topSeriesList.getItems().add(expSeries)
        topSeriesList.getItems().add(plateSeries)

        expValid = true
        plateValid = true
        topSeriesList.setShowFill(false)
        topLineServer.setDataProvider(topSeriesList)



        this.topEntity.paddingLeft = 0f
        // Only the top chart gets a top padding of 16 dp; the bottom chart keeps all padding at
        // zero.
        this.topEntity.paddingTop = dpToPxInt(16).toFloat()
        this.topEntity.paddingRight = 0f
        this.topEntity.paddingBottom = 0f
        this.topChart?.setStockChartEntity(topEntity)

    }


    /**
     * Only turns off the crosshair on both charts; unlike setCrosshair(false), it does not call
     * popUp.
     */
    private fun hideCrosshair() {
        topChart?.setIsShowCross(false)
        bottomChart?.setIsShowCross(false)
    }

    /**
     * 刷新 顶部图形
     */
    fun refreshTopChart(expList: ArrayList<ChartEntry>, plateList: ArrayList<ChartEntry>) {

        // Both lists are emptied first. If either input has data, both inputs are copied, so one
        // side may stay empty. For example, exp with 3 entries and plate with 0 leaves plateList
        // empty, and topNoDataView is not called. Only when both inputs are empty does the no-data
        // callback fire.
        this.expList.clear()
        this.plateList.clear()
        if (!CollectionUtils2.isEmptyCollection(expList)
            || !CollectionUtils2.isEmptyCollection(plateList)
        ) {
            this.expList.addAll(expList)
            this.plateList.addAll(plateList)
        } else {
            callback?.topNoDataView()
        }
        topChart?.invalidate()

    }

    /**
     * Empties bottomList and refills it from the input. An empty input leaves the chart with no
     * data and fires one of the no-data callbacks, chosen by noDataType.
     */
    fun refreshBottomChart(list: ArrayList<ChartEntry>) {
        bottomList.clear()
        if (!CollectionUtils2.isEmptyCollection(list)) {
            bottomList.addAll(list)
        } else {
            when (noDataType) {
                0 -> {
                    callback?.showNoPlate()
                }

                else -> {
                    callback?.showNoExp()
                }
            }
        }

        bottomChart?.invalidate()
    }

    /**
     * popUp is called on every call, including when the crosshair is being shown, so a touch calls
     * popUp before showPop.
     */
    private fun setCrosshair(isSelected: Boolean) {
        topChart?.setIsShowCross(isSelected)
        bottomChart?.setIsShowCross(isSelected)
        callback?.popUp()
    }


    /**
     * Both servers get the same exp and plate zero lists, which keeps the two charts' zero points
     * in step.
     */
    fun refreshZeroPoint(expZeros: ArrayList<ZeroBean>, plateZeros: ArrayList<ZeroBean>) {
        topLineServer.refreshZeroPoint(expZeros, plateZeros)
        zeroLineServer.refreshZeroPoint(expZeros, plateZeros)
    }

    /**
     * All members have empty default bodies except mapValue and rangeRate, which an implementation
     * must provide; they back the bottom server's path callback.
     */
    interface ChartCallback {
        fun totalRate(rate:Double) {
        }

        /**
         * 底部图形无数据
         */
        fun showNoExp(){}

        /**
         * 顶部图形无数据
         */
        fun topNoDataView(){}

        /**
         * PoP 相关更新
         */
        fun popUp(){}

        /**
         * 底部图形无数据
         */
        fun showNoPlate(){}
        /**
         * 显示Pop
         */
        fun showPop(entity: PLAPopEntity){}

        fun mapValue(value: Double): Double

        fun rangeRate(startValue: Double,endValue:Double): Double
    }

    companion object
}
