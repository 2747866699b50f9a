/*
 * Subclasses CommonMinuteServer without changes, forwarding the touch handler, landscape flag,
 * ChartDataWindow load callback and a nullable Context.
 */
package com.dordevo.kchart.biz.server

import android.content.Context
import com.draledor.stock.ui.widget.kChart.server.CommonMinuteServer
import com.draledor.stock.ui.widget.kChart.server.TouchEvent
import com.draledor.stock.ui.widget.kChart.utils.ChartDataWindow

open class MinuteServer(
    touchEvent: TouchEvent?,
    isLand: Boolean,
    whenIndexFirst0Callback: ChartDataWindow.LoadCallback?,
    context: Context?,
) : CommonMinuteServer(touchEvent, isLand, whenIndexFirst0Callback, context)
