/*
 * Shows a quote's broker queue in a RecyclerView as three kinds of row: price-level rows for
 * entries typed "T", a grid of broker numbers when mode is "C", and number-and-name rows
 * otherwise. Callers push each update through setDataChange, which stores a copy of the list and
 * the settings. notifyData then computes a DiffUtil result on a background coroutine and applies
 * it on the main thread, but only if no newer update has started since. Broker numbers are
 * highlighted against a per-member list read from a JSON file in app storage, or against one
 * configured number for gray-market symbols. Partial binds use Bundle payloads keyed "ITEM" and
 * "NAME" to change only the number and name texts.
 */
package com.dordevo.quotes.ui.detail.broker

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
import com.dordevo.common.utils.onMultiClick
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ColorUtil2
import com.draledor.common.tools.FileCacheUtils
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.bean.quotation.BrokerEntity
import com.draledor.stock.bean.quotation.TradeBrokerEntity
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.ext.toInt
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.ui.market.util.HiddenUtil
import com.draledor.stock.ui.quotes.com.NumberConfig

import common.json.JsonParser

import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.draledor.common.tools.TextFormatUtils

/**
 * Keeps two lists. The base adapter's data is what the views bind from. brokerEntities is the
 * newest list from setDataChange, and it replaces data only on the main thread, after its diff is
 * ready.
 */
internal class TradeBrokerAdapter(private val mContext: Context?) : HeaderFooterAdapter<BrokerEntity>(mContext, null) {
    /**
     * "C" selects the grid layout for rows not typed "T"; any other value gives the
     * number-and-name layout. A change of value in setDataChange also resets initDataFlag.
     */
    var mode: String = "B"
    var mSymbol: String? = null
    /**
     * Market code passed to CodeConverter, which decides how price-level quantities and order
     * counts are laid out, and to the quantity formatter.
     */
    var mDataType = 0
    /**
     * False until the first non-empty list has been applied. While it is true, notifyData also
     * precomputes formatted quantities and price colors, and later lists go through the other
     * replaceData branch.
     */
    var initDataFlag: Boolean = false
    private var itemClickListener: ((position: Int, view: View) -> Unit)? = null
    /**
     * Broker numbers to highlight, parsed from the member's JSON file; null or empty means nothing
     * is highlighted outside the gray-market case.
     */
    private var mHighLightList: List<Int>? = null
    /**
     * True draws price-level and name rows with the bid icon, the left colors and the outer left
     * margin; false uses the ask icon, the right colors and the center margin.
     */
    var reversed: Boolean = false
    /**
     * Reference price for price-color comparisons; setDataChange turns a null value into an empty
     * string.
     */
    var preClosePrice: String = ""
    /**
     * Only compared against the stall argument of setDataChange, where a different value resets
     * initDataFlag.
     */
    private var stall: Int = "10".toInt()
    private var brokerEntities: MutableList<BrokerEntity> = mutableListOf()
    /**
     * Bumped by every notifyData call, so a finished diff can tell whether a newer one has
     * started.
     */
    private var diffGeneration: Int = 0
    /**
     * Passed to the quantity formatter together with each price and quantity.
     */
    var lotSize: Long = 100L

    init {
        updateHighLightList()
    }

    companion object

    /**
     * Runs off the main thread. When isFirst is true, it caches the formatted quantity and the
     * price color against preClose on each price-level entry that has a quote, so the binders can
     * reuse them instead of formatting again. The diff compares a snapshot of the bound list with
     * the pending list, with move detection on.
     */
    private fun calculateDiff3(dataType: Int, lotSize: Long, preClose: String, isFirst: Boolean): DiffUtil.DiffResult {
        brokerEntities.forEach { brokerEntity ->
            if (isFirst && brokerEntity is TradeBrokerEntity && brokerEntity.entity != null) {
                brokerEntity.formatOriginal =
                    NumberConfig.formatOriginal(brokerEntity.entity.price, brokerEntity.entity.aggregateQuantity, dataType, lotSize)
                brokerEntity.currentPriceColor =
                    ColorUtil2.getRateColor(mContext, preClose, brokerEntity.entity.price)
            }
        }

        return DiffUtil.calculateDiff(BrokerDiffCallBack().apply {
            this.oldList = ArrayList(data)
            this.newList = ArrayList(brokerEntities)
        }, true)
    }

