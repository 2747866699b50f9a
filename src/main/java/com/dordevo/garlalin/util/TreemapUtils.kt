/*
 * Builds the parts of the industry capital-flow heat map: the weighted, sized cells drawn by the
 * treemap, and the small popup menus that pick a day range or a flow kind. Each menu entry is a
 * two-string array holding the shown label and the code handed to the listener. The popup
 * remembers its choice in the anchor TextView's tag. The adapter reads that tag to mark the
 * selected row and rewrites it on each click, so the same TextView must be passed every time the
 * menu opens.
 */
package com.dordevo.garlalin.util

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import com.dordevo.garlalin.bean.BlockCapitalBean
import com.dordevo.garlalin.view.CapitalTextInfo
import com.dordevo.quotes.R
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.IndicatorDialog.IndicatorBuilder
import com.draledor.stock.ui.widget.treemap.core.IContentProvider
import kotlin.math.absoluteValue
import theme.ThemeUtils

/**
 * @des 行业cell
 */
object TreemapUtils {
    /**
     * A type of 0 lists the day ranges and any other type lists the flow kinds. The height is 44dp
     * per row, so the four day rows give 176dp. When the anchor's top sits below half the screen
     * height the arrow points down; otherwise it points up.
     */
    fun createTimeCheckDialog(activity: Activity?, target: TextView, type: Int, listener: ItemClickListener<String>)
            : IndicatorBuilder {
        val titles: List<Array<String>> = if (type == 0) getCheckedDays() else getCheckedCapitalInflow()
        val pos = IntArray(2)
        target.getLocationInWindow(pos)
        val height = titles.size * UiUtil.dipToPxInt(44)
        return IndicatorBuilder(activity).width(UiUtil.dipToPxInt(100)).height(height)
                .arrowDirection(if (pos[1] > UiUtil.getScreenHeight(activity) / 2) IndicatorBuilder.ARROW_BOTTOM else IndicatorBuilder.ARROW_TOP)
                .bgColor(ResourceUtils.getColor(R.color.hs_foreground)).dimEnabled(true).gravity(IndicatorBuilder.GRAVITY_LEFT).dimAmount(0f)
                .radius(8).arrowRatio(0.2f).layoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
                .adapter(createAdapter(activity, target, titles, listener))
    }

    fun createTreeMapProviders(
            themeWrapper: ContextThemeWrapper?,
            blocks: List<BlockCapitalBean>,
            isPartTreeView: Boolean = false,
            showLimited: Boolean = false, isMain: String
    ): List<IContentProvider> {
        var totalWeight = 0f
        val size = blocks.size
        val total = size.coerceAtMost(3)
        //取前三个值
        for (i in 0 until total) {
            totalWeight += StringUtils2.parseFloatOrZero(blocks[i].fundNetInAmountDays).absoluteValue
        }
        // Adding a tenth of the top three's total to every cell keeps cells with zero flow
        // visible. For example, with top values 50, -30 and 20, the unit is 10 and the -30 block
        // weighs 40. If those three values are all zero, the unit is zero too.
        val unit = totalWeight / 10
        // Cells are ranked into size bands by index. With 10 blocks in the full view the band is
        // 3, so indexes 0 to 2 get the largest text, 3 to 5 the middle size and 6 to 9 the
        // smallest. The part view splits the cells into halves instead. When there are fewer
        // blocks than bands, averageSize is zero and every cell gets the smallest size.
        val averageSize = blocks.size / (if (isPartTreeView) 2 else 3)
        val list = ArrayList<IContentProvider>()
        for (i in blocks.indices) {
            val item = blocks[i]
            var zdf = TextFormatUtils.signedPercentOrFallback(item.highAndLowLimitedDays, "0.00%")
            val sname = item.securityName
            val stip =item.highAndLowLimitedDays;
            val capitalInflow =item.fundNetInAmountDays;
            // Only the first cell wraps its change text, and further down its inflow text, in a
            // labeled format string. An isMain of "Y" selects the main-capital label for the
            // inflow.
            if (i == 0) {
                zdf = ResourceUtils.getString(R.string.qt_block_capital_zdf, zdf)
            }
            val spanText = CapitalTextInfo(themeWrapper, sname, stip, capitalInflow, zdf!!).apply {
                setEnabled(ThemeUtils.isHighRed())
                setShowChange(showLimited)
                setWeight(unit + (StringUtils2.parseFloatOrZero(item.fundNetInAmountDays).absoluteValue))
                var parseFloat = NumberFormatter.formatSignedPlus(item.fundNetInAmountDays, 2)
                if (i == 0) {
                    parseFloat = ResourceUtils.getString(if (isMain == "Y") R.string.qt_block_main_capital else R.string.qt_block_capital_net_inflow,
                            parseFloat)
                }
                setInflowText(parseFloat)
            }

            if (isPartTreeView) {
                spanText.textSize = if (i < averageSize) IContentProvider.MAX_TEXT_SIZE_OUT else IContentProvider.MIN_TEXT_SIZE_OUT
            } else {
                spanText.textSize = (when {
                    i < averageSize -> IContentProvider.MAX_TEXT_SIZE
                    i < averageSize * 2 -> IContentProvider.MID_TEXT_SIZE
                    else -> IContentProvider.MIN_TEXT_SIZE
                })
            }
            list.add(spanText)
        }
        return list
    }

