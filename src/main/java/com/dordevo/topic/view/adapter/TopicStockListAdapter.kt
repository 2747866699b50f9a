/*
 * Shows a RecyclerView list of stock cards with name, code, market icon, optional selection
 * reason, price, change and a watchlist add or remove button. setData replaces the rows and
 * redraws everything, while updateQuotes merges price snapshots into a cache keyed by code and
 * notifies matching rows, passing the quote as a payload. The payload overload then updates only
 * the price views, and a full bind reads the same cache, so recycled rows still get the latest
 * known price. The watchlist button keeps its state in the view tag and changes it only after the
 * asynchronous add or remove reports success.
 */
package com.dordevo.topic.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.platformcomm.platform.bean.Status.StockUrlObjects
import com.dordevo.topic.R
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.MarketIconMapper
import com.dordevo.stock.core.WatchList
import com.draledor.common.tools.ResourceUtils
import hr.ResultCallback
import router.ProviderHub

class TopicStockListAdapter(private val context: Context) : RecyclerView.Adapter<TopicStockListAdapter.StockViewHolder>() {

    /**
     * Rows in display order; adapter positions index straight into this list, so it changes only
     * through setData, which then notifies a full redraw.
     */
    private val stocks = ArrayList<StockUrlObjects>()
    /**
     * Latest quote per code, filled by updateQuotes and read on full binds; setData does not clear
     * it, so cached quotes are reapplied to new rows with the same code.
     */
    private val quotes = HashMap<String, StockEntity>()

    override fun getItemCount(): Int = stocks.size

    fun setData(newStocks: List<StockUrlObjects>?) {
        stocks.clear()
        newStocks?.let {
            stocks.addAll(it)
        }
        notifyDataSetChanged()
    }

