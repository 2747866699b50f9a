/*
 * Shows the tooltip for a touched bar in the GEX chart. refreshContent loads the expiry list of
 * the first touched entry into a RecyclerView and puts the entry label in the price view. draw
 * pins the box to the top of the chart's visible area, on the side away from the touch. Each row
 * shows a date, a grouped GEX value and a color square looked up in colormap by expiry date, so
 * callers fill colormap with the bars' colors before the marker is shown.
 */
package com.hs.quotes.detail.tab.option.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quotes.binding.DatePriceBinding
import com.hs.kmp.baselib.utils.formatNumberWithGrouping
import com.hs.kmp.biz.quote.option.bean.ExpireDateBean
import com.hs.quotes.detail.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.getDefault
import com.draledor.stock.ext.buildExpireDateSpannable
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.widget.chart.components.MarkerView
import com.draledor.stock.ui.widget.chart.entity.BarEntity
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import unnamed.toDisplayWithoutEffectiveDays
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder

/**
 * 有效数据点的ui
 */
class GexMarkerView(
    context: Context?,
    layoutResource: Int = R.layout.qd_gex_marker_view
) : MarkerView<BarEntity>(context, layoutResource) {

    private val adapter: GexMarkerViewAdapter
    private var priceView: TextView? = null

    /**
     * Keyed by expireDate. A date missing here falls back to the qd_bar_chart_other color.
     */
    var colormap = mutableMapOf<String,Int>()


    init {
        adapter = GexMarkerViewAdapter(
            context, this,
            R.layout.qd_item_gex_marker
        )

        findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@GexMarkerView.adapter
        }

        priceView = findViewById(R.id.price)
    }


    override fun draw(canvas: Canvas?, posX: Float, posY: Float) {
        //使用getLocalVisibleRect获取可视区域,及它的顶部y坐标
        val rect = Rect()
        chartView.getLocalVisibleRect(rect)
        // A touch left of the center plus 20dp puts the box's left edge at width minus 130dp.
        // Otherwise it sits 20dp from the left. For a 360dp-wide chart, a touch at 100dp is under
        // 200dp, giving 230dp.
        val left = if (posX < chartView.width / 2f + 20.dpToPxInt()
        ) {
            chartView.width - 150.dpToPxInt() + 20.dpToPxInt()
        } else {
            20.dpToPxInt()
        }
        super.draw(canvas, left.toFloat(), rect.top.toFloat())
    }

    // 颜色表的key: expireDate
    private class GexMarkerViewAdapter(
        context: Context?, val view: GexMarkerView,
        layoutRes: Int
    ) : HeaderFooterAdapter<ExpireDateBean>(context, layoutRes) {
        override fun convert(helper: ItemViewHolder, item: ExpireDateBean?) {
            item ?: return
            val binding = DatePriceBinding.bind(helper.itemView)

            // A null display string leaves the date text null instead of building a spannable.
            binding.date.text = item.toDisplayWithoutEffectiveDays()
                .takeIf { it != null }?.let {
                    buildExpireDateSpannable(it,10,8,50f)
                }
            binding.price.text = formatNumberWithGrouping(item.gexValue).getDefault()

            // Each row builds its own drawable, so recycled rows never share a colored background.
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE

            val color = view.colormap[item.expireDate]  ?: ResourceUtils.getColor(R.color.qd_bar_chart_other)
            shape.setColor(
                color
            )
            shape.cornerRadius = 2.dpToPxInt().toFloat()
            binding.point.background = shape
        }
    }

    override fun refreshContent(list: ArrayList<BarEntity>?) {
        val entry: ChartEntry? = list?.firstOrNull()
        // Only the first entry is read. A null or empty list, or data that is not a List, passes
        // null to the adapter and a null label to the price view.
        val data = entry?.data as? List<ExpireDateBean>
        adapter.setData(data)
        priceView?.text = (entry?.label)
        super.refreshContent(list)
    }
}
