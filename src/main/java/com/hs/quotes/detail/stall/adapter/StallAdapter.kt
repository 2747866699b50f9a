/*
 * Renders one side of an order book, bid or ask, as a RecyclerView list of price levels.
 * updateData copies the current rows and the lotSize, then computes a DiffUtil result on
 * SingleThreadPoolExecutor. When old and new sizes match, that background pass first fills in
 * formatted quantity and colour on PreferStallDetailBean rows. The result is posted to the main
 * thread, where applyDiffResult swaps the data in. convert binds each row: its index,
 * side-specific background and margins, an optional enlarged first row, price and quantity text
 * formatted per market, and a 300 ms flash when quantity changes. Subclasses adjust the layout
 * through isHighlightFirst, useLargeFirstRow and onBindCurrentNumber.
 */
package com.hs.quotes.detail.stall.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.DiffUtil
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import app.list.diff.ListDiffCallback
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.quote.biz.basic.priceShow
import com.hs.kmp.biz.quote.biz.stall.bean.StallDetailBean
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.pool.SingleThreadPoolExecutor
import com.dordevo.quotes.R
import com.dordevo.quotes.bean.PreferStallDetailBean
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ext.setAutoFontText
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.ui.quotes.com.NumberConfig
import handler.HandlerUtil
import theme.ThemeUtils

open class StallAdapter : HeaderFooterAdapter<StallDetailBean?> {
    private val mContext: Context
    private var redBackground: Drawable? = null
    private var greenBackground: Drawable? = null
    private var itemClickListener: OnItemClickListener2? = null
    /**
     * Passed to NumberConfig.formatOriginal when formatting quantities. It is read in convert and
     * captured as a snapshot in updateData.
     */
    private var lotSize = 100L
    /**
     * Baseline for price colouring. updateData sets it before any colour is computed for the new
     * list.
     */
    private var preClosePrice: String? = null
    /**
     * Used by priceShow and by crypto quantity truncation.
     */
    private var unitSymbol: String? = null
    open fun isHighlightFirst(): Boolean {
        return true
    }

    /**
     * When true, rising quantity flashes red and falling flashes green, the reverse of the
     * default.
     */
    private val invertColors = ThemeUtils.isHighRed()
    private val bidDrawable = ResourceUtils.getDrawable(AppGlobals.getContext(), R.drawable.btn_bid)
    private val askDrawable = ResourceUtils.getDrawable(AppGlobals.getContext(), R.drawable.btn_ask)
    /**
     * Both paddings come from the same dimension. The bid side uses the left value for the index
     * start margin and the right value for the orders end margin, and the ask side swaps them.
     */
    private var centerPaddingLeft = ResourceUtils.getDimensionOffset(R.dimen.qt_detail_stall_center_padding)
    private var centerPaddingRight = ResourceUtils.getDimensionOffset(R.dimen.qt_detail_stall_center_padding)

    private var firstLeftBgColor = ResourceUtils.getColor(R.color.cm_stall_left_first_bg)
    private var leftBgColor = ResourceUtils.getColor(R.color.cm_stall_left_bg)
    private var firstRightBgColor = ResourceUtils.getColor(R.color.cm_stall_right_first_bg)
    private var rightBgColor = ResourceUtils.getColor(R.color.cm_stall_right_bg)
    private var normalTextColor = ResourceUtils.getColor(R.color.hszq_text_normal_dark)
    /**
     * Only the five-argument constructor sets stockType, isBidSide and isFutureType. The other
     * constructors leave 0, ask side and false.
     */
    private var stockType = 0
    private var isBidSide = false
    private var isFutureType = false

    constructor(context: Context, headerView: View?) : super(context, headerView) {
        mContext = context
    }

    constructor(context: Context, layoutResIds: Int) : super(context, layoutResIds) {
        mContext = context
    }

    constructor(context: Context, data: List<StallDetailBean?>?, layoutResId: Int) : super(context, data, layoutResId) {
        mContext = context
    }

