/*
 * Shows a chart marker for a LineView: an expiry date header above a list of strike price and IV
 * rows for the touched point. refreshContent takes the date from the first row, fills the adapter,
 * and then hands the data to the base class. getOffsetForDrawingAtPoint places the popup at the
 * top of the chart and on the half away from the touch, so it doesn't cover the point.
 */
package com.draledor.stock.ui.market.optionchain.marker

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.elroto.PointF2
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.recycler.HsRecyclerView
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.bean.market.option.StructureVolItemBean
import com.draledor.stock.ui.widget.chart.components.MarkerView
import com.draledor.stock.ui.widget.chart.view.LineView

class StrikeMarkerView(context: Context?) :MarkerView<StructureVolItemBean>(context, R.layout.marker_strike) {

    private lateinit var tvDate: TextView
    private lateinit var rvContent: HsRecyclerView
    private lateinit var mAdapter: HeaderFooterAdapter<StructureVolItemBean>
    /**
     * Resolved once, at construction.
     */
    private val textSecondColor=ResourceUtils.getColor(R.color.hs_text_second)

    /**
     * The views must be bound here, because refreshContent uses tvDate and mAdapter.
     */
    init {
        initViews()
    }

    private fun initViews(){
        tvDate=findViewById(R.id.tv_qt_marker_strike_date)
        rvContent=findViewById(R.id.rv_qt_marker_strike_content)
        rvContent.layoutManager= LinearLayoutManager(context)
        mAdapter=getAdapter()
        rvContent.adapter=mAdapter
    }

    private fun getAdapter(): HeaderFooterAdapter<StructureVolItemBean> {
        return object: HeaderFooterAdapter<StructureVolItemBean>(context, R.layout.marker_strike_item) {
            override fun convert(
                helper: ItemViewHolder?,
                item: StructureVolItemBean?
            ) {
                val tvPrice=helper?.findView<CustomTextView>(R.id.tv_marker_qt_strike_price)
                val tvIv=helper?.findView<CustomTextView>(R.id.tv_marker_qt_strike_iv)
                item?.let {
                    // A null color leaves the current text color as is, so a recycled row keeps
                    // its previous color; 0 maps to the secondary text color.
                    it.color?.let {color->
                        if (color == 0)
                            tvPrice?.setTextColor(textSecondColor)
                        else
                            tvPrice?.setTextColor(color)
                    }
                    tvPrice?.text = it.price
                    tvIv?.text = TextFormatUtils.orDoubleDash(it.iv)
                }

            }

        }
    }

    override fun refreshContent(datas: ArrayList<StructureVolItemBean>?) {
        // Every row shares one header, taken from the first item; a null or empty list gives null
        // to orDoubleDash.
        val data=datas?.firstOrNull()
        tvDate.text=TextFormatUtils.orDoubleDash(data?.expireDate)
        mAdapter.setData(datas)
        super.refreshContent(datas)
    }

    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): PointF2? {
        val pointF = getOffset()
        // The offset is relative to the touch point, so negating y moves the marker's top to the
        // chart's top edge.
        pointF.posY = -posY
        val chartView = getChartView()
        if (chartView != null) {
            val width = this.getWidth()
            // With a chart 1000 wide and a marker 300 wide, a touch at x 200 gives an offset of
            // 500, so the marker spans 700 to 1000. A touch at x 700 gives -700, so it spans 0 to
            // 300. Without a chart view, x keeps the value from getOffset.
            if (posX < chartView.width / 2) {
                pointF.posX = chartView.width - width - posX
            } else {
                pointF.posX = -posX
            }
        }
        return pointF
    }

    override fun setChartView(chart: LineView?) {
        super.setChartView(chart)
    }

}
