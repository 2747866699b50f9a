/*
 * Shows a paged list of one stock's historical fund flows, where each row holds the date, close
 * price, change percent and net inflow, coloured by direction. parseArgs reads the stock from the
 * argument bundle and fills stockBaseInfo, stockCode and dataType, which getData, onLoadMore and
 * convertItem then read. onRefresh resets paging and calls getData, while onLoadMore requests the
 * next page using pageSize and loadedCount as the offset. Both fetch on the IO dispatcher in
 * globalScope, then switch to Main to pass rows to onDataLoaded or update statusView or
 * loadMoreContainer. A page-view event is reported each time the fragment becomes visible.
 */
package com.draledor.stock.ui.market.detail

import adapter.ItemViewHolder
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import base.presenter.Presenter
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.quote.biz.basic.priceShow
import com.hs.kmp.biz.quote.biz.capital.bean.MultiFundDistributionBean
import com.hs.kmp.biz.quote.biz.capital.util.CapitalNet
import com.hs.kmp.datacenter.util.globalScope
import com.dordevo.quotes.R
import com.dordevo.widget.manager.FontManager
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.FormatUtil
import com.draledor.stock.tool.SensorsTracker
import com.draledor.stock.ui.base.RecyclerFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import theme.ThemeUtils

class CapitalHistoryFragment<P : Presenter<*>> : RecyclerFragment<MultiFundDistributionBean, P>() {
    private var stockBaseInfo: StockBaseInfo? = null
    private var stockCode: String? = null
    private var dataType = 0

    override fun initViews(rootView: View) {
        super.initViews(rootView)
        hsTitleBar?.setTitleText(ResourceUtils.getStringById(R.string.capital_history_flow))
        // The header is inflated against rootView for its layout params but not attached to it;
        // inflateTopLayout places it.
        val headerLayout: View = layoutInflater.inflate(R.layout.header_capital_history, rootView as ViewGroup, false)
        inflateTopLayout(headerLayout)
        // The cast requires statusView to sit in a FrameLayout; the 25dp top margin moves the
        // status view down inside that layout.
        val layoutParams: ViewGroup.LayoutParams = statusView!!.layoutParams
        (layoutParams as FrameLayout.LayoutParams).topMargin = UiUtil.dipToPxInt(25)
        statusView!!.layoutParams = layoutParams
    }

    override fun parseArgs(context: Context, bundle: Bundle): Boolean {
        // The bundle must carry a StockBaseInfo under "stock_base_info"; if it is missing, the !!
        // on the next line throws before super.parseArgs runs.
        stockBaseInfo = bundle.getParcelable<StockBaseInfo?>("stock_base_info")
        dataType = stockBaseInfo!!.dataType
        stockCode = stockBaseInfo!!.stockCode
        FontManager.changeAllQuoteActivityForbid(this)
        return super.parseArgs(context, bundle)
    }

    override fun notifyVisible(firstTime: Boolean) {
        super.notifyVisible(firstTime)
        // This runs on every visibility change, not only the first, so each return to the page
        // sends another event.
        reportPageView()
    }

    private fun reportPageView() {
        SensorsTracker.trackEventWithPairs(
            "StockPage_HistoricalCaptialFlow_Page_View",
            "个股详情页-历史资金流向界面曝光",
            arrayOf("Stock_ID", stockCode),
            arrayOf("Datatype", TextFormatUtils.toStringOrEmpty(dataType))
        )
    }

    /**
     * The close price and the change percent share one colour, taken from data.limited. The
     * net-inflow colour comes from the sign of fundFlow instead.
     */
    override fun convertItem(viewHolder: ItemViewHolder, data: MultiFundDistributionBean) {
        viewHolder.setText(R.id.date, data.date)
        viewHolder.setText(R.id.close, data.close.priceShow(dataType.toString(), stockCode))
        val fRiseDropLimited: String? = data.limited
        val riseTextColor: Int = ColorUtils2.getTextColor(activity, fRiseDropLimited)
        viewHolder.setText(R.id.zdf, TextFormatUtils.signedPercentOrFallback(fRiseDropLimited, "-"))
        viewHolder.setTextColor2(R.id.close, riseTextColor)
        viewHolder.setTextColor2(R.id.zdf, riseTextColor)
        // This raw text is replaced by every branch below, so the cell ends up showing only the
        // formatted or placeholder text.
        viewHolder.setText(R.id.net_in, data.fundFlow)
        val fundFlowValue: String? = data.fundFlow
        val fundIn: TextView = viewHolder.findView(R.id.net_in) as TextView
        val fundInString: String? = FormatUtil.formatDoubleWithMinusSign(fundFlowValue, 2, dataType, stockCode)
        // A null fund flow falls through to the blank check. Any value whose text starts with "-"
        // takes the fall colour, whatever its parsed value.
        if (fundFlowValue?.startsWith("-") == true) {
            fundIn.setText(fundInString)
            fundIn.setTextColor(ThemeUtils.getAttrColor(activity, com.wq.controls.R.attr.fallTextColor))
        } else if (TextFormatUtils.parseDoubleOrZero(fundFlowValue) == 0.0) {
            if (TextFormatUtils.isBlank(fundFlowValue)) {
                fundIn.setText("--")
            } else {
                fundIn.setText("0.00")
            }
            fundIn.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
        } else {
            fundIn.setText(fundInString)
            fundIn.setTextColor(ThemeUtils.getAttrColor(activity, com.wq.controls.R.attr.riseTextColor))
        }
    }

    private fun getData() {
        // The offset is loadedCount, which onRefresh resets first, so this requests the first
        // page.
        globalScope.launch(Dispatchers.IO) {
            val result = CapitalNet.multiFundFlowList(
                stockBaseInfo!!.stockCode,
                stockBaseInfo!!.dataType.toString(),
                pageSize.toString(),
                loadedCount.toString()
            )
            withContext(Dispatchers.Main) {
                when (result) {
                    is Result.Success -> {
                        val fundDistributionBeans = result.value
                        // An empty first page switches the status view to its empty state instead
                        // of showing a blank list.
                        if (fundDistributionBeans.isEmpty()) {
                            statusView!!.empty()
                        } else {
                            onDataLoaded(fundDistributionBeans)
                        }
                    }
                    is Result.Failure -> {
                    }
                }
                // This second pass only handles failure, putting the status view into its failed
                // state. Success was already handled above.
                when (result) {
                    is Result.Success -> {
                        result.value
                    }
                    is Result.Failure -> {
                        statusView!!.failed()
                    }
                }
            }
        }

    }

    override fun getItemLayoutRes(): Int {
        return R.layout.item_capital_history
    }

    override fun getPagingType() = 3

    override fun onRefresh() {
        resetPaging()
        getData()
    }

    override fun getLoadMode(): Int {
        return 18
    }

    override fun onLoadMore() {
        // The offset is loadedCount, the number of rows already shown, so the request continues
        // from where the list ends.
        globalScope.launch(Dispatchers.IO) {
            val result = CapitalNet.multiFundFlowList(
                stockBaseInfo!!.stockCode,
                stockBaseInfo!!.dataType.toString(),
                pageSize.toString(),
                loadedCount.toString()
            )
            withContext(Dispatchers.Main) {
                when (result) {
                    is Result.Success -> {
                        val data = result.value
                        // An empty page ends load-more through loadMoreFinish(false, false). A
                        // failed request leaves the container unchanged.
                        if (data.size == 0) {
                            loadMoreContainer!!.loadMoreFinish(false, false)
                        } else {
                            onDataLoaded(data)
                        }
                    }
                    is Result.Failure -> {
                    }
                }
            }
        }

    }
}
