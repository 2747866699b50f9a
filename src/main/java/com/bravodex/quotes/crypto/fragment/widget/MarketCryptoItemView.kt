/*
 * A quote card for one crypto pair that inflates its own layout and shows the pair's name, last
 * price and change, tinted by whether the change percent is above, below or at zero. setData
 * stores the quote bean, and the click handler reads that bean when the card is tapped to open the
 * quote detail screen. setLineData passes minute data to a line chart that cannot be scrolled.
 * setName writes only the code label.
 */
package com.bravodex.quotes.crypto.fragment.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.binding.StockItemBinding

import com.hs.kmp.baselib.utils.formatAsPercent
import com.hs.kmp.baselib.utils.formatRule_16
import com.hs.kmp.baselib.utils.prefixPositiveSign
import com.hs.kmp.biz.constant.CRYPTO
import com.hs.kmp.biz.quote.biz.basic.priceShow
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.bravodex.quotes.crypto.R
import com.bravodex.quotes.option.util.MarketCryptoUtil
import com.dordevo.lib.basekit.utils.trackClick
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.getDefault
import com.draledor.common.tools.parseFloatValue
import com.draledor.common.tools.parseIntValue
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.widget.kChart.entity.basebean.MinsDataBean
import router.ProviderHub
import theme.ThemeUtils
import com.draledor.common.tools.TextFormatUtils

class MarketCryptoItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle){
    /**
     * The binding reaches the line chart and the code label, which setLineData and setName use.
     */
    private lateinit var binding: StockItemBinding
    private lateinit var codeText: TextView
    private lateinit var nameText: TextView
    private lateinit var lastPriceText: RiseFallTextView
    private lateinit var highAndLowText: RiseFallTextView
    /**
     * This holds the last non-null bean from setData. Until the first setData call, a tap does
     * nothing.
     */
    private var quoteBean: StockSimpleQuoteBean? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.qt_item_market_crypto_quotes, this)

        binding = StockItemBinding.bind(this)
        codeText = findViewById(R.id.code)
        nameText = findViewById(R.id.name)
        lastPriceText = findViewById(R.id.lastPrice)
        highAndLowText = findViewById(R.id.highAndLow)

        // The bean is read when the tap happens, so the tap always follows the latest setData. Its
        // string dataType is parsed to the int that StockBaseInfo needs.
        this.trackClick {
            quoteBean?.let {
                ProviderHub.openQuotesDetail(
                    context,
                    StockBaseInfo().apply {
                        stockCode = it.securityCode
                        stockName = it.name
                        dataType = it.dataType.parseIntValue()
                    }
                )
            }
        }

        // 禁止分时图滑动
        binding.lineView.setCanScroll(false)
    }

    fun setData(homeListBean: StockSimpleQuoteBean?) {
        // A null quote returns early, so the labels, background and stored bean keep their earlier
        // values.
        if (homeListBean == null) return
        quoteBean = homeListBean

        codeText.setVisible(true)
        lastPriceText.text = priceShow(homeListBean.lastPrice, homeListBean.dataType, homeListBean.securityCode)
        nameText.text = homeListBean.quoteAsset
        // The price colour follows the change percent (highAndLowLimited), not the price, so price
        // and change always share one colour.
        lastPriceText.setTextColorByRefer(homeListBean.highAndLowLimited)
        // The change amount is rounded to 2 places and shows "--" when the helper has no signed
        // value. The change percent follows it with a plus sign when positive.
        highAndLowText.text = "${(TextFormatUtils.signedOrFallback(StringUtils2.formatStringRounded(homeListBean.highAndLow, 2), "--"))} ${homeListBean.highAndLowLimited.formatAsPercent(::formatRule_16).prefixPositiveSign().getDefault()}"
        highAndLowText.setTextColorByRefer(homeListBean.highAndLowLimited)

        // 依据涨跌幅更改样式
        background = homeListBean.highAndLowLimited.parseFloatValue().let {
            // The case comes from the parsed change percent and the theme. For example, "1.5" is
            // above zero, so it gives the red drawable when red means up and green otherwise.
            // "-1.5" gives the reverse, and a value that parses to zero gives gray.
            when {
                it > 0 -> {
                    if (ThemeUtils.isRedUp()) {
                        ResourceUtils.getDrawable(context,R.drawable.qo_item_quotes_option_red)
                    } else {
                        ResourceUtils.getDrawable(context,R.drawable.qo_item_quotes_option_green)
                    }
                }
                it < 0 -> {
                    if (ThemeUtils.isRedUp()) {
                        ResourceUtils.getDrawable(context,R.drawable.qo_item_quotes_option_green)
                    } else {
                        ResourceUtils.getDrawable(context,R.drawable.qo_item_quotes_option_red)
                    }

                }
                else -> {
                    ResourceUtils.getDrawable(context, R.drawable.qo_item_quotes_option_gray)
                }
            }
        }
    }

    fun setLineData(it: MinsDataBean) {
        // The chart type always comes from CRYPTO_ALL and not from the bean's own dataType.
        MarketCryptoUtil.setData(CRYPTO.CRYPTO_ALL.dataType.parseIntValue(), it.data, binding.lineView)
    }

    fun setName(code: String?) {
        binding.code.text = code
    }

}
