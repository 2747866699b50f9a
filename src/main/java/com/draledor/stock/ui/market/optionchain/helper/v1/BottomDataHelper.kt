/*
 * Turns one VolOpenIntEvoV1Bean response into six bar data sets and two form tables. generateData
 * is the entry point. It empties every list, walks dataList once, and adds one entry per key to
 * three volume lists and three open-interest lists. It then hands each list to its BarDataSet. The
 * same call builds the expiry and strike-price tables, each made of a header row followed by
 * total, call and put rows from fillFormItems. The lists and data sets are created once per
 * instance and reused on every call.
 */
package com.draledor.stock.ui.market.optionchain.helper.v1

import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.bean.market.hq.ExpDateMarkerBean
import com.draledor.stock.bean.market.option.VolOpenIntEvoV1Bean
import com.draledor.stock.tool.TimeTools
import com.draledor.stock.ui.market.optionchain.bean.EvoFormItemData
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter
import axis.AxisBase
import axis.AxisConfig
import app.chart.dataset.BarDataSet
import theme.ThemeUtils

class BottomDataHelper {

    /**
     * The two legend colors are swapped when ThemeUtils.isHighRed() is true, so legend1Color is
     * qt_c_vol_ovo_legend1 in that theme and qt_c_vol_ovo_legend2 otherwise; legend2Color always
     * gets the other one.
     */
    private val legend1Color = ResourceUtils.getColor(if (ThemeUtils.isHighRed()) R.color.qt_c_vol_ovo_legend1 else R.color.qt_c_vol_ovo_legend2)
    private val legend2Color = ResourceUtils.getColor(if (ThemeUtils.isHighRed()) R.color.qt_c_vol_ovo_legend2 else R.color.qt_c_vol_ovo_legend1)
    /**
     * Stacked bars use both colors in buy-then-sell order, matching the two-value arrays built in
     * generateData, while single-value bars use a one-color list.
     */
    private val legendColors = listOf(legend1Color, legend2Color)
    private val legend1Colors = listOf(legend1Color)
    private val legend2Colors = listOf(legend2Color)

    /**
     * Appends exactly three rows in the order total, call, put. Each row takes its Total fields
     * from total and its Data1 and Data2 fields from data1 and data2. A null source leaves those
     * fields at the EvoFormItemData defaults: with total set and data2 null, volTotal and oiTotal
     * are filled on all three rows while volData2 and oiData2 are untouched.
     */
    private fun fillFormItems(
        total: VolOpenIntEvoV1Bean.ItemData?,
        data1: VolOpenIntEvoV1Bean.ItemData?,
        data2: VolOpenIntEvoV1Bean.ItemData?,
        list: ArrayList<EvoFormItemData>
    ) {
        val totalFD = EvoFormItemData(allText)
        // Call and put rows carry type 1 and 2, and the total row keeps the constructor's default
        // type.
        val callFD = EvoFormItemData(callText, type = 1)
        val putFD = EvoFormItemData(putText, type = 2)
        total?.let {
            totalFD.volTotal = StringUtils2.orDoubleDash(it.totalVolume)
            totalFD.oiTotal = StringUtils2.orDoubleDash(it.totalOpenInterest)

            callFD.volTotal = StringUtils2.orDoubleDash(it.callVolumeNum)
            callFD.oiTotal = StringUtils2.orDoubleDash(it.callOpenInterestNum)

            putFD.volTotal = StringUtils2.orDoubleDash(it.putVolumeNum)
            putFD.oiTotal = StringUtils2.orDoubleDash(it.putOpenInterestNum)
        }
        data1?.let {
            totalFD.volData1 = StringUtils2.orDoubleDash(it.totalVolume)
            totalFD.oiData1 = StringUtils2.orDoubleDash(it.totalOpenInterest)

            callFD.volData1 = StringUtils2.orDoubleDash(it.callVolumeNum)
            callFD.oiData1 = StringUtils2.orDoubleDash(it.callOpenInterestNum)

            putFD.volData1 = StringUtils2.orDoubleDash(it.putVolumeNum)
            putFD.oiData1 = StringUtils2.orDoubleDash(it.putOpenInterestNum)
        }
        data2?.let {
            totalFD.volData2 = StringUtils2.orDoubleDash(it.totalVolume)
            totalFD.oiData2 = StringUtils2.orDoubleDash(it.totalOpenInterest)

            callFD.volData2 = StringUtils2.orDoubleDash(it.callVolumeNum)
            callFD.oiData2 = StringUtils2.orDoubleDash(it.callOpenInterestNum)

            putFD.volData2 = StringUtils2.orDoubleDash(it.putVolumeNum)
            putFD.oiData2 = StringUtils2.orDoubleDash(it.putOpenInterestNum)
        }
        list.add(totalFD)
        list.add(callFD)
        list.add(putFD)
    }

    /**
     * Overwritten with the response's lastPrice on every generateData call, even when dataList is
     * null.
     */
    var lastPrice = ""
    var tradeDate = ""

