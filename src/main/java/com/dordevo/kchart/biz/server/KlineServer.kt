/*
 * Specializes CommonKlineServer to IndexCandleEntity candles. It passes the touch handler,
 * landscape flag, ChartDataWindow load callback and Context straight to the parent and adds no
 * behavior.
 */
package com.dordevo.kchart.biz.server

import android.content.Context
import com.hs.kchart.server.CommonKlineServer
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.server.TouchEvent
import com.draledor.stock.ui.widget.kChart.utils.ChartDataWindow

open class KlineServer(
    touchEvent: TouchEvent?,
    isLand: Boolean,
    whenIndexFirst0Callback: ChartDataWindow.LoadCallback?,
    context: Context,
) :
    CommonKlineServer<IndexCandleEntity>(
        touchEvent,
        isLand,
        whenIndexFirst0Callback,
        context,
    )