    constructor(
        context: Context,
        data: List<StallDetailBean?>?,
        layoutResId: Int,
        stockType: Int,
        isBidSide: Boolean,
    ) : super(context, data, layoutResId) {
        mContext = context
        this.stockType = stockType
        this.isBidSide = isBidSide
        // True for US market stock types as well as category Z, so US stocks take the
        // single-column quantity layout.
        isFutureType = StockCodeUtils.isUsMarket(stockType) || FutureDataTypeUtil.isCategoryZ(stockType)
    }

    /**
     * US option compose types compare against preClosePrice with getCompareColor; all others use
     * getRateColor.
     */
    private fun getPriceColor(price: String?): Int {
        return if (MarketTypeChecker.isUsOptionCompose(stockType.toString())) {
            ColorUtils2.getCompareColor(mContext, preClosePrice, price)
        } else {
            ColorUtils2.getRateColor(mContext, preClosePrice, price)
        }
    }

    /**
     * 检查 PreferStallDetailBean 是否带有预计算的 formatOriginal 和颜色
     */
    private fun hasFormattedPrice(buySellEntity: StallDetailBean?): Boolean {
        if (buySellEntity !is PreferStallDetailBean) return false
        // currentPriceColor 为 0 表示预设值无效
        if (buySellEntity.currentPriceColor != null && (buySellEntity.currentPriceColor
                ?: 0) == 0
        ) return false
        return !TextUtils.isEmpty(buySellEntity.formatOriginal)
    }

    open fun useLargeFirstRow(): Boolean {
        return true
    }

    fun setUnitSymbol(unitSymbol: String?) {
        this.unitSymbol = unitSymbol
    }

    /**
     * A null list clears the rows synchronously. Otherwise the diff and the data swap finish later
     * on the main thread.
     */
    fun updateData(list: List<StallDetailBean?>?, preClosePrice: String?) {
        this.preClosePrice = preClosePrice
        val finalLotSize = lotSize // 记录计算开始时的 lotSize 快照
        if (list == null) {
            replaceData(null, false)
            notifyDataSetChanged()
            return
        }
        // The old rows are copied so the background diff works on a fixed list even if data
        // changes before it finishes.
        val oldList = ArrayList<StallDetailBean?>()
        if (data != null) {
            oldList.addAll(data)
        }
        val adapter: StallAdapter = this
        SingleThreadPoolExecutor.execute { computeDiffAndDispatch(oldList, list, adapter, finalLotSize) }
    }

