package com.dordevo.pla.ui

import app.elroto.PageNavigator
import com.dordevo.pla.util.MiddleIndexUtil

/**
 * Renderer of the option payoff chart (PanChartHelper, zoomed by ForbidLayerLineView): a [FlexLineServer] whose page
 * window is a [MiddleIndexUtil] centred on the current price, with the underlying price marked on the price axis.
 */
class TelleRaChartServer(listener: PageNavigator.EdgeListener?) : FlexLineServer(listener) {
    /** Whether the touch cross snaps to the touched entry; otherwise it follows the finger. */
    var isSnapEnabled = true

    /** Whether each data update clears the segment descriptions, so the next draw works them out again. */
    var forceRedraw = false

    /** The underlying price marked on the price axis; null or not a number marks none. */
    var axisPrice: String? = null
        set(value) {
            field = value
            setPrice(value?.toDoubleOrNull() ?: Double.MIN_VALUE)
        }

    init {
        config = MiddleIndexUtil().apply { setListener(listener) }
    }

    fun resetDesState() = resetState()

    override fun onUpdate() {
        if (forceRedraw) resetState()
        super.onUpdate()
    }

    override fun drawTouchHighlight() {
        val data = dataProvider?.items?.firstOrNull()
        val entries = data?.visibleEntries
        if (isSnapEnabled || entries.isNullOrEmpty()) return super.drawTouchHighlight()
        val itemWidth = indexRect.width() / lastIndex
        val index = ((offsetX - indexRect.left) / itemWidth).toInt().coerceIn(0, entries.size - 1)
        val x = (offsetX - indexRect.left).coerceIn(0f, indexRect.width())
        val y = offsetY.coerceIn(contentRect.top, contentRect.bottom)
        val touched = getTouchList(index)
        drawCross(data, touched, x, y)
        onCrossDrawn(index, x, y)
        drawMarker(touched)
        @Suppress("UNCHECKED_CAST")
        (touchListener as? TouchListener<com.draledor.stock.ui.widget.chart.entity.ChartEntry>)?.onTouched(touched)
    }
}
