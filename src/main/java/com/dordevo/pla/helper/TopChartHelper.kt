/*
 * Drives the top profit-and-loss line chart. It owns a FlexLineServer drawn inside a LayerLineView
 * and two SegmentDataSets, one for expiry-day values and one for intraday values. The expected
 * order is init with the view, setDataHelper, updateDataSets to build or refill the sets, then
 * applyRenderData and refresh to push vertices, segments, price and label and redraw. Show and
 * hide calls add a set to or remove it from the server's data provider, so the provider's item
 * count is the number of visible curves. Chart touches become a selected index that is forwarded
 * to chartCallback.
 */
package com.dordevo.pla.helper

import android.graphics.Bitmap
import android.text.TextUtils
import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.dordevo.pla.PLAFragment
import com.dordevo.pla.R
import com.dordevo.pla.bean.PLAPopEntity
import com.dordevo.pla.ui.FlexLineServer
import com.dordevo.pla.ui.LayerLineView
import com.dordevo.pla.ui.dataset.SegmentDataSet
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.getDefault
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.entity.ChartPadding
import com.draledor.stock.ui.widget.chart.server.ChartRenderer
import app.chart.series.LineSeries
import app.pla.callbacks.ChartTouchCallback

@Instrumented
class TopChartHelper {

    private var lineView: LayerLineView? = null
    var chartCallback: ChartTouchCallback? = null

    private val expColor = ResourceUtils.getColor(R.color.c_qt_pla_exp)
    private val plateColor = ResourceUtils.getColor(R.color.c_qt_pla_plate)

