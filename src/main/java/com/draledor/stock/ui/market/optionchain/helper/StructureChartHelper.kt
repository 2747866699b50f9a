/*
 * Draws per-strike data sets as lines on a LineView against one shared, sorted axis of expiry
 * dates. saveDataSet caches a data set per strike price in queryDataMap. selectStrike moves a
 * cached set into selectedDataMap, or asks the callback to fetch a strike that is not cached. Each
 * change to the selection reruns alignExpireDates, which pads every selected set so all of them
 * line up on the merged date list. The drawn series are the items of chartServer.dataSource, which
 * addChartData, removeChartData and toggleStrike edit apart from the selection maps; clearAll and
 * reset empty both.
 */
package com.draledor.stock.ui.market.optionchain.helper

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.quotes.R
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.stock.bean.market.option.ColorUseBean
import com.draledor.stock.bean.market.option.StructureVolItemBean
import com.draledor.stock.ui.market.optionchain.marker.StrikeMarkerView
import com.draledor.stock.ui.market.optionchain.server.StructureVolChart
import com.draledor.stock.ui.widget.chart.entity.ChartPadding
import com.draledor.stock.ui.widget.chart.view.LineView
import axis.AxisConfig
import app.chart.dataset.CandleDataSet2
import app.chart.series.LineSeries

import java.lang.ref.WeakReference
import java.util.Date

/**
 * With a null chartView, initChart returns at once: the draw server, marker and padding are never
 * wired, though the maps and callbacks still work.
 */
class StructureChartHelper(private var chartView: LineView?) {

    private var markerView: StrikeMarkerView? = null

    private var callback: StructureChartCallback? = null

    /**
     * 数据提供者
     * */
    private val dataSetProvider = LineSeries<CandleDataSet2<StructureVolItemBean>>()
    /**
     * Cache of built data sets keyed by strike price, filled by saveDataSet; a later save for the
     * same price replaces the entry.
     */
    private val queryDataMap = HashMap<Float, CandleDataSet2<StructureVolItemBean>>()
    /**
     * Snapshot of selectedDataMap made by backupSelection; it holds the same data set objects, not
     * copies. clearAll hands it to resumeFlow and restoreSelection copies it back.
     */
    private val backupDataMap = HashMap<Float, CandleDataSet2<StructureVolItemBean>>()
    /**
     * Strikes now selected; its values are the sets that alignExpireDates pads.
     */
    private val selectedDataMap = HashMap<Float, CandleDataSet2<StructureVolItemBean>>()

    // 数据服务
    private val chartServer = StructureVolChart(null)

    // 页面数据实体
    private val chartEntity = ChartPadding()

    private val uiHandler = UIHandler(this)

    private val leastText = ResourceUtils.getStringById(R.string.qt_structure_least)
    private val mostText = ResourceUtils.getStringById(R.string.qt_structure_most)

    /**
     * Union of expiry dates over all selected sets, sorted ascending; rebuilt on each
     * alignExpireDates call.
     */
    private val expireDates = ArrayList<String>()

    init {
        initChart()
    }

    private fun initChart() {
        val lineView = chartView ?: return
        dataSetProvider.lineWidth = 3
        dataSetProvider.isShowAxis = false
        chartServer.dataProvider = dataSetProvider
        markerView = StrikeMarkerView(lineView.context).also {
            it.setChartView(lineView)
        }
        chartServer.setMarkerView(markerView)
        lineView.setBaseDrawServer(chartServer)
        lineView.isRequestDisallowInterceptTouchEvent = true
        // Padding is set on chartEntity before the entity is given to the view.
        initAxisRanges()
        lineView.setStockChartEntity(chartEntity)
    }

    companion object

    private fun parseDate(time: String): Date {
        return DateUtil2.parseDate(time, "yyyy-MM-dd")
    }

    /**
     * 刷新图表
     */
    private fun invalidateChart() {
        chartView?.invalidate()
    }

    //创建 UIHandler 子类
    @Instrumented
    private class UIHandler(fragment: StructureChartHelper) : Handler() {
        /**
         * A weak reference, so a queued message does not keep the helper alive; once the helper is
         * collected, message 0 does nothing.
         */
        private var helperRef: WeakReference<StructureChartHelper>

        init {
            this.helperRef = WeakReference<StructureChartHelper>(fragment)
        }

