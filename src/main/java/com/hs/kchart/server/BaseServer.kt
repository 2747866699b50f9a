/*
 * Adds a stroke-style paint and a touch index, starting at -1, to the shared chart server base for
 * its subclasses to use.
 */
package com.hs.kchart.server

import android.graphics.Paint
import com.draledor.stock.ui.widget.kChart.server.AbstractChartServer
import com.draledor.stock.ui.widget.kChart.server.TouchEvent

abstract class BaseServer<T>(touchEvent: TouchEvent?, isLand: Boolean) : AbstractChartServer<T>(touchEvent, isLand) {
    var dynamicLinePaint: Paint = Paint().apply {
        style = Paint.Style.STROKE
    }

    var touchIndex: Int = -1
}
