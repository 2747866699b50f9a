/*
 * Drives a layered line chart of two curves, one labelled "exp" and one intra-day, on a
 * LayerLineView through a TelleRaChartServer, and turns touches into pop-up values. init must run
 * first: it attaches the view, sets padding and registers the touch listener. syncDataSets then
 * creates or refreshes the two SegmentDataSets from copies of optionData's entries. matchZeros
 * attaches segments and marker points built from the zero lists, and refreshChart updates the axis
 * price and redraws. Showing or hiding a curve adds or removes its set in the server's data
 * provider, and getTouchEntity fills one reused PLAPopEntity from the touched index.
 */
package com.dordevo.pla.helper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.TextUtils
import app.pla.callbacks.ChartTouchCallback
import chart.entity.ChartRangeEntity
import com.dordevo.pla.R
import com.dordevo.pla.bean.PLAPopEntity
import com.dordevo.pla.bean.SegmentData
import com.dordevo.pla.ui.LayerLineView
import com.dordevo.pla.ui.TelleRaChartServer
import com.dordevo.pla.ui.dataset.SegmentDataSet
import com.dordevo.pla.util.MiddleIndexUtil
import com.dordevo.pla.util.StringFormat
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.entity.ChartPadding
import com.draledor.stock.ui.widget.chart.server.ChartRenderer
import app.log.Logger
import app.chart.series.LineSeries

class PanChartHelper {

    /**
     * 将 [ChartEntry] 复制为本图层独立的 [ChartRangeEntity] 实例。
     */
    private fun copySamples(
        samples: List<ChartEntry>
    ): List<ChartEntry> {
        // Each sample becomes a new ChartRangeEntity, so the sets hold their own objects; range
        // fields are copied only when the source is itself a ChartRangeEntity, otherwise the new
        // object keeps its defaults.
        return samples.map { s ->
            ChartRangeEntity().also { c ->
                c.x = s.x
                c.y = s.y
                c.label = s.label
                if (s is ChartRangeEntity) {
                    c.maxValue = s.maxValue
                    c.minValue = s.minValue
                    c.selectedIndex = s.selectedIndex
                    c.index = s.index
                }
            }
        }
    }

    private val expColor = ResourceUtils.getColor(R.color.c_qt_pla_exp)
    /**
     * Rendered once at construction through getBitmap and reused as the marker image for every exp
     * segment in matchZeros.
     */
    private val expPointBitmap = getBitmap(R.drawable.option_pan_exp_point)
    private val expPointText = ResourceUtils.getStringById(R.string.qt_pla_exp_e_point)
    private val platePointText = ResourceUtils.getStringById(R.string.qt_pla_plate_e_point)

    /**
     * When true, the next syncDataSets treats the visible window as pending and refits it even if
     * the combo is unchanged; it is reset only after a full sync.
     */
    var pendingRefresh = false

    /**
     * Used only when setupDataSet creates the server's first data provider.
     */
    private fun createSeriesConfig(): LineSeries<SegmentDataSet<ChartEntry>> {
        return LineSeries<SegmentDataSet<ChartEntry>>().apply {
            setLineWidth(0)
            setShowAxis(false)
            setShowFill(false)
        }
    }

    val server = TelleRaChartServer(null)

    var listener: ChartTouchCallback? = null
    private val expSegments = ArrayList<SegmentData>()
    private val intraDaySegments = ArrayList<SegmentData>()
    var optionData: OptionDataHelper? = null
    private var lineView: LayerLineView? = null

    /**
     * Underlying code from the previous full sync; a different code on the next sync marks the
     * config pending.
     */
    private var lastComboCode: String = ""

    private val chartEntity = ChartPadding()

    private fun fixNegativeZero(result: String): String {
        // Only this exact string is rewritten, so a readout never shows a signed zero at two
        // decimals.
        if (result == "-0.00") return "0.00"
        return result
    }

