/*
 * Shows a stock's header (name, last price, change and change percent) and a study entry that
 * opens a redirect link. instance() packs code, type and tab into the arguments, and parseArgs
 * reads them back into fields. onCreateView builds the binding and the click handler, and
 * onViewCreated sets the code label and the study visibility. getData fetches a simple quote on
 * IO, on first visibility, on timer ticks or on refresh(), and bindQuote writes it to the views on
 * Main.
 */
package com.draledor.stock.ui.market.weavesdetail

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.quote.QuotesNet
import com.hs.kmp.biz.quote.biz.basic.priceShow
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.biz.quote.stockCenter.bean.formatSecurityCode
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.datacenter.util.globalScope
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.router.ads.bean.ADImgesBean
import com.draledor.base.view.IView
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ui.base.LazyTimerFragment
import app.binding8.StockDetailsHeaderBinding
import app.invest.InvestTipProvider
import base.presenter.Presenter
import router.ProviderHub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HeaderStockDetailFragment : LazyTimerFragment<Presenter<IView>>() {

    /**
     * Set in parseArgs from StockCodeUtils.isHkMarket on the numeric dataType; together with
     * QuotesConfig.isNoRealtime it makes onTimingTick skip fetching.
     */
    private var isIndexType = false
    private var stockCode: String? = null
    private var dataType: String? = null
    /**
     * Tab index from the arguments; only tab 0 shows the study entry when the view is created.
     */
    private var currentTab = 0
    /**
     * Created in onCreateView; the later !! reads depend on that having run first.
     */
    private var binding: StockDetailsHeaderBinding? = null

    private fun getData() {
        // The request runs on IO, and the result moves to Main because bindQuote touches views. A
        // failure only reads the error, so the previously shown values stay on screen.
        globalScope.launch(context = Dispatchers.IO) {
            val simpleQuote = QuotesNet.querySimpleBySecurityCodes(stockCode, dataType)
            withContext(Dispatchers.Main) {
                when (simpleQuote) {
                    is Result.Success -> bindQuote(simpleQuote.get())
                    is Result.Failure -> simpleQuote.error
                }
            }
        }
    }

    override fun timerDelayStart(): Boolean = true

    fun setStudyVisible(isVisible: Boolean) {
        // Does nothing while the fragment is not added.
        if (isAdded) {
            binding!!.weavesStudy.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StockDetailsHeaderBinding.inflate(inflater, container, false)
        // A tap asks InvestTipProvider for the CODE_LOW_T tip and hands the returned bean to
        // openAdRedirect.
        binding!!.weavesStudy.onMultiClickWithDefaults {
            InvestTipProvider.getInstance().queryTip(InvestTipProvider.CODE_LOW_T) { redirectBean: ADImgesBean.DataBean? ->
                openAdRedirect(redirectBean)
            }
        }
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        // US options hide the code label; every other type shows stockCode formatted for dataType.
        if (!MarketTypeChecker.isUsOption(dataType)) {
            binding.stockCode.text = stockCode.formatSecurityCode(dataType)
        } else {
            binding.stockCode.visibility = View.GONE
        }

        // The study entry is only shown on the first tab
        if (currentTab == 0) {
            binding.weavesStudy.visibility = View.VISIBLE
        } else {
            binding.weavesStudy.visibility = View.GONE
        }
    }

    private fun bindQuote(detailPage: StockSimpleQuoteBean?) {
        // A quote may arrive after the fragment has left its activity; this guard drops such late
        // results as well as a null quote.
        if (detailPage == null || activity == null || !isAdded) return
        val binding = binding!!
        binding.stockName.text = detailPage.name
        binding.lastPrice.text = priceShow(
            detailPage.lastPrice,
            detailPage.dataType,
            detailPage.securityCode
        )
        // Missing values show "--" in place of a number.
        binding.highAndLow.text = TextFormatUtils.signedOrFallback(
            detailPage.highAndLow,
            "--"
        )
        binding.highAndLowLimit.text = TextFormatUtils.signedPercentOrFallback(
            detailPage.highAndLowLimited,
            "--"
        )
        // One color, picked from the change percent, is applied to price, change and percent so
        // that all three match.
        val textColor: Int =
            ColorUtils2.getTextColor(activity, detailPage.highAndLowLimited)
        binding.highAndLow.setTextColor(textColor)
        binding.lastPrice.setTextColor(textColor)
        binding.highAndLowLimit.setTextColor(textColor)
    }

    private fun openAdRedirect(redirectBean: ADImgesBean.DataBean?) {
        // A null bean or an empty redirectUrl opens nothing.
        if (redirectBean != null && !TextUtils.isEmpty(redirectBean.redirectUrl)) {
            ProviderHub.openLiveUrl(activity, redirectBean.redirectUrl)
        }
    }

    override fun onTimingTick() {
        // Skip polling when quotes for this market are not realtime
        if (isIndexType && QuotesConfig.isNoRealtime) {
            return
        }
        getData()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Only the first visibility fetches here; later updates come from onTimingTick or
        // refresh().
        if (isFirst) {
            getData()
        }
    }

    fun refresh() {
        getData()
    }

    override fun parseArgs(context: Context, args: Bundle): Boolean {
        stockCode = args.getString("stock_code")
        dataType = args.getString("stock_type")
        isIndexType = StockCodeUtils.isHkMarket(TextFormatUtils.parseIntOrZero(dataType))
        // The key spelling "current_postion" must match the one written in instance().
        currentTab = args.getInt("current_postion", 0)
        return super.parseArgs(context, args)
    }

    companion object {
        @JvmStatic
        fun instance(stockCode: String?, dataType: String?, currentTab: Int): HeaderStockDetailFragment {
            return HeaderStockDetailFragment().apply {
                arguments = Bundle().apply {
                    putString("stock_code", stockCode)
                    putString("stock_type", dataType)
                    putInt("current_postion", currentTab)
                }
            }
        }
    }
}