    /**
     * Only US options are redrawn at once. Other types pick up the new lotSize on the next bind or
     * update, and a diff already queued keeps its old snapshot.
     */
    fun setLotSize(lotSize: Long) {
        this.lotSize = lotSize
        if (MarketTypeChecker.isUsOption(stockType.toString())) {
            notifyDataSetChanged()
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener2?) {
        itemClickListener = onItemClickListener
    }

    interface OnItemClickListener2 {
        fun onItemClick(view: View?, position: Int)
    }

    /**
     * Created once and cached. The colour is inset at top and bottom, so the flash does not fill
     * the full row height. getRedBackground follows the same pattern.
     */
    protected fun getGreenBackground(): Drawable? {
        if (greenBackground == null) {
            val inset = ResourceUtils.getDimensionOffset(R.dimen.order_book_item_inset_size)
            val color = ResourceUtils.getColor(com.wq.controls.R.color.optional_highlight_green)
            val drawable: Drawable = ColorDrawable(color)
            greenBackground = InsetDrawable(drawable, 0, inset, 0, inset)
        }
        return greenBackground
    }

    protected fun getRedBackground(): Drawable? {
        if (redBackground == null) {
            val inset = ResourceUtils.getDimensionOffset(R.dimen.order_book_item_inset_size)
            val color = ResourceUtils.getColor(com.wq.controls.R.color.optional_highlight_red)
            val drawable: Drawable = ColorDrawable(color)
            redBackground = InsetDrawable(drawable, 0, inset, 0, inset)
        }
        return redBackground
    }

    override fun convert(helper: ItemViewHolder, buySellEntity: StallDetailBean?) {
        val currentNumber = helper.findView(R.id.current_number) as TextView
        val currentPrice = helper.findView(R.id.current_price) as TextView
        val currentTotal = helper.findView(R.id.current_total) as TextView
        val currentOrders = helper.findView(R.id.current_orders) as TextView
        // Shows a one-based level number, so position 0 displays "1".
        currentNumber.text = (helper.position + 1).toString()

        // The position is read when the click happens, not when the row is bound.
        helper.itemView.setOnClickListener { itemClickListener?.onItemClick(helper.itemView, helper.position) }

        if (isBidSide) {
            currentNumber.background = bidDrawable
            val params = currentNumber.layoutParams
            if (params is ConstraintLayout.LayoutParams) {
                params.marginStart = centerPaddingLeft
            }
            val layoutParams = currentOrders.layoutParams as LinearLayout.LayoutParams
            layoutParams.marginEnd = centerPaddingRight
            // Recycled holders always get one of the two colours, so a former first row loses its
            // highlight.
            if (helper.position == 0 && isHighlightFirst()) {
                helper.itemView.setBackgroundColor(firstLeftBgColor)
            } else {
                helper.itemView.setBackgroundColor(leftBgColor)
            }
        } else {
            currentNumber.background = askDrawable
            val params = currentNumber.layoutParams
            if (params is ConstraintLayout.LayoutParams) {
                params.marginStart = centerPaddingRight
            }
            val layoutParams = currentOrders.layoutParams as LinearLayout.LayoutParams
            layoutParams.marginEnd = centerPaddingLeft
            if (helper.position == 0 && isHighlightFirst()) {
                helper.itemView.setBackgroundColor(firstRightBgColor)
            } else {
                helper.itemView.setBackgroundColor(rightBgColor)
            }
        }

        // The first row is 45dp with price auto-sizing from 9 to 14dp, using a step of at least 1.
        // Other rows explicitly turn auto-sizing off and set 12dp, because a recycled holder may
        // still carry first-row settings.
        if (helper.position == 0 && useLargeFirstRow()) {
            val layoutParams = helper.itemView.layoutParams
            // The height is reassigned only when it differs, which avoids a needless layout pass.
            if (layoutParams.height != UiUtil.dipToPxInt(45)) {
                layoutParams.height = UiUtil.dipToPxInt(45)
                helper.itemView.setLayoutParams(layoutParams)
            }
            currentPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(currentPrice, 9, 14, 1.coerceAtLeast(TextViewCompat.getAutoSizeStepGranularity(currentPrice)), TypedValue.COMPLEX_UNIT_DIP)
        } else {
            val layoutParams = helper.itemView.layoutParams
            if (layoutParams.height != UiUtil.dipToPxInt(24)) {
                layoutParams.height = UiUtil.dipToPxInt(24)
                helper.itemView.setLayoutParams(layoutParams)
            }
            TextViewCompat.setAutoSizeTextTypeWithDefaults(currentPrice, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
            currentPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        }

        // An empty level shows the price view's tag text. HK keeps the bracket pair as "--(" and
        // "--)", other markets show only "--". The early return skips the flash handling below.
        if (buySellEntity == null) {
            currentPrice.text = currentPrice.tag.toString()
            if (StockCodeUtils.isHkMarket(stockType)) {
                currentTotal.text = "--("
                currentOrders.text = "--)"
            } else {
                currentTotal.text = ""
                currentOrders.text = "--"
            }
            return
        }

        // The price text always comes from priceShow; only quantity text and colour come from the
        // preset values.
        currentPrice.setAutoFontText(priceShow(buySellEntity.price, stockType.toString(), unitSymbol))

        // 检查是否有预设值
        if (hasFormattedPrice(buySellEntity)) {
            val preBean = buySellEntity as PreferStallDetailBean
            // 使用预设值（预计算的格式化字符串和颜色）
            if (TextFormatUtils.parseFloatOrZero(preBean.price) == 0f) {
                currentPrice.setTextColor(normalTextColor)
            } else {
                currentPrice.setTextColor(preBean.currentPriceColor ?: 0)
            }

            // 使用预设值中的 formatOriginal 字段进行显示
            if (isFutureType) {
                currentTotal.text = ""
                currentOrders.text = preBean.formatOriginal
            } else if (StockCodeUtils.isThirdMarket(stockType) || MarketTypeChecker.isCrypto(stockType.toString())) {
                currentTotal.text = ""
                currentOrders.text = preBean.formatOriginal
            } else {
                val bracketLeft = "("
                val bracketRight = ")"
                currentTotal.text = preBean.formatOriginal + bracketLeft
                currentOrders.text = preBean.numberOfOrders.toString() + bracketRight
            }
        } else {
            // 回退到原始计算方式（兼容普通 StallDetailBean）
            val priceColor = getPriceColor(buySellEntity.price)
            if (TextFormatUtils.parseFloatOrZero(buySellEntity.price) == 0f) {
                currentPrice.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark))
            } else {
                currentPrice.setTextColor(priceColor)
            }

            // isFutureType is tested first, so its format wins over the third-market and crypto
            // branches.
            if (isFutureType) {
                currentTotal.text = ""
                currentOrders.text = NumberConfig.formatOriginal(
                    buySellEntity.price,
                    buySellEntity.aggregateQuantity0,
                    stockType,
                    lotSize,
                )
            } else if (StockCodeUtils.isThirdMarket(stockType)) {
                currentTotal.text = ""
                currentOrders.text = NumberConfig.formatOriginal(
                    buySellEntity.price,
                    buySellEntity.aggregateQuantity0,
                    stockType,
                    lotSize,
                )
            } else if (MarketTypeChecker.isCrypto(stockType.toString())) {
                currentTotal.text = ""
                // Crypto quantity is truncated to the base asset precision of unitSymbol, not
                // formatted by lot size.
                currentOrders.text = with(CryptocurrencyUtil) { buySellEntity.aggregateQuantity0.truncateByBaseAssetPrecision(unitSymbol) }
            } else {
                val bracketLeft = "("
                val bracketRight = ")"
                currentTotal.text = NumberConfig.formatOriginal(
                    buySellEntity.price,
                    buySellEntity.aggregateQuantity0,
                    stockType,
                    lotSize,
                ) + bracketLeft
                currentOrders.text = buySellEntity.numberOfOrders.toString() + bracketRight
            }
        }

        // Called after the text is set, so subclasses can override the number view.
        onBindCurrentNumber(currentNumber)

        val view = currentTotal.parent as View
        // Positive quantityCompare gives the rise colour and negative the fall colour, both
        // swapped by invertColors. Zero leaves the current background.
        val quantityCompare = buySellEntity.quantityCompare ?: 0
        if (quantityCompare > 0) {
            view.background = if (invertColors) {
                getRedBackground()
            } else {
                getGreenBackground()
            }
        } else if (quantityCompare < 0) {
            view.background = if (invertColors) {
                getGreenBackground()
            } else {
                getRedBackground()
            }
        }
        // Cleared so a later rebind of the same bean does not flash again.
        buySellEntity.quantityCompare = 0
        // Each view keeps one reset Runnable in its tag. Removing the pending one before reposting
        // makes the background clear 300 ms after the latest bind. The reset runs even when no
        // flash was set.
        var action = view.getTag() as? ResetBackgroundAction
        if (action == null) {
            action = ResetBackgroundAction(view)
            view.tag = action
        } else {
            view.removeCallbacks(action)
        }
        view.postDelayed(action, 300)
    }