    /**
     * Decoded once per instance; used as the marker icon on expiry segments, while
     * platePointBitmap marks intraday segments.
     */
    private val expPointBitmap: Bitmap =
        BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), R.drawable.icon_pla_exp_point)
    private val platePointBitmap: Bitmap =
        BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), R.drawable.icon_pla_plate_point)

    private val expPointLabel = ResourceUtils.getStringById(R.string.qt_pla_exp_e_point)
    private val platePointLabel = ResourceUtils.getStringById(R.string.qt_pla_plate_e_point)

    private var expDataSet: SegmentDataSet<ChartEntry>? = null           //到期日盈亏

    private var intraDayDataSet: SegmentDataSet<ChartEntry>? = null    //盘中盈亏

    private val flexLineServer = FlexLineServer(null)
    private val chartEntity = ChartPadding()

    private var dataHelper: PLADataHelper? = null

    /**
     * Builds the data provider with line width 0 and with axis and fill turned off.
     */
    private fun createLineGroup(): LineSeries<SegmentDataSet<ChartEntry>> {
        return LineSeries<SegmentDataSet<ChartEntry>>().apply {
            setLineWidth(0)
            setShowAxis(false)
            setShowFill(false)
        }
    }

    private fun bindServerListener() {
        flexLineServer.touchListener = object : ChartRenderer.TouchListener<ChartEntry> {
            // For each selected entry, finds a visible data set whose first visible entry has the
            // same label, then takes the target's position among that set's visible entries; the
            // search stops at the first hit. Example: a touched exp entry that is the sixth
            // visible exp point gives index 5. With no match or a null list, the index stays -1.
            override fun onTouched(selectedList: ArrayList<ChartEntry>?) {
                var selectedIndex = -1
                selectedList?.let { list ->
                    for (i in 0 until list.size) {
                        val target = list.getOrNull(i) ?: continue
                        val targetLabel = target.label
                        flexLineServer.getDataProvider()?.items?.let { dataList ->
                            for (j in 0 until dataList.size) {
                                val item = dataList.getOrNull(j) ?: continue
                                val label = item.visibleEntries?.getOrNull(0)?.label
                                if (TextUtils.equals(label, targetLabel)) {
                                    selectedIndex = item.visibleEntries!!.indexOf(target)
                                    break
                                }
                            }
                        }
                        if (selectedIndex != -1) break
                    }
                }
                chartCallback?.onTouchSelect(
                    selectedList,
                    selectedIndex,
                    flexLineServer.touchX,
                    flexLineServer.getTouchY()
                )
            }

            override fun onNothingTouched() {
                chartCallback?.onTouchEnd()
            }
        }
    }

    /**
     * Reused buffer and result object. Every getTouchEntity call clears the list and overwrites
     * the same PLAPopEntity, so a caller holding an earlier result sees it change.
     */
    private val touchEntities = ArrayList<ChartEntry>()
    private val popEntity = PLAPopEntity()

    /**
     * Collects the entry at index from every visible set. Price and probability come from the last
     * collected entry. An entry labelled "exp" fills exp and any other entry fills plate, both
     * formatted to two decimals. With only one curve visible, the other amount stays empty; with
     * no provider, the entity keeps its previous values.
     */
    fun getTouchEntity(index: Int): PLAPopEntity {
        touchEntities.clear()
        flexLineServer.getDataProvider()?.items?.let {
            for (i in 0 until it.size) {
                (it.getOrNull(i) as SegmentDataSet<ChartEntry>?)?.getEntry(index)
                    ?.let { entry -> touchEntities.add(entry) }
            }
            var price = ""
            var dEntity = ""
            var pEntity = ""
            var probability = ""
            for (i in 0 until touchEntities.size) {
                touchEntities.getOrNull(i)?.let {
                    price = it.x.roundToTwoDecimals().getDefault()
                    if (TextUtils.equals(it.label, "exp")) {
                        dEntity = AmountFormatter.formatAmount(it.y, 2)
                    } else {
                        pEntity = AmountFormatter.formatAmount(it.y, 2)
                    }
                    probability = it.data.toString()
                }
            }
            popEntity.rate = probability
            popEntity.price = price
            popEntity.exp = dEntity
            popEntity.plate = pEntity
        }
        return popEntity
    }

    /**
     * Keeps only a 32dp top padding and zeroes the other sides before passing the padding to the
     * view.
     */
    private fun resetChartEntity() {
        chartEntity.paddingLeft = 0f
        chartEntity.paddingRight = 0f
        chartEntity.paddingTop = 32.dpToPxInt().toFloat()
        chartEntity.paddingBottom = 0f
        lineView?.setStockChartEntity(chartEntity)
    }

    /**
     * Adds the set to or removes it from the provider's item list without creating duplicates;
     * does nothing when the set or the provider is null.
     */
    private fun setDataSetVisible(isShow: Boolean, dataSet: SegmentDataSet<ChartEntry>?) {
        dataSet?.let {
            flexLineServer.getDataProvider()?.items?.let { items ->
                if (isShow) {
                    if (!items.contains(it)) {
                        items.add(it)
                    }
                } else {
                    if (items.contains(it)) {
                        items.remove(it)
                    }
                }
            }
        }
    }

    /**
     * Sets visibleCount to 200 and turns icons on. Creates the provider on first use so the set
     * has a list to join.
     */
    private fun addDataSet(dataSet: SegmentDataSet<ChartEntry>?) {
        dataSet?.let {
            it.visibleCount = 200
            if (flexLineServer.getDataProvider() == null) {
                flexLineServer.setDataProvider(createLineGroup())
            }
            it.iconsVisible = true
            setDataSetVisible(true, it)
        }
    }

    fun setTouchPosition(x: Float, y: Float) {
        lineView?.setTouchXY(x, y)
    }

    /**
     * Wires the renderer into the view with shadows off and axis labels on, then applies padding
     * and the touch listener. Must run before any set is shown.
     */
    fun init(lineView: LayerLineView) {
        this.lineView = lineView
        flexLineServer.setShadowEnabled(false)
        flexLineServer.setAxisLabelsEnabled(true)
        this.lineView?.setBaseDrawServer(flexLineServer)
        resetChartEntity()
        bindServerListener()
    }

    /**
     * True when exactly one curve is in the provider. Requires the provider to exist, which
     * happens only after updateDataSets has built a set.
     */
    fun isExpMode() : Boolean {
        return flexLineServer.getDataProvider()!!.count == 1
    }

    fun showExpSet() {
        setDataSetVisible(true, expDataSet)
        lineView?.invalidate()
    }

    fun showIntraDaySet() {
        setDataSetVisible(true, intraDayDataSet)
        lineView?.invalidate()
    }

    fun hideExpSet() {
        setDataSetVisible(false, expDataSet)
        lineView?.invalidate()
    }

    fun hideIntraDaySet() {
        setDataSetVisible(false, intraDayDataSet)
        lineView?.invalidate()
    }

    /**
     * Pushes the active price and the max-profit text, the latter as the last label override, then
     * refreshes the provider and redraws.
     */
    fun refresh() {
        dataHelper?.let {
            flexLineServer.setPrice(it.getActivePrice())
            val str = if (it.getMaxProfit() != "+∞") it.getMaxProfit() else "+∞"
            flexLineServer.setLastLabelOverride(str)
        }
        flexLineServer.getDataProvider()?.refresh()
        lineView?.invalidate()
    }



    fun setShowCross(isShowCross: Boolean) {
        lineView?.setShowCross(isShowCross)
        lineView?.invalidate()
    }

    fun setDataHelper(dataHelper: PLADataHelper?) {
        this.dataHelper = dataHelper
    }

    /**
     * Empties both sets and the provider list and resets the renderer state. The set objects are
     * kept, so later updateDataSets calls refill them through setEntries.
     */
    fun clearData() {
        expDataSet?.clear()
        intraDayDataSet?.clear()
        flexLineServer.getDataProvider()?.items?.clear()
        flexLineServer.resetState()
        lineView?.invalidate()
    }


    /**
     * Puts shadows on the segments of the curve chosen by the shared calculation parameter: expiry
     * segments when isExp is true, intraday segments otherwise.
     */
    fun updateShadows() {
        dataHelper?.let {
            flexLineServer.resetState()
            if (PLAFragment.getCalParam().isExp) {
                for (entry in it.expSegments) {
                    entry.isShowShadow = true
                }
                for (entry in it.intraDaySegments) {
                    entry.isShowShadow = false
                }
            } else {
                for (entry in it.expSegments) {
                    entry.isShowShadow = false
                }
                for (entry in it.intraDaySegments) {
                    entry.isShowShadow = true
                }
            }
        }
    }

    /**
     * The first call with a data helper creates each set with its color and adds it to the
     * provider; later calls only replace the entries.
     */
    fun updateDataSets() {
        dataHelper?.let {
            expDataSet?.let { sets ->
                sets.setEntries(it.expEntities as List<ChartEntry?>)
            } ?: kotlin.run {
                expDataSet = SegmentDataSet(it.expEntities)
                expDataSet!!.color = expColor
                addDataSet(expDataSet!!)
            }
            intraDayDataSet?.let { sets ->
                sets.setEntries(it.intraDayEntities as List<ChartEntry?>)
            } ?: kotlin.run {
                intraDayDataSet = SegmentDataSet(it.intraDayEntities)
                intraDayDataSet!!.color = plateColor
                addDataSet(intraDayDataSet!!)
            }
        }
    }

    /**
     * Copies the helper's render vertices and segments into both sets, with each curve's marker
     * bitmap and label, then reapplies shadows so they match the new segments.
     */
    fun applyRenderData() {
        dataHelper?.let {
            expDataSet?.renderVertices = it.expRenderVertices
            intraDayDataSet?.renderVertices = it.intraDayRenderVertices
            expDataSet?.setSegmentWithPoint(it.expSegments, expPointBitmap, expPointLabel)
            intraDayDataSet?.setSegmentWithPoint(
                it.intraDaySegments,
                platePointBitmap,
                platePointLabel
            )
        }
        updateShadows()
    }

}