    /**
     * The second string of each entry is the flow field code passed to the listener.
     */
    fun getCheckedCapitalInflow(): List<Array<String>> {
        return listOf(Array(2) {
            when (it) {
                0 -> ResourceUtils.getString(R.string.qt_capital_flow)
                else -> "fundNetInAmount"
            }
        }, Array(2) {
            when (it) {
                0 -> ResourceUtils.getString(R.string.qt_main_capital_inflow)
                else -> "mainFundFlowIn"
            }
        })
    }

    /**
     * Day codes are the day counts as strings, with "0" paired with the today label.
     */
    fun getCheckedDays(): List<Array<String>> {
        return listOf(Array(2) {
            when (it) {
                0 -> ResourceUtils.getString(R.string.qt_inflow_today)
                else -> "0"
            }
        }, Array(2) {
            when (it) {
                0 -> ResourceUtils.getString(R.string.qt_days_number, 5)
                else -> "5"
            }
        }, Array(2) {
            when (it) {
                0 -> ResourceUtils.getString(R.string.qt_days_number, 20)
                else -> "20"
            }
        }, Array(2) {
            when (it) {
                0 -> ResourceUtils.getString(R.string.qt_days_number, 60)
                else -> "60"
            }
        })
    }

    private fun createAdapter(activity: Activity?, target: TextView, tittle: List<Array<String>>, listener: ItemClickListener<String>)
            : HeaderFooterAdapter<Array<String>> {
        return object : HeaderFooterAdapter<Array<String>>(activity, tittle, R.layout.c_pop_item) {
            override fun convert(helper: ItemViewHolder, item: Array<String>) {
                val title = helper.findView<TextView>(R.id.text)
                title.text = item[0]
                val tag = target.tag
                // A missing tag counts as position 0, so the first row is preselected until the
                // user picks another one.
                val isSelected = (if (tag == null) 0 else StringUtils2.parseIntOrZero(tag.toString())) == helper.position
                title.isSelected = isSelected
                val view = helper.findView<View>(R.id.divider)
                view.visibility = if (helper.position == tittle.size - 1) View.GONE else View.VISIBLE
                title.setOnClickListener {
                    // The position is written back to the tag before the listener runs, so the
                    // next time the menu opens it marks this row.
                    target.tag = helper.position
                    target.text = item[0]
                    listener?.onItemClick(item[1], helper.position)
                }

            }
        }
    }

    interface ItemClickListener<E> {
        fun onItemClick(item: E, position: Int)
    }
}
