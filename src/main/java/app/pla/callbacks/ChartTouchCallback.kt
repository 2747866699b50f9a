/*
 * Receives a chart touch's start, each selected entry index with coordinates, and its end.
 */
package app.pla.callbacks

import com.draledor.stock.ui.widget.chart.entity.ChartEntry

/*
 * Callback for chart touch events.
 */
interface ChartTouchCallback {
    fun onTouchStart()
    fun onTouchSelect(entries: ArrayList<ChartEntry>?, index: Int, x: Float, y: Float)
    fun onTouchEnd()
}
