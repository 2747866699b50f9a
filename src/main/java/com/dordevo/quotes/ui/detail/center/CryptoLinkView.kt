/*
 * Renders one row of a linked crypto quote: last price, change, change percent and formatted code.
 * Tapping the row opens that asset's quote detail. setData stores the bean so that the click
 * handler set up in init can read it later, and until setData runs, taps do nothing.
 */
package com.dordevo.quotes.ui.detail.center

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.hs.kmp.biz.quote.biz.basic.highAndLowLimitedShow
import com.hs.kmp.baselib.utils.prefixPositiveSign
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.quote.biz.basic.priceShow
import com.hs.kmp.biz.quote.stockCenter.bean.formatSecurityCode
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.quotes.R
import com.draledor.common.tools.ColorUtil2
import com.draledor.common.tools.getDefault
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.bean.quotation.StockBaseInfo

import app.binding8.CryptoLinkItemBinding
import router.ProviderHub

class CryptoLinkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private lateinit var binding: CryptoLinkItemBinding
    /**
     * Last bound bean; the click listener reads it at tap time, so rebinding changes where a tap
     * leads.
     */
    private var quoteData: StockSimpleQuoteBean? = null

    init {
        binding = CryptoLinkItemBinding.inflate(LayoutInflater.from(context), this, true)
        onMultiClickWithDefaults{
            quoteData?.let {
                val info = StockBaseInfo()
                info.stockName = it.name
                info.stockCode = it.securityCode
                // StockBaseInfo.dataType takes the parseIntValue result of the bean's dataType.
                info.dataType = it.dataType.parseIntValue()
                ProviderHub.openQuotesDetail(context, info)
            }
        }
    }

    fun setData(data: StockSimpleQuoteBean, index: Int) {
        quoteData = data
        binding.run {
            last.text = priceShow(data.lastPrice, data.dataType, data.securityCode)
            // The change is rounded to the asset's tick size before a sign prefix is added for
            // positive values.
            zd.text = CryptocurrencyUtil.instance.roundPriceToTickSize(data.highAndLow, data.securityCode).prefixPositiveSign().getDefault()
            zdf.text = data.highAndLowLimitedShow()
            name.text = ResUtils.getString(R.string.qt_center_link_crypto)
            // Only the first row shows the section label; later rows use INVISIBLE rather than
            // GONE, so they keep the label's space and their columns line up.
            if (index == 0) {
                name.visibility = View.VISIBLE
            }else{
                name.visibility = View.INVISIBLE
            }
            code.text = formatSecurityCode(data.securityCode, data.dataType)

            // All three numbers take their color from the same highAndLow value, so they match one
            // another.
            last.setTextColor(ColorUtil2.getTextColor(context, data.highAndLow))
            zd.setTextColor(ColorUtil2.getTextColor(context, data.highAndLow))
            zdf.setTextColor(ColorUtil2.getTextColor(context, data.highAndLow))


        }
    }
}
