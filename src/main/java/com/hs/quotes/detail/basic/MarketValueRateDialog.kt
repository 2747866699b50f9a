/*
 * Shows a dialog listing a stock's total market value in its base currency and converted into the
 * other HKD, USD or CNH options. initView reads the stock info, market-cap string and currency
 * from the fragment arguments and settles the base currency. It then inflates one row for the base
 * currency and one for each other option, each tagged with its currency code. After asking the
 * view model for rates, it observes exchangeRate, and each emission fills the converted rows
 * through convertMarketValue and buildRateText. Both of those pick the rate field from the same
 * (base, target) pairing.
 */
package com.hs.quotes.detail.basic

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.quotes.detail.R
import com.hs.quotes.detail.basic.vm.MarketValueRateVM
import com.dordevo.lib.basekit.utils.replace
import com.dordevo.lib.basekit.utils.sub
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.ui.widget.dialogpop.BaseDialog
import unnamed.ExchangeRate

@Instrumented
class MarketValueRateDialog : BaseDialog() {
    private val viewModel: MarketValueRateVM by viewModels()

    private val hkdCode = "HKD"
    private val usdCode = "USD"
    private val cnhCode = "CNH"
    private val cnyCode = "CNY"
    private val rmbCode = "RMB"
    /**
     * This order sets the row order below the base row, and the base currency's own entry is
     * skipped.
     */
    private val currencyOptions = arrayListOf(hkdCode, usdCode, cnhCode)

    private var stockInfo: StockBaseInfo? = null
    private var totalMarketCap: String? = null
    /**
     * Base currency. It is set in initView before any rate refresh reads it.
     */
    private var currentCurrency = ""
    /**
     * Assigned in initView before observeRates starts, so refreshRates can use it safely.
     */
    private lateinit var contentLayout: LinearLayout

    /**
     * 换算后的数字保留两位小数
     * 要兼容市值 T 的单位和 000,000 类单位
     */
    private fun convertMarketValue(
        exchangeRate: ExchangeRate,
        currentCurrency: String,
        currency: String,
        totalMarketCap: String?
    ): String {
        if (StringUtils2.isBlank(totalMarketCap)) {
            return "--"
        }
        // 从末尾逐位截掉,直到能解析出非 0 的数字,截掉的部分作为单位后缀
        var digStr = ""
        digStr = totalMarketCap ?: ""
        // Zero values such as "0.00" trim to "0" and skip the loop, which would otherwise chop the
        // whole string away.
        if (trimTrailingZeros(totalMarketCap) != "0") {
            // Example: "1.5T" cannot be read as a number, so the loop drops "T" and stops at
            // "1.5".
            while (StringUtils2.parseDoubleOrZero(digStr) == 0.0 && StringUtils2.isNonBlank(digStr)) {
                digStr = digStr.sub(0, digStr.length - 1)
            }
        }
        // The chopped-off tail becomes the unit suffix, for example "T". It is empty when nothing
        // was chopped.
        val digSuffix = totalMarketCap.replace(digStr, "")
        val rate = if (currency == hkdCode) {
            if (currentCurrency == usdCode) {
                exchangeRate.HKDUSD // 港币兑美元
            } else if (currentCurrency == cnhCode) {
                exchangeRate.HKDCNY // 港币兑离岸人民币
            } else {
                null
            }
        } else if (currency == usdCode) {
            if (currentCurrency == hkdCode) {
                exchangeRate.USDHKD  // 美元兑港币
            } else if (currentCurrency == cnhCode) {
                exchangeRate.USDCNY // 美元兑离岸人民币
            } else {
                null
            }
        } else if (currency == cnhCode) {
            if (currentCurrency == hkdCode) {
                exchangeRate.CNYHKD  // 离岸人民币兑港币
            } else if (currentCurrency == usdCode) {
                exchangeRate.CNYUSD // 离岸人民币兑美元
            } else {
                null
            }
        } else {
            null
        }
        // An unsupported pair or an absent rate leaves the value text empty, unlike the "--" from
        // buildRateText.
        rate ?: return ""
        // With a suffix, only the numeric head is converted, shown with at most two decimals, and
        // the unit is appended again. For example, 1.5 at rate 7.8 with calculateMethod 1 gives
        // "11.70", trimmed to "11.7", then "11.7T".
        val marketValue = if (StringUtils2.isNonBlank(digSuffix)) {
            val marketDouble = StringUtils2.parseDoubleOrZero(digStr)
            val value =
                if (rate.calculateMethod == 1) marketDouble * rate.rate else marketDouble / rate.rate
            trimTrailingZeros(StringUtils2.formatChinese("%.2f", value)) + digSuffix
        } else {
            // Without a suffix, the whole string is parsed and formatted by NumberFormatter to two
            // decimals.
            val marketDouble = StringUtils2.parseDoubleOrZero(totalMarketCap)
            val value =
                if (rate.calculateMethod == 1) marketDouble * rate.rate else marketDouble / rate.rate
            NumberFormatter.formatOrDash(value.toString(), 2)
        }
        return marketValue
    }