    /**
     * These strings are read once at construction. They must stay above expiredHeaderItem and
     * strikePriceHeaderItem, because Kotlin runs property initializers in declaration order and
     * the headers read these strings.
     */
    private val unitAxisText = ResourceUtils.getStringById(R.string.qt_tp_unit_axis)
    private val allText = ResourceUtils.getStringById(R.string.qt_tp_all)
    private val shortTermText = ResourceUtils.getStringById(R.string.qt_tp_short_term)
    private val longTermText = ResourceUtils.getStringById(R.string.qt_tp_long_term)
    private val callText = ResourceUtils.getStringById(R.string.qt_tp_call)
    private val putText = ResourceUtils.getStringById(R.string.qt_tp_put)
    private val itmText = ResourceUtils.getStringById(R.string.qt_tp_itm)
    private val otmText = ResourceUtils.getStringById(R.string.qt_tp_otm)

    /**
     * Each list is handed to its BarDataSet below and refilled by generateData. The all lists hold
     * stacked buy and sell bars, the b lists hold only buy values and the s lists hold only sell
     * values.
     */
    val allVolEntities = ArrayList<ExpDateMarkerBean>()
    val bVolEntities = ArrayList<ExpDateMarkerBean>()
    val sVolEntities = ArrayList<ExpDateMarkerBean>()

    val allOiEntities = ArrayList<ExpDateMarkerBean>()
    val bOiEntities = ArrayList<ExpDateMarkerBean>()
    val sOiEntities = ArrayList<ExpDateMarkerBean>()

    /**
     * Declared after the entity lists so those lists exist when each data set is built; the init
     * block configures all six.
     */
    var allVolDataSet = BarDataSet(allVolEntities, "")
    var bVolDataSet = BarDataSet(bVolEntities, "")
    var sVolDataSet = BarDataSet(sVolEntities, "")

    var allOiDataSet = BarDataSet(allOiEntities, "")
    var bOiDataSet = BarDataSet(bOiEntities, "")
    var sOiDataSet = BarDataSet(sOiEntities, "")

    val expiredForms = ArrayList<EvoFormItemData>()
    /**
     * The header row is the unit title followed by the same three titles twice.
     */
    private val expiredHeaderItem = EvoFormItemData(unitAxisText, allText, longTermText, shortTermText, allText, longTermText, shortTermText)

    val strikePriceForms = ArrayList<EvoFormItemData>()
    private val strikePriceHeaderItem = EvoFormItemData(unitAxisText, allText, otmText, itmText, allText, otmText, itmText)


    /**
     * Runs after every property initializer above, so the data sets and their lists already exist
     * here.
     */
    init {
        initDataSet(allVolDataSet, allVolEntities)
        initDataSet(bVolDataSet, bVolEntities)
        initDataSet(sVolDataSet, sVolEntities)

        initDataSet(allOiDataSet, allOiEntities)
        initDataSet(bOiDataSet, bOiEntities)
        initDataSet(sOiDataSet, sOiEntities)
    }

    /**
     * Applies fixed styling to one data set. The renderer lambda ignores its two arguments and
     * returns the data set's current maximum, then its minimum. dataSetSize is read at
     * construction, when every list is still empty, so the visible count starts at 0 until
     * updateDataSet runs.
     */
    private fun initDataSet(dataSet: BarDataSet<ExpDateMarkerBean>, entities: ArrayList<ExpDateMarkerBean>) {
        val dataSetSize = entities.size
        with(dataSet) {
            setBarWidth(0.5f)
            setLabelPosition(BarDataSet.LabelPosition.OUT)
            setAxisDependency(AxisConfig.AxisSide.LEFT)
            setValueFormatter { value, axis -> formatAxisLabel(value, axis) }
            setFormatter { value, axis -> blankAxisLabel(value, axis) }
            setRenderer { _, _ -> axisRange(dataSet) }
            // at most 25 bars are visible at once
            setVisibleCount(Math.min(dataSetSize, 25))
        }
    }

    /**
     * Pushes the refilled list into the data set and caps the visible count at 25: 40 entries give
     * 25, 10 give 10 and 0 give 0.
     */
    private fun updateDataSet(dataSet: BarDataSet<ExpDateMarkerBean>, entities: ArrayList<ExpDateMarkerBean>) {
        dataSet.setEntries(entities)
        dataSet.setVisibleCount(Math.min(entities.size, 25))
    }

    /**
     * Empties the six entity lists and both form lists but does not call updateDataSet, so no data
     * set is given a new visible count here.
     */
    fun clearAll() {
        allVolEntities.clear()
        bVolEntities.clear()
        sVolEntities.clear()

        allOiEntities.clear()
        bOiEntities.clear()
        sOiEntities.clear()

        expiredForms.clear()
        strikePriceForms.clear()
    }