    /**
     * Every row whose code has any cached quote is notified, not only rows in this batch: once a
     * quote for A is cached, a later update carrying only B refreshes both A's and B's rows.
     * Matching relies on a quote's securityCode equalling a row's code.
     */
    fun updateQuotes(quotes: List<StockEntity>) {
        if (quotes.isEmpty()) return

        // 1. 将新数据存入缓存 Map
        quotes.forEach { this.quotes[it.securityCode] = it }

        // 2. 遍历当前列表，如果缓存中有该行的行情，则刷新该行
        stocks.forEachIndexed { index, stock ->
            val newQuote = this.quotes[stock.code]
            if (newQuote != null) {
                // 使用 payload 部分刷新
                notifyItemChanged(index, newQuote)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StockViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.tp_item_stock_card_new, parent, false)
        return StockViewHolder(view)
    }

    /**
     * Full bind sets the static card fields, then the cached price or dashes, so a recycled view
     * never keeps the previous row's price.
     */
    override fun onBindViewHolder(holder: StockViewHolder, position: Int) {
        val stock = stocks[position]
        holder.bind(stock)
        // 全量绑定时，尝试从缓存读取最新价格
        val cachedQuote = quotes[stock.code]
        if (cachedQuote != null) {
            holder.bindQuote(cachedQuote)
        } else {
            holder.bindEmptyQuote()
        }
    }

    // 处理局部刷新 Payload
    override fun onBindViewHolder(holder: StockViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            // Only the newest payload is checked. An empty list or any other payload type falls
            // through to a full bind.
            val payload = payloads[payloads.size - 1]
            if (payload is StockEntity) {
                // 如果 payload 是 StockEntity，说明是行情更新，只更新价格部分
                holder.bindQuote(payload)
                return
            }
        }
        // 其他情况走默认逻辑
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Inner so it can use the adapter's context for colors and navigation.
     */
    inner class StockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val stockNameText: TextView = itemView.findViewById(R.id.tv_stockName)
        private val marketIcon: ImageView = itemView.findViewById(R.id.iv_marketIcon)
        private val stockCodeText: TextView = itemView.findViewById(R.id.tv_stockCode)
        private val watchlistButton: ImageView = itemView.findViewById(R.id.search_image)
        private val priceText: TextView = itemView.findViewById(R.id.tv_price)
        private val limitText: TextView = itemView.findViewById(R.id.tv_limit)
        private val reasonText: TextView = itemView.findViewById(R.id.tv_reason)
        /**
         * Row this holder currently shows; watchlist callbacks compare it by reference to skip
         * icon changes after the holder was rebound to another row.
         */
        private var boundStock: StockUrlObjects? = null

        fun bind(stock: StockUrlObjects) {
            boundStock = stock
            stockNameText.text = stock.name
            stockCodeText.text = stock.code
            // Any exception from parsing the type or looking up the icon is swallowed so the rest
            // of the card still binds.
            try {
                val dataType = TextFormatUtils.parseIntOrZero(stock.dataType)
                marketIcon.setImageResource(MarketIconMapper.getMarketIcon(dataType, ""))
            } catch (_: Exception) { }

            // The text is cleared as well as hidden, so a recycled view carries no stale reason.
            if (stock.selectionReason.isNullOrEmpty()) {
                reasonText.visibility = View.GONE
                reasonText.text = ""
            } else {
                reasonText.visibility = View.VISIBLE
                reasonText.text = stock.selectionReason
            }

            // Click listeners are reset on every bind and capture this stock, replacing those from
            // the holder's previous row.
            bindWatchlistState(stock)
            itemView.setOnClickListener { openStockDetail(stock) }
        }

        // 只更新价格与涨跌幅的文本和颜色
        fun bindQuote(entity: StockEntity) {
            // Both texts take their color from the change value highAndLowLimited, not from the
            // price itself.
            priceText.text = entity.lastPrice
            val highAndLowLimited = entity.highAndLowLimited
            limitText.text = TextFormatUtils.signedIfPositive(TextFormatUtils.appendPercentOrFallback(highAndLowLimited, "--"), "--")
            priceText.setTextColor(ColorUtils2.getTextColor(context, highAndLowLimited))
            limitText.setTextColor(ColorUtils2.getTextColor(context, highAndLowLimited))
        }

        /**
         * Membership is read from the provider on each bind; the tag written here is the only
         * state onWatchlistClick checks, null meaning listed and "add" meaning not listed.
         */
        fun bindWatchlistState(stock: StockUrlObjects) {
            val dataType = TextFormatUtils.parseIntOrZero(stock.dataType)
            val inWatchlist = ProviderHub.getWatchlistCoreProvider().isInWatchlist(
                stock.code,
                dataType
            )
            if (inWatchlist) {
                watchlistButton.setImageResource(R.drawable.icon_delete_stock)
                watchlistButton.tag = null
            } else {
                watchlistButton.setImageResource(R.drawable.icon_add_stock)
                watchlistButton.tag = "add"
            }
            // dataType is parsed once here and captured for the click.
            watchlistButton.setOnClickListener { onWatchlistClick(stock, dataType) }
        }

        /**
         * Dashes for rows with no cached quote, colored by whatever the color lookup returns for
         * the string 0.0.
         */
        fun bindEmptyQuote() {
            priceText.text = "--"
            limitText.text = "--"
            priceText.setTextColor(ColorUtils2.getTextColor(context, "0.0"))
            limitText.setTextColor(ColorUtils2.getTextColor(context, "0.0"))
        }

        /**
         * The icon flips only in the success callback and only if the holder still shows the same
         * stock object; after setData supplies new objects an older callback no longer matches,
         * and the next bind reads membership afresh.
         */
        private fun onWatchlistClick(stock: StockUrlObjects, dataType: Int) {
            if (watchlistButton.tag == null) {
                removeStock(stock.code, dataType) { if (boundStock === stock) showAddIcon() }
            } else {
                addStock(stock.code, stock.name, dataType) { if (boundStock === stock) showDeleteIcon() }
            }
        }

        private fun showAddIcon() {
            watchlistButton.setImageResource(R.drawable.icon_add_stock)
            watchlistButton.tag = "add"
        }

        private fun showDeleteIcon() {
            watchlistButton.setImageResource(R.drawable.icon_delete_stock)
            watchlistButton.tag = null
        }

        /**
         * Navigation builds a fresh StockBaseInfo from the row's code, name and parsed type.
         */
        private fun openStockDetail(stock: StockUrlObjects) {
            val stockInfo = StockBaseInfo().apply {
                stockCode = stock.code
                stockName = stock.name
                dataType = TextFormatUtils.parseIntOrZero(stock.dataType)
            }
            ProviderHub.openQuotesDetail(context, stockInfo)
        }

        /**
         * On success the icon callback runs before the toast; on failure only the returned message
         * is shown and the icon keeps its add state, so the user can tap again.
         */
        private fun addStock(windCode: String, stockName: String, dataType: Int, success: () -> Unit) {
            if (MarketIconMapper.isBond(dataType)) {
                ProviderHub.getWatchlistCoreProvider().addToWatchlistWithName(windCode, dataType, stockName, object : ResultCallback<Any> {
                    override fun onSuccess(result: Any) {
                        success()
                        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.addSuccess))
                    }

                    override fun onFailed(code: String?, msg: String?) {
                        ToastUtil.showShortText(msg)
                    }
                })
                return
            }

            ProviderHub.getWatchlistCoreProvider().addToWatchlistWithName(windCode, dataType, stockName, object : ResultCallback<Any> {
                override fun onSuccess(result: Any) {
                    success()
                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.addSuccess))
                }

                override fun onFailed(code: String?, msg: String?) {
                    ToastUtil.showShortText(msg)
                }
            })
        }

        /**
         * Same success and failure handling as addStock, but removal goes through WatchList rather
         * than the provider.
         */
        private fun removeStock(windCode: String, dataType: Int, success: () -> Unit) {
            WatchList.deleteStockCode("1", windCode, dataType, object : ResultCallback<Any> {
                override fun onSuccess(result: Any) {
                    success()
                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.deleteSuccess))
                }

                override fun onFailed(code: String?, msg: String?) {
                    ToastUtil.showShortText(msg)
                }
            })
        }
    }
}