    open fun onBindCurrentNumber(currentNumber: TextView?) {}

    inner class ResetBackgroundAction(val v: View) : Runnable {
        override fun run() {
            // Colour 0 is fully transparent, which removes the flash background.
            v.setBackgroundColor(0)
        }
    }

    fun getContext(): Context {
        return mContext
    }

    override fun onCreateItemView(itemView: View, viewType: Int) {
        super.onCreateItemView(itemView, viewType)
    }

    /**
     * 计算 DiffUtil 并分发更新到主线程
     */
    private fun computeDiffAndDispatch(
        oldList: List<StallDetailBean?>,
        finalList: List<StallDetailBean?>,
        adapter: StallAdapter,
        finalLotSize: Long,
    ) {
        // 新旧列表大小相同时，在后台线程预计算格式化字符串和颜色
        if (oldList.size == finalList.size) {
            for (item in finalList) {
                if (item is PreferStallDetailBean) {
                    if (MarketTypeChecker.isCrypto(adapter.stockType.toString())) {
                        item.formatOriginal =
                            with(CryptocurrencyUtil) { item.aggregateQuantity0.truncateByBaseAssetPrecision(adapter.unitSymbol) }
                    } else {
                        item.formatOriginal =
                            NumberConfig.formatOriginal(item.price, item.aggregateQuantity0, adapter.stockType, finalLotSize)
                    }
                    item.currentPriceColor = adapter.getPriceColor(item.price)
                }
            }
        }
        // The second argument, true, enables move detection. Because areItemsTheSame always
        // returns true, rows are matched by position.
        val result = DiffUtil.calculateDiff(
            DiffCallback(oldList, finalList),
            true,
        )
        // Adapter data may only change on the main thread, so the swap is posted there.
        HandlerUtil.post { applyDiffResult(adapter, finalList, result) }
    }

