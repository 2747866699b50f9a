/*
 * Creates the main chart's drawing server on first request and keeps it in dataSource for later
 * calls. The server type is picked from pendingLoadCount, and each pick gets a fresh TouchEvent.
 * Its listener forwards touch values and coordinates to indexContainer and gestureLayout, so the
 * sub-charts and the cross follow the main chart. Types 3 and 4 report StockQuote values, while 0,
 * 1 and -1 report LastDayQuote.
 */
package com.dordevo.kchart.biz.fragment

import com.dordevo.kchart.biz.server.KlineServer
import com.dordevo.kchart.biz.server.MinServer
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import com.draledor.stock.ui.widget.kChart.server.AbstractChartServer
import com.draledor.stock.ui.widget.kChart.server.CommonMinuteServer
import com.draledor.stock.ui.widget.kChart.server.CommonPreServer
import com.draledor.stock.ui.widget.kChart.server.MinuteChartServer
import com.draledor.stock.ui.widget.kChart.server.TouchEvent
import com.draledor.stock.ui.widget.kChart.views.ShinePointView

abstract class BizServerFragment : BizBaseFragment() {

    /**
     * A touch on the main chart makes the touched quote the container's top value and sends the
     * position to both the container and the gesture layout. On release only the top value is
     * updated.
     */
    private val klineTouchListener = object : TouchEvent.TouchListener<StockQuote> {
        override fun onTouch(retValue: StockQuote?, touchNum: Int, x: Float, y: Float, tag: String) {
            indexContainer.setTopValue(retValue)
            indexContainer.setTouchX(x, y)
            gestureLayout.setTouchXY(retValue, x, y)
        }

        override fun onRelease(retValue: StockQuote?) {
            indexContainer.setTopValue(retValue)
        }
    }

    /**
     * Same forwarding as klineTouchListener, for LastDayQuote values.
     */
    private val minuteTouchListener = object : TouchEvent.TouchListener<LastDayQuote> {
        override fun onTouch(retValue: LastDayQuote?, touchNum: Int, x: Float, y: Float, tag: String) {
            indexContainer.setTopValue(retValue)
            indexContainer.setTouchX(x, y)
            gestureLayout.setTouchXY(retValue, x, y)
        }

        override fun onRelease(retValue: LastDayQuote?) {
            indexContainer.setTopValue(retValue)
        }
    }

    /**
     * 可以应用到多张画布 类型
     */
    open fun getDrawServer(): AbstractChartServer<*>? {
        // The server is built only while dataSource is still null. Later calls return the cached
        // server without touching touchEvent or any views.
        if (dataSource == null) {
            when (pendingLoadCount) {
                0 -> {
                    touchEvent = TouchEvent(getActivity())
                    touchEvent.setListener(minuteTouchListener)

                    val minuteServer = MinServer(touchEvent, isSameAsAfter())
                    // Child views of the main quota view are cleared before the new server is
                    // attached. Types 0, 1 and -1 also give their server a ShinePointView.
                    multiStockView.quotaView.removeAllViews();
                    minuteServer.setShinePoint(ShinePointView(context))
                    dataSource = minuteServer
                }
                1 -> {
                    touchEvent = TouchEvent(getActivity())
                    touchEvent.setListener(minuteTouchListener)

                    val mTimeDataView = MinuteChartServer(touchEvent, isSameAsAfter())
                    multiStockView.quotaView.removeAllViews();
                    mTimeDataView.setShinePoint(ShinePointView(context))
                    dataSource = mTimeDataView
                }
                3 -> { //K线
                    touchEvent = TouchEvent(getActivity())
                    touchEvent.setListener(klineTouchListener)

                    dataSource = getKlineServer();
                    multiStockView.quotaView.removeAllViews();
                }
                4 -> {
                    touchEvent = TouchEvent(getActivity())
                    touchEvent.setListener(klineTouchListener)

                    multiStockView.quotaView.removeAllViews();
                    dataSource = CommonMinuteServer(touchEvent, isSameAsAfter(), null, activity)
                }
                -1 -> {
                    touchEvent = TouchEvent(getActivity())
                    touchEvent.setListener(minuteTouchListener)

                    dataSource = CommonPreServer(touchEvent, isSameAsAfter())
                    multiStockView.quotaView.removeAllViews();
                    (dataSource as? CommonPreServer)?.setShinePointView(ShinePointView(context))
                }
            }
            // After the branch, the container learns the view type, data type and stock code. The
            // server is then labelled MAIN and attached to the main quota view.
            indexContainer.setViewType(pendingLoadCount, dataType, stockCode)

            dataSource.setExtraText("MAIN")
            multiStockView.quotaView.setBaseDrawServer(dataSource)
        }
        return dataSource
    }

    /**
     * Open so that subclasses can supply a different server for type 3. It reads touchEvent, so it
     * has to be called after touchEvent is set, as getDrawServer does.
     */
    open fun getKlineServer(): KlineServer {
        return KlineServer(touchEvent, isSameAsAfter(), null, activity)
    }
}
