/*
 * Draws trade markers on a candlestick chart canvas: letter icons for B, S and T trade flags, plus
 * sized dot icons at each trade's buy and sell average prices. setProperty must run first for
 * every buy or sell entry; it fixes the entry's icon position and stores its scale ratio.
 * drawTradePoint later reads that ratio back to pick one of four icon sizes through
 * getSellBuyPointBitmap. computeScaleRatio maps a cell width into the 0 to 1 range those size
 * thresholds use. Every bitmap is decoded lazily, once per instance, and reused on later draws.
 */
package com.dordevo.quotes.ui.detail.k.bean

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kchart.util.AxisUtil
import com.dordevo.quotes.R
import com.dordevo.quotes.util.DrawableUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.parseFloatValue
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean
import java.util.ArrayList
import kotlin.math.abs

@Instrumented
class BuySellPoint {

    /**
     * Kept as Lazy objects rather than delegates, so the bitmap_b, bitmap_s and bitmap_t getters
     * below decode the resource on first read and return the same bitmap afterwards.
     */
    private val sellBitmap = lazy {
        createSellBitmap()
    }

    private val buyBitmap = lazy {
        createBuyBitmap()
    }

    private val tradeBitmap = lazy {
        createTradeBitmap()
    }

    internal val bitmap_b: Bitmap get() = buyBitmap.value
    internal val bitmap_s: Bitmap get() = sellBitmap.value
    internal val bitmap_t: Bitmap get() = tradeBitmap.value

    /**
     * Four square sizes, 5 to 8 dp, each for the buy, sell and combined icons;
     * getSellBuyPointBitmap decides which one is loaded.
     */
    private val buyPointSize5: Bitmap by lazy {
        loadBitmap(R.drawable.option_buy_ponit, dpToPxInt(5))
    }

    private val sellPointSize5: Bitmap by lazy {
        loadBitmap(R.drawable.option_sell_ponit, dpToPxInt(5))
    }

    private val buySellPointSize5 by lazy {
        loadBitmap(R.drawable.option_buy_sell_ponit, dpToPxInt(5))
    }

    private val buyPointSize6: Bitmap by lazy {
        loadBitmap(R.drawable.option_buy_ponit, dpToPxInt(6))
    }

    private val sellPointSize6: Bitmap by lazy {
        loadBitmap(R.drawable.option_sell_ponit, dpToPxInt(6))
    }

    private val buySellPointSize6 by lazy {
        loadBitmap(R.drawable.option_buy_sell_ponit, dpToPxInt(6))
    }

    private val buyPointSize7: Bitmap by lazy {
        loadBitmap(R.drawable.option_buy_ponit, dpToPxInt(7))
    }

    private val sellPointSize7: Bitmap by lazy {
        loadBitmap(R.drawable.option_sell_ponit, dpToPxInt(7))
    }

    private val buySellPointSize7 by lazy {
        loadBitmap(R.drawable.option_buy_sell_ponit, dpToPxInt(7))
    }

    private val buyPointSize8: Bitmap by lazy {
        loadBitmap(R.drawable.option_buy_ponit, dpToPxInt(8))
    }

    private val sellPointSize8: Bitmap by lazy {
        loadBitmap(R.drawable.option_sell_ponit, dpToPxInt(8))
    }

    private val buySellPointSize8 by lazy {
        loadBitmap(R.drawable.option_buy_sell_ponit, dpToPxInt(8))
    }

