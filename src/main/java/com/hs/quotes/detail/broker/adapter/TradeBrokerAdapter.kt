/*
 * Feeds a broker queue into a RecyclerView that draws three row kinds: price-level stall rows for
 * entities of type "T", two-column broker number and name rows, and single broker-number cards
 * when mode is "C". Callers set market, side, lot size and stock code through the setters, then
 * push lists through setDataChange, which stores them in a locked pending list and calls
 * notifyData. notifyData computes a DiffUtil result on a background dispatcher, then on the main
 * thread swaps the adapter data and dispatches it, dropping results made stale by a newer call.
 * Binding colours broker numbers that match a per-member highlight file, or that match the pre-IPO
 * broker number for gray-listed stocks.
 */
package com.hs.quotes.detail.broker.adapter

import adapter.HeaderFooterAdapter
import adapter.HeaderFooterAdapter.Holder
import adapter.ItemViewHolder
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.quote.biz.broker.bean.BrokerEntity
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.bean.PreferBrokerEntity
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.FileCacheUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.ext.convertToInt
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.ui.market.util.HiddenUtil
import com.draledor.stock.ui.quotes.com.NumberConfig
import common.json.JsonParser
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TradeBrokerAdapter(private val context2: Context?) : HeaderFooterAdapter<BrokerEntity>(context2, 0) {
    /**
     * When true, rows use the left-side (bid) drawable, background and padding; when false, they
     * use the right-side (ask) ones.
     */
    private var leftAligned = false
    /**
     * Read only by isHighLight, to decide whether the stock is gray-listed.
     */
    private var stockCode: String? = null
    /**
     * Market type checked through StockCodeUtils and passed to NumberConfig.formatOriginal; it
     * decides how a stall row lays out its quantity and order count.
     */
    private var dataType = 0

    /**
     * 是否已用当前模式和档位完成首次数据填充
     */
    var isInitDone: Boolean = false
    /**
     * Lot size passed to NumberConfig.formatOriginal whenever a stall quantity is formatted.
     */
    private var lotSizeOption: Long = 100
    /**
     * Broker numbers to highlight for non-gray stocks; null or empty means no such row is
     * highlighted.
     */
    private var highLightList: List<Int?>? = null

    init {
        // Loads the list once at construction; later changes to the file take effect only after
        // refreshHighLightList.
        refreshHighLightList()
    }

    /**
     * "C" turns every non-"T" row into a grid card; any other value uses the two-column trade row.
     */
    var mode: String = "B"
    /**
     * Only compared in setDataChange to clear isInitDone when the level count changes; no binding
     * reads it.
     */
    private var stallNumber = "10".convertToInt()

    /**
     * Reference price for ColorUtils2.getRateColor when colouring stall prices; setDataChange
     * stores null as empty.
     */
    var preClosePrice: String = ""

    private val bidDrawable = ResourceUtils.getDrawable(context2, R.drawable.btn_bid)
    private val askDrawable = ResourceUtils.getDrawable(context2, R.drawable.btn_ask)
    private val leftFirstBgColor = ResourceUtils.getColor(R.color.cm_stall_left_first_bg)
    private val rightFirstBgColor = ResourceUtils.getColor(R.color.cm_stall_right_first_bg)
    private val firstPadding = ResourceUtils.getDimensionOffset(R.dimen.qt_detail_stall_padding)
    private val centerPadding = ResourceUtils.getDimensionOffset(R.dimen.qt_detail_stall_center_padding)
    private val leftBgColor = ResourceUtils.getColor(R.color.cm_stall_left_bg)
    private val rightBgColor = ResourceUtils.getColor(R.color.cm_stall_right_bg)

    /**
     * Reused by every partial bind to merge payloads; it is cleared at the start of each call, so
     * its contents are only valid during that call.
     */
    val bundle: Bundle = Bundle()

    private val accentColor = ResourceUtils.getColor(R.color.hs_accent)
    private val textPrimaryColor = ResourceUtils.getColor(R.color.hs_text_primary)

    fun setLeftAligned(leftAligned: Boolean) {
        this.leftAligned = leftAligned
    }

    fun setStockCode(stockCode: String?) {
        this.stockCode = stockCode
    }

    fun setDataType(dataType: Int) {
        this.dataType = dataType
    }

    fun setLotSizeOption(lotSizeOption: Long) {
        this.lotSizeOption = lotSizeOption
    }

    /**
     * Left empty because all binding is done in the onBindViewHolder overrides.
     */
    override fun convert(helper: ItemViewHolder?, item: BrokerEntity?) {
    }

    /**
     * Type 0 is checked before mode, so stall rows keep their layout in grid mode; a position with
     * no item falls back to type 1.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position) ?: return 1
        return if (item.type == "T") {
            0
        } else if (mode == "C") {
            2
        } else {
            1
        }
    }

    /**
     * Pending list written by setDataChange under its own lock; notifyData copies it for the diff
     * and then moves it into the adapter data.
     */
    private val entities: MutableList<BrokerEntity?> = ArrayList()

    /**
     * A null or empty list keeps the previous entities, so the call then only re-diffs with the
     * new price and settings.
     */
    fun setDataChange(
        list: List<BrokerEntity?>?, mode: String, stall: Int, preClosePrice: String?
    ) {
        this.preClosePrice = preClosePrice ?: ""
        if (!list.isNullOrEmpty()) {
            synchronized(entities) {
                entities.clear()
                entities.addAll(list)
            }
        }
        // A change of mode or of level count makes the next notify replace the data as a first
        // fill again.
        if (this.mode != mode) {
            this.mode = mode
            this.isInitDone = false
        }
        if (this.stallNumber != stall) {
            this.stallNumber = stall
            this.isInitDone = false
        }
        notifyData()
    }

    /**
     * Each launched diff remembers this counter's value and applies its result only if no later
     * notifyData call has bumped it.
     */
    private var notifyGeneration = 0

    private fun notifyData() {
        // Settings are captured now, so the background diff uses this call's values even if
        // setters run before it finishes.
        val generation = ++notifyGeneration
        val preClose = this.preClosePrice
        val type = this.dataType
        val lotSize = this.lotSizeOption
        val initDone = this.isInitDone
        ScopeConfig.globalScope.launch(Dispatchers.Default) {
            val diffResult = buildDiffResult(type, lotSize, preClose, initDone)
            withContext(Dispatchers.Main) {
                // A newer call has been made since this diff started, so only its result applies.
                if (generation != notifyGeneration) return@withContext
                // First fill: data is replaced and isInitDone set only when entities is non-empty;
                // with an empty pending list the flag stays false and the next call tries again.
                if (!this@TradeBrokerAdapter.isInitDone) {
                    if (entities.isNotEmpty()) {
                        this@TradeBrokerAdapter.replaceData(entities, true)
                        this@TradeBrokerAdapter.isInitDone = true
                    }
                } else {
                    this@TradeBrokerAdapter.replaceData(entities, false)
                }
                // The diff was computed against the data as it stood before this swap, so
                // dispatching it tells RecyclerView how old rows map to the new ones.
                diffResult.dispatchUpdatesTo(this@TradeBrokerAdapter)
            }
        }
    }

    private fun buildDiffResult(
        dataType: Int,
        lotSizeOption: Long,
        preClosePrice: String?,
        isInitDone: Boolean,
    ): DiffUtil.DiffResult {
        // The copy is taken under the lock so setDataChange can clear entities while this loop
        // runs; it is shallow, so the fields written below land on the same objects the rows show.
        val snapshot = synchronized(entities) { ArrayList(entities) }
        for (entity in snapshot) {
            // Formatted quantity and price colour are cached only once the first fill is done;
            // until then bindStallHolder computes them during binding.
            if (isInitDone && entity is PreferBrokerEntity && entity.entity != null) {
                entity.formatOriginal = NumberConfig.formatOriginal(
                    entity.entity?.price,
                    entity.entity?.aggregateQuantity0,
                    dataType,
                    lotSizeOption
                )
                entity.currentPriceColor = ColorUtils2.getRateColor(
                    context2,
                    preClosePrice,
                    entity.entity?.price
                )
            }
        }
        val diffCallback = BrokerDiffCallBack()
        // Old list is a copy of the adapter's current data; with detectMoves true, reordered rows
        // can be reported as moves instead of removals and insertions.
        diffCallback.oldList = ArrayList(data)
        diffCallback.newList = snapshot
        val diffResult = DiffUtil.calculateDiff(diffCallback, true)
        return diffResult
    }

    /**
     * Maps the types from getItemViewType to layouts: 0 is the stall row, 2 the broker card,
     * anything else the trade row.
     */
    override fun getItemLayoutId(type: Int): Int {
        return when (type) {
            0 -> {
                com.hs.quotes.detail.R.layout.qd_item_trade_stall
            }

            2 -> {
                R.layout.broker_card_view
            }

            else -> {
                R.layout.item_for_tradingbrokers
            }
        }
    }
    /**
     * Receives clicks on grid cards only; the other row types get no listener here.
     */
    private var itemClickListener: ((position:Int,view: View)->Unit)?=null

    fun setItemClickListener(listener: (position:Int,view: View)->Unit){
        itemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(context2)
        val layoutId = getItemLayoutId(viewType)
        val v = inflater.inflate(layoutId, parent, false)
        when (viewType) {
            0 -> {
               return  StallHolder(v)
            }

            2 -> {
                val gridHolder = GridHolder(v)
                // The position is read when the click happens, so it still matches after diffs
                // have moved the card.
                v.onMultiClickWithDefaults { itemClickListener?.invoke(gridHolder.absoluteAdapterPosition, v) }
                return gridHolder
            }
            else -> return TradeHolder(v)
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val viewType = getItemViewType(position)
        when (viewType) {
            0 -> bindStallHolder(holder, position)
            2 -> bindGridHolder(holder, position)
            else -> bindTradeHolder(holder, position)
        }
    }

    private fun bindGridHolder(holder: Holder, position: Int) {
        if (holder !is GridHolder) return
        // Colours alternate by position parity: even positions get leftBgColor, odd ones
        // rightBgColor, e.g. position 3 uses rightBgColor.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(leftBgColor)
        } else {
            holder.itemView.setBackgroundColor(rightBgColor)
        }
        val entity = data[position]
        // A null entry blanks the text but leaves the previous text colour in place.
        if (entity == null) {
            holder.tv1.text = ""
            return
        }
        val highlighted = isHighLight(entity.item)
        applyHighLightColor(highlighted, holder.tv1, null)
        holder.tv1.text = entity.item
    }

    private fun bindTradeHolder(holder: Holder, position: Int) {
        if (holder !is TradeHolder) return
        // Left side indents the broker number by firstPadding, right side by centerPadding.
        if (leftAligned) {
            holder.itemView.setBackgroundColor(leftBgColor)
            (holder.tv1.layoutParams as ConstraintLayout.LayoutParams).marginStart =
                firstPadding
        } else {
            holder.itemView.setBackgroundColor(rightBgColor)
            (holder.tv1.layoutParams as ConstraintLayout.LayoutParams).marginStart =
                centerPadding
        }
        val entity = data[position]
        if (entity == null) {
            holder.tv1.text = ""
            holder.tv2.text = ""
            return
        }
        val highlighted = isHighLight(entity.item)
        applyHighLightColor(highlighted, holder.tv1, holder.tv2)
        holder.tv1.text = entity.item
        holder.tv2.text = entity.name
    }

    private fun bindStallHolder(holder: Holder, position: Int) {
        if (holder !is StallHolder) return
        if (leftAligned) {
            // Left side pairs the bid drawable with firstPadding before the number and
            // centerPadding after the orders; the right side swaps the drawable and the two
            // paddings.
            holder.currentNumber.background = bidDrawable
            val layoutParams = holder.currentNumber.layoutParams
            if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams.marginStart = firstPadding
            }
            (holder.current_orders.layoutParams as LinearLayout.LayoutParams).marginEnd =
                centerPadding
            holder.itemView.setBackgroundColor(leftFirstBgColor)
        } else {
            holder.currentNumber.background = askDrawable
            val layoutParams = holder.currentNumber.layoutParams
            if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams.marginStart = centerPadding
            }
            (holder.current_orders.layoutParams as LinearLayout.LayoutParams).marginEnd =
                firstPadding
            holder.itemView.setBackgroundColor(rightFirstBgColor)
        }

        val item = data[position]
        // Placeholder row when there is no level data: the number shows itemOriginal, or 1 when
        // that is null, or "-" when the whole item is null.
        if (item?.entity == null) {
            holder.currentNumber.text = if (item == null) "-" else (item.itemOriginal ?: 1).toString()
            holder.currentPrice.text = "-"
            holder.currentPrice.setTextColor(textPrimaryColor)
            // Hong Kong placeholders are split over two views so together they read "--(--)";
            // other markets leave the total empty and show "--" in orders.
            if (StockCodeUtils.isHkMarket(dataType)) {
                holder.current_total.text = "--("
                holder.current_orders.text = "--)"
            } else {
                holder.current_total.text = ""
                holder.current_orders.text = "--"
            }
            return
        }
        val temp = item?.entity
        // The price is set again on the next line with a "--" fallback for empty values.
        holder.currentNumber.text = temp?.priceLevel
        holder.currentPrice.text = temp?.price
        holder.currentPrice.text = TextFormatUtils.fallbackIfEmpty(temp?.price, "--")

        // A price that parses to zero gets the primary colour; any other price is coloured by
        // comparing it with preClosePrice.
        if (TextFormatUtils.parseFloatOrZero(temp?.price) == 0f) {
            holder.currentPrice.setTextColor(textPrimaryColor)
        } else {
            val rateColor = ColorUtils2.getRateColor(
                context2,
                preClosePrice, temp?.price
            )
            holder.currentPrice.setTextColor(rateColor)
        }
        // US and third-market rows show only the formatted quantity, in current_orders, with no
        // order count.
        if (StockCodeUtils.isUsMarket(dataType)) {
            val formatOrders: String? =
                if (item is PreferBrokerEntity && !item.formatOriginal.isNullOrEmpty()) {
                    item.formatOriginal
                } else {
                    NumberConfig.formatOriginal(
                        temp?.price,
                        temp?.aggregateQuantity0,
                        dataType,
                        lotSizeOption
                    )
                }
            holder.current_orders.text = formatOrders
        } else if (StockCodeUtils.isThirdMarket(dataType)) {
            val formatOrders: String? =
                if (item is PreferBrokerEntity && !item.formatOriginal.isNullOrEmpty()) {
                    item.formatOriginal
                } else {
                    NumberConfig.formatOriginal(
                        temp?.price,
                        temp?.aggregateQuantity0,
                        dataType,
                        lotSizeOption
                    )
                }
            holder.current_orders.text = formatOrders
        } else {
            // Other markets split the text over two views, e.g. formatted quantity Q and 3 orders
            // give "Q(" and "3)", read side by side as "Q(3)".
            var formatOrders: String? = ""
            if (item is PreferBrokerEntity && !item.formatOriginal.isNullOrEmpty()) {
                formatOrders = item.formatOriginal + "("
            } else {
                formatOrders = NumberConfig.formatOriginal(
                    temp?.price,
                    temp?.aggregateQuantity0,
                    dataType,
                    lotSizeOption
                ) + "("
            }
            holder.current_total.text = formatOrders
            holder.current_orders.text = temp?.numberOfOrders.toString() + ")"
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int, payloads: List<Any>) {
        System.currentTimeMillis()
        // Without payloads, the row gets a full bind through super.
        if (payloads.isNullOrEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // Payloads are merged in order, so for a repeated key the newest value wins.
        bundle.clear()
        for (payload in payloads) {
            if (payload is Bundle) {
                bundle.putAll(payload)
            }
        }
        val viewType = getItemViewType(position)
        when (viewType) {
            // Stall rows ignore partial updates and keep what the last full bind drew.
            0 -> {}

            // Grid cards react only to ITEM, and the highlight is checked again because the broker
            // number changed.
            2 -> {
                val gridHolder = holder as GridHolder
                for (key in bundle.keySet()) {
                    if (key == "ITEM") {
                        val item = bundle.getString("ITEM")
                        gridHolder.tv1.text = item
                        val highlighted = isHighLight(item)
                        applyHighLightColor(highlighted, gridHolder.tv1, null)
                    }
                }
            }

            else -> {
                val trHolder = holder as TradeHolder
                for (key in bundle.keySet()) {
                    if (key == "ITEM") {
                        val item = bundle.getString("ITEM")
                        trHolder.tv1.text = item
                        val highlighted = isHighLight(item)
                        applyHighLightColor(highlighted, trHolder.tv1, trHolder.tv2)
                    } else if (key == "NAME") {
                        val name = bundle.getString("NAME")
                        trHolder.tv2.text = name
                    }
                }
            }
        }
    }

    /**
     * 判别某一item是否为高亮行情。
     * - 如果是置灰股票，则使用港股preIPO,券商号判定。
     * - 如果为非置灰股票，已对比的方式对齐号判定。
     *
     * @param itemValue 券商号。
     * @return 是否高亮。
     */
    private fun isHighLight(itemValue: String?): Boolean {
        // Blank or null broker numbers are never highlighted.
        if (itemValue.isNullOrBlank()) {
            return false
        }
        // Gray stocks compare the trimmed text exactly, e.g. " 1234 " matches a configured "1234";
        // other stocks parse the text to an integer and look it up in highLightList.
        if (HiddenUtil.isGray(stockCode)) {
            val preIpoBrokerNumber = AppConfigBean.getHsPreIpoBrokerNumber()
            val trimmed = itemValue.trim { it <= ' ' }
            return preIpoBrokerNumber == trimmed
        } else {
            val brokerNumber = TextFormatUtils.parseIntOrZero(itemValue)
            if (!highLightList.isNullOrEmpty() && highLightList!!.contains(brokerNumber)) {
                return true
            }
        }
        return false
    }

    /**
     * tv2 is optional so that grid cards, which have a single text view, share the same colouring.
     */
    private fun applyHighLightColor(highlighted: Boolean, tv1: TextView, tv2: TextView?) {
        if (highlighted) {
            tv1.setTextColor(accentColor)
            tv2?.setTextColor(accentColor)
        } else {
            tv1.setTextColor(textPrimaryColor)
            tv2?.setTextColor(textPrimaryColor)
        }
    }

    /**
     * Public so callers can reload after the file changes; rows already bound keep their old
     * colours until they are bound again.
     */
    fun refreshHighLightList() {
        highLightList = loadHighLightList()
    }

    private fun loadHighLightList(): List<Int?> {
        val memberId = HSUserManager.memberID
        val fileSuffix = "broker_high_light.json"
        // One file per member: its name is the member id followed by the suffix, inside the app's
        // files directory, so each user reads their own list.
        val file = File(AppGlobals.getContext().getFilesDir(), memberId + fileSuffix)
        val jsonString = FileCacheUtils.readFileToString(file)
        val highLightList: MutableList<Int?> = JsonParser.parseArray(jsonString, Int::class.java)
        return highLightList
    }

    /**
     * Two-column row holder; its views are looked up once, through the base holder's helper.
     */
    private class TradeHolder(itemView: View) : Holder(itemView) {
        var tv1: TextView = helper.retrieveView(R.id.tv1)
        var tv2: TextView = helper.retrieveView(R.id.tv2)
    }


    /**
     * Stall row holder: level number, price, and the quantity and order-count pair.
     */
    private class StallHolder(itemView: View) : Holder(itemView) {
        var currentNumber: TextView = helper.retrieveView(R.id.current_number)
        var currentPrice: TextView = helper.retrieveView(R.id.current_price)
        var current_orders: TextView = helper.retrieveView(R.id.current_orders)
        var current_total: TextView = helper.retrieveView(R.id.current_total)
    }


    /**
     * Grid card holder, showing the broker number only.
     */
    private class GridHolder(itemView: View) : Holder(itemView) {
        var tv1: TextView = helper.retrieveView(R.id.tv1)
    }

    companion object
}
