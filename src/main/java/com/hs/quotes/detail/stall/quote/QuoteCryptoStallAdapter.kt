/*
 * Binds one side of an order-book depth list, buy or sell, where each row shows a price, an
 * aggregate quantity, a horizontal quantity bar and a background color. Callers push snapshots
 * through setStallData, which stores them in stallList and calls notifyData. notifyData diffs the
 * shown data against stallList with CryptoDiffCallBack, swaps the data in and dispatches the
 * result. Changed rows are then redrawn either by the full onBindViewHolder from the
 * StallDetailBean or by the payload overload from merged Bundle keys. The flags entrustKey and
 * colorDistribute decide whether the bar shows and whether rows use per-item or fixed side colors.
 */
package com.hs.quotes.detail.stall.quote

import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.biz.quote.biz.basic.priceShow
import com.hs.kmp.biz.quote.biz.stall.bean.StallDetailBean
import com.hs.quotes.detail.R
import com.hs.quotes.detail.stall.crypto.CryptoDiffCallBack
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.draledor.common.tools.ColorUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.coroutine.ScopeConfig
import java.util.ArrayList
import java.util.UUID
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * isBuy is fixed at construction and picks mirrored margins, bar colors and fallback backgrounds
 * in every bind path.
 */
@FlowPreview
class QuoteCryptoStallAdapter(context: Context?, @Volatile private var isBuy: Boolean) :
    HeaderFooterAdapter<StallDetailBean?>(context, R.layout.qd_item_stall_crypto) {
    /**
     * Passed to priceShow for display and to the diff callback as its priceScale.
     */
    private var priceSymbol: String? = null
    /**
     * Reference price that bindPriceColor compares each row's price against.
     */
    private var preClosePrice: String? = null
    /**
     * When true, rows show the quantity bar; when false, the bar view is made INVISIBLE.
     */
    private var entrustKey = false
    /**
     * When true, rows take their background from the item or payload color; otherwise they use the
     * fixed left or right side color.
     */
    private var colorDistribute = false
    /**
     * rowCount and maxRows are only compared against incoming values so that a change resets
     * dataLoaded.
     */
    private var rowCount = 5
    private var maxRows = 5
    /**
     * Quantity that maps to a full-width bar of barUnit pixels in bindEntrustQuantity.
     */
    private var entrustMax = 0.0
    private var priceSuffix: String? = null
    /**
     * Holds the entrustMax of the previous diff so the callback can compare old and new scales.
     */
    private var lastEntrustMax = 0.0
    /**
     * Pending rows for the next diff, kept apart from the adapter's own data until notifyData
     * calls replaceData.
     */
    private var stallList: MutableList<StallDetailBean?> = ArrayList<StallDetailBean?>()
    /**
     * False until the first non-empty list has been handed to replaceData with its second argument
     * set to true; reset whenever the row count or max changes.
     */
    var dataLoaded = false
    private var lastQuantityScale = 0f
    private var currentQuantityScale = 0f

    fun setPriceSuffix(priceSuffix: String?) {
        this.priceSuffix = priceSuffix
    }

    fun setColorDistribute(colorDistribute: Boolean) {
        this.colorDistribute = colorDistribute
        notifyDataSetChanged()
    }

    /**
     * preClosePrice and entrustMax are updated on every call, but null or empty data keeps the
     * previous stallList, so the diff then runs against the old rows.
     */
    fun setStallData(
        data: List<StallDetailBean?>?,
        preClosePrice: String?,
        entrustMax: Double,
        count: Int,
        max: Int
    ) {
        this.preClosePrice = preClosePrice
        this.entrustMax = entrustMax

        if (data != null && !data.isEmpty()) {
            stallList.clear()
            stallList.addAll(data)
        }

        // Resetting dataLoaded here makes the next notifyData take the first-load replaceData path
        // again.
        if (rowCount != count) {
            rowCount = count
            dataLoaded = false
        }

        if (maxRows != max) {
            maxRows = max
            dataLoaded = false
        }

        notifyData()
    }

    fun setPriceSymbol(priceSymbol: String?) {
        this.priceSymbol = priceSymbol
    }

    fun setEntrustKey(entrustKey: Boolean) {
        this.entrustKey = entrustKey
        notifyDataSetChanged()
    }

    /**
     * Holds the four views every bind path writes, looked up once through the base Holder's
     * helper.
     */
    private class DeepViewHolder(view: View) : Holder(view) {
        var current_price: TextView
        var current_number: TextView
        var all_container: View
        var entrust_bg: View


        init {
            current_number = helper.findView<TextView>(R.id.current_number)
            current_price = helper.findView<TextView>(R.id.current_price)
            all_container = helper.findView<View>(R.id.all_container)
            entrust_bg = helper.findView<View>(R.id.entrust_bg)
        }
    }

    private val context4: Context?
    private var itemClickListener: ((Int?, View?) -> Unit)? = null

    fun setItemClickListener(listener: (Int?, View?) -> Unit) {
        this.itemClickListener = listener
    }

    init {
        this.context4 = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(this.context4)
        val view = inflater.inflate(getItemLayoutId(viewType), parent, false)!!

        val holder = DeepViewHolder(view)
        // The position is read at click time, not at bind time, so it follows later moves; it can
        // be NO_POSITION (-1) if the row has been removed.
        view.onMultiClickWithDefaults { itemClickListener?.invoke(holder.absoluteAdapterPosition, view) }
        return holder
    }

    /**
     * Left empty because binding happens in the onBindViewHolder overrides below.
     */
    override fun convert(helper: ItemViewHolder?, item: StallDetailBean?,) {
    }


    override fun onBindViewHolder(holder: Holder, position: Int) {
        var holder = holder as DeepViewHolder

        // Buy rows put the standard padding before the price and the center padding after the
        // quantity; sell rows mirror this.
        if (this.isBuy) {
            var params = holder.current_price.getLayoutParams() as ConstraintLayout.LayoutParams
            params.setMarginStart(ResourceUtils.getDimensionOffset(R.dimen.qt_detail_stall_padding))

            params = holder.current_number.getLayoutParams() as ConstraintLayout.LayoutParams
            params.setMarginEnd(ResourceUtils.getDimensionOffset(R.dimen.qt_detail_stall_center_padding))
        } else {
            var params = holder.current_price.getLayoutParams() as ConstraintLayout.LayoutParams
            params.setMarginStart(ResourceUtils.getDimensionOffset(R.dimen.qt_detail_stall_center_padding))

            params = holder.current_number.getLayoutParams() as ConstraintLayout.LayoutParams
            params.setMarginEnd(ResourceUtils.getDimensionOffset(R.dimen.qt_detail_stall_padding))
        }


        val stalls: List<StallDetailBean?> = data
        val stallMap = stalls[position]
        // A null entry is drawn as a blank row in the side's deep color, with no bar and a
        // transparent container.
        if (stallMap == null) {
            holder.current_price.text = ""
            holder.current_number.text = ""
            if (this.isBuy) {
                holder.itemView.setBackgroundColor(deepBuyColor)
            } else {
                holder.itemView.setBackgroundColor(deepSellColor)
            }

            holder.all_container.setBackgroundColor(Color.TRANSPARENT)
            holder.entrust_bg.setVisibility(View.INVISIBLE)
            return
        }

        val price: String? = stallMap.price


        // parseFloatOrZero maps missing or unparseable prices to 0, which bindPriceColor treats as
        // the neutral case.
        val priceFloat = TextFormatUtils.parseFloatOrZero(price)
        holder.current_price.text = priceShow(price, priceSymbol, priceSuffix)
        holder.current_number.text = stallMap.aggregateQuantity

        bindPriceColor(price, priceFloat, holder.current_price)
        bindPriceBackground(priceFloat, holder.all_container)

        // The bar width comes from aggregateQuantity0, while the text shows aggregateQuantity.
        bindEntrustQuantity(
            holder.entrust_bg,
            StringParsers.parseDouble(stallMap.aggregateQuantity0)
        )

        val color: Int = stallMap.color


        setRowBackground(holder.itemView, color)
    }

    /**
     * Handles partial updates; an empty payload list means a full rebind, which is passed to the
     * superclass.
     */
    override fun onBindViewHolder(holder: Holder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // Each key branch below writes to the row only while its deep_id tag still equals the
        // value set here.
        var deepUUID = UUID.randomUUID().toString()
        holder.itemView.setTag(R.id.deep_id, deepUUID)
        //列表数据
        val priceList: List<StallDetailBean?> = data
        val stallMap = priceList[position]
        // isBuy, entrustKey and colorDistribute are read once into locals so every key in this
        // bind uses the same values.
        val isBuy = this.isBuy
        val entrustKey = this.entrustKey
        val colorDistribute = this.colorDistribute

        // Merge all bundle payloads into one
        val newPayload = Bundle()
        // putAll overwrites duplicate keys, so if two bundles both carry QUANTITY, the later one's
        // value wins.
        payloads.forEachIndexed { _, payload ->
            if (payload is Bundle) {
                newPayload.putAll(payload)
            }
        }


        holder as DeepViewHolder
        if (stallMap == null) {
            var placeholderPriceColor = if (isBuy) this.deepBuyColor else this.deepSellColor
            holder.current_price.text = ""
            holder.current_number.text = ""
            holder.itemView.setBackgroundColor(placeholderPriceColor)
            holder.all_container.setBackgroundColor(Color.TRANSPARENT)
            holder.entrust_bg.setVisibility(View.INVISIBLE)

            return
        }

        // Key order follows the Bundle's keySet, so each branch must stand on its own without
        // relying on another key having run first.
        for (key in newPayload.keySet()) {
            if (key == null) {
                continue
            }
            when (key) {
                "PRICE" -> {
                    val priceStr = newPayload.getString("PRICE")
                    // getInt returns 0 for a missing key, so a bundle without PRICECOLOR keeps the
                    // current text color.
                    val newPriceColor = newPayload.getInt("PRICECOLOR")
                    holder.current_price.text = priceStr
                    if (deepUUID == holder.itemView.getTag(R.id.deep_id)) {
                        if (newPriceColor != 0) {
                            holder.current_price.setTextColor(newPriceColor)
                        }
                    }
                }

                "QUANTITY" -> {
                    // The payload value is used directly as the bar width in pixels, not as a
                    // quantity to scale.
                    val newUseFullEntrustQuantity = newPayload.getInt("QUANTITY")
                    val newFormatEntrustQuantity = newPayload.getString("SHOWQUANTITY")

                    if (deepUUID == holder.itemView.getTag(R.id.deep_id)) {
                        holder.current_number.text = newFormatEntrustQuantity
                        bindEntrustBarWidth(
                            holder.entrust_bg,
                            newUseFullEntrustQuantity,
                            entrustKey,
                            isBuy
                        )
                    }
                }

                "ENTRUSTMAX" -> {
                    val newUseFullEntrustQuantity = newPayload.getInt("ENTRUSTMAX")

                    if (deepUUID == holder.itemView.getTag(R.id.deep_id)) {
                        bindEntrustBarWidth(
                            holder.entrust_bg,
                            newUseFullEntrustQuantity,
                            entrustKey,
                            isBuy
                        )
                    }
                }

                "ONEPRICE" -> {
                }

                "COLOR" -> {
                    var diffBackBgColor = newPayload.getInt("COLOR")
                    // A color of 0, including a missing COLOR key, falls back to the side's deep
                    // color before pickBackgroundColor applies colorDistribute.
                    if (diffBackBgColor == 0) {
                        diffBackBgColor = if (isBuy) this.deepBuyColor else this.deepSellColor
                    }

                    val backgroundColor =
                        pickBackgroundColor(diffBackBgColor, colorDistribute, isBuy)

                    if (deepUUID == holder.itemView.getTag(R.id.deep_id)) {
                        holder.itemView.setBackgroundColor(backgroundColor)
                    }
                }

                else -> {
                }
            }
        }
    }

    /**
     * The diff, the list swap and dispatchUpdatesTo all run together on Main, so the adapter data
     * and the diff result change in the same frame and are computed from the same lists.
     */
    private fun notifyData() {
        // If dataLoaded is false and stallList is empty, nothing is replaced, but the diff result
        // is still dispatched.
        ScopeConfig.globalScope.launch(Dispatchers.Main) {
            // The diff is computed before replaceData, so the old list is the adapter data still
            // on screen.
            val calculateDiff = calculateDiff2()

            withContext(Dispatchers.Main) {
                if (!dataLoaded) {
                    if (stallList.isNotEmpty()) {
                        replaceData(stallList, true)
                        dataLoaded = true
                    }
                } else {
                    replaceData(stallList, false)
                }
                calculateDiff.dispatchUpdatesTo(this@QuoteCryptoStallAdapter)
            }
        }
    }


    /**
     * Fills a fresh callback with both lists and the previous and current scales, then moves the
     * current values into the last-* fields so the next call sees this call's values as the old
     * ones. calculateDiff runs with move detection on.
     */
    private fun calculateDiff2(): DiffUtil.DiffResult {
        val diffCallback = CryptoDiffCallBack(entrustMax, currentQuantityScale)
        diffCallback.lastEntrustMax = lastEntrustMax
        diffCallback.lastOnePrice = lastQuantityScale
        diffCallback.preClosePrice = preClosePrice
        diffCallback.priceScale = priceSymbol
        diffCallback.priceUnit = priceSuffix

        diffCallback.oldList.clear()
        diffCallback.oldList.addAll(data)

        diffCallback.newList.clear()
        diffCallback.newList.addAll(stallList)

        lastQuantityScale = currentQuantityScale
        lastEntrustMax = entrustMax

        return DiffUtil.calculateDiff(diffCallback, true)
    }


    private val normalTextColor: Int = ResourceUtils.getColor(R.color.hszq_text_normal_dark)

    /**
     * A zero price, for example an empty string, gets normalTextColor. Any other price gets
     * ColorUtil2's comparison of preClosePrice and price, with hs_text_left passed as the default.
     */
    private fun bindPriceColor(price: String?, priceFloat: Float, priceText: TextView) {
        val newPriceColor =
            ColorUtil2.getCompareColorOr(context4, preClosePrice, price, R.color.hs_text_left)

        if (priceFloat == 0f) {
            priceText.setTextColor(normalTextColor)
        } else {
            priceText.setTextColor(newPriceColor)
        }
    }

    /**
     * Bar width in pixels for a quantity equal to entrustMax, so it scales linearly below that.
     */
    private val barUnit = UiUtil.dipToPxInt(50)


    private val transparentDrawable = ColorDrawable(Color.TRANSPARENT)

    private fun bindPriceBackground(priceFloat: Float, allContainerView: View) {
    }


    /**
     * Example: with isDiffColor false on the buy side, the passed color is ignored and leftBgColor
     * is returned.
     */
    private fun pickBackgroundColor(basicBackColor: Int, isDiffColor: Boolean, isBuy: Boolean): Int {
        return if (isDiffColor) basicBackColor else if (isBuy) leftBgColor else rightBgColor
    }


    /**
     * Same choice as pickBackgroundColor, but it reads the adapter's current fields instead of
     * snapshotted values.
     */
    private fun setRowBackground(rowView: View, color: Int) {
        if (colorDistribute) {
            rowView.setBackgroundColor(color)
        } else if (isBuy) {
            rowView.setBackgroundColor(leftBgColor)
        } else {
            rowView.setBackgroundColor(rightBgColor)
        }
    }


    private val buyBackground: LayerDrawable by lazy {
        val barColor =   ResourceUtils.getColor(R.color.qt_deep_buy_color_best)

        LayerDrawable(
            arrayOf(
                ResourceUtils.getDrawable(context4, R.drawable.qt_bg_deep_entrust_buy),
                ColorDrawable(barColor)
            )
        ).apply {
            setLayerInset(
                1,
                0,
                0,
                UiUtil.dipToPxInt(64) - UiUtil.dipToPxInt(3),
                0
            )

        }

    }


    private val sellBackground by lazy {
        val barColor =   ResourceUtils.getColor(R.color.qt_deep_sell_color_best)

        LayerDrawable(
            arrayOf(
                ResourceUtils.getDrawable(context4, R.drawable.qt_bg_deep_entrust_sell),
                ColorDrawable(barColor)
            )
        ).apply {
            setLayerInset(
                1,
                0,
                0,
                UiUtil.dipToPxInt(64) - UiUtil.dipToPxInt(3),
                0
            )

        }
    }

    /**
     * Example: with a quantity of 300, an entrustMax of 1200 and a barUnit of 100 px, the width is
     * 25 px. If entrustMax is 0, a zero quantity gives NaN, which toInt turns into 0 and max
     * raises to 1.
     */
    private fun bindEntrustQuantity(entrustBgView: View, entrustQuantity: Double) {
        if (entrustKey) {
            if (isBuy) {
                entrustBgView.setBackgroundColor(entrustBuyColor)
            } else {
                entrustBgView.setBackgroundColor(entrustSellColor)
            }
            entrustBgView.visibility = View.VISIBLE

            val params = entrustBgView.layoutParams as ConstraintLayout.LayoutParams
            val newWidth = max((entrustQuantity / entrustMax * barUnit).toInt(), 1)
            // The layout params are only reassigned when the width or the end anchor actually
            // changes, which avoids a layout request on every rebind.
            if (params.width != newWidth || params.endToEnd != R.id.number_container) {
                params.width = newWidth
                params.endToEnd = R.id.number_container
                entrustBgView.setLayoutParams(params)
            }
        } else {
//          委托背景隐藏
            entrustBgView.setVisibility(View.INVISIBLE)
        }
    }



    /**
     * All row and bar colors are resolved once, when the adapter is constructed.
     */
    private val leftBgColor: Int = ResourceUtils.getColor(R.color.cm_stall_left_bg)
    private val rightBgColor: Int = ResourceUtils.getColor(R.color.cm_stall_right_bg)

    private val deepBuyColor: Int = ResourceUtils.getColor(R.color.qt_deep_buy_color_2)
    private val deepSellColor: Int = ResourceUtils.getColor(R.color.qt_deep_sell_color_2)
    private val entrustBuyColor: Int = ResourceUtils.getColor(R.color.qt_deep_buy_color_entrust)
    private val entrustSellColor: Int =
        ResourceUtils.getColor(R.color.qt_deep_sell_color_entrust)

    /**
     * Same bar logic as bindEntrustQuantity, but it takes a ready pixel width and receives the
     * flags as arguments, so the payload bind passes its snapshotted values.
     */
    private fun bindEntrustBarWidth(
        entrustBgView: View,
        entrustQuantity: Int,
        entrustKey: Boolean,
        isBuy: Boolean
    ) {
        if (entrustKey) {
            if (isBuy) {
                entrustBgView.setBackgroundColor(entrustBuyColor)
            } else {
                entrustBgView.setBackgroundColor(entrustSellColor)
            }
            entrustBgView.visibility = View.VISIBLE

            val params = entrustBgView.layoutParams as ConstraintLayout.LayoutParams


            if (params.width != entrustQuantity || params.endToEnd != R.id.number_container) {
                params.width = entrustQuantity
                params.endToEnd = R.id.number_container
                entrustBgView.layoutParams = params
            }
        } else {
//          委托背景隐藏
            entrustBgView.setVisibility(View.INVISIBLE)
        }
    }

}
