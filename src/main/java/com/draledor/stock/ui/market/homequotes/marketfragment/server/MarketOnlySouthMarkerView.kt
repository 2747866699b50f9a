/*
 * Uses the same marker scheme as the northbound chart, but with four rows whose visibility follows
 * the selected state of the first four children of layout. The cells take hK2SH, hK2SZ, southMoney
 * and the hsi index fields from one FundCycleHistoryV2Content, or from per-series string lists for
 * tradeTypes "2", "4", "6" and "9"; the renderer's labelMode decides which.
 * getOffsetForDrawingAtPoint keeps the marker on the chart half away from the touch, 22dp below
 * the chart top.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.server

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.dordevo.quotes.R
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.market.homequotes.marketfragment.vm.FundCycleHistoryV2Content
import com.draledor.stock.ui.market.homequotes.marketfragment.vm.TradeTypeContentBean
import com.draledor.stock.ui.widget.chart.components.MarkerView
import com.draledor.stock.ui.widget.chart.entity.BarEntry

import app.chart.SeriesDataSet
import app.chart.TimeAxisRenderer
import app.elroto.PointF2

import java.util.ArrayList

/**
 * 南向资金bar图专用markerview
 */
class MarketOnlySouthMarkerView(context: Context?, layoutResource: Int) :
    MarkerView<BarEntry>(context, layoutResource) {

    /**
     * Shows the x of the first entry in label mode, and of the last entry in list mode, since each
     * iteration overwrites it.
     */
    private val mDateTv: TextView = findViewById(R.id.tv_date)

    /**
     * Row N is visible only while child N-1 of layout is selected.
     */
    private val mViewOne: View = findViewById(R.id.ll_view1)
    private val mViewTwo: View = findViewById(R.id.ll_view2)
    private val mViewThree: View = findViewById(R.id.ll_view3)
    private val mViewFour: View = findViewById(R.id.ll_view4)
    private val mValueOne: RiseFallTextView = findViewById(R.id.tv_text1)
    private val mValueTwo: RiseFallTextView = findViewById(R.id.tv_text2)
    private val mValueThree: RiseFallTextView = findViewById(R.id.tv_text3)
    private val mValueFour: RiseFallTextView = findViewById(R.id.tv_text4)
    /**
     * Holds the index level while mValueFour holds the signed percent; both take their color from
     * the percent.
     */
    private val mValueFourSub: RiseFallTextView = findViewById(R.id.tv_text4_sub)

    /**
     * Its labelMode decides, on each refresh, which content shape the entries carry.
     */
    lateinit var marketOnlyBarChartServer: TimeAxisRenderer<SeriesDataSet, BarEntry>

    /**
     * Needs at least four children; a missing child gives null from getChildAt and the refresh
     * ends in the catch block.
     */
    lateinit var layout: LinearLayout

    /**
     * A touch left of the chart's midpoint puts the marker's right edge on the chart's right edge.
     * For example, with chart 800, marker 240 and a touch at 100, the offset is 460, so the marker
     * spans 560 to 800; otherwise the offset -posX puts its left edge at 0.
     */
    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): PointF2 {
        val offset: PointF2 = offset
        offset.posY = -posY + UiUtil.dipToPxInt(22).toFloat()
        // When chartView is null, posX is left at whatever the reused offset held from the
        // previous call.
        val spu = chartView

        // touch in the left half: pin the marker to the right edge, otherwise to the left edge
        if (spu != null) {
            // bounds alignment
            val width = width.toFloat()
            if (posX < spu.width / 2) {
                offset.posX = spu.width - width - posX
            } else {
                offset.posX = -posX
            }
        }
        return offset
    }

    /**
     * 每次移动都会被调用这里设置数据
     */
    override fun refreshContent(list: ArrayList<BarEntry>) {
        try {
            setVisible(mViewOne, layout.getChildAt(0).isSelected)
            setVisible(mViewTwo, layout.getChildAt(1).isSelected)
            setVisible(mViewThree, layout.getChildAt(2).isSelected)
            setVisible(mViewFour, layout.getChildAt(3).isSelected)

            if (marketOnlyBarChartServer.labelMode != 0) {
                // Only list[0] is read here; an empty list throws and leaves every cell as it was.
                val onlyNorthListLast = list[0]
                mDateTv.text = onlyNorthListLast.x
                val last_data = (onlyNorthListLast.data as TradeTypeContentBean)
                val last_content = last_data.content as FundCycleHistoryV2Content
                mValueOne.apply {
                    text = NumberFormatter.formatSignedNonZero(last_content.hK2SH, 2, "--")
                    setTextColorByRefer(last_content.hK2SH)
                }
                mValueTwo.apply {
                    text = NumberFormatter.formatSignedNonZero(last_content.hK2SZ, 2, "--")
                    setTextColorByRefer(last_content.hK2SZ)
                }
                mValueThree.apply {
                    text =
                        NumberFormatter.formatSignedNonZero(last_content.southMoney, 2, "--")
                    setTextColorByRefer(last_content.southMoney)
                }
                mValueFour.apply {
                    text = TextFormatUtils.signedPercentOrFallback(
                        last_content.hsiIndexHighAndLowLimit, "--"
                    )
                    setTextColorByRefer(last_content.hsiIndexHighAndLowLimit)
                }
                mValueFourSub.apply {
                    // Falls back to "--" for an empty level, the same as the list branch.
                    text = TextFormatUtils.fallbackIfEmpty(last_content.hsiIndex, "--")
                    setTextColorByRefer(last_content.hsiIndexHighAndLowLimit)
                }
            } else {
                list.forEach {
                    mDateTv.text = it.x
                    val mData = (it.data as TradeTypeContentBean)
                    val mContent = mData.content as List<String>
                    // Row four reads content indexes 1 and 2, the other rows only index 1; any
                    // other tradeType is ignored.
                    when (mData.tradeType) {
                        "2" -> {
                            mValueOne.apply {
                                text = NumberFormatter.formatSignedNonZero(mContent[1], 2, "--")
                                setTextColorByRefer(mContent[1])
                            }
                        }
                        "4" -> {
                            mValueTwo.apply {
                                text = NumberFormatter.formatSignedNonZero(mContent[1], 2, "--")
                                setTextColorByRefer(mContent[1])
                            }
                        }
                        "6" -> {
                            mValueThree.apply {
                                text =
                                    NumberFormatter.formatSignedNonZero(mContent[1], 2, "--")
                                setTextColorByRefer(mContent[1])
                            }
                        }
                        "9" -> {
                            mValueFour.apply {
                                text =
                                    TextFormatUtils.signedPercentOrFallback(mContent[2], "--")
                                setTextColorByRefer(mContent[2])
                            }
                            mValueFourSub.apply {
                                text = TextFormatUtils.fallbackIfEmpty(mContent[1], "--")
                                setTextColorByRefer(mContent[2])
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        // Runs even when the try block stopped early, so the base marker refresh happens on every
        // move.
        super.refreshContent(list)
    }
}
