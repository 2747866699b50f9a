/*
 * Applies one merged payload update to a single depth row in two stages. First, run reads each
 * known key of the Bundle on the thread that executes it (DetailDeepAdapter submits it to
 * SingleThreadPoolExecutor). For each key it works out the text, color or drawable, using the
 * adapter's internal helpers and the state copied into the constructor. Each view change is then
 * posted through HandlerUtil.post. Every posted step first compares rowId with the holder's
 * R.id.deep_id tag and does nothing if they differ, so an update is dropped once a newer payload
 * bind has retagged the holder.
 */
package com.dordevo.quotes.ui.detail.deep

import adapter.HeaderFooterAdapter
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import com.dordevo.quotes.R
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ext.toFloat
import com.draledor.stock.ui.quotes.com.NumberConfig
import com.draledor.stock.ui.widget.kChart.entity.basebean.BuySellEntity
import handler.HandlerUtil

/**
 * The entity is only checked for null, and every shown value comes from bundle. isBuy, the prices,
 * the flags and entrustMax are copies taken when the payload bind ran.
 */
class RowUpdateTask internal constructor(
    private val holder: HeaderFooterAdapter.Holder,
    private val entity: BuySellEntity?,
    private val bundle: Bundle,
    private val adapter: DetailDeepAdapter,
    private val isBuy: Boolean,
    private val buyPrice: Float,
    private val sellPrice: Float,
    private val preClosePrice: String?,
    private val colorDistribute: Boolean,
    private val rowId: String,
    private val showEntrust: Boolean,
    private val entrustMax: Double
) : Runnable {

    /**
     * The value arrives as the row's quantity, while the bar's scale stays the copied entrustMax.
     */
    private fun updateEntrustBar(
        rowId: String,
        holder: HeaderFooterAdapter.Holder,
        adapter: DetailDeepAdapter,
        deepViewHolder: DetailDeepAdapter.DeepViewHolder,
        quantity: Double,
        showEntrust: Boolean,
        isBuy: Boolean,
        entrustMax: Double,
    ) {
        if (rowId != holder.itemView.getTag(R.id.deep_id)) {
            return
        }
        adapter.applyEntrustBar(deepViewHolder.entrust_bg, quantity, showEntrust, isBuy, entrustMax)
    }

    private fun updateBackground(
        rowId: String,
        holder: HeaderFooterAdapter.Holder,
        deepViewHolder: DetailDeepAdapter.DeepViewHolder,
        drawable: Drawable?
    ) {
        if (rowId != holder.itemView.getTag(R.id.deep_id)) {
            return
        }
        deepViewHolder.all_container.background = drawable
    }

    private fun updatePid(
        rowId: String,
        holder: HeaderFooterAdapter.Holder,
        deepViewHolder: DetailDeepAdapter.DeepViewHolder,
        mpid: String?
    ) {
        if (rowId != holder.itemView.getTag(R.id.deep_id)) {
            return
        }
        deepViewHolder.current_pid.text = TextFormatUtils.fallbackIfEmpty(mpid, "")
    }

    /**
     * Sets the formatted text and resizes the bar in the same posted step, so the two never show
     * different quantities.
     */
    private fun updateQuantity(
        rowId: String,
        holder: HeaderFooterAdapter.Holder,
        deepViewHolder: DetailDeepAdapter.DeepViewHolder,
        quantityText: String,
        adapter: DetailDeepAdapter,
        quantity: Double,
        showEntrust: Boolean,
        isBuy: Boolean,
        entrustMax: Double,
    ) {
        if (rowId != holder.itemView.getTag(R.id.deep_id)) {
            return
        }
        deepViewHolder.current_number.text = quantityText
        adapter.applyEntrustBar(deepViewHolder.entrust_bg, quantity, showEntrust, isBuy, entrustMax)
    }

    private fun updateRowColor(
        rowId: String,
        holder: HeaderFooterAdapter.Holder,
        deepViewHolder: DetailDeepAdapter.DeepViewHolder,
        color: Int
    ) {
        if (rowId != holder.itemView.getTag(R.id.deep_id)) {
            return
        }
        deepViewHolder.itemView.setBackgroundColor(color)
    }

    private fun updatePrice(
        deepViewHolder: DetailDeepAdapter.DeepViewHolder,
        price: String?,
        rowId: String,
        holder: HeaderFooterAdapter.Holder,
        drawable: Drawable?,
        color: Int
    ) {
        if (rowId != holder.itemView.getTag(R.id.deep_id)) {
            return
        }
        deepViewHolder.current_price.text = TextFormatUtils.fallbackIfEmpty(price, "")
        deepViewHolder.all_container.background = drawable
        deepViewHolder.current_price.setTextColor(color)
    }

    /**
     * Produces the same blank state as a full bind of a null entry: empty texts, the side color, a
     * transparent container and a hidden bar.
     */
    private fun resetRow(deepViewHolder: DetailDeepAdapter.DeepViewHolder, resetColor: Int) {
        deepViewHolder.current_price.text = ""
        deepViewHolder.current_pid.text = ""
        deepViewHolder.current_number.text = ""
        deepViewHolder.itemView.setBackgroundColor(resetColor)
        deepViewHolder.all_container.setBackgroundColor(Color.TRANSPARENT)
        deepViewHolder.entrust_bg.visibility = View.INVISIBLE
    }

    override fun run() {
        val deepViewHolder = holder as DetailDeepAdapter.DeepViewHolder
        if (entity != null) {
            // Keys not listed below are ignored, and both ONEPRICE and PRICE set the container
            // background.
            bundle.keySet().forEach {
                if (it == null) return@forEach
                when (it) {
                    "ENTRUSTMAX" -> {
                        // The value is read from ENTRUSTMAX but used as this row's bar quantity.
                        val quantity = bundle.getDouble("ENTRUSTMAX")
                        HandlerUtil.post {
                            updateEntrustBar(rowId, holder, adapter, deepViewHolder, quantity, showEntrust, isBuy, entrustMax)
                        }
                    }
                    "ONEPRICE" -> {
                        // For this key only the background is recomputed; the price text and its
                        // color stay as they are.
                        val priceValue = bundle.getString("ONEPRICE").toFloat()
                        val drawable = adapter.priceBackground(priceValue, isBuy, buyPrice, sellPrice)
                        HandlerUtil.post {
                            updateBackground(rowId, holder, deepViewHolder, drawable)
                        }
                    }
                    "QUANTITY" -> {
                        val quantity = bundle.getDouble("QUANTITY")
                        // The double is formatted from its toString form; for example, 1200.0 is
                        // handed to NumberConfig.formatVolume as "1200.0".
                        val quantityText = NumberConfig.formatVolume(quantity.toString())
                        HandlerUtil.post {
                            updateQuantity(rowId, holder, deepViewHolder, quantityText, adapter, quantity, showEntrust, isBuy, entrustMax)
                        }
                    }
                    "MPID" -> {
                        val mpid = bundle.getString("MPID")
                        HandlerUtil.post {
                            updatePid(rowId, holder, deepViewHolder, mpid)
                        }
                    }
                    "COLOR" -> {
                        var color = bundle.getInt("COLOR")
                        // A 0 means no color and is replaced by the side color. colorFor then
                        // keeps the color only when colorDistribute is on; for example, a sell row
                        // with COLOR 0 and colorDistribute off ends up with the adapter's
                        // rightBgColor.
                        if (color == 0) {
                            color = if (isBuy) {
                                adapter.getBuyColor()
                            } else {
                                adapter.getSellColor()
                            }
                        }
                        val finalRowColor = adapter.colorFor(color, colorDistribute, isBuy)
                        HandlerUtil.post {
                            updateRowColor(rowId, holder, deepViewHolder, finalRowColor)
                        }
                    }
                    "PRICE" -> {
                        // The text, background and text color all come from the same parsed value
                        // and are applied in one posted step.
                        val priceText = bundle.getString("PRICE")
                        val priceFloat = priceText.toFloat()
                        val drawable = adapter.priceBackground(priceFloat, isBuy, buyPrice, sellPrice)
                        val priceColorValue =
                            adapter.priceColor(priceText, priceFloat, preClosePrice)
                        HandlerUtil.post {
                            updatePrice(deepViewHolder, priceText, rowId, holder, drawable, priceColorValue)
                        }
                    }
                }
            }
        } else {
            // For a null entity the side color is chosen here, and the reset is posted behind the
            // same tag check as the other updates.
            var resetColor: Int
            if (isBuy) {
                resetColor = adapter.getBuyColor()
            } else {
                resetColor = adapter.getSellColor()
            }
            HandlerUtil.post {
                if (rowId == holder.itemView.getTag(R.id.deep_id)) {
                    resetRow(deepViewHolder, resetColor)
                }
            }
        }
    }
}