    /**
     * 在主线程应用 DiffUtil 结果
     */
    private fun applyDiffResult(
        adapter: StallAdapter,
        finalList: List<StallDetailBean?>,
        result: DiffUtil.DiffResult,
    ) {
        try {
            // On a size mismatch the list is assigned directly and the diff result is discarded.
            // Any exception during the swap or dispatch falls back to the same assignment.
            if (adapter.data?.size != finalList.size) {
                adapter.data = finalList
                return
            }
            adapter.replaceData(finalList, false)
            result.dispatchUpdatesTo(adapter)
        } catch (e: Exception) {
            adapter.data = finalList
        }
    }

    /**
     * 档位列表的 DiffUtil 回调
     */
    inner class DiffCallback(oldList: List<StallDetailBean?>?, newList: List<StallDetailBean?>?) :
        ListDiffCallback<StallDetailBean?>(oldList, newList) {
        /**
         * Treating every position pair as the same item makes the diff report in-place changes
         * instead of inserts and removes.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return true
        }

        override fun areItemsTheSame(oldItem: StallDetailBean?, newItem: StallDetailBean?): Boolean {
            if (oldItem == null && newItem == null) {
                return true
            }
            return oldItem != null && newItem != null
        }

        /**
         * Only price, priceLevel, aggregateQuantity0 and numberOfOrders are compared. A change
         * only in quantityCompare or the preset fields produces no change event.
         */
        override fun areContentsTheSame(oldItem: StallDetailBean?, newItem: StallDetailBean?): Boolean {
            if (oldItem == null && newItem == null) {
                return true
            }
            if (oldItem == null || newItem == null) {
                return false
            }
            // Equivalent to a == b for nullable strings.
            fun isEqualNullable(a: String?, b: String?) = (a == null && b == null) || (a != null && b != null && a == b)

            if (!isEqualNullable(oldItem.price, newItem.price)) return false
            if (!isEqualNullable(oldItem.priceLevel, newItem.priceLevel)) return false
            if (!isEqualNullable(oldItem.aggregateQuantity0, newItem.aggregateQuantity0)) return false
            if (oldItem.numberOfOrders != newItem.numberOfOrders) return false
            return true
        }

        /**
         * No payload, so each changed row is fully rebound through convert.
         */
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            return null
        }
    }
}
