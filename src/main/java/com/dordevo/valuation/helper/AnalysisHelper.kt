/*
 * Formats valuation strings for display and routes navigation from valuation screens. The text
 * helpers turn null or empty input into "--" (or "" in realText) and handle a trailing percent
 * sign. jump2ValDetail opens the stock detail on a fixed sub-tab. jumpWeb looks up a tip by type
 * and passes it to handleAdClick, which either hands localized text to a TextCallback or opens the
 * tip's link.
 */
package com.dordevo.valuation.helper

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.invest.InvestTipProvider
import com.dordevo.quotes.ui.detail.util.Detail
import com.dordevo.router.ads.bean.ADImgesBean
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter
import router.ProviderHub

class AnalysisHelper {
    companion object {
        /**
         * Example: "12" gives "12%", "12%" stays "12%", and null or "" gives "--".
         */
        fun percentText(text: String?): String {
            return if (TextUtils.isEmpty(text)) {
                "--"
            } else {
                if (text!!.endsWith("%")) text else "$text%"
            }
        }

        fun text(text: String?): String {
            return if (TextUtils.isEmpty(text)) {
                "--"
            } else {
                text.toString()
            }
        }

        /**
         * Unlike text, empty input gives an empty string rather than "--".
         */
        fun realText(text: String?): String {
            return if (TextUtils.isEmpty(text)) "" else text.toString()
        }

        fun quantileText(text: String?): String {
            // There is no empty check here, so null gives just "%", and "" gives "%" as well.
            return "${text ?: ""}%"
        }

        fun percentText(text: String?, digit: Int): String {
            if (TextUtils.isEmpty(text)) {
                return "--"
            }
            var number = text
            // One trailing percent sign is stripped first so the formatter gets a bare number and
            // the result never ends in "%%".
            if (text!!.endsWith("%")) {
                number = text.substring(0, text.length - 1)
            }
            val value = AmountFormatter.formatAmount(number!!, digit)
            return "${value}%"
        }

        fun showQuantileTips(quantile: String?): String {
            if (TextUtils.isEmpty(quantile)) {
                return "--"
            }
            val number = AmountFormatter.extractNumber(quantile!!)
            // Shows the complement of the quantile: an extracted number of 30 gives 70 before it
            // is formatted to two decimals.
            val sub = 100f - StringUtils2.parseDoubleOrZero(number)
            return AmountFormatter.formatAmount(sub.toString(), 2) + "%"
        }

        /**
         * valuation 内部页面跳转
         */
        fun jump2ValDetail(
            activity: FragmentActivity,
            stockBaseInfo: StockBaseInfo,
            bundle: Bundle? = null
        ) {
            // A bundle passed in by the caller is written to directly, so any "second_tab_index"
            // it already holds is overwritten with 3.
            val newBundle = bundle ?: Bundle()
            newBundle.putInt("second_tab_index", 3)
            Detail.detail2detail(activity, stockBaseInfo, newBundle)
        }

        fun jumpWeb(
            activity: Context, type: Int, callback: TextCallback? = null
        ) {
            // The tip result arrives in the lambda, and a null bean is passed on unchanged for
            // handleAdClick to ignore.
            InvestTipProvider.getInstance()
                .queryTip(type) { bean: ADImgesBean.DataBean? ->
                    handleAdClick(callback, activity, bean)
                }
        }

        /**
         * 可用于设置文本 + 跳转 接讯页
         */
        private fun handleAdClick(
            callback: TextCallback?,
            context: Context,
            bean: ADImgesBean.DataBean?
        ) {
            if (bean != null) {
                TextUtils.isEmpty(bean.redirectUrl)
            }
            // With a callback, only the text for the selected language is delivered and the method
            // returns, so no link is opened. Simplified Chinese is checked before traditional
            // Chinese, and any other language uses the English text.
            if (bean != null) {
                if (callback != null) {
                    val s = if (LanguageUtils.isSimplifiedChineseSelected()) {
                        bean.content
                    } else if (LanguageUtils.isTraditionalChineseSelected()) {
                        bean.contentTc
                    } else {
                        bean.contentEn
                    }
                    callback.onTextReady(s)
                    return
                }
                // Without a callback, the redirect link is opened only when it is non-empty.
                if (!TextUtils.isEmpty(bean.redirectUrl))
                    ProviderHub.openLiveUrl(context, bean.redirectUrl)
            }
        }
    }

    /**
     * Receives the localized tip text from jumpWeb, and that text may be null.
     */
    interface TextCallback {
        fun onTextReady(text: String?)
    }
}