    private fun createBuyBitmap(): Bitmap {
        return BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), R.drawable.qt_k_buy)
    }

    private fun createSellBitmap(): Bitmap {
        return BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), R.drawable.qt_k_sell)
    }

    private fun createTradeBitmap(): Bitmap {
        return BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), R.drawable.qt_k_t)
    }

    /**
     * Scales the drawable to a size-by-size pixel square.
     */
    private fun loadBitmap(resId: Int, size: Int): Bitmap {
        return DrawableUtils.getBitmap(resId, size, size)
    }

    private fun drawSellBuyPoint(
        sellBuyBean: TradeListBean.SellBuyBean?,
        isInRange: Boolean,
        canvas: Canvas,
        textPaint: Paint,
        isBuy: Boolean
    ) {
        // Draws nothing when the entry is missing or its average price lies outside the visible
        // range; x and y already hold the offset that setProperty applied.
        if (sellBuyBean != null && isInRange) {
            canvas.drawBitmap(
                getSellBuyPointBitmap(sellBuyBean.radio, isBuy),
                sellBuyBean.x,
                sellBuyBean.y,
                textPaint
            )
        }
    }

    /**
     * 计算比例值，范围在[0,1]之间
     * */
    fun computeScaleRatio(scaleFactorMin: Float, scaleFactorMax: Float, cellWidth: Float): Float {
        // Non-positive bounds give 0, the smallest icon size.
        if (scaleFactorMin <= 0f || scaleFactorMax <= 0f) return 0f
        // Linear interpolation clamped to 0 to 1; with min 4, max 12 and width 8, the result is
        // (8-4)/(12-4) = 0.5. When min equals max, the first two branches catch every width, so
        // the division never sees zero.
        return when {
            cellWidth <= scaleFactorMin -> {
                0f
            }

            cellWidth >= scaleFactorMax -> {
                1f
            }

            else -> {
                (cellWidth - scaleFactorMin) / (scaleFactorMax - scaleFactorMin)
            }
        }
    }

    fun drawTradePoint(
        canvas: Canvas,
        trade_point: ArrayList<TradeListBean>,
        isScale: Boolean,
        textPaint: Paint,
        maxValueK: Float,
        minValueK: Float

    ) {
        if (trade_point.isNotEmpty()) {
            for (i in 0 until trade_point.size) {
                val tradeBean = trade_point[i]
                // Flag matching ignores case; any other flag draws no letter icon, but its buy and
                // sell dots are still handled below.
                val trade = tradeBean.tradeFlag.uppercase()
                val tempX = tradeBean.x
                val tempY = tradeBean.y
                when (trade) {
                    "B" -> {
                        canvas.drawBitmap(bitmap_b, tempX, tempY, textPaint)
                    }

                    "S" -> {
                        canvas.drawBitmap(bitmap_s, tempX, tempY, textPaint)
                    }

                    "T" -> {
                        canvas.drawBitmap(bitmap_t, tempX, tempY, textPaint)
                    }
                }
                // Buy and sell dots are skipped entirely while isScale is true.
                if (!isScale) {
                    // 当买卖点在同一平面的时候，优化展示为一个图标
                    if (tradeBean.sell != null
                        && tradeBean.buy != null
                        && abs(tradeBean.sell.y - tradeBean.buy.y) <= dpToPxInt(1)
                    ) {
                        // Buy and sell within 1 dp vertically merge into one combined icon at the
                        // buy position, sized from the sell entry's ratio, with no price-range
                        // check.
                        canvas.drawBitmap(
                            getSellBuyPointBitmap(tradeBean.sell.radio),
                            tradeBean.buy.x,
                            tradeBean.buy.y,
                            textPaint
                        )
                    } else {
                        //当前卖点的平均价格是否在k线区间范围内
                        val sellPrice = TextFormatUtils.parseDoubleOrZero(tradeBean.sell?.avgPrice)
                        // A missing or unparsable avgPrice becomes 0, which counts as in range
                        // only when minValueK is 0 or below.
                        val isInSellRange = sellPrice >= minValueK && sellPrice <= maxValueK

                        val buyPrice = TextFormatUtils.parseDoubleOrZero(tradeBean.buy?.avgPrice)
                        val isInBuyRange = buyPrice >= minValueK && buyPrice <= maxValueK
                        //买卖点 层级覆盖更合理
                        if (sellPrice < buyPrice) {
                            // The lower-priced entry is drawn first, so the higher-priced one
                            // paints over it where they overlap; on equal prices the sell icon
                            // ends on top.
                            drawSellBuyPoint(tradeBean.sell, isInSellRange, canvas, textPaint, false)
                            drawSellBuyPoint(tradeBean.buy, isInBuyRange, canvas, textPaint, true)
                        } else {
                            drawSellBuyPoint(tradeBean.buy, isInBuyRange, canvas, textPaint, true)
                            drawSellBuyPoint(tradeBean.sell, isInSellRange, canvas, textPaint, false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Buckets: up to 0.25 gives 5 dp, up to 0.5 gives 6 dp, up to 0.75 gives 7 dp, and anything
     * else gives 8 dp; 0.6 picks 7 dp. A null isBuy selects the combined icon. Negative ratios
     * fall in the smallest bucket, and ratios above 1 fall in the largest.
     */
    fun getSellBuyPointBitmap(radio: Float, isBuy: Boolean? = null): Bitmap {
        if (radio <= 0.25f) {
            return if (isBuy != null) {
                (if (isBuy) buyPointSize5 else sellPointSize5)
            } else buySellPointSize5
        } else if (radio <= 0.5f) {
            return if (isBuy != null) {
                if (isBuy) buyPointSize6 else sellPointSize6
            } else buySellPointSize6
        } else if (radio <= 0.75f) {
            return if (isBuy != null) {
                if (isBuy) buyPointSize7 else sellPointSize7
            } else buySellPointSize7
        } else {
            return if (isBuy != null) {
                if (isBuy) buyPointSize8 else sellPointSize8
            } else buySellPointSize8
        }
    }


    /**
     * Offsets an entry so its icon's centre sits at x and at the chart y of its average price,
     * then records the ratio that drawing later uses to pick the size.
     */
    fun setProperty(
        sellBuyBean: TradeListBean.SellBuyBean?,
        x: Float,
        maxValueK: Float,
        minValueK: Float,
        kRect: RectF,
        radio: Float
    ) {
        // Half the width of the buy icon in the same size bucket, using integer division, so a
        // 7-pixel icon gives 3.
        val bgRadius = getSellBuyPointBitmap(radio, true).width / 2
        if (sellBuyBean == null) return
        sellBuyBean.x = x - bgRadius
        // The y comes from AxisUtil.getValue for the parsed average price against the chart's max,
        // min and rect, less the same radius.
        sellBuyBean.y = AxisUtil.getValue(
            sellBuyBean.avgPrice.parseFloatValue(),
            maxValueK,
            minValueK,
            kRect
        ) - bgRadius
        sellBuyBean.radio = radio
    }

}
