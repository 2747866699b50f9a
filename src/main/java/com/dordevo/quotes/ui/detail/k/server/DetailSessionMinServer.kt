/*
 * Draws the session minute chart on top of SessionMinServer, then the minute point through
 * MinutePointController, then a dashed cost line with a drag label while position data is loading.
 * The point spacing always splits candleRect into 480 slots, and onEnable, onDisable and
 * setMinutePointView pass state to the controller.
 */
package com.dordevo.quotes.ui.detail.k.server

import com.dordevo.kchart.biz.server.SessionMinServer
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.ui.widget.kChart.server.TouchEvent
import com.draledor.stock.ui.widget.kChart.views.ShinePointView

import router.ProviderHub

class DetailSessionMinServer(touchEvent: TouchEvent?, isLand: Boolean) : SessionMinServer(touchEvent, isLand), MinutePointController.PointListener{
    private val pointController = MinutePointController()
    private val positionService = ProviderHub.getPositionCostCalc()


    override fun onEnable() {
        pointController.setEnabled(true)
    }

    override fun onDisable() {
        pointController.setEnabled(false)
    }

    override fun drawContent() {
        super.drawContent()
        // 480 slots across candleRect, so a width of 960 gives 2 px per point.
        val toLong = 240 * 2
        val mData = data
        val count = toLong
        val pointSpace = candleRect.width() / count

        // The index passed is always -3, and the point is drawn even when there is no data.
        pointController.drawPoint(canvas, quotaView, mData, candleRect, pointSpace, -3, false, false)
        if (!hasData())
            return
        // The cost line needs isLoading() to be true and a non-blank title, which is parsed as the
        // price.
        if (!positionService.isLoading())
            return
        val priceText = title
        if (priceText.isNullOrBlank())
            return
        val profitPrice = StringUtils2.parseFloatOrZero(priceText)

        // 虚线高亮
        dashLinePaint.color = ResourceUtils.getColor(R.color.hs_accent)
        drawHorizontalLine(profitPrice,
            candleRect, dashLinePaint)
        // 拖动按标签
        if (!touched)
            return
        // The label is placed only for prices inside minValueMins..maxValueMins, mapped linearly
        // onto candleRect.
        if (profitPrice < mData.minValueMins || profitPrice > mData.maxValueMins)
            return
        val value = profitPrice - mData.minValueMins
        val range = (mData.maxValueMins - mData.minValueMins)
        val y = candleRect.height() * (1 - (value / range)) + candleRect.top
        drawTouchLabel(priceText, y)
    }

    override fun setMinutePointView(view: ShinePointView) {
        pointController.setPointView(view)
    }
}