    /**
     * Empty or blank values are never highlighted. For gray-market symbols only the configured
     * number matches after trimming, so " 1234" matches "1234". Otherwise the text is parsed as an
     * integer, 0 if it isn't one, and looked up in the highlight list: "1234" is highlighted only
     * if 1234 is in that list.
     */
    private fun isHighLight(itemValue: String?): Boolean {
        if (itemValue.isNullOrBlank()) return false
        // fix:单独处理ipo手
        if (HiddenUtil.isGray(mSymbol)) {
            val hsPreIpoBrokerNumber = AppConfigBean.getHsPreIpoBrokerNumber()
            if (hsPreIpoBrokerNumber == itemValue.trim { it <= ' ' }) {
                return true
            }
            return false
        } else {
            val itemIntValue = StringUtils2.parseIntOrZero(itemValue)
            // 直接使用contains，内部会遍历比较
            return mHighLightList?.takeIf { it.isNotEmpty() }?.contains(itemIntValue) == true
        }
    }

    /**
     * Copies the fields it needs before launching, so the background diff uses this call's values
     * even if setDataChange runs again in the meantime.
     */
    private fun notifyData() {
        val localPreClose: String = preClosePrice
        val mData = mDataType
        val lotSizeTemp: Long = lotSize
        val isFirst: Boolean = initDataFlag
        val generation = ++diffGeneration
        ScopeConfig.globalScope.launch(Dispatchers.Default) {
            val diffResult = calculateDiff3(mData, lotSizeTemp, localPreClose, isFirst)
            withContext(Dispatchers.Main) {
                // A newer call has started its own diff, so this result is out of date.
                if (generation != diffGeneration) return@withContext
                // Before the first non-empty list arrives, an empty pending list leaves the bound
                // data unchanged; the diff is still dispatched.
                if (!initDataFlag) {
                    if (brokerEntities.isNotEmpty()) {
                        replaceData(brokerEntities, true)
                        initDataFlag = true
                    }
                } else {
                    replaceData(brokerEntities, false)
                }
                // Dispatched after replaceData, so RecyclerView sees the new data when it handles
                // the update events.
                diffResult.dispatchUpdatesTo(this@TradeBrokerAdapter)
            }
        }
    }

    /**
     * Number-and-name row: tv1 holds the broker number and tv2 the broker name.
     */
    private class TradeHolder(view: View) : Holder(view) {
        var tv1: TextView = helper.retrieveView(R.id.tv1) as TextView
        var tv2: TextView = helper.retrieveView(R.id.tv2) as TextView
    }

    /**
     * Price-level row: level, price, then the quantity and order-count texts.
     */
    private class StallHolder(view: View) : Holder(view) {
        var currentNumber: TextView = helper.retrieveView(R.id.current_number) as TextView
        var currentPrice: TextView = helper.retrieveView(R.id.current_price) as TextView
        var current_orders: TextView = helper.retrieveView(R.id.current_orders) as TextView
        var current_total: TextView = helper.retrieveView(R.id.current_total) as TextView
    }

    /**
     * Public so callers can reload the highlight file after it changes; visible rows keep their
     * old colors until they are rebound.
     */
    fun updateHighLightList() {
        mHighLightList = loadHighLightList()
    }

    /**
     * Grid cell holding only the broker number.
     */
    private class GridHolder(view: View) : Holder(view) {
        var tv1: TextView = helper.retrieveView(R.id.tv1) as TextView
    }

    /**
     * Left empty; binding goes through the onBindViewHolder overrides below.
     */
    override fun convert(helper: ItemViewHolder?, item: BrokerEntity?) {
    }

    /**
     * Entries typed "T" are price levels in every mode; a missing item falls back to type 1.
     */
    override fun getItemViewType(position: Int): Int {
        val brokerentity = getItem(position) ?: return 1
        return if (brokerentity.type == "T") {
            0
        } else if (mode == "C") {
            2
        } else {
            1
        }
    }