        override fun handleMessage(msg: Message) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg)
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    val fragment = helperRef.get()
                    fragment?.chartView?.invalidate()
                }
            }
            AsynchronousInstrumentation.handlerMessageEnd()
        }
    }

    /**
     * 初始化图表内边距
     */
    private fun initAxisRanges() {
        chartEntity.paddingLeft = UiUtil.dipToPxInt(0).toFloat()
        chartEntity.paddingRight = UiUtil.dipToPxInt(30).toFloat()
        chartEntity.paddingTop = UiUtil.dipToPxInt(0).toFloat()
        chartEntity.paddingBottom = UiUtil.dipToPxInt(0).toFloat()
    }

    /**
     * 代码调用，实现动态添加数据
     * */
    fun addChartData(dataSet: CandleDataSet2<StructureVolItemBean>) {
        val provider = chartServer.dataSource ?: return
        // Copies the items, appends, then refills the same list, which amounts to appending
        // dataSet at the end; nothing stops the same set from being added twice.
        val list = ArrayList(provider.items)
        list.add(dataSet)
        provider.items.clear()
        provider.items.addAll(list)
        provider.refresh()
        invalidateChart()
    }

    /**
     * An already selected price returns at once, even with useQuery. An uncached price is
     * requested through the callback only when useQuery is true (for example 12.5f is sent as
     * "12.5"); reset passes false, so it never requests.
     */
    fun selectStrike(useQuery: Boolean, price: Float) {
        val dataSet = queryDataMap[price]
        val isSelected = selectedDataMap[price] != null

        if (isSelected) {
            return
        }

        if (dataSet == null) {
            if (useQuery) {
                callback?.requestPrice(price.toString())
            }
            return
        }

        dataSet.isFiniteOnly = true
        selectedDataMap[price] = dataSet
        // Alignment runs over all selected sets, so dates brought in by the new set add padding to
        // the sets already chosen.
        alignExpireDates()
        callback?.refreshStrikeUI(true, price, dataSet)
    }

    fun clearAll() {
        selectedDataMap.clear()
        // queryDataMap is kept, so cleared strikes can be selected again without another request.
        chartServer.dataSource?.items?.clear()
        callback?.onClear()
        callback?.resumeFlow(backupDataMap)
    }

    fun refreshChart() {
        chartServer.requestSkip()
        chartView?.invalidate()
    }

    /**
     * True, after showing a toast, when one series or none is drawn; with no dataSource it returns
     * false.
     */
    fun checkLeastCount(): Boolean {
        val count = chartServer.dataSource?.count
        if (count != null && count <= 1) {
            ToastUtil.showShortText(leastText)
            return true
        }
        return false
    }

    fun checkMostCount(): Boolean {
        val count = chartServer.dataSource?.count
        // True at four or more drawn series, so a caller can refuse to add a fifth.
        if (count != null && count >= 4) {
            ToastUtil.showShortText(mostText)
            return true
        }
        return false
    }

    private fun alignExpireDates() {
        val values = selectedDataMap.values

        expireDates.clear()
        values.forEach { set ->

            val entries = set.visibleEntries
            // Null entries and entries whose isNull is true are dropped before dates are
            // collected, so only real points add dates to the merged list.
            val iterator = entries.iterator()
            while (iterator.hasNext()) {
                val it = iterator.next()
                if ((it == null) || it.isNull == true) {
                    iterator.remove()
                }
            }

            entries.forEach {
                val expireDate = it.expireDate
                if (expireDate != null && !expireDates.contains(expireDate)) {
                    expireDates.add(expireDate)
                }
            }
        }

        /** 根据日期从小到大排序 */
        expireDates.sortWith(Comparator { first, second ->
            if (DateUtil2.isBefore(parseDate(first), parseDate(second))) {
                -1
            } else {
                // The comparator never returns 0. That is harmless here because the contains check
                // keeps each date once.
                1
            }
        })

        // 排序完成后补齐左右坐标数据
        values.forEach { set ->
            val entries = set.visibleEntries
            // Every set gets the same visibleCount, the number of merged dates, so all lines span
            // one x range.
            set.visibleCount = expireDates.size

            val expireDate = entries.firstOrNull()?.expireDate
            if (expireDate != null) {
                // Worked case: merged dates [A,B,C,D] and a set with real [B,D]. indexOf is 1, so
                // A is put in front, giving [A,B,D]. At index 2 the second loop finds D where C
                // belongs and inserts C, giving [A,B,C,D].
                val indexOf = expireDates.indexOf(expireDate)
                val size = expireDates.size
                for (i in 0 until indexOf) {
                    val expireDateTemp = expireDates[i % size]
                    val item = StructureVolItemBean(expireDateTemp, null, true)
                    item.x = item.expireDate
                    item.y = item.y
                    entries.add(0, item)
                }

                // Fills every merged date still missing, in the middle or at the tail, so each
                // entry sits at the index of its date in expireDates.
                for (index in 0 until size) {
                    // The size check comes first, so entries[index] is only read within range;
                    // past the end, each remaining merged date is added at the tail.
                    if (index >= entries.size || entries[index].expireDate != expireDates[index]) {
                        val expireDateTemp = expireDates[index]
                        val item = StructureVolItemBean(expireDateTemp, null, true)
                        item.x = item.expireDate
                        item.y = item.y
                        entries.add(index, item)
                    }
                }
            }
        }
    }

    /**
     * This only acts on a selected price. It realigns the remaining sets and tells the callback
     * with isAdd false.
     */
    public fun unselectStrike(price: Float) {
        val dataSet = selectedDataMap[price]
        if (dataSet != null) {
            selectedDataMap.remove(price)
            alignExpireDates()
            callback?.refreshStrikeUI(false, price, dataSet)
        }
    }

    /**
     * A shallow copy: later alignment changes the same set objects that the backup holds.
     */
    fun backupSelection() {
        backupDataMap.clear()
        for (entry in selectedDataMap) {
            backupDataMap[entry.key] = entry.value
        }
    }

    fun setCallback(callback: StructureChartCallback?) {
        this.callback = callback
    }

    /**
     * The helper calls refreshStrikeUI with isAdd true after a select and false after an unselect.
     * onClear comes before onReset in reset.
     */
    interface StructureChartCallback {

        fun onClear()

        fun onReset()

        fun requestPrice(price: String?)

        fun refreshStrikeUI(isAdd: Boolean, price: Float, dataSet: CandleDataSet2<StructureVolItemBean>)

        fun resumeFlow(dataSetMap: HashMap<Float, CandleDataSet2<StructureVolItemBean>>)
    }

    fun removeChartData(dataSet: CandleDataSet2<StructureVolItemBean>) {
        // This is a no-op when there is no data source or its items are empty.
        val provider = chartServer.dataSource ?: return
        val items = provider.items
        if (CollectionUtils2.isEmptyCollection(items)) {
            return
        }
        items.remove(dataSet)
        provider.refresh()
        invalidateChart()
    }

    /**
     * Each price is selected again from the cache only. selectStrike does not touch the drawn
     * items, so what gets drawn after a reset depends on the callback.
     */
    fun reset(vararg prices: String) {
        selectedDataMap.clear()
        chartServer.dataSource?.items?.clear()
        callback?.onClear()
        callback?.onReset()
        for (price in prices) {
            selectStrike(false, TextFormatUtils.parseFloatOrZero(price))
        }
    }

    /**
     * This only refills the map. It neither realigns dates nor notifies the callback.
     */
    fun restoreSelection() {
        selectedDataMap.clear()
        for (entry in backupDataMap) {
            selectedDataMap[entry.key] = entry.value
        }
    }

    fun saveDataSet(strikePrice: String, list: ArrayList<StructureVolItemBean>?) {
        // An empty strike or an empty or null list is ignored, and nothing is cached.
        if (TextUtils.isEmpty(strikePrice) || CollectionUtils2.isEmptyCollection(list)) {
            return
        }

        val dataSet = CandleDataSet2(list, "")
        dataSet.mode = CandleDataSet2.InOut.IN
        dataSet.axisDependency = AxisConfig.AxisSide.RIGHT
        dataSet.labelCount = 5
        dataSet.precision = 5
        // Replacing a cached set does not change a copy already in selectedDataMap.
        queryDataMap[TextFormatUtils.parseFloatOrZero(strikePrice)] = dataSet
    }

    fun setPriceRes(resList: ArrayList<ColorUseBean>) {
        chartServer.setColorUses(resList)
    }

    fun toggleStrike(price: Float, view: View?) {
        // Only cached prices toggle. Removing the last drawn series is refused with a toast, and a
        // removed strike's view is dimmed to half alpha. Unlike addChartData, this calls no
        // refresh() and leaves selectedDataMap as it is.
        val dataSet = queryDataMap[price] ?: return
        val chartView = chartView
        val provider = chartServer.dataSource
        val items = provider?.items
        if (items != null) {
            if (items.contains(dataSet)) {

                if (items.size <= 1) {
                    ToastUtil.showShortText(leastText)
                    return
                }

                view?.alpha = 0.5f
                items.remove(dataSet)
            } else {
                view?.alpha = 1f
                items.add(dataSet)
            }
            chartView?.invalidate()
        }
    }
}
