/*
 * Shows the counterpart A or H share of the current stock: its market label, last price, change,
 * change rate and premium. setData stores the HqBean that every other method reads, so calls made
 * before it see an empty HqBean. The host can also pass the current stock's price to
 * calculatePremium to recompute the premium against that bean. Taps open either a premium help
 * dialog fed with the bean's exchange rate or the counterpart's detail page, and each tap logs an
 * event first.
 */
package com.dordevo.quotes.ui.detail.center

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.bean.market.HqBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.MarketDisplayUtil
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.market.StockCalc
import com.draledor.stock.ui.market.dialog.PremiumDialog
import router.ProviderHub
import com.draledor.common.tools.TextFormatUtils

class AhView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var nameView: TextView
    private var lastPriceView: TextView
    private var zdView: TextView
    private var zdRateView: TextView
    private var premiumView: TextView
    private var questionView: TextView
    private var data: HqBean = HqBean()
    var dataType = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.single_ah_item, this)
        nameView = findViewById<TextView>(R.id.name)
        lastPriceView = findViewById<TextView>(R.id.last)
        zdView = findViewById<TextView>(R.id.zd)
        zdRateView = findViewById<TextView>(R.id.zdf)
        premiumView = findViewById<TextView>(R.id.yj)
        questionView = findViewById<TextView>(R.id.question)

        // Registered once here. Both handlers read data at tap time, so they act on the latest
        // bean from setData.
        questionView.onMultiClickWithDefaults { v -> showPremiumHelp(v) }
        onMultiClickWithDefaults { v -> jumpToDetail(v) }
    }

    private fun showPremiumHelp(v: View) {
        EventTracker2.logEventArgs(
            "HQ_Details_AH_Help",
            "个股详情页-AH股基础数据-帮助问号",
            arrayOf("para", "个股详情页-AH股基础数据-帮助问号")
        )
        val dialog = PremiumDialog()
        val bundle = Bundle().apply {
            // The dialog receives the bean's rmbToHkRate under the key premium.
            putString("premium", data.rmbToHkRate)
        }
        dialog.arguments = bundle
        // Needs a FragmentActivity context; the dialog is shown on a fresh transaction with the
        // tag PremiumDialog.
        dialog.show((context as FragmentActivity).supportFragmentManager.beginTransaction(), "PremiumDialog")
    }

    private fun jumpToDetail(v: View) {
        EventTracker2.logEventArgs(
            "HQ_Details_AH",
            "个股详情页-AH股基础数据",
            arrayOf("para", "个股详情页-AH股基础数据")
        )
        // Inside apply these three names resolve to the StockBaseInfo receiver, so this view's own
        // dataType is left untouched.
        val info = StockBaseInfo().apply {
            stockName = data.name
            stockCode = data.securityCode
            dataType = data.dataType
        }
        ProviderHub.openQuotesDetail(context, info)
        // The label and the logged datatype and code belong to the opened counterpart, not to this
        // page.
        val logPara = if (CodeConverter.isThirdMarket(info.dataType)) "A股" else "H股"
        EventTracker2.logEventArgs(
            " HQ_Details_jumpto",
            "跳转相关标的",
            arrayOf("datatype", "" + info.dataType),
            arrayOf("code", info.stockCode),
            arrayOf("para", logPara)
        )
    }

    fun calculatePremium(lastPrice: String?) {
        val premium: String
        // The argument order flips with this page's market. Taking isThirdMarket as the A side, as
        // jumpToDetail's label does, the H-side price always goes first and the A-side price
        // second. A null result throws at !!.
        premium = if (CodeConverter.isThirdMarket(dataType)) {
            StockCalc.calcPremiumRate(data.lastPrice, lastPrice, data.rmbToHkRate)!!
        } else {
            StockCalc.calcPremiumRate(lastPrice, data.lastPrice, data.rmbToHkRate)!!
        }
        premiumView.text = premium
    }

    fun setData(refresh: Boolean, bean: HqBean) {
        data = bean
        // The name row shows a market label derived from dataType, not the stock name.
        nameView.text = MarketDisplayUtil.getShareCenterName(data.dataType)
        lastPriceView.text = data.lastPrice
        zdView.text = TextFormatUtils.signedOrFallback(data.highAndLow, "-")
        zdRateView.text = TextFormatUtils.signedOrFallback(data.highAndLowLimited, "-") + "%"
        // One color, taken from highAndLow with hs_text_second as the fallback, is shared by the
        // three price texts.
        val last = ColorUtils2.getTextColorOr(context, data.getHighAndLow(), R.color.hs_text_second)
        lastPriceView.setTextColor(last)
        zdView.setTextColor(last)
        zdRateView.setTextColor(last)
        // Only a refresh overwrites the premium with premiumLimited; otherwise the value from
        // calculatePremium or an earlier bind stays.
        if (refresh) {
            premiumView.text = TextFormatUtils.signedOrFallback(data.premiumLimited, "-") + "%"
        }
    }
}