    /**
     * Maps the three view types from getItemViewType to layouts; any other type gets the name-row
     * layout.
     */
    override fun getItemLayoutId(viewType: Int): Int {
        return when (viewType) {
            0 -> R.layout.item_tenstalls_buy_sell
            2 -> R.layout.broker_card_view
            else -> R.layout.item_for_tradingbrokers
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(mContext)
        val view = inflater.inflate(getItemLayoutId(viewType), parent, false)
        return when (viewType) {
            0 -> StallHolder(view)
            2 -> {
                val gridHolder = GridHolder(view)
                // The listener and the position are read at click time, so a listener set later
                // still fires and the position follows moves. absoluteAdapterPosition is -1 while
                // the holder is being removed.
                view.onMultiClick {
                    itemClickListener?.run {
                        invoke(gridHolder.absoluteAdapterPosition, view)
                    }
                }
                gridHolder
            }
            else -> TradeHolder(view)
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        when (getItemViewType(position)) {
            0 -> bindStallHolder(holder, position)
            2 -> bindGridHolder(holder, position)
            else -> bindTradeHolder(holder, position)
        }
    }

    /**
     * Shared scratch bundle that is cleared and refilled on each payload bind, so its contents
     * hold only during that call.
     */
    val bundle = Bundle()

    /**
     * With no payloads, the base class does a full bind. Otherwise all Bundle payloads are merged,
     * later keys overwriting earlier ones, and only the texts named by "ITEM" and "NAME" are
     * updated; price-level rows ignore payloads.
     */
    override fun onBindViewHolder(holder: Holder, position: Int, payloads: MutableList<Any>) {
        System.currentTimeMillis()
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            bundle.clear()
            payloads.forEach {
                if (it is Bundle) {
                    bundle.putAll(it)
                }
            }
            when (getItemViewType(position)) {
                0 -> {}
                2 -> {
                    val gridHolder = holder as GridHolder
                    for (key in bundle.keySet()) {
                        if (key == "ITEM") {
                            val item = bundle.getString("ITEM")
                            gridHolder.tv1.text = item
                            applyTextColor(
                                isHighLight(item),
                                gridHolder.tv1
                            )
                        }
                    }
                }
                else -> {
                    val tradeHolder = holder as TradeHolder
                    for (key in bundle.keySet()) {
                        if (key == "ITEM") {
                            val item = bundle.getString("ITEM")
                            tradeHolder.tv1.text = item
                            // The name text is recolored along with the number, so both follow the
                            // highlight state.
                            applyTextColor(isHighLight(item), tradeHolder.tv1, tradeHolder.tv2)
                        } else if (key == "NAME") {
                            val name = bundle.getString("NAME")
                            tradeHolder.tv2.text = name
                        }
                    }
                }
            }
        }
    }

    /**
     * These drawables, colors and paddings are loaded once per adapter and shared by all rows.
     */
    private val bidIcon = ResourceUtils.getDrawable(mContext, R.drawable.btn_bid)
    private val askIcon = ResourceUtils.getDrawable(mContext, R.drawable.btn_ask)
    private val leftFirstBgColor = ResourceUtils.getColor(R.color.cm_stall_left_first_bg)
    private val rightFirstBgColor = ResourceUtils.getColor(R.color.cm_stall_right_first_bg)

    private val stallPadding = ResourceUtils.getDimensionOffset(R.dimen.qt_detail_stall_padding)
    private val stallCenterPadding = ResourceUtils.getDimensionOffset(R.dimen.qt_detail_stall_center_padding)
    private val leftBgColor = ResourceUtils.getColor(R.color.cm_stall_left_bg)
    private val rightBgColor = ResourceUtils.getColor(R.color.cm_stall_right_bg)

    /**
     * Sets the side styling first, then the content. An entry without a quote shows its one-based
     * position, so itemOriginal 4 shows "5", with dashes for the rest; in Hong Kong markets the
     * two dash texts read "--(--)".
     */
    private fun bindStallHolder(holder: Holder, position: Int) {
        if (holder !is StallHolder) return
        if (reversed) {
            holder.currentNumber.background = bidIcon
            val lp = holder.currentNumber.layoutParams
            if (lp is ConstraintLayout.LayoutParams) {
                lp.marginStart = stallPadding
            }
            val params = holder.current_orders.layoutParams as LinearLayout.LayoutParams
            params.marginEnd = stallCenterPadding
            holder.itemView.setBackgroundColor(leftFirstBgColor)
        } else {
            holder.currentNumber.background = askIcon
            val lp = holder.currentNumber.layoutParams
            if (lp is ConstraintLayout.LayoutParams) {
                lp.marginStart = stallCenterPadding
            }
            val params = holder.current_orders.layoutParams as LinearLayout.LayoutParams
            params.marginEnd = stallPadding
            holder.itemView.setBackgroundColor(rightFirstBgColor)
        }
        val brokerEntity: BrokerEntity? = data[position]
        val entity = brokerEntity?.entity ?: run {
            holder.currentNumber.text =
                if (brokerEntity == null) "-" else (brokerEntity.itemOriginal + 1).toString()
            holder.currentPrice.text = "-"
            holder.currentPrice.setTextColor(textPrimaryColor)
            if (CodeConverter.isHkMarket(mDataType)) {
                holder.current_total.text = "--("
                holder.current_orders.text = "--)"
            } else {
                holder.current_total.text = ""
                holder.current_orders.text = "--"
            }
            return
        }
        holder.currentNumber.text = entity.priceLevel
        holder.currentPrice.text = entity.price

        with(holder.currentPrice) {
            text = TextFormatUtils.fallbackIfEmpty(entity.price, "--")
            // A price that parses to zero, or doesn't parse at all, gets the primary color instead
            // of a rise or fall color.
            if (StringUtils2.parseFloatOrZero(entity.price) == 0.0f) {
                setTextColor(textPrimaryColor)
            } else {
                val rateColor = ColorUtil2.getRateColor(mContext, preClosePrice, entity.price)
                setTextColor(rateColor)
            }
        }


        // US and third-market rows put the formatted quantity in current_orders and leave
        // current_total as it is; the cached formatOriginal is used when present.
        if (CodeConverter.isUsMarket(mDataType)) {
            holder.current_orders.text = if (brokerEntity is TradeBrokerEntity) {
                if (brokerEntity.formatOriginal.isNullOrEmpty()) {
                    NumberConfig.formatOriginal(
                        entity.price,
                        entity.aggregateQuantity,
                        mDataType,
                        lotSize
                    )
                } else {
                    brokerEntity.formatOriginal
                }
            } else {
                NumberConfig.formatOriginal(entity.price, entity.aggregateQuantity, mDataType, lotSize)
            }
        } else if (CodeConverter.isThirdMarket(mDataType)) {
            holder.current_orders.text = if (brokerEntity is TradeBrokerEntity) {
                if (brokerEntity.formatOriginal.isNullOrEmpty()) {
                    NumberConfig.formatOriginal(
                        entity.price,
                        entity.aggregateQuantity,
                        mDataType,
                        lotSize
                    )
                } else {
                    brokerEntity.formatOriginal
                }
            } else {
                NumberConfig.formatOriginal(entity.price, entity.aggregateQuantity, mDataType, lotSize)
            }
        } else {
            // Other markets split quantity and order count across two views so that together they
            // read "quantity(orders)": a quantity text Q with 8 orders shows "Q(" and "8)", so the
            // row reads "Q(8)".
            if (brokerEntity is TradeBrokerEntity) {
                holder.current_total.text = if (brokerEntity.formatOriginal.isNullOrEmpty()) {
                    "${
                        NumberConfig.formatOriginal(
                            entity.price,
                            entity.aggregateQuantity,
                            mDataType,
                            lotSize
                        )
                    }("
                } else {
                    "${brokerEntity.formatOriginal}("
                }
            } else {
                holder.current_total.text =  "${NumberConfig.formatOriginal(
                    entity.price,
                    entity.aggregateQuantity,
                    mDataType,
                    lotSize
                )}("
            }
            holder.current_orders.text =
                "${entity.numberOfOrders})"
        }

    }