    private fun registerServerListener() {
        server.setTouchListener(object : ChartRenderer.TouchListener<ChartEntry> {
            override fun onTouched(list: ArrayList<ChartEntry>?) {
                // For each touched entry, finds the set whose first visible entry has the same
                // label and reports the entry's position among that set's visible entries; the
                // outer loop stops at the first index found, and -1 is reported when none is.
                var resultIndex: Int = -1
                if (list != null) {
                    for (index in 0 until list.size) {
                        val chartEntry = list.getOrNull(index) ?: continue
                        val label = chartEntry.label
                        val sets = server.dataProvider?.items
                        if (sets != null) {
                            for (index1 in 0 until sets.size) {
                                val seriesSmoothDataSet = sets.getOrNull(index1) ?: continue
                                val firstLabel = seriesSmoothDataSet.visibleEntries?.getOrNull(0)?.label
                                if (TextUtils.equals(firstLabel, label)) {
                                    resultIndex = seriesSmoothDataSet.visibleEntries.indexOf(chartEntry)
                                    break
                                }
                            }
                        }
                        if (resultIndex != -1) break
                    }
                }
                listener?.onTouchSelect(list, resultIndex, server.touchX, server.getTouchY())
            }

            override fun onNothingTouched() {
                listener?.onTouchEnd()
            }
        })
    }

    private fun configureChartEntity() {
        chartEntity.paddingLeft = 45.dpToPxInt().toFloat()
        chartEntity.paddingBottom = 16.dpToPxInt().toFloat()
        chartEntity.paddingTop = 0f
        chartEntity.paddingRight = 0f
        // Skipped while lineView is null, which is why init assigns the view before calling this.
        lineView?.setStockChartEntity(chartEntity)
    }

    /**
     *  配置数据集并加入绘制列表
     */
    private fun setupDataSet(
        dataSet: SegmentDataSet<ChartEntry>?,
    ) {
        if (dataSet == null) {
            return
        }
        // A default window of 80 entries; syncDataSets later overwrites visibleCount with its own
        // value on every sync.
        dataSet.visibleCount = 80

        // The provider is created once, by whichever set is set up first; later sets join its
        // items list.
        if (server.dataProvider == null) {
            server.setDataProvider(createSeriesConfig().apply {
                setShowHighlight(false)
                setTouchColor(ResourceUtils.getColor(R.color.hs_text_primary))
            })
        }

        dataSet.iconsVisible = true

        toggleDataSet(true, dataSet)
    }

    
    fun showExpDataSet() {
        // Does nothing until syncDataSets has created the set, since toggleDataSet ignores null.
        toggleDataSet(true, expDataSet)
        lineView?.invalidate()
    }

    fun showIntraDayDataSet() {
        toggleDataSet(true, intraDayDataSet)
        lineView?.invalidate()
    }

    /**
     * Empties segments, both sets' entries and the cached touch points and hides the cross, but
     * keeps the set objects in the provider, so the next syncDataSets refills them instead of
     * creating new ones.
     */
    fun clearData() {
        expSegments.clear()
        intraDaySegments.clear()
        listOfNotNull(expDataSet, intraDayDataSet).forEach {
            it.clear()
        }
        touchPoints.clear()
        updateCrossVisibility(false)
        lineView?.invalidate()
    }

    /**
     *  更新数据集的显示状态
     *  @param isShow 是否显示
     */
    private fun toggleDataSet(
        isShow: Boolean,
        dataSet: SegmentDataSet<ChartEntry>?,
    ) {
        // The contains checks keep each set in the provider at most once, so showing twice adds
        // nothing and hiding an absent set changes nothing.
        if (dataSet != null) {
            server.dataProvider?.items?.apply {
                if (isShow) {
                    if (!contains(dataSet)) {
                        add(dataSet)
                    }
                } else {
                    if (contains(dataSet)) {
                        remove(dataSet)
                    }
                }
            }
        }
    }
    
    /**
     *  是否是日内走势模式
     */
    fun isIntraDayMode(): Boolean {
        // True only when the provider reports a count of exactly one; with no provider the
        // comparison against null gives false.
        return server.dataProvider?.count == 1
    }

