/*
 * Draws the graph for one option strategy on a custom View, delegating the drawing to an
 * OptionsGraph object picked by the type property. Assigning type builds a new graph instance for
 * that enum value, and onDraw hands this view and its canvas to that instance. onMeasure takes the
 * width from the parent's spec but fixes the height at 160dp. The graph stays null until type is
 * assigned at least once, so a view whose type was never set draws nothing of its own.
 */
package com.draledor.stock.ui.market.optionchain.ui

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.market.optionchain.graph.BearMarketVerticalSpreadGraph
import com.draledor.stock.ui.market.optionchain.graph.BullMarketVerticalSpreadGraph
import com.draledor.stock.ui.market.optionchain.graph.BuyCallOptionsGraph
import com.draledor.stock.ui.market.optionchain.graph.BuyPutOptionsGraph
import com.draledor.stock.ui.market.optionchain.graph.BuyStraddlesGraph
import com.draledor.stock.ui.market.optionchain.graph.BuyWideStraddleGraph
import com.draledor.stock.ui.market.optionchain.graph.CashCoveredOptionsGraph
import com.draledor.stock.ui.market.optionchain.graph.ComboBearishDiagonalGraph
import com.draledor.stock.ui.market.optionchain.graph.ComboCalendarGraph
import com.draledor.stock.ui.market.optionchain.graph.ComboCoveredGraph
import com.draledor.stock.ui.market.optionchain.graph.ComboCustomGraph
import com.draledor.stock.ui.market.optionchain.graph.ComboDiagonalGraph
import com.draledor.stock.ui.market.optionchain.graph.ComboSingleLegGraph
import com.draledor.stock.ui.market.optionchain.graph.ComboStraddleGraph
import com.draledor.stock.ui.market.optionchain.graph.ComboVerticalGraph
import com.draledor.stock.ui.market.optionchain.graph.ComboWideStrangleGraph
import com.draledor.stock.ui.market.optionchain.graph.CoveredCallOptionGraph
import com.draledor.stock.ui.market.optionchain.graph.OptionsGraph
import com.draledor.stock.ui.market.optionchain.graph.SellStraddlesGraph
import com.draledor.stock.ui.market.optionchain.graph.SellWideStraddleGraph

class OptionGraphView(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {

    /**
     * Each constant needs a matching branch in the type setter, because that when is used as a
     * value and must cover every constant to compile.
     */
    enum class GraphType {
        // 买入认购期权
        BuyCallOptions,

        // 现金担保认沽期权
        CashCoveredOptions,

        // 牛市价差组合
        BullMarketVerticalSpread,

        // 买入认沽期权
        BuyPutOptions,

        // 卖出备兑认购期权
        CoveredCallOption,

        // 熊市价差组合
        BearMarketVerticalSpread,

        // 买入宽跨式期权
        BuyWideStraddle,

        // 买入跨式期权
        BuyStraddles,

        // 放空宽跨式期权
        SellWideStraddle,

        // 放空跨式期权
        SellStraddle,

        // 单腿交易
        ComboSingleLeg,

        // 多腿交易-垂直组合
        ComboVertical,

        // 多腿交易-备兑
        ComboCovered,

        // 多腿交易-跨式组合
        ComboStraddle,

        // 多腿交易-宽跨式组合
        ComboWideStrangle,

        // 多腿交易-日历组合
        ComboCalendar,

        // 多腿交易-对角线组合
        ComboDiagonal,

        // 多腿交易-看跌期权对角线组合
        ComboBearishDiagonal,

        // 多腿交易-自定义组合
        ComboCustom,
    }

    /**
     * Stays null until the type setter first runs, and onDraw skips drawing while it is null.
     */
    private var graph: OptionsGraph? = null

    /**
     * The default value is set without running the setter, so reading type gives BuyCallOptions
     * while graph is still null. The setter itself neither invalidates nor requests layout.
     */
    var type: GraphType = GraphType.BuyCallOptions
        set(value) {
            // A new instance is built on every assignment, even when the same value is assigned
            // again, so any state kept by the previous graph is dropped.
            val graph = when (value) {
                GraphType.BuyCallOptions -> BuyCallOptionsGraph()
                GraphType.CashCoveredOptions -> CashCoveredOptionsGraph()
                GraphType.BullMarketVerticalSpread -> BullMarketVerticalSpreadGraph()

                GraphType.BuyPutOptions -> BuyPutOptionsGraph()
                GraphType.CoveredCallOption -> CoveredCallOptionGraph()
                GraphType.BearMarketVerticalSpread -> BearMarketVerticalSpreadGraph()

                GraphType.BuyWideStraddle -> BuyWideStraddleGraph()
                GraphType.BuyStraddles -> BuyStraddlesGraph()
                GraphType.SellWideStraddle -> SellWideStraddleGraph()
                GraphType.SellStraddle -> SellStraddlesGraph()

                GraphType.ComboSingleLeg -> ComboSingleLegGraph()
                GraphType.ComboVertical -> ComboVerticalGraph()
                GraphType.ComboCovered -> ComboCoveredGraph()
                GraphType.ComboStraddle -> ComboStraddleGraph()
                GraphType.ComboWideStrangle -> ComboWideStrangleGraph()
                GraphType.ComboCalendar -> ComboCalendarGraph()
                GraphType.ComboDiagonal -> ComboDiagonalGraph()
                GraphType.ComboBearishDiagonal -> ComboBearishDiagonalGraph()
                GraphType.ComboCustom -> ComboCustomGraph()
            }
            this.graph = graph
            field = value
        }



    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The safe call makes drawing a no-op until a type has been assigned.
        graph?.onDraw(this, canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // getDefaultSize uses the spec size for EXACTLY and AT_MOST, and suggestedMinimumWidth for
        // UNSPECIFIED.
        val width = getDefaultSize(this.suggestedMinimumWidth, widthMeasureSpec)
        // The height ignores heightMeasureSpec and is always built from 160dp converted to whole
        // pixels.
        val height = MeasureSpec.makeMeasureSpec(160.dpToPxInt(), MeasureSpec.EXACTLY)
        setMeasuredDimension(width, height)
    }


}