    private fun applyTextColor(
        isHighLight: Boolean,
        tv1: TextView,
        tv2: TextView? = null
    ) {
        // Recycled holders keep their last color, so the non-highlight branch has to reset it.
        if (isHighLight) {
            tv1.setTextColor(highLightColor)
            tv2?.setTextColor(highLightColor)
        } else {
            // 非高亮时恢复默认色
            tv1.setTextColor(textPrimaryColor)
            tv2?.setTextColor(textPrimaryColor)
        }
    }

    /**
     * Reads the file named with the member id followed by "broker_high_light.json" from the app
     * files directory, so each member has a separate list, and parses it as an integer array.
     */
    private fun loadHighLightList(): List<Int>? =
        JsonParser.parseArray(FileCacheUtils.readFileToString(File(AppGlobals.getContext().filesDir, (HSUserManager.memberID + "broker_high_light.json"))), Int::class.java)

    /**
     * Expects tv1's layout params to be ConstraintLayout params. A null entry clears both texts
     * after the side styling is applied.
     */
    private fun bindTradeHolder(holder: Holder, position: Int) {
        if (holder !is TradeHolder) return
        if (reversed) {
            holder.itemView.setBackgroundColor(leftBgColor)
            val lp = holder.tv1.layoutParams as ConstraintLayout.LayoutParams
            lp.marginStart = stallPadding
        } else {
            holder.itemView.setBackgroundColor(rightBgColor)
            val lp = holder.tv1.layoutParams as ConstraintLayout.LayoutParams
            lp.marginStart = stallCenterPadding
        }
        val brokerEntity: BrokerEntity = data[position] ?: run {
            holder.tv1.text = ""
            holder.tv2.text = ""
            return
        }
        applyTextColor(isHighLight(brokerEntity.item), holder.tv1, holder.tv2)
        holder.tv1.text = brokerEntity.item
        holder.tv2.text = brokerEntity.name
    }

