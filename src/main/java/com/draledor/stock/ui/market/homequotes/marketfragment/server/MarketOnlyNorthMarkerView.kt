/*
 * Fills and positions a touch marker for a bar chart. Each time the chart calls refreshContent
 * with the entries under the touch point, five rows are shown or hidden to match the selected
 * state of the first five children of layout, and then a date and formatted values are written
 * into them. The values come either from one FundCycleHistoryV2Content, when the renderer's
 * labelMode is non-zero, or from per-series string lists chosen by tradeType.
 * getOffsetForDrawingAtPoint places the marker on the half of the chart away from the touch. Both
 * lateinit properties must be assigned before the first refresh.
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
 * 北向资金bar图专用markerview
 */
class MarketOnlyNorthMarkerView(context: Context?, layoutResource: Int) :
    MarkerView<BarEntry>(context, layoutResource) {
    /**
     * Date header; in list mode it ends up holding the x of the last entry, because each iteration
     * overwrites it.
     */
    private val mDateTv: TextView = findViewById(R.id.tv_date)

    /**
     * Row containers, one per series; row N is shown only while child N-1 of layout is selected.
     */
    private val mViewOne: View = findViewById(R.id.ll_view1)
    private val mViewTwo: View = findViewById(R.id.ll_view2)
    private val mViewThree: View = findViewById(R.id.ll_view3)
    private val mViewFour: View = findViewById(R.id.ll_view4)
    private val mViewFive: View = findViewById(R.id.ll_view5)
    /**
     * Value cells; the Sub cells of rows four and five hold the index level, while the main cell
     * holds the signed percent, and both take their color from the percent.
     */
    private val mValueOne: RiseFallTextView = findViewById(R.id.tv_text1)
    private val mValueTwo: RiseFallTextView = findViewById(R.id.tv_text2)
    private val mValueThree: RiseFallTextView = findViewById(R.id.tv_text3)
    private val mValueFour: RiseFallTextView = findViewById(R.id.tv_text4)
    private val mValueFourSub: RiseFallTextView = findViewById(R.id.tv_text4_sub)
    private val mValueFive: RiseFallTextView = findViewById(R.id.tv_text5)
    private val mValueFiveSub: RiseFallTextView = findViewById(R.id.tv_text5_sub)
    /**
     * Read on every refresh for labelMode, which picks between the two content shapes; must be set
     * before the marker is first refreshed.
     */
    lateinit var marketOnlyBarChartServer: TimeAxisRenderer<SeriesDataSet, BarEntry>

    /**
     * Its children at indexes 0 to 4 act as the series toggles; with fewer than five children
     * getChildAt returns null and the refresh stops in the exception handler.
     */
    lateinit var layout: LinearLayout

    /**
     * The returned offset is added to the touch point, so the marker's left edge lands at posX +
     * offset.posX. For example, with chart width 1000, marker width 300 and a touch at 200, the
     * offset is 1000 - 300 - 200 = 500, so the marker spans 700 to 1000; a touch at 800 gives
     * -800, so the left edge is 0.
     */
    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): PointF2 {
        val offset: PointF2 = offset
        // Cancels the touch y, so the marker top sits a fixed 22dp below the chart top wherever
        // the finger is.
        offset.posY = -posY + UiUtil.dipToPxInt(22).toFloat()
        // The same offset object is reused across calls, so when chartView is null, posX keeps its
        // value from the previous call.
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
            // Visibility is recomputed on every move, so toggling a series takes effect at the
            // next marker refresh.
            setVisible(mViewOne, layout.getChildAt(0).isSelected)
            setVisible(mViewTwo, layout.getChildAt(1).isSelected)
            setVisible(mViewThree, layout.getChildAt(2).isSelected)
            setVisible(mViewFour, layout.getChildAt(3).isSelected)
            setVisible(mViewFive, layout.getChildAt(4).isSelected)

            if (marketOnlyBarChartServer.labelMode != 0) {
                // Only the first entry is read in this mode; its data must be a
                // TradeTypeContentBean holding a FundCycleHistoryV2Content, or the cast throws and
                // the cells keep their previous text.
                val onlyNorthListLast = list[0]
                mDateTv.text = onlyNorthListLast.x
                val last_data = (onlyNorthListLast.data as TradeTypeContentBean)
                val last_content = last_data.content as FundCycleHistoryV2Content
                mValueOne.apply {
                    // Every money cell formats to 2 decimal places and passes "--" as the fallback
                    // text.
                    text = NumberFormatter.formatSignedNonZero(last_content.sH2HK, 2, "--")
                    setTextColorByRefer(last_content.sH2HK)
                }
                mValueTwo.apply {
                    text = NumberFormatter.formatSignedNonZero(last_content.sZ2HK, 2, "--")
                    setTextColorByRefer(last_content.sZ2HK)
                }
                mValueThree.apply {
                    text =
                        NumberFormatter.formatSignedNonZero(last_content.northMoney, 2, "--")
                    setTextColorByRefer(last_content.northMoney)
                }
                mValueFour.apply {
                    text = TextFormatUtils.signedPercentOrFallback(
                        last_content.shIndexHighAndLowLimit, "--"
                    )
                    setTextColorByRefer(last_content.shIndexHighAndLowLimit)
                }
                // Unlike the list branch, the index level here goes through orDoubleDash rather
                // than fallbackIfEmpty.
                mValueFourSub.apply {
                    text = TextFormatUtils.orDoubleDash(last_content.shIndex)
                    setTextColorByRefer(last_content.shIndexHighAndLowLimit)
                }
                mValueFive.apply {
                    text = TextFormatUtils.signedPercentOrFallback(
                        last_content.szIndexHighAndLowLimit, "--"
                    )
                    setTextColorByRefer(last_content.szIndexHighAndLowLimit)
                }
                mValueFiveSub.apply {
                    text = TextFormatUtils.orDoubleDash(last_content.szIndex)
                    setTextColorByRefer(last_content.szIndexHighAndLowLimit)
                }
            } else {
                // Each entry holds one series; content index 1 is the value, and for the two index
                // series, index 2 is the percent change.
                list.forEach {
                    mDateTv.text = it.x
                    val mData = (it.data as TradeTypeContentBean)
                    val mContent = mData.content as List<String>
                    // tradeType "1", "3", "5", "7" and "8" map to rows one to five; any other type
                    // is skipped, so no row is updated from it.
                    when (mData.tradeType) {
                        "1" -> {
                            mValueOne.apply {
                                text = NumberFormatter.formatSignedNonZero(mContent[1], 2, "--")
                                setTextColorByRefer(mContent[1])
                            }
                        }
                        "3" -> {
                            mValueTwo.apply {
                                text = NumberFormatter.formatSignedNonZero(mContent[1], 2, "--")
                                setTextColorByRefer(mContent[1])
                            }
                        }
                        "5" -> {
                            mValueThree.apply {
                                text =
                                    NumberFormatter.formatSignedNonZero(mContent[1], 2, "--")
                                setTextColorByRefer(mContent[1])
                            }
                        }
                        "7" -> {
                            // Index rows read two cells, so content must have at least three
                            // elements.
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
                        "8" -> {
                            mValueFive.apply {
                                text =
                                    TextFormatUtils.signedPercentOrFallback(mContent[2], "--")
                                setTextColorByRefer(mContent[2])
                            }
                            mValueFiveSub.apply {
                                text = TextFormatUtils.fallbackIfEmpty(mContent[1], "--")
                                setTextColorByRefer(mContent[2])
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        // Any exception inside the try, such as a failed cast, a short content list or an
        // unassigned lateinit, ends the filling early without notice; the base refresh still runs
        // afterwards.
        super.refreshContent(list)
    }
}
