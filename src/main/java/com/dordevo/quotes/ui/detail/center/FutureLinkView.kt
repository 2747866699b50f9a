/*
 * Shows one linked futures quote as a clickable row with its name, last price, change, change
 * percent and premium or discount. setData keeps the entity and fills the inflated binding. A
 * click opens the quotes detail page built from that entity's name, code and data type, so clicks
 * before the first setData call do nothing.
 */
package com.dordevo.quotes.ui.detail.center

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding8.QtItemDetailCenterFutureLinkBinding
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.MarketDisplayUtil
import router.ProviderHub

/**
 * 期货关联item
 */
class FutureLinkView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot set to true, so the layout's views become children of this
     * ConstraintLayout.
     */
    private val binding: QtItemDetailCenterFutureLinkBinding =
        QtItemDetailCenterFutureLinkBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Null until setData is called; the click handler reads it at click time, so it always uses
     * the latest data.
     */
    private var stockEntity: StockEntity? = null

    init {
        initListener()
    }

    private fun initListener() {
        onMultiClickWithDefaults {
            stockEntity?.let {
                val stockBaseInfo = StockBaseInfo()
                stockBaseInfo.stockName = it.name
                stockBaseInfo.stockCode = it.securityCode
                stockBaseInfo.dataType = it.dataType
                ProviderHub.openQuotesDetail(context, stockBaseInfo)
            }
        }
    }


    fun setData(data: StockEntity) {
        stockEntity = data
        binding.apply {
            lastPrice.text = data.lastPrice
            // A blank or missing change shows "-" through the fallback argument.
            priceChange.text = TextFormatUtils.signedOrFallback(data.highAndLow, "-")
            // The percent is first formatted to two decimals, then given a sign only when it is
            // positive, with "-" as the fallback.
            priceChangePercent.text = TextFormatUtils.signedIfPositive(
                TextFormatUtils.formatPercentFixed(data.highAndLowLimited, 2),
                "-"
            )
            // The localized forward label and the name are separated by two spaces.
            name.text = "${ResourceUtils.getStringById(R.string.qt_forward)}  ${data.name}"
            // All three figures are coloured from highAndLow, so the percent text follows the sign
            // of the absolute change, not of highAndLowLimited.
            lastPrice.setTextColor(ColorUtils2.getTextColor(context, data.highAndLow))
            priceChange.setTextColor(ColorUtils2.getTextColor(context, data.highAndLow))
            priceChangePercent.setTextColor(ColorUtils2.getTextColor(context, data.highAndLow))
            val premiumOrDiscount = data.premiumOrDiscount
            // When premiumOrDiscount is null or blank, both fields show "-" in the secondary text
            // colour.
            if (premiumOrDiscount.isNullOrBlank()) {
                waterTittle.text = "-"
                waterValue.text = "-"
                waterTittle.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                waterValue.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
            } else {
                // The title, the displayed value and both colours all come from the same
                // premiumOrDiscount string through MarketDisplayUtil.
                waterTittle.text = MarketDisplayUtil.getWaterTitleCompact(data.premiumOrDiscount)
                waterValue.text = MarketDisplayUtil.stripMinusSign(data.premiumOrDiscount)
                waterTittle.setTextColor(
                    MarketDisplayUtil.getChangeColor(
                        context,
                        data.premiumOrDiscount
                    )
                )
                waterValue.setTextColor(
                    MarketDisplayUtil.getChangeColor(
                        context,
                        data.premiumOrDiscount
                    )
                )
            }
        }
    }
}
