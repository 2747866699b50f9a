/*
 * Shows a row of timeline steps in a RecyclerView, where each step gets connecting lines,
 * alignment and an enabled or disabled look according to its position and how far the numeric
 * status has reached. The items list is read by the adapter's convert, by the span lookup and by
 * setData. setData clears and refills that same list, updates status and dateId, and picks the
 * grid's span count before passing the list to the adapter. A tap on any step goes to
 * NewStockClickListener, which reads code, name and dateId back from this view.
 */
package com.dordevo.quotes.ui.detail.center

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.market.hq.NewStockDateBean
import com.draledor.stock.bean.market.hq.RankItemBean
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import app.etf.IpoStockCache

@Instrumented
class NewStockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private var recyclerView: RecyclerView
    /**
     * setData refills this list in place and never reassigns it, so convert and getSpanSize always
     * see the current steps through this property.
     */
    private var items = ArrayList<RankItemBean>()
    /**
     * Parsed from the bean with parseIntOrZero, so it stays 0 before setData and after an
     * unparsable status; convert compares it against each item's rank and level.
     */
    private var status = 0
    private var adapter: HeaderFooterAdapter<RankItemBean>
    private var layoutManager: GridLayoutManager

    /**
     * Neither code nor name is assigned in this class; callers set them, and a click before that
     * passes nulls on to the listener.
     */
    var code: String? = null
    var name: String? = null
    /**
     * Assigned only in setData and read by NewStockClickListener, which parses it into the bean
     * id.
     */
    @JvmField
    internal var dateId: String? = null

    init {
        inflate(context, R.layout.qt_item_detail_center_new_stock, this)
        recyclerView = findViewById(R.id.new_stock_date)
        // These steps are shown until the first setData replaces them with the bean's timeline.
        items = IpoStockCache.buildOfferStatusItems()
        adapter = object : HeaderFooterAdapter<RankItemBean>(
            context, items, R.layout.item_new_stock_date
        ) {
            override fun convert(helper: ItemViewHolder, item: RankItemBean) {
                val name = helper.findView<TextView>(R.id.name)
                val leftLine = helper.findView<TextView>(R.id.left_line)
                val rightLine = helper.findView<TextView>(R.id.right_line)
                val date = helper.findView<TextView>(R.id.date)
                val time = helper.findView<TextView>(R.id.time)
                val image = helper.findView<ImageView>(R.id.image)
                val lp = name.layoutParams as LinearLayout.LayoutParams
                val dateLp = date.layoutParams as LinearLayout.LayoutParams
                // The first step shows only its right line and is start-aligned, the last only its
                // left line and is end-aligned, and middle steps show both lines centered; with a
                // single item the first branch wins.
                val pos = helper.position
                if (pos == 0) {
                    leftLine.visibility = GONE
                    rightLine.visibility = VISIBLE

                    lp.gravity = Gravity.START
                    dateLp.gravity = Gravity.START
                } else if (pos == items.size - 1) {
                    leftLine.visibility = VISIBLE
                    rightLine.visibility = GONE

                    lp.gravity = Gravity.END
                    dateLp.gravity = Gravity.END

                } else {
                    leftLine.visibility = VISIBLE
                    rightLine.visibility = VISIBLE
                    lp.gravity = Gravity.CENTER_HORIZONTAL
                    dateLp.gravity = Gravity.CENTER_HORIZONTAL
                }
                name.layoutParams = lp
                date.layoutParams = dateLp
                // The time text reuses the date's layout params, so it always takes the same
                // gravity as the date.
                time.layoutParams = dateLp
                name.text = item.name
                date.text = item.code
                // Blank units are set to an empty string explicitly so a recycled row never keeps
                // an older step's time.
                if (TextFormatUtils.isNonBlank(item.unit)) {
                    time.text = item.unit
                } else {
                    time.text = ""
                }
                // Rank is checked before level. With status 2, a step of rank 1 is enabled with
                // both lines accented; rank 3 and level 2 is enabled with only the left line
                // accented; rank 3 and level 3 is disabled with both lines gray.
                if (item.rank <= status) {
                    image.isEnabled = true
                    name.isEnabled = true
                    date.isEnabled = true
                    time.isEnabled = true
                    leftLine.setBackgroundColor(ResourceUtils.getColor(R.color.hs_accent))
                    rightLine.setBackgroundColor(ResourceUtils.getColor(R.color.hs_accent))
                } else if (item.level <= status) {
                    image.isEnabled = true
                    name.isEnabled = true
                    date.isEnabled = true
                    time.isEnabled = true
                    leftLine.setBackgroundColor(ResourceUtils.getColor(R.color.hs_accent))
                    rightLine.setBackgroundColor(ResourceUtils.getColor(R.color.common_gray_f2f2f6))
                } else {
                    image.isEnabled = false
                    name.isEnabled = false
                    date.isEnabled = false
                    time.isEnabled = false
                    leftLine.setBackgroundColor(ResourceUtils.getColor(R.color.common_gray_f2f2f6))
                    rightLine.setBackgroundColor(ResourceUtils.getColor(R.color.common_gray_f2f2f6))
                }
                // Every step gets a listener over the same view, so any step opens the same stock
                // details.
                helper.itemView.setOnClickListener(NewStockClickListener(this@NewStockView))
            }
        }
         // Twenty-one spans fit five steps in one row: 3 for the first, 5 for each of the three
         // middle steps and 3 for the last.
         layoutManager = GridLayoutManager(context, 21)
        // The end steps are narrower than middle ones because they show only one connecting line.
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (position == 0) {
                    return 3
                } else if (position == items.size - 1) {
                    return 3
                }
                return 5
            }

        })
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    
    fun setData(bean: NewStockDateBean) {
        status = TextFormatUtils.parseIntOrZero(bean.status)
        dateId = bean.id
        val newItems = IpoStockCache.buildStockTimeline(bean)
        items.clear()
        items.addAll(newItems)
        // Four steps take 3 + 5 + 5 + 3 = 16 spans, so the count is cut to 16 to fill the row
        // exactly; every other size keeps 21, which five steps fill exactly.
        if (items.size == 4) {
            layoutManager.spanCount = 16
        } else {
            layoutManager.spanCount = 21
        }
        adapter.setData(items)
    }
}