    fun getTouchEntity(
        index: Int,
        number: Int
    ): PLAPopEntity {
        touchPoints.clear()
        server.dataProvider?.items?.let { items ->
            items.forEachIndexed { _, provider ->
                val entries = provider?.entries
                // index is relative to the visible window, so the config offset is added to reach
                // the absolute entry; a set where that position is out of range is skipped.
                val realCurrent = server.config.offset + index
                if (entries?.isNotEmpty() == true) {
                    if (realCurrent !in entries.indices) {
                        return@forEachIndexed
                    }
                    provider.getEntry(realCurrent)?.let { touchPoints.add(it) }
                }
            }

            var price = ""
            var exp = ""
            var plate = ""
            var originExp = ""
            var originPlate = ""
            // Points are split by label: "exp" fills exp and any other label fills plate, and the
            // x of the last point processed becomes the price.
            touchPoints.forEachIndexed { _, item ->
                if (item != null) {
                    price = AmountFormatter.formatAmount(item.x, 2)
                    // y is scaled by number before two-decimal formatting, e.g. y "1.5" with
                    // number 100 gives "150.0", while originExp and originPlate keep the raw y
                    // string.
                    val valueResult = (TextFormatUtils.parseFloatOrZero(item.y) * number).toString()
                    if (TextUtils.equals(item.label, "exp")) {
                        exp = StringFormat.format2Point(valueResult)
                        originExp = item.y
                    } else {
                        plate = StringFormat.format2Point(valueResult)
                        originPlate = item.y
                    }
                }
            }
            popEntity.price = price
            popEntity.exp = fixNegativeZero(exp)
            popEntity.plate = fixNegativeZero(plate)
            popEntity.originExp = originExp
            popEntity.originPlate = originPlate
        }
        // With no data provider the fields are left untouched, so the previous call's values come
        // back.
        return popEntity
    }

    /**
     * One shared instance, overwritten by each getTouchEntity call, so callers holding an earlier
     * result see it change.
     */
    private val popEntity = PLAPopEntity()

    private val touchPoints = ArrayList<ChartEntry>()

    /**
     * Both stay null until the first syncDataSets with non-empty data creates them, and are never
     * reset to null afterwards.
     */
    private var expDataSet: SegmentDataSet<ChartEntry>? = null
    private var intraDayDataSet: SegmentDataSet<ChartEntry>? = null

    /**
     * Without this call lineView stays null, so redraws, padding and cross updates are skipped and
     * no touch listener is registered.
     */
    fun init(lineView: LayerLineView) {
        this.lineView = lineView

        server.isSnapEnabled = false
        server.forceRedraw = true

        lineView.setBaseDrawServer(server)

        configureChartEntity()
        registerServerListener()
    }

    /**
     * 对齐 [expSegments] / [intraDaySegments] 与 [optionData] 中的线段与交叉点，并挂到对应 [SegmentDataSet]。
     */
    fun matchZeros() {
        // Should follow syncDataSets: the segment lists are rebuilt either way, but vertices,
        // segments and exp markers reach only sets that already exist.
        val startTime = System.currentTimeMillis()
        optionData?.let { data ->
            expDataSet?.renderVertices = data.expRenderVertices
            intraDayDataSet?.renderVertices = data.intraDayRenderVertices

            expSegments.clear()
            ZeroMatchHelper.matchVerticesWithZero(data.expRenderVertices, data.expZeroList, expSegments, true)
            expDataSet?.points?.clear()
            expDataSet?.setSegmentWithPoint(expSegments, expPointBitmap, expPointText)

            intraDaySegments.clear()
            ZeroMatchHelper.matchVerticesWithZero(data.intraDayRenderVertices, data.intraDayZeroList, intraDaySegments, true, ResourceUtils.getColor(
                R.color.c_qt_pla_selected))
            intraDayDataSet?.let {
                it.setSegment(intraDaySegments)
            }
        }

        // Runs even when optionData is null, resetting server state and reapplying shadow flags to
        // the segments kept from the last match.
        refreshShadows()

        // Logs the elapsed time of the match in milliseconds.
        Logger.debug("FlexLineServer", "matchZero: ${System.currentTimeMillis() - startTime}")
    }