    /**
     * Used for highlighted number and name texts; textPrimaryColor is the default text color and
     * the price color for missing or zero prices.
     */
    private val highLightColor = ResourceUtils.getColor(R.color.hs_accent)
    private val textPrimaryColor = ResourceUtils.getColor(R.color.hs_text_primary)

    private fun bindGridHolder(holder: Holder, position: Int) {
        if (holder !is GridHolder) return
        // Grid cells alternate backgrounds by position: even positions such as 0 and 2 get the
        // left color, odd ones the right.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(leftBgColor)
        } else {
            holder.itemView.setBackgroundColor(rightBgColor)
        }
        val brokerEntity: BrokerEntity = data[position] ?: run {
            holder.tv1.text = ""
            return
        }
        val isHighLight = isHighLight(brokerEntity.item)
        applyTextColor(isHighLight, holder.tv1)
        holder.tv1.text = brokerEntity.item
    }

    /**
     * Stores the callback fired when a grid cell is clicked; the other row kinds have no click
     * handling here.
     */
    fun setItemClickListener(listener: (Int, View) -> Unit) {
        itemClickListener = listener
    }

    /**
     * A null or empty list keeps the previous pending list, but notifyData still runs with the new
     * settings. A changed mode or stall resets initDataFlag, so the next applied list goes through
     * the first-load branch again.
     */
    fun setDataChange(
        data: List<BrokerEntity?>?,
        mode: String,
        stall: Int,
        preClosePrice: String?
    ) {
        this.preClosePrice = preClosePrice ?: ""
        data?.let {
            if (it.isNotEmpty()) {
                // Null entries are the padding rows, which the binders draw empty.
                @Suppress("UNCHECKED_CAST")
                brokerEntities = ArrayList(it as List<BrokerEntity>)
            }

        }
        if (this@TradeBrokerAdapter.mode != mode) {
            this@TradeBrokerAdapter.mode = mode
            initDataFlag = false
        }
        if (this.stall != stall) {
            this.stall = stall
            initDataFlag = false
        }
        notifyData()
    }
}
