/*
 * Draws the pre-market minute chart on top of PreMarketServer, then the minute point through
 * MinutePointController, then a dashed cost line with a drag label while position data is loading.
 * onEnable and onDisable switch the controller on and off, and setMinutePointView gives it its
 * view. setPointIndex picks both the slot count and the index that drawPoint receives.
 */
package com.dordevo.quotes.ui.detail.k.server

import com.dordevo.kchart.biz.server.PreMarketServer
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.ui.widget.kChart.server.TouchEvent
import com.draledor.stock.ui.widget.kChart.views.ShinePointView

import router.ProviderHub

class DetailPreMinServer(touchEvent: TouchEvent?, isLand: Boolean) : PreMarketServer(touchEvent, isLand), MinutePointController.PointListener{
    private val pointController = MinutePointController()
    /**
     * Stays at -1 until setPointIndex is called, and is passed on to drawPoint.
     */
    private var pointIndex = -1
    private val positionService = ProviderHub.getPositionCostCalc()


    fun setPointIndex(pos:Int) {
        this.pointIndex = pos
    }


    override fun onEnable() {
        pointController.setEnabled(true)
    }

    override fun onDisable() {
        pointController.setEnabled(false)
    }

    override fun drawContent() {
        super.drawContent()
        // Slot count across candleRect: 330 while pointIndex is -1, otherwise 240. Example: width 660
        // with 330 slots gives 2 px per slot.
        val toLong = if (pointIndex == -1) 330 else 240
        val mData = data
        val count = toLong
        val pointSpace = candleRect.width() / count

        // The point is drawn before the hasData check, so it runs even without data.
        pointController.drawPoint(canvas, quotaView, mData, candleRect, pointSpace, pointIndex, false, false)
        if (!hasData())
            return
        // The cost line needs isLoading() to be true and a non-blank title, which is parsed as the
        // price (0 if it is not a number).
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
        // The label's y maps the price within minValueMins..maxValueMins onto candleRect, and
        // prices outside that range get no label.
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
