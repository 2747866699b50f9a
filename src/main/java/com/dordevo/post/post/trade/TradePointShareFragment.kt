/*
 * Shows a stock's name and code above an embedded QuoteChartFragment, and when the user taps
 * finish it turns a snapshot of that chart into saved share data. The stock info arrives through
 * the "stock_base_info" argument and is stored by parseArgs. onViewCreated then reads it for the
 * labels and passes it on to the chart. The finish button proceeds only after a local trade login
 * check and otherwise hands off to the trade login flow.
 */
package com.dordevo.post.post.trade

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.quote.stockCenter.bean.formatSecurityCode
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.platformview.deep.bean.DsBargainPointBean
import com.dordevo.post.R
import com.dordevo.post.post.ds.provider.DeepShareDataProvider
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.FileCacheUtils
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.share.core.ShareHelper
import app.bitmap.BitmapUtils
import base.presenter.Presenter
import common.json.JsonParser
import router.ProviderHub

@Instrumented
class TradePointShareFragment : LazyFragment<Presenter<IView>>() {

    private var stockInfo: StockBaseInfo? = null
    private var quoteChart: QuoteChartFragment? = null

    companion object {
        /**
         * Opens this fragment inside a CommonActivity without a title bar, passing the stock under
         * the same key that parseArgs reads.
         */
        fun actionStart(context: Context, stockBaseInfo: StockBaseInfo?) {
            val bundle = Bundle()
            bundle.putParcelable("stock_base_info", stockBaseInfo)
            CommonActivity.ActivityBuilder()
                .setTitleBar(false)
                .setTargetClass(TradePointShareFragment::class.java)
                .setBundle(bundle)
                .start(context)
        }
    }

    override fun getLayoutRes(): Int = R.layout.sc_fragment_trade_point_share

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping the title shows a dialog with the stock name. For US options it shows the name
        // alone; for other markets it appends the formatted code in parentheses.
        view.findViewById<View?>(R.id.tittle)?.setOnClickListener { v ->
                UiUtil.showDialogWithTitle(
                    activity,
                    if (MarketTypeChecker.isUsOption(stockInfo?.dataType.toString())) (stockInfo?.stockName
                        ?: "") else stockInfo?.stockName + "(" + formatSecurityCode(
                        stockInfo?.stockCode, stockInfo?.dataType.toString()
                    ) + ")", getString(R.string.know)
                )
            }
        val name = view.findViewById<TextView>(R.id.name)
        val code = view.findViewById<TextView>(R.id.code)
        // When stockInfo is null, dataType.toString() yields the text "null", and that text is
        // what the market check receives.
        if (MarketTypeChecker.isUsOption(stockInfo?.dataType.toString())) {
            name.text = stockInfo?.stockName
            code.text = ""
        } else {
            name.text = stockInfo?.stockName
            code.text = formatSecurityCode(
                stockInfo?.stockCode,
                stockInfo?.dataType.toString()
            )
        }
        view.findViewById<TextView>(R.id.finish).setOnClickListener { v ->
                if (isTradeLoggedIn()) {
                    val bitmap =
                        BitmapUtils.snapshotView(quoteChart?.cardView)
                    val saveToFile = ShareHelper.saveToFile(FileCacheUtils.getShareDir(), bitmap)
                    val bargainPointBean = DsBargainPointBean(saveToFile.absolutePath, stockInfo)
                    // The JSON holding the saved image path and the stock info is stored under the
                    // fixed key 7, and then the hosting activity closes.
                    DeepShareDataProvider.getInstance().saveShareString(
                        7,
                        JsonParser.toJsonString(bargainPointBean)
                    )
                    activity?.finish()
                } else {
                    // Without a local trade login, nothing is saved and the screen stays open
                    // while the login flow is started.
                    ProviderHub.getTradeProvider().loginOrRedirect(activity, null)
                }
            }
        // The chart is created after the listeners are set, and it receives its own copy of the
        // arguments carrying the same stock info.
        quoteChart = QuoteChartFragment()
        val bundle = Bundle()
        bundle.putParcelable("stock_base_info", stockInfo)
        quoteChart?.arguments = bundle
        replaceChildFragment(R.id.chart, quoteChart, null, false)
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        stockInfo = args.getParcelable<StockBaseInfo>("stock_base_info")
        // Returns true even when the key is missing, which leaves stockInfo null and the labels
        // empty.
        return true
    }

    private fun isTradeLoggedIn(): Boolean {
        // Checks only the locally stored login state, with no server round trip.
        return TradeLoginHelper.isLoginLocally()
    }
}
