/*
 * Turns pages of VolOpenIntBean rows into seven chart series: close price, the two sell-to-buy
 * ratios, their inverses, volume and open interest. Each trade date gets one entry in every
 * series. generateData is the entry point. While closeEntities is empty it appends a page in
 * order, and later pages are prepended. Rows whose date is already present are skipped, and every
 * list is then rebound to its AxisLabelBuilder. The listener hears when history runs out and gets
 * the first row's date. resetData empties both the builders and the lists so the next page starts
 * a fresh append.
 */
package com.draledor.stock.ui.market.optionchain.helper.v1

import android.text.TextUtils
import com.dordevo.quotes.R
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.bean.market.hq.DateContentMarkerBean
import com.draledor.stock.bean.market.option.VolOpenIntBean
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter
import axis.AxisBase
import axis.AxisConfig
import app.chart.dataset.CandleDataSet2
import app.chart.axis.AxisLabelBuilder

/**
 * 期权成交量/持仓量图表数据助手
 */
class TopDataHelper {
    /**
     * A page with fewer rows than this reports hasMore false. At the default 0 it never does,
     * since a size is never below 0.
     */
    private var minCount = 0// 临界值设定 加载更多
    private var listener: DataStateListener? = null
    private val closeColor = ResourceUtils.getColor(R.color.c_qt_option_close)

    private val closePriceLabel = ResourceUtils.getStringById(R.string.qt_tp_close_price)
    private val volumePcrLabel = ResourceUtils.getStringById(R.string.qt_tp_volume_pcr)
    private val volumeCprLabel = ResourceUtils.getStringById(R.string.qt_tp_volume_cpr)
    private val openIntPcrLabel = ResourceUtils.getStringById(R.string.qt_tp_open_int_pcr)
    private val openIntCprLabel = ResourceUtils.getStringById(R.string.qt_tp_open_int_cpr)
    private val volumeLabel = ResourceUtils.getStringById(R.string.qt_tp_option_volume)
    private val openIntLabel = ResourceUtils.getStringById(R.string.qt_tp_option_open_int)

    private val closeIcon = R.drawable.shape_icon_marker_close
    private val volumeIcon = R.drawable.shape_icon_marker_vol
    private val openIntIcon = R.drawable.shape_icon_marker_oi

    /**
     * These are parsed from the text averages each time a page is added. A value of 0 (missing or
     * unparsable text) skips the ratio and marker step in addEntry.
     */
    private var averageVolumeValue = 0f
    private var averageOiValue = 0f

    /**
     * The seven lists stay index-aligned because addEntry adds to all of them at the same
     * position. That is why the date check only needs to scan closeEntities.
     */
    val closeEntities = ArrayList<DateContentMarkerBean>()// 股票收盘价格 看涨/看跌->成交量 ->成交持仓
    val volPcrEntities = ArrayList<DateContentMarkerBean>()
    val volCprEntities = ArrayList<DateContentMarkerBean>()
    val oiPcrEntities = ArrayList<DateContentMarkerBean>()
    val oiCprEntities = ArrayList<DateContentMarkerBean>()
    val volEntities = ArrayList<DateContentMarkerBean>()
    val oiEntities = ArrayList<DateContentMarkerBean>()
    // DataSet 定义
    val closeDataSet = AxisLabelBuilder<DateContentMarkerBean>(closeEntities, "")
    val volPcrDataSet = AxisLabelBuilder<DateContentMarkerBean>(volPcrEntities, "")
    val volCprDataSet = AxisLabelBuilder<DateContentMarkerBean>(volCprEntities, "")
    val oiPcrDataSet = AxisLabelBuilder<DateContentMarkerBean>(oiPcrEntities, "")
    val oiCprDataSet = AxisLabelBuilder<DateContentMarkerBean>(oiCprEntities, "")
    val volDataSet = AxisLabelBuilder<DateContentMarkerBean>(volEntities, "")
    val oiDataSet = AxisLabelBuilder<DateContentMarkerBean>(oiEntities, "")

    private var averageVolumeText = ""
    private var averageOiText = ""

    /**
     * Only the close series uses the RIGHT axis, drawn with a transparent color. The six others
     * share the LEFT axis.
     */
    init {
        setupDataSet(closeDataSet, R.color.transparent, false)
        setupDataSet(volPcrDataSet, R.color.qt_c_vol_pcr, true)
        setupDataSet(oiPcrDataSet, R.color.qt_c_vol_open_int, true)
        setupDataSet(volCprDataSet, R.color.qt_c_vol_pcr, true)
        setupDataSet(oiCprDataSet, R.color.qt_c_vol_open_int, true)
        setupDataSet(volDataSet, R.color.qt_c_vol_pcr, true)
        setupDataSet(oiDataSet, R.color.qt_c_vol_open_int, true)
    }