    // 去掉小数末尾多余的 0 和小数点
    private fun trimTrailingZeros(number: String?): String {
        // Examples: "12.500" becomes "12.5" and "3.00" becomes "3". "100" has no dot, so it is
        // kept as is. Null gives "--".
        return if (number == null) {
            "--"
        } else if (number.contains(".")) {
            var result = number.replace(Regex("0+?$"), "")
            result = result.replace(Regex("[.]$"), "")
            result
        } else {
            number
        }
    }

    private fun buildRateText(
        exchangeRate: ExchangeRate,
        currentCurrency: String,
        currency: String
    ): String {
        val rate = if (currency == hkdCode) {
            if (currentCurrency == usdCode) {
                exchangeRate.HKDUSD // 港币兑美元
            } else if (currentCurrency == cnhCode) {
                exchangeRate.HKDCNY // 港币兑离岸人民币
            } else {
                null
            }
        } else if (currency == usdCode) {
            if (currentCurrency == hkdCode) {
                exchangeRate.USDHKD  // 美元兑港币
            } else if (currentCurrency == cnhCode) {
                exchangeRate.USDCNY // 美元兑离岸人民币
            } else {
                null
            }
        } else if (currency == cnhCode) {
            if (currentCurrency == hkdCode) {
                exchangeRate.CNYHKD  // 离岸人民币兑港币
            } else if (currentCurrency == usdCode) {
                exchangeRate.CNYUSD // 离岸人民币兑美元
            } else {
                null
            }
        } else {
            null
        }
        // No rate for the pair shows "--" as the rate line.
        rate ?: return "--"
        val rateValue = rate?.rate ?: 0.0
        // When calculateMethod is 1, the displayed rate is the inverse. For example, 7.8 shows as
        // 0.1282. The zero check avoids dividing by zero.
        val displayRate = if (rate?.calculateMethod == 1 && rateValue != 0.0) {
            1 / rateValue
        } else {
            rateValue
        }
        // The rate is shown with grouping separators and four decimals, between the rate's own
        // source and target codes.
        return "1 ${rate?.currencyCode} = ${StringUtils2.formatChinese("%,.4f", displayRate)} ${rate?.targetCurrencyCode}"
    }

    /**
     * Unknown or empty codes give an empty row title.
     */
    private fun getCurrencyLabel(currency: String): String {
        return when (currency) {
            hkdCode -> ResourceUtils.getStringById(R.string.qt_detail_hkd)
            usdCode -> ResourceUtils.getStringById(R.string.qt_detail_usd)
            cnhCode -> ResourceUtils.getStringById(R.string.qt_detail_cnh)
            else -> ""
        }
    }

