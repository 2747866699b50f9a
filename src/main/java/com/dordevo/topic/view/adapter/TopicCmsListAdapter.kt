/*
 * Adapter for a RecyclerView that shows at most three news items. Each row has a title, an
 * optional corner tag, the release date and, when present, the item's first linked stock with its
 * quote. setData replaces the rows and rebinds them all. updateQuotes caches quotes in quoteMap,
 * which bind also reads, and sends the matching StockEntity as a payload. The payload overload of
 * onBindViewHolder then redraws only the quote text instead of the whole row. Clicking a row or
 * its stock area opens a page through ProviderHub.
 */
package com.dordevo.topic.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dordevo.platformcomm.platform.bean.CmsContent
import com.dordevo.topic.R
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.bean.quotation.StockBaseInfo

import java.util.HashMap

import router.ProviderHub

class TopicCmsListAdapter(private val context: Context) :
    RecyclerView.Adapter<TopicCmsListAdapter.CmsViewHolder>() {

    private val items = ArrayList<CmsContent.DataBean>()
    /**
     * Quotes keyed by security code. The map survives setData, and a later quote with the same
     * code overwrites the earlier one.
     */
    private val quoteMap = HashMap<String, StockEntity>()

    override fun getItemCount() = items.size

    fun setData(list: List<CmsContent.DataBean>?) {
        items.clear()
        // 最多保留3条
        list?.let {
            // Example: a list of 5 keeps its first 3 items, a list of 2 keeps both, and null
            // leaves the adapter empty.
            for (i in 0 until (if (list.size > 3) 3 else list.size)) {
                items.add(it[i])
            }
        }
        notifyDataSetChanged()
    }

    fun updateQuotes(quotes: List<StockEntity>) {
        // An empty quote list changes nothing and sends no notifications.
        if (quotes.isNotEmpty()) {
            for (quote in quotes) {
                quoteMap[quote.securityCode] = quote
            }
            for (i in items.indices) {
                val cmsContent = items[i]
                // Only the first linked stock of each item is matched against the quotes. Rows
                // with no match are not notified.
                if (cmsContent.cmsStocks != null && cmsContent.cmsStocks.isNotEmpty()) {
                    val stockCode = cmsContent.cmsStocks[0].stockCode
                    val quoteData = quoteMap[stockCode]
                    if (quoteData != null) {
                        notifyItemChanged(i, quoteData)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CmsViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.tp_layout_focus_topic_config_news, parent, false)
        return CmsViewHolder(view)
    }

    override fun onBindViewHolder(holder: CmsViewHolder, position: Int) {
        val cmsContent = items[position]
        holder.bind(cmsContent, quoteMap)
    }

    override fun onBindViewHolder(
        holder: CmsViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the newest payload is checked. Anything that isn't a StockEntity falls back to the
        // full bind through super.
        if (payloads.isNotEmpty()) {
            val first = payloads[payloads.size - 1]
            if (first is StockEntity) {
                holder.updateQuote(first)
            } else {
                // Passing a payload that is not a StockEntity to the base implementation makes
                // RecyclerView fall back to the two-argument onBindViewHolder, so the row gets a
                // full bind.
                super.onBindViewHolder(holder, position, payloads)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }


    /**
     * Declared inner so the holder can use the adapter's context for resources, colors and
     * navigation.
     */
    inner class CmsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val contentText: TextView = itemView.findViewById(R.id.newsContent)
        private val tagText: TextView = itemView.findViewById(R.id.newsTag)
        private val stockRoot: LinearLayout = itemView.findViewById(R.id.newsStockRoot)
        private val stockNameText: TextView = itemView.findViewById(R.id.newsStockName)
        private val stockLimitText: TextView = itemView.findViewById(R.id.newsStockLimit)
        private val dateText: TextView = itemView.findViewById(R.id.newsDate)

        fun bind(
            cmsContent: CmsContent.DataBean,
            quoteMap: HashMap<String, StockEntity>
        ) {
            contentText.setText(cmsContent.title)
            // The left margin of the stock area depends on the tag: 3 dp when the tag is shown, 0
            // when it is gone.
            val layoutParams = stockRoot.layoutParams as LinearLayout.LayoutParams
            if (TextFormatUtils.isNonBlank(cmsContent.cornerFlag)) {
                tagText.visibility = View.VISIBLE
                tagText.text = cmsContent.cornerFlag
                layoutParams.leftMargin = UiUtil.dipToPxInt(3)
            } else {
                tagText.visibility = View.GONE
                layoutParams.leftMargin = 0
            }
            // marginStart is copied from leftMargin so the same spacing applies whichever of the
            // two the layout resolves.
            layoutParams.marginStart = layoutParams.leftMargin
            // Assigning the params back makes the view pick up the changed margin.
            stockRoot.layoutParams = layoutParams

            if (cmsContent.cmsStocks != null && cmsContent.cmsStocks.size > 0) {
                stockRoot.visibility = View.VISIBLE
                val cmsStock = cmsContent.cmsStocks[0]
                stockNameText.text = cmsStock.stockName
                val quoteData = quoteMap[cmsStock.stockCode]
                if (quoteData != null) {
                    updateQuote(quoteData)
                } else {
                    // When no quote is cached yet, the row shows "--" and takes its color from the
                    // string "0.0".
                    stockLimitText.text = "--"
                    stockLimitText.setTextColor(
                        ColorUtils2.getTextColor(
                            context,
                            "0.0"
                        )
                    )
                }
                // The listener is set again on every bind because holders are recycled. This way
                // it always captures the stock of the item currently bound.
                stockRoot.setOnClickListener { v: View? ->
                    val stockBaseInfo = StockBaseInfo()
                    stockBaseInfo.stockCode = cmsStock.stockCode
                    stockBaseInfo.stockName = cmsStock.stockName
                    stockBaseInfo.dataType = cmsStock.dataType
                    ProviderHub.openQuotesDetail(
                        context,
                        stockBaseInfo
                    )
                }
            } else {
                stockRoot.visibility = View.GONE
            }

            dateText.text = cmsContent.releasedDate

            // The click target is reset on each bind for the same reason, so a recycled row opens
            // the current item's contentUrl.
            itemView.setOnClickListener { v: View? ->
                ProviderHub.openLiveUrl(context, cmsContent.contentUrl)
            }
        }

        /**
         * Used both by a full bind, when a cached quote exists, and by a payload bind after
         * updateQuotes, so both paths format the quote the same way.
         */
        fun updateQuote(entity: StockEntity) {
            val limitAndLow = entity.highAndLowLimited
            val limitAndLowStr = TextFormatUtils.appendPercentOrFallback(limitAndLow, "--")
            // The raw highAndLowLimited value goes through two TextFormatUtils calls, each with
            // "--" as its fallback, to form the text. The same raw value, not the formatted text,
            // picks the color.
            stockLimitText.text = TextFormatUtils.signedIfPositive(limitAndLowStr, "--")
            stockLimitText.setTextColor(ColorUtils2.getTextColor(context, limitAndLow))
        }
    }
}