    /**
     * 绑定实体数据到可绘制数据集
     */
    fun syncDataSets() {
        optionData?.let { data ->

            if (data.expEntities.isEmpty() || data.intraDayEntities.isEmpty()) {
                // Returns before pendingRefresh and lastComboCode are updated, so the next
                // non-empty sync still sees the earlier pending state.
                clearData()
                return
            }

            // The cast throws ClassCastException unless the server's config is a MiddleIndexUtil.
            val config = server.config as MiddleIndexUtil
            config.setMiddleIndex(data.targetIndex)
            config.pending = lastComboCode != data.underlyingCode || pendingRefresh

            // 仅在需要重建初始可视窗口时（换组合 / 手动刷新 / 数据量变化）才做拟合
            if (data.isOptionStrategy() &&
                (config.pending || config.pageCount != data.expEntities.size)
            ) {
                // Exp x values are parsed to doubles (unparseable ones become 0) and, together
                // with the zero points, passed to fitInitialRange.
                val xList = data.expEntities.map { TextFormatUtils.parseDoubleOrZero(it.x) }
                val yList = data.expZeroList.map { it.zero }
                config.fitInitialRange(xList, yList)
            }

            // Example: a pageSize of 40 shows 40 entries in each set, while a non-option strategy
            // or a pageSize of 0 falls back to 80.
            val visibleCountValue = if (data.isOptionStrategy() && config.pageSize > 0) config.pageSize else 80

            // 创建或更新 intraDay Set
            if (intraDayDataSet == null) {
                intraDayDataSet = SegmentDataSet(copySamples(data.intraDayEntities)).apply {
                    scaled = true
                    setStartIndex(R.drawable.option_pan_pla_circle)
                    intraDayDataSet = this
                }
                intraDayDataSet?.setColor(ResourceUtils.getColor(R.color.c_qt_pla_selected))
                setupDataSet(intraDayDataSet)
            } else {
                // An existing set keeps its provider slot, colour and settings; only its entries
                // are replaced with fresh copies.
                intraDayDataSet?.entries = copySamples(data.intraDayEntities)
            }

            // 创建或更新 exp Set
            if (expDataSet == null) {
                expDataSet = SegmentDataSet(copySamples(data.expEntities)).apply {
                    scaled = true
                    setStartIndex(R.drawable.option_pan_pla_circle)
                    expDataSet = this
                }
                expDataSet?.setColor(expColor)
                setupDataSet(expDataSet)
            } else {
                expDataSet?.entries = copySamples(data.expEntities)
            }

            // Applied on every sync, overriding the 80 set by setupDataSet when a set is first
            // created.
            intraDayDataSet?.visibleCount = visibleCountValue
            expDataSet?.visibleCount = visibleCountValue

            // Reached only after both sets are populated, so an empty-data early return leaves the
            // pending state intact.
            pendingRefresh = false
            lastComboCode = data.underlyingCode ?: ""
        }

    }

    fun hideExpDataSet() {
        toggleDataSet(false, expDataSet)
        lineView?.invalidate()
    }

    fun hideIntraDayDataSet() {
        toggleDataSet(false, intraDayDataSet)
        lineView?.invalidate()
    }

    /**
     * 更新画布上十字线的显隐并重绘。
     */
    fun updateCrossVisibility(isShow: Boolean) {
        lineView?.apply {
            setShowCross(isShow)
            invalidate()
        }
    }

    /**
     * Only exp segments get shadows; intra-day ones are switched off explicitly, including any
     * reused from an earlier match.
     */
    fun refreshShadows() {
        server.resetDesState()
        expSegments.forEach {
            it.isShowShadow = true
        }
        intraDaySegments.forEach {
            it.isShowShadow = false
        }
    }

    // 更新价格轴并刷新数据
    fun refreshChart() {
        // The axis price keeps its old value when optionData is null; the provider refresh and the
        // redraw run either way.
        optionData?.let {
            server.axisPrice = it.parentPrice
        }
        server.dataProvider?.refresh()
        lineView?.invalidate()
    }

    companion object {
        /**
         * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap; the !! throws if the
         * resource cannot be loaded, and createBitmap throws for a non-positive width or height.
         */
        fun getBitmap(id: Int): Bitmap {
            val drawable = ResourceUtils.getDrawable(AppGlobals.getApplication(), id)!!

            val bitmap: Bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }
    }
}