    /**
     * 前插数据
     */
    private fun prependItems(items: List<VolOpenIntBean.UsOptionRatio>) {
        // Prepends an older page. It reads the averages most recently stored by generateData.
        averageVolumeValue = StringUtils2.parseFloatOrZero(averageVolumeText)
        averageOiValue = StringUtils2.parseFloatOrZero(averageOiText)
        // Walking backwards while inserting at index 0 keeps page order. For [d1, d2], d2 is
        // inserted first and then d1, giving [d1, d2, old...].
        for (i in items.size - 1 downTo 0) {
            val item = items.getOrNull(i) ?: continue
            // A row with a null tradeDate throws NullPointerException here.
            val tradeDate = item.tradeDate!!
            // Dates already charted are skipped, so a repeated or overlapping page adds nothing
            // twice.
            if (containsDate(closeEntities, tradeDate)) continue
            addEntry(item, tradeDate, true)
        }
    }

    /**
     * 日期是否存在
     */
    private fun containsDate(entities: ArrayList<DateContentMarkerBean>?, x: String): Boolean {
        // A linear scan, so each incoming row costs one pass over the close series. A null list
        // counts as not containing the date.
        if (entities != null) {
            val size = entities.size
            for (i in 0 until size) {
                val entry = entities[i]
                if (entry != null && TextUtils.equals(entry.x, x)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 样式
     */
    private fun applyMarkerStyle(data: DateContentMarkerBean, key: String, icon: Int) {
        data.key = key
        data.icon = icon
    }

    /**
     * 创建
     */
    private fun createEntity(x: String, y: String): DateContentMarkerBean {
        // date mirrors x, so every entry's date is its trade date string.
        return DateContentMarkerBean().apply {
            // 坐标轴
            this.x = x
            this.y = y
            this.date = x
        }
    }

    private fun addEntry(
        item: VolOpenIntBean.UsOptionRatio, x: String, isMore: Boolean
    ) {
        // Builds one entry per series for a single row, then inserts all seven at the same end.
        val closePrice = item.closePrice
        val volumeSellToBuyRatio = item.volumeSellToBuyRatio
        val openInterestSellToBuyRatio = item.openInterestSellToBuyRatio

        // Unparsable or missing ratios become 0f here, which selects the empty-string branch
        // below.
        val volumeRatio = StringUtils2.parseFloatOrZero(volumeSellToBuyRatio)
        val oiRatio = StringUtils2.parseFloatOrZero(openInterestSellToBuyRatio)
        // 看涨/看跌比取看跌/看涨比的倒数
        val volumeInverse = if (volumeRatio == 0f) "" else (1f / volumeRatio).toString()
        val oiInverse = if (oiRatio == 0f) "" else (1f / oiRatio).toString()
        val volume = item.volume
        val openInterestVolume = item.openInterestVolume

        // Every !! below runs before any list is touched. A null field throws without leaving the
        // seven lists different in length.
        val closeEntity = createEntity(x, closePrice!!)
        val volPcrEntity = createEntity(x, volumeSellToBuyRatio!!)
        val oiPcrEntity = createEntity(x, openInterestSellToBuyRatio!!)
        val volCprEntity = createEntity(x, volumeInverse)
        val oiCprEntity = createEntity(x, oiInverse)
        val volEntity = createEntity(x, volume!!)
        val oiEntity = createEntity(x, openInterestVolume!!)
        // 气泡
        closeEntity.label = StringUtils2.orDoubleDash(closePrice)
        volPcrEntity.label = StringUtils2.orDoubleDash(volumeSellToBuyRatio)
        oiPcrEntity.label = StringUtils2.orDoubleDash(openInterestSellToBuyRatio)
        volCprEntity.label = StringUtils2.orDoubleDash(volumeInverse)
        oiCprEntity.label = StringUtils2.orDoubleDash(oiInverse)
        volEntity.label = StringUtils2.orDoubleDash(volume)
        oiEntity.label = StringUtils2.orDoubleDash(openInterestVolume)
        // 样式
        applyMarkerStyle(closeEntity, closePriceLabel, closeIcon)
        applyMarkerStyle(volPcrEntity, volumePcrLabel, volumeIcon)
        applyMarkerStyle(oiPcrEntity, openIntPcrLabel, openIntIcon)
        applyMarkerStyle(volCprEntity, volumeCprLabel, volumeIcon)
        applyMarkerStyle(oiCprEntity, openIntCprLabel, openIntIcon)
        applyMarkerStyle(volEntity, volumeLabel, volumeIcon)
        applyMarkerStyle(oiEntity, openIntLabel, openIntIcon)
        // 成交量与成交持仓相对均值的倍数，达到两倍时标记
        val volumeValue = StringUtils2.parseFloatOrZero(volume)
        val oiValue = StringUtils2.parseFloatOrZero(openInterestVolume)
        if (averageVolumeValue != 0f) {
            volEntity.ratio = volumeValue / averageVolumeValue
            if (volEntity.ratio >= 2f) volEntity.hasPoint = true
        }
        if (averageOiValue != 0f) {
            oiEntity.ratio = oiValue / averageOiValue
            if (oiEntity.ratio >= 2f) oiEntity.hasPoint = true
        }
        // isMore is true only from prependItems, which puts the entry at the front of every list.
        if (isMore) {
            closeEntities.add(0,closeEntity)
            volPcrEntities.add(0,volPcrEntity)
            oiPcrEntities.add(0,oiPcrEntity)
            volCprEntities.add(0,volCprEntity)
            oiCprEntities.add(0,oiCprEntity)
            volEntities.add(0,volEntity)
            oiEntities.add(0,oiEntity)
        } else {
            closeEntities.add(closeEntity)
            volPcrEntities.add(volPcrEntity)
            oiPcrEntities.add(oiPcrEntity)
            volCprEntities.add(volCprEntity)
            oiCprEntities.add(oiCprEntity)
            volEntities.add(volEntity)
            oiEntities.add(oiEntity)
        }
    }


    private fun appendItems(items: List<VolOpenIntBean.UsOptionRatio>) {
        // The first page is added oldest-to-newest exactly as received, each row going to the end.
        averageVolumeValue = StringUtils2.parseFloatOrZero(averageVolumeText)
        averageOiValue = StringUtils2.parseFloatOrZero(averageOiText)
        for (i in 0 until items.size) {
            val item = items.getOrNull(i) ?: continue
            val tradeDate = item.tradeDate!!
            if (containsDate(closeEntities, tradeDate)) continue
            addEntry(item, tradeDate, false)
        }
    }

    // 准备 DataSet
    private fun setupDataSet(
        dataSet: AxisLabelBuilder<DateContentMarkerBean>,
        lineColor: Int,
        isLeft: Boolean
    ) {
        // Only LEFT or RIGHT is chosen, depending on isLeft.
        dataSet.axisDependency =
            if (isLeft) AxisConfig.AxisSide.LEFT else AxisConfig.AxisSide.RIGHT
        dataSet.setMode(CandleDataSet2.InOut.OUT)
        dataSet.setColor(ResourceUtils.getColor(lineColor))
        dataSet.setValueFormatter { value, axis -> formatValue(value, axis) }
        // Every series shows up to 60 entries, with values at 2 decimal places.
        dataSet.visibleCount = 60
        dataSet.precision = 2
    }

    /**
     * The axis argument is ignored. The value goes to AmountFormatter as its string with 2
     * decimals.
     */
    private fun formatValue(value: Double, axis: AxisBase): String {
        return AmountFormatter.formatAmount(value.toString(), 2)
    }

    //设置 源数据
    private fun bindEntities(dataSet: AxisLabelBuilder<DateContentMarkerBean>, entries: ArrayList<DateContentMarkerBean>) {
        dataSet.setEntries(entries)
    }

    /**
     * 生成 数据
     */
    fun generateData(data: VolOpenIntBean) {
        // An empty or null page only reports no more data. Averages, entries and bindings stay as
        // they were.
        if (CollectionUtils2.isEmptyCollection(data.list)) {
            listener?.onHasMoreChanged(false)
            return
        }
        // The averages are kept as text and parsed when rows are added. A new page's averages
        // apply only to the entries it adds, not to existing ones.
        this.averageVolumeText = data.averageVolume
        this.averageOiText = data.averageOpenInterest
        data.list?.let {// 历史记录
            // A short page reports the end of history, but its rows are still added below.
            if (it.size < minCount) listener?.onHasMoreChanged(false)
            // 选中时间
            listener?.onTimeUpdated(kotlin.run {
                it.getOrNull(0)?.tradeDate
            })
            // 数据更新
            if (CollectionUtils2.isEmptyCollection(closeEntities)) {// 集合是否为空
                appendItems(it)
            } else {
                prependItems(it)
            }
        }
        // Both up and down use closeColor, so the close series is drawn in one color whatever the
        // direction.
        closeDataSet.apply {
            isDrawShadow = true
            this.setDownColor(closeColor)
            this.setUpColor(closeColor)
        }
        // 设置数据源
        bindEntities(closeDataSet, closeEntities)
        bindEntities(volPcrDataSet, volPcrEntities)
        bindEntities(oiPcrDataSet, oiPcrEntities)
        bindEntities(volCprDataSet, volCprEntities)
        bindEntities(oiCprDataSet, oiCprEntities)
        bindEntities(volDataSet, volEntities)
        bindEntities(oiDataSet, oiEntities)
    }

    /**
     * 重置
     */
    fun resetData() {
        // Builders and lists are both cleared. Clearing only the lists would leave stale entries
        // in the builders until the next bind.
        closeDataSet.clear()
        volPcrDataSet.clear()
        oiPcrDataSet.clear()
        volCprDataSet.clear()
        oiCprDataSet.clear()
        volDataSet.clear()
        oiDataSet.clear()
        // 股票收盘价格 看涨/看跌->成交量 ->成交持仓
        closeEntities.clear()
        volPcrEntities.clear()
        oiPcrEntities.clear()
        volCprEntities.clear()
        oiCprEntities.clear()
        volEntities.clear()
        oiEntities.clear()
    }

    fun setListener(listener: DataStateListener?) {
        this.listener = listener
    }

    fun setMinCount(min: Int) {
        minCount = min
    }

    /**
     * Both callbacks are invoked only from generateData.
     */
    interface DataStateListener {
        fun onHasMoreChanged(hasMore: Boolean)
        fun onTimeUpdated(time: String?)
    }
}
