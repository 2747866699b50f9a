/*
 * Shows one side (buy or sell, fixed at construction) of an order-book depth list in a
 * RecyclerView, one BuySellEntity per row. updateData and the updateBuyPrice/updateSellPrice
 * setters store new state. notifyData then diffs the shown data against a copy of the pending list
 * on a background coroutine, and swaps the data and dispatches the updates on the main dispatcher.
 * A full bind draws a row at once from the adapter's fields. A bind with payloads copies those
 * fields into a RowUpdateTask, which runs on a single-thread executor and reuses the internal
 * helpers priceBackground, colorFor, priceColor and applyEntrustBar.
 */
package com.dordevo.quotes.ui.detail.deep

import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import com.hs.quotes.common.pool.SingleThreadPoolExecutor
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.ext.toFloat
import com.draledor.stock.ui.widget.kChart.entity.basebean.BuySellEntity
import java.util.UUID
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@FlowPreview
class DetailDeepAdapter(private val context: Context?, isBuy: Boolean) :
    HeaderFooterAdapter<BuySellEntity>(context, R.layout.qt_item_tenstalls_deep) {
    /**
     * When true, rows are painted with the entity's own color; otherwise buy rows get leftBgColor
     * and sell rows get rightBgColor. Toggling this or showEntrust rebinds every row through
     * notifyDataSetChanged.
     */
    private var colorDistribute = false
    private var showEntrust = false
    @Volatile
    private var isBuy = isBuy
    /**
     * Reference price that row prices are colored against; updateData replaces it every time, even
     * with null.
     */
    private var preClosePrice: String? = null
    /**
     * These are the highlight thresholds: buy rows priced at or above buyPrice, and sell rows at
     * or below sellPrice, get the best-price background. Both start at 0.
     */
    private var buyPrice = 0f
    private var sellPrice = 0f
    /**
     * Stays false until a diff installs a non-empty list, and decides whether replaceData gets
     * true or false. A change of count or max in updateData sets it back to false.
     */
    private var listReady = false
    /**
     * Holds the entrustMax and price of the last diff that was actually applied; the next
     * DeepDiffCallBack receives them as its previous values.
     */
    private var lastEntrustMax = 0.0
    private var lastPrice = 0f
    /**
     * Holds whichever of buyPrice or sellPrice changed last; the next diff receives it as its
     * current price.
     */
    private var latestPrice = 0f
    /**
     * Sets the scale for the quantity bars: a row's bar width is its quantity divided by this
     * value, times maxBarWidth.
     */
    private var entrustMax = 0.0
    /**
     * Holds the pending rows from the last non-empty updateData. notifyData copies them, so later
     * edits here do not reach a diff that is already running.
     */
    private var entityList = mutableListOf<BuySellEntity>()
    /**
     * Row count and max last passed to updateData, both starting at 5; a change in either restarts
     * the first-load path.
     */
    private var lastCount = 5
    private var lastMax = 5
    /**
     * Counts notifyData calls, so a finished diff can tell whether a newer one started after it.
     */
    private var diffGeneration = 0

    /**
     * Each call copies the current state into a DeepDiffCallBack and copies both lists, so the
     * coroutine never reads fields that later calls change.
     */
    private fun notifyData() {
        val generation = ++diffGeneration
        val helper = DeepDiffCallBack(entrustMax, latestPrice)
        helper.setLastEntrustMax(lastEntrustMax)
        helper.setLastOnePrice(lastPrice)
        helper.oldList = ArrayList(data)
        val newList = ArrayList(entityList)
        helper.newList = newList
        // Captured now so that lastPrice and lastEntrustMax end up matching the diff that was
        // applied, not values set while it ran.
        val diffPrice = latestPrice
        val diffEntrustMax = entrustMax
        ScopeConfig.globalScope.launch(Dispatchers.Default) {
            val result = DiffUtil.calculateDiff(helper, true)
            withContext(Dispatchers.Main) {
                // Only the most recent diff is applied; its old list is still the shown data.
                if (generation != diffGeneration) return@withContext
                lastPrice = diffPrice
                lastEntrustMax = diffEntrustMax
                // The first non-empty list after a reset is installed with replaceData(…, true).
                // While the list is empty, data and listReady stay as they are, so the next
                // non-empty list still takes this path.
                if (!listReady) {
                    if (newList.isNotEmpty()) {
                        replaceData(newList, true)
                        listReady = true
                    }
                } else {
                    replaceData(newList, false)
                }
                // Dispatched after replaceData, so data already holds the new list when
                // RecyclerView rebinds rows.
                result.dispatchUpdatesTo(this@DetailDeepAdapter)
            }
        }
    }

    fun getSellColor(): Int = sellColor
    fun getBuyColor(): Int = buyColor

    /**
     * Parses the new bid threshold and ignores null or an unchanged value. For example, "10.50"
     * after 10.5 parses to the same float and does nothing. Without refresh the value is only
     * stored and takes effect at the next diff or bind.
     */
    @JvmOverloads
    fun updateBuyPrice(buyPrice: String?, refresh: Boolean = false) {
        if (buyPrice == null) return
        val targetBuy = buyPrice.toFloat()
        if (this.buyPrice == targetBuy) return
        this.buyPrice = targetBuy
        latestPrice = targetBuy
        if (refresh) {
            notifyData()
        }
    }

    fun setColorDistribute(colorDistribute: Boolean) {
        this.colorDistribute = colorDistribute
        notifyDataSetChanged()
    }

    /**
     * Replaces the pending rows only when list has items, so a null or empty list re-diffs the
     * previous rows with the new preClosePrice and entrustMax.
     */
    fun updateData(list: List<BuySellEntity>?, preClosePrice: String?, entrustMax: Double, count: Int, max: Int) {
        this.preClosePrice = preClosePrice
        this.entrustMax = entrustMax
        if (!list.isNullOrEmpty()) {
            entityList.clear()
            entityList.addAll(list)
        }
        if (this.lastCount != count) {
            this.lastCount = count
            listReady = false
        }
        if (this.lastMax != max) {
            this.lastMax = max
            listReady = false
        }
        notifyData()
    }

    fun setShowEntrust(entrustKey: Boolean) {
        this.showEntrust = entrustKey
        notifyDataSetChanged()
    }

    fun setListReady(listReady: Boolean) {
        this.listReady = listReady
    }

    /**
     * Works like updateBuyPrice for the ask threshold. Both write latestPrice, so whichever is
     * called last decides what the next diff receives.
     */
    @JvmOverloads
    fun updateSellPrice(sellPrice: String?, refresh: Boolean = false) {
        if (sellPrice == null) return
        val targetSell = sellPrice.toFloat()
        if (this.sellPrice == targetSell) return
        this.sellPrice = targetSell
        latestPrice = targetSell
        if (refresh) {
            notifyData()
        }
    }

    fun getListReady(): Boolean = listReady

    override fun convert(helper: ItemViewHolder?, item: BuySellEntity?) {}
    private var itemClickListener: ((Int, View) -> Unit)? = null

    fun setItemClickListener(listener: (Int, View) -> Unit) {
        itemClickListener = listener
    }

    /**
     * The click handler reads absoluteAdapterPosition when the click happens, so it follows the
     * row after moves. It can be RecyclerView.NO_POSITION if the holder is no longer bound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderFooterAdapter.Holder {
        val inflater = LayoutInflater.from(context)
        val layoutId = getItemLayoutId(viewType)
        val view = inflater.inflate(layoutId, parent, false)
        val holder = DeepViewHolder(view)
        onMultiClickWithDefaults(view) {
            itemClickListener?.invoke(holder.absoluteAdapterPosition, view)
        }
        return holder
    }

    /**
     * Each is built on first use and then shared by every highlighted row of that side.
     */
    private val buyBackgroundLazy: Lazy<LayerDrawable> = lazy { buildBuyBackground() }
    private val sellBackgroundLazy: Lazy<LayerDrawable> = lazy { buildSellBackground() }

    private fun getBuyBackground(): Drawable = buyBackgroundLazy.value

    private fun getSellBackground(): Drawable = sellBackgroundLazy.value

    private fun buildBuyBackground(): LayerDrawable {
        val drawables = arrayOf(
            ResourceUtils.getDrawable(context, R.drawable.qt_bg_deep_entrust_buy),
            ColorDrawable(ResourceUtils.getColor(R.color.qt_deep_buy_color_best))
        )
        // Layer 0 is the side's background drawable. Layer 1, a solid best-price color, is inset
        // from the right by 64 dp minus 3 dp, so the rightmost 61 dp show only layer 0.
        return LayerDrawable(drawables).apply {
            setLayerInset(1, 0, 0, UiUtil.dipToPxInt(64) - UiUtil.dipToPxInt(3), 0)
        }
    }

    private fun buildSellBackground(): LayerDrawable {
        val drawables = arrayOf(
            ResourceUtils.getDrawable(context, R.drawable.qt_bg_deep_entrust_sell),
            ColorDrawable(ResourceUtils.getColor(R.color.qt_deep_sell_color_best))
        )
        return LayerDrawable(drawables).apply {
            setLayerInset(1, 0, 0, UiUtil.dipToPxInt(64) - UiUtil.dipToPxInt(3), 0)
        }
    }

    /**
     * Margins are set on every bind because holders are recycled. The buy side puts the stall
     * padding before the pid and the center padding after the number; the sell side does the
     * reverse.
     */
    override fun onBindViewHolder(holder: HeaderFooterAdapter.Holder, position: Int) {
        holder as DeepViewHolder
        if (isBuy) {
            val pidParams = holder.current_pid.layoutParams as ConstraintLayout.LayoutParams
            pidParams.marginStart = ResourceUtils.getDimensionOffset(R.dimen.qt_detail_stall_padding)
            val numberParams = holder.current_number.layoutParams as ConstraintLayout.LayoutParams
            numberParams.marginEnd =
                ResourceUtils.getDimensionOffset(R.dimen.qt_detail_stall_center_padding)
        } else {
            val pidParams = holder.current_pid.layoutParams as ConstraintLayout.LayoutParams
            pidParams.marginStart =
                ResourceUtils.getDimensionOffset(R.dimen.qt_detail_stall_center_padding)
            val numberParams = holder.current_number.layoutParams as ConstraintLayout.LayoutParams
            numberParams.marginEnd = ResourceUtils.getDimensionOffset(R.dimen.qt_detail_stall_padding)
        }
        val deepEntity = data[position]
        // A null entry blanks the texts, paints the side color and hides the bar.
        if (deepEntity == null) {
            holder.current_price.setText("")
            holder.current_pid.setText("")
            holder.current_number.setText("")
            if (isBuy) {
                holder.itemView.setBackgroundColor(buyColor)
            } else {
                holder.itemView.setBackgroundColor(sellColor)
            }
            holder.all_container.setBackgroundColor(Color.TRANSPARENT)
            holder.entrust_bg.setVisibility(View.INVISIBLE)
            return
        }

        val price = deepEntity.price
        // Unparseable prices become 0 here, which makes applyPriceColor choose normalTextColor.
        val priceFloat = TextFormatUtils.parseFloatOrZero(price)
        deepEntity.aggregateQuantity

        holder.current_price.text = TextFormatUtils.fallbackIfEmpty(price, "")
        holder.current_number.setText(deepEntity.number)
        holder.current_pid.text = TextFormatUtils.fallbackIfEmpty(deepEntity.mpid, "")
        applyPriceColor(price, priceFloat, holder.current_price)
        applyPriceBackground(priceFloat, holder.all_container)
        applyEntrustBar(holder.entrust_bg, deepEntity.originalNumber)
        applyColorBackground(holder.itemView, deepEntity.color)
    }

    /**
     * Applies the same rule as applyPriceBackground, but takes the side and thresholds as
     * arguments so RowUpdateTask can pass its copies. For example, with buyPrice 10.5 a buy row at
     * 10.5 gets the buy background, while one at 10.4 gets the shared transparent drawable.
     */
    internal fun priceBackground(price: Float, isBuy: Boolean, buyPrice: Float, sellPrice: Float): Drawable {
        if (isBuy) {
            if (price >= buyPrice) {
                return getBuyBackground()
            }
            return transparentDrawable
        }
        if (price <= sellPrice) {
            return getSellBackground()
        }
        return transparentDrawable
    }

    private fun applyPriceBackground(price: Float, allContainer: View) {
        if (isBuy) {
            if (price >= buyPrice) {
                allContainer.setBackground(getBuyBackground())
            } else {
                allContainer.setBackground(transparentDrawable)
            }
        } else {
            if (price <= sellPrice) {
                allContainer.setBackground(getSellBackground())
            } else {
                allContainer.setBackground(transparentDrawable)
            }
        }
    }

    /**
     * RowUpdateTask passes colorDistribute as isOwn. When it is true the given color is kept;
     * otherwise the side's plain background color replaces it.
     */
    internal fun colorFor(color: Int, isOwn: Boolean, isBuy: Boolean): Int {
        if (isOwn) {
            return color
        } else if (isBuy) {
            return leftBgColor
        } else {
            return rightBgColor
        }
    }

    /**
     * A zero price gets normalTextColor. Any other price takes what ColorUtils2.getCompareColorOr
     * returns for it against preClosePrice, with R.color.hs_text_left as the last argument.
     */
    internal fun priceColor(price: String?, priceFloat: Float, preClosePrice: String?): Int {
        if (priceFloat == 0f) {
            return normalTextColor
        }
        return ColorUtils2.getCompareColorOr(
            context,
            preClosePrice,
            price,
            R.color.hs_text_left
        )
    }

    private fun applyColorBackground(itemView: View, color: Int) {
        if (colorDistribute) {
            itemView.setBackgroundColor(color)
        } else if (isBuy) {
            itemView.setBackgroundColor(leftBgColor)
        } else {
            itemView.setBackgroundColor(rightBgColor)
        }
    }

    /**
     * Width example: with maxBarWidth at 150 px, a quantity of 200 against entrustMax 800 gives
     * 200 / 800 * 150 = 37.5, truncated to 37 px. A quantity of 0 still gets the 1 px minimum.
     * Layout params are reassigned only when the width or end anchor differs.
     */
    private fun applyEntrustBar(entrustBg: View, originalNumber: Double) {
        if (showEntrust) {
            if (isBuy) {
                entrustBg.setBackgroundColor(buyEntrustColor)
            } else {
                entrustBg.setBackgroundColor(sellEntrustColor)
            }
            entrustBg.setVisibility(View.VISIBLE)
            val layoutParams = entrustBg.layoutParams as ConstraintLayout.LayoutParams
            val width = max((originalNumber / entrustMax * maxBarWidth).toInt(), 1)
            if (layoutParams.width != width || layoutParams.endToEnd != R.id.number_container) {
                layoutParams.width = width
                layoutParams.endToEnd = R.id.number_container
                entrustBg.layoutParams = layoutParams
            }
        } else {
            entrustBg.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * Does the same as the private overload, but every flag comes in as an argument so
     * RowUpdateTask can pass its copies.
     */
    internal fun applyEntrustBar(entrustBg: View, originalNumber: Double, showEntrust: Boolean, isBuy: Boolean, entrustMax: Double) {
        if (showEntrust) {
            if (isBuy) {
                entrustBg.setBackgroundColor(buyEntrustColor)
            } else {
                entrustBg.setBackgroundColor(sellEntrustColor)
            }
            entrustBg.setVisibility(View.VISIBLE)
            val layoutParams = entrustBg.layoutParams as ConstraintLayout.LayoutParams
            val width = max((originalNumber / entrustMax * maxBarWidth).toInt(), 1)
            if (layoutParams.width != width || layoutParams.endToEnd != R.id.number_container) {
                layoutParams.width = width
                layoutParams.endToEnd = R.id.number_container
                entrustBg.layoutParams = layoutParams
            }
        } else {
            entrustBg.setVisibility(View.INVISIBLE)
        }
    }

    private fun applyPriceColor(price: String?, priceFloat: Float, currentPrice: TextView) {
        val compareColor = ColorUtils2.getCompareColorOr(
            context,
            preClosePrice,
            price,
            R.color.hs_text_left
        )
        if (priceFloat == 0f) {
            currentPrice.setTextColor(normalTextColor)
        } else {
            currentPrice.setTextColor(compareColor)
        }
    }

    override fun onBindViewHolder(
        holder: HeaderFooterAdapter.Holder,
        position: Int,
        payloads: List<Any>
    ) {
        // With no payloads, the base class handles the bind. Otherwise RowUpdateTask updates only
        // the keys carried in the payloads.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // Tag the row so that updates posted for an older binding are skipped
        val currentUUID = UUID.randomUUID().toString()
        holder.itemView.setTag(R.id.deep_id, currentUUID)
        // Every field the task needs is copied now, because the task runs on another thread while
        // later updates may change these fields.
        val deepEntity = data[position]
        val finalIsBuy = isBuy
        val finalShowEntrust = showEntrust
        val finalColorDistribute = colorDistribute
        val finalBuyPrice = buyPrice
        val finalSellPrice = sellPrice
        val finalPreClosePrice = preClosePrice
        val finalEntrustMax = entrustMax
        // Bundles are merged in order, so a key found in several payloads keeps the value from the
        // last one; payloads that are not Bundles are dropped.
        val merged = Bundle()
        for (payload in payloads) {
            if (payload is Bundle) {
                merged.putAll(payload)
            }
        }
        SingleThreadPoolExecutor.execute(
            RowUpdateTask(
                holder,
            deepEntity,
            merged,
            this,
            finalIsBuy,
            finalBuyPrice,
            finalSellPrice,
            finalPreClosePrice,
            finalColorDistribute,
            currentUUID,
            finalShowEntrust,
            finalEntrustMax)
        )
    }

    /**
     * Looks up the five row views once per holder.
     */
    internal class DeepViewHolder(view: View) : HeaderFooterAdapter.Holder(view) {
        var current_number: TextView
        var current_price: TextView
        var current_pid: TextView
        var all_container: View
        var entrust_bg: View

        init {
            current_number = helper.retrieveView(R.id.current_number) as TextView
            current_price = helper.retrieveView(R.id.current_price) as TextView
            current_pid = helper.retrieveView(R.id.current_pid) as TextView
            all_container = helper.retrieveView(R.id.all_container)
            entrust_bg = helper.retrieveView(R.id.entrust_bg)
        }
    }

    /**
     * Widest quantity bar, 50 dp in pixels, reached when a row's quantity equals entrustMax.
     */
    private val maxBarWidth: Int = UiUtil.dipToPxInt(50)
    private val normalTextColor: Int =
        ResourceUtils.getColor(R.color.hszq_text_normal_dark)
    private val transparentDrawable: Drawable = ColorDrawable(Color.TRANSPARENT)

    private val leftBgColor: Int = ResourceUtils.getColor(R.color.cm_stall_left_bg)
    private val rightBgColor: Int = ResourceUtils.getColor(R.color.cm_stall_right_bg)
    private val buyColor: Int = ResourceUtils.getColor(R.color.qt_deep_buy_color_2)
    private val sellColor: Int = ResourceUtils.getColor(R.color.qt_deep_sell_color_2)
    private val buyEntrustColor: Int = ResourceUtils.getColor(R.color.qt_deep_buy_color_entrust)
    private val sellEntrustColor: Int = ResourceUtils.getColor(R.color.qt_deep_sell_color_entrust)
}