    override fun initView(rootView: View?) {
        rootView ?: return
        // A missing parcelable falls back to an empty StockBaseInfo, so dataType defaults are used
        // below.
        stockInfo = arguments?.getParcelable("stock_base_info") ?: StockBaseInfo()
        totalMarketCap = arguments?.getString("total_market_cap", "")
        currentCurrency = arguments?.getString("currency_type", "") ?: ""
        // currency_type may hold several "|"-separated parts, and only the first is used.
        val currencyItems = currentCurrency.split("|")
        currentCurrency = currencyItems.getOrNull(0) ?: ""

        contentLayout = rootView.findViewById(R.ViewIds.ll_content)

        // With no currency given, the market type decides it. If no market matches, it stays
        // empty, the base row gets no title, and all three options get rows.
        if (currentCurrency.isEmpty()) {
            val dataType = stockInfo?.dataType ?: 0
            if (StockCodeUtils.isHkMarket(dataType)) {
                currentCurrency = hkdCode
            } else if (StockCodeUtils.isUsMarket(dataType)) {
                currentCurrency = usdCode
            } else if (StockCodeUtils.isThirdMarket(dataType)) {
                currentCurrency = cnhCode
            }
        }
        // CNY and RMB are folded into CNH so they match currencyOptions and the rate pairs.
        if (currentCurrency == cnyCode || currentCurrency == rmbCode) {
            currentCurrency = cnhCode
        }

        rootView.background = DrawableUtils2.solidRoundRect(
            ResourceUtils.getColor(R.color.hs_foreground),
            dpToPx(4f)
        )
        rootView.findViewById<TextView>(R.ViewIds.tv_ok).apply {
            background = DrawableUtils2.solidRoundRect(
                ResourceUtils.getColor(R.color.hs_accent),
                dpToPx(4f)
            )
            setOnClickListener {
                dismiss()
            }
        }

        contentLayout.removeAllViews()

        val currentItem = layoutInflater.inflate(
            R.layout.qt_detail_item_market_value_dialog,
            contentLayout,
            false
        )
        // The tag lets refreshRates find each row's currency and skip this base row.
        currentItem.tag = currentCurrency
        currentItem.findViewById<TextView>(R.ViewIds.tv_title)?.text =
            getCurrencyLabel(currentCurrency)
        // A value that reads as zero, including a unit-suffixed string like "1.5T", is only
        // trimmed rather than number-formatted.
        currentItem.findViewById<TextView>(R.ViewIds.tv_value)?.text = if (StringUtils2.parseDoubleOrZero(totalMarketCap) ==0.0){
            trimTrailingZeros(totalMarketCap)
        }else {
            NumberFormatter.formatOrDash(totalMarketCap, 2)
        }
        currentItem.findViewById<TextView>(R.ViewIds.tv_sub_value)?.text = ""
        contentLayout.addView(currentItem)

        // Other rows start as "--" placeholders until the first rate emission replaces them.
        currencyOptions.forEach { currency ->
            if (currentCurrency == currency) {
                return@forEach
            }

            val item = layoutInflater.inflate(
                R.layout.qt_detail_item_market_value_dialog,
                contentLayout,
                false
            )
            item.tag = currency

            item.findViewById<TextView>(R.ViewIds.tv_title)?.text =
                getCurrencyLabel(currency)
            item.findViewById<TextView>(R.ViewIds.tv_value)?.text = "--"
            item.findViewById<TextView>(R.ViewIds.tv_sub_value)?.text = "--"
            contentLayout.addView(item)
        }

        // Observation is tied to viewLifecycleOwner, so updates stop when the view is destroyed.
        viewModel.queryExchangeRate2()
        observeRates()
    }

    private fun observeRates() {
        viewModel.exchangeRate.observe(viewLifecycleOwner) { exchangeRate ->
            refreshRates(exchangeRate)
        }
    }

    private fun refreshRates(exchangeRate: ExchangeRate?) {
        // A null emission leaves the placeholders unchanged.
        exchangeRate ?: return
        val childCount = contentLayout.childCount
        for (index in 0 until childCount) {
            val child = contentLayout.getChildAt(index)
            // Rows without a String tag are ignored.
            val currency = child.tag as? String ?: continue
            if (currency == currentCurrency) {
                continue
            }
            child.findViewById<TextView>(R.ViewIds.tv_value)?.text =
                convertMarketValue(exchangeRate, currentCurrency, currency, totalMarketCap)
            child.findViewById<TextView>(R.ViewIds.tv_sub_value)?.text =
                buildRateText(exchangeRate, currentCurrency, currency)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.qt_detail_dialog_market_value
    }

    companion object {
        /**
         * The caller's arguments are copied into a fresh Bundle, so later changes to args do not
         * reach the dialog.
         */
        fun showDialog(fragmentManager: FragmentManager, args: Bundle?) {
            val dialog = MarketValueRateDialog()
            val bundle = Bundle().apply {
                args?.let { putAll(it) }
            }
            dialog.arguments = bundle
            dialog.show(fragmentManager, "market_value")
        }

        /**
         * extraArgs are put first, so non-null explicit parameters override the same keys. Null
         * parameters keep whatever extraArgs held.
         */
        fun showDialog(
            fragmentManager: FragmentManager,
            stockInfo: StockBaseInfo?,
            totalMarketCap: String?,
            currency: String?,
            extraArgs: Bundle?
        ) {
            val dialog = MarketValueRateDialog()
            val bundle = Bundle().apply {
                extraArgs?.let { putAll(it) }
                stockInfo?.let { putParcelable("stock_base_info", it) }
                totalMarketCap?.let { putString("total_market_cap", it) }
                currency?.let { putString("currency_type", it) }
            }
            dialog.arguments = bundle
            dialog.show(fragmentManager, "market_value")
        }
    }
}
