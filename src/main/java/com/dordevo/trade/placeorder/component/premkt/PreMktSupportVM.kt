/*
 * Checks through the finance API whether a stock supports pre- and post-market trading, and shows
 * a pre-market "not supported" tip in a TextView. The tip first appears in the content color. A
 * tip query then runs without blocking and may return a redirect URL. Only when that URL is
 * non-empty is a colored "learn more >>" suffix added and a click handler installed that opens it.
 * The class keeps no state, and loadData does nothing.
 */
package com.dordevo.trade.placeorder.component.premkt

import android.app.Application
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import api2.TradeApiFactory
import app.invest.InvestTipProvider
import callback.ResultObserver
import com.dordevo.router.ads.bean.ADImgesBean
import com.dordevo.trade.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.viewmodel.InitLoadVM
import result.ResultCallback
import router.ProviderHub

class PreMktSupportVM(application: Application) : InitLoadVM(application) {
    override fun loadData() {

    }

    companion object {
        @JvmStatic
        fun checkBeforeAndAfterSupport(stockCode: String?, supportCallback: ResultCallback<Boolean?>) {
            // SupportCallback turns the response into true only when its "isSupport" entry equals
            // 1.
            TradeApiFactory.financeApi().checkBeforeAndAfterSupport(stockCode, "P").request(SupportCallback(supportCallback))
        }

        @JvmStatic
        fun getPreMarketSupport(textView: TextView) {
            val tip = SpannableStringBuilder(
                ResourceUtils.getStringById(R.string.ts_stock_pre_mkt_not_support)
            )
            tip.setSpan(
                ForegroundColorSpan(ResourceUtils.getColor(R.color.hs_text_content)),
                0,
                tip.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            textView.text = tip
            // The plain tip is shown before the fetch, so the view has text even if no URL ever
            // arrives; the same builder is extended later.
            fetchRedirectUrl { url -> setupLearnMore(tip, textView, url) }
        }

        private fun setupLearnMore(
            tip: SpannableStringBuilder,
            textView: TextView,
            url: String
        ) {
            val learnMore = SpannableStringBuilder(
                ResourceUtils.getStringById(R.string.learn_more)
            )
                .append(">>")
            learnMore.setSpan(
                ForegroundColorSpan(ResourceUtils.getColor(R.color.ts_pre_mkt_study_link)),
                0,
                learnMore.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            tip.append(learnMore)
            // The text is set again so the view shows the builder with the added suffix.
            textView.text = tip
            // The listener covers the whole TextView, not just the suffix.
            textView.setOnClickListener { v -> openUrl(textView, url, v) }
        }

        private fun openUrl(
            textView: TextView,
            url: String,
            v: View
        ) {
            ProviderHub.openLiveUrl(textView.context, url)
        }

        // Queries the entry of slot 96 and passes on its redirect URL, if it has one
        private fun fetchRedirectUrl(callback: ResultCallback<String>) {
            InvestTipProvider.getInstance().queryTip(96) { bean ->
                deliverRedirectUrl(callback, bean)
            }
        }

        private fun deliverRedirectUrl(
            callback: ResultCallback<String>,
            bean: ADImgesBean.DataBean?
        ) {
            // On a null entry or empty URL the callback is never called, so the tip stays without
            // a link.
            if (bean == null || TextUtils.isEmpty(bean.redirectUrl)) {
                return
            }
            callback.onResult(bean.redirectUrl)
        }

        private class SupportCallback(private val callback: ResultCallback<Boolean?>) :
            ResultObserver<HashMap<String, Int>>() {
            override fun onResult(data: HashMap<String, Int>) {
                val isSupport = data["isSupport"]
                // For example {"isSupport": 1} gives true, while 0 or a missing key gives false.
                callback.onResult(isSupport != null && isSupport == 1)
            }
        }
    }
}