    /**
     * Rebuilds everything from one response, starting from empty lists. When dataList is null, the
     * loop and all six updateDataSet calls are skipped. Each table is built independently, only
     * when its static data is non-null, and is otherwise left empty.
     */
    fun generateData(data: VolOpenIntEvoV1Bean) {
        clearAll()
        lastPrice = data.lastPrice
        val dataList = data.dataList
        dataList?.let { dl ->
            for (index in dl.indices) {
                val item = dl[index]
                // One label per key, formatted as yyyy-MM-dd and shared by all six entries of this
                // item.
                val label = TimeTools.formatPureTime(item.key, "yyyy-MM-dd")
                val buyVolume = item.buyVolume
                val sellVolume = item.sellVolume
                val buyOpenInterest = item.buyOpenInterest
                val sellOpenInterest = item.sellOpenInterest

                // Each key adds one entry to each of the six lists, so the lists stay the same
                // length and index i refers to the same key in every list. Even single-value
                // entries set both call and put text, from the buy and sell values, so any bar
                // carries both numbers.
                val allVolEntity = ExpDateMarkerBean(item.key, arrayOf(buyVolume, sellVolume), legendColors)
                allVolEntity.label = label
                allVolEntity.call = StringUtils2.orDoubleDash(buyVolume)
                allVolEntity.put = StringUtils2.orDoubleDash(sellVolume)

                val bEntity1 = ExpDateMarkerBean(item.key, arrayOf(buyVolume), legend1Colors)
                bEntity1.label = label
                bEntity1.call = StringUtils2.orDoubleDash(buyVolume)
                bEntity1.put = StringUtils2.orDoubleDash(sellVolume)

                val sEntity1 = ExpDateMarkerBean(item.key, arrayOf(sellVolume), legend2Colors)
                sEntity1.label = label
                sEntity1.call = StringUtils2.orDoubleDash(buyVolume)
                sEntity1.put = StringUtils2.orDoubleDash(sellVolume)

                // The open-interest entries mirror the volume entries above, using buyOpenInterest
                // and sellOpenInterest.
                val oiEntity = ExpDateMarkerBean(item.key, arrayOf(buyOpenInterest, sellOpenInterest), legendColors)
                oiEntity.label = label
                oiEntity.call = StringUtils2.orDoubleDash(buyOpenInterest)
                oiEntity.put = StringUtils2.orDoubleDash(sellOpenInterest)

                val bEntity2 = ExpDateMarkerBean(item.key, arrayOf(buyOpenInterest), legend1Colors)
                bEntity2.label = label
                bEntity2.call = StringUtils2.orDoubleDash(buyOpenInterest)
                bEntity2.put = StringUtils2.orDoubleDash(sellOpenInterest)

                val sEntity2 = ExpDateMarkerBean(item.key, arrayOf(sellOpenInterest), legend2Colors)
                sEntity2.label = label
                sEntity2.call = StringUtils2.orDoubleDash(buyOpenInterest)
                sEntity2.put = StringUtils2.orDoubleDash(sellOpenInterest)

                allVolEntities.add(allVolEntity)
                bVolEntities.add(bEntity1)
                sVolEntities.add(sEntity1)

                allOiEntities.add(oiEntity)
                bOiEntities.add(bEntity2)
                sOiEntities.add(sEntity2)
            }

            updateDataSet(allVolDataSet, allVolEntities)
            updateDataSet(bVolDataSet, bVolEntities)
            updateDataSet(sVolDataSet, sVolEntities)

            updateDataSet(allOiDataSet, allOiEntities)
            updateDataSet(bOiDataSet, bOiEntities)
            updateDataSet(sOiDataSet, sOiEntities)
        }

        val expiredStaticData = data.expiredStaticData
        // The expiry table passes total, recent and longTerm as the total, data1 and data2
        // sources.
        expiredStaticData?.let {
            expiredForms.add(expiredHeaderItem)
            fillFormItems(it.total, it.recent, it.longTerm, expiredForms)
        }
        val strikePriceStaticData = data.strikePriceStaticData
        // For the strike-price table, priceIn fills the data1 fields and priceOut fills the data2
        // fields.
        strikePriceStaticData?.let {
            strikePriceForms.add(strikePriceHeaderItem)
            fillFormItems(it.total, it.priceIn, it.priceOut, strikePriceForms)
        }
    }

    companion object {

        /**
         * 格式化坐标轴标签
         */
        private fun formatAxisLabel(value: Double, axis: AxisBase?): String {
            // The Double is passed in its string form, so 1500.0 arrives as "1500.0", and
            // formatting is left to AmountFormatter.formatAmountAuto.
            return AmountFormatter.formatAmountAuto(value.toString())
        }

        /**
         * Returns an empty label whatever value or axis is given.
         */
        private fun blankAxisLabel(value: Double, axis: AxisBase?): String {
            return ""
        }

        /**
         * The order is maximum first, then minimum. yMax and yMin are read at call time, so the
         * result follows whatever entries the data set holds at that moment.
         */
        private fun axisRange(dataSet: BarDataSet<ExpDateMarkerBean>): DoubleArray {
            return doubleArrayOf(dataSet.yMax, dataSet.yMin)
        }
    }
}
