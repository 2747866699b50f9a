/*
 * Shows a right-side quote panel for a US minute bean (last price, change, limit/amplitude, time,
 * high, low, volume and turnover) and hosts a tick-list child fragment. updateMinData may arrive
 * before the views exist, so the first bean is cached and bound in onCreateView, and viewReady
 * gates direct binding afterwards. Hiding the fragment rebinds an empty bean to blank the panel.
 * Data-change callbacks are forwarded to an optional listener.
 */
package com.dordevo.quotes.ui.detail.k.right

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.hs.kmp.biz.calculation.QuoteCalculate
import com.hs.kmp.biz.ext.defaultValue
import com.hs.kmp.biz.quote.biz.kchart.bean.UsMinBean
import com.dordevo.quotes.R
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.k.fragment.BaseRightFragment
import callback.DisallowInterceptCallback

@Instrumented
class MinRightFragment : BaseRightFragment(), DisallowInterceptCallback {
    private var lastPriceView: TextView? = null
    private var amplitudeView: TextView? = null
    private var timeView: TextView? = null
    private var highAndLowView: TextView? = null
    private var highestView: TextView? = null
    private var lowestView: TextView? = null
    private var volumeView: TextView? = null
    private var turnOverView: TextView? = null
    /**
     * Set only by the first non-null bean that updateMinData receives; later beans do not replace
     * it.
     */
    private var lastMinBean: UsMinBean? = null
    private var viewReady = false
    private var stockInfo :StockBaseInfo? = null


    /**
     * Every view must already be found, so this is only safe after onCreateView has assigned them.
     */
    private fun bindBean(minBean: UsMinBean) {
        this.lastPriceView!!.text = TextFormatUtils.orDoubleDash(minBean.lastPrice)
        val highAndLow = QuoteCalculate.highAndLow(
            minBean.lastPrice,
            minBean.preClosePrice,
            stockInfo?.dataType.toString()
        )
        if (highAndLow.isNullOrBlank()) {
            highAndLowView!!.text = "--"
        } else {
            highAndLowView!!.text = highAndLow
        }
        // A non-blank highAndLowLimited from the server wins; otherwise it is computed from
        // lastPrice and preClosePrice.
        val highAndLowLimitedS = if (!minBean.highAndLowLimited.isNullOrBlank()) {
            minBean.highAndLowLimited!!.defaultValue()
        } else {
            QuoteCalculate.highAndLowLimited(
                minBean.lastPrice,
                minBean.preClosePrice
            ).defaultValue()
        }
        amplitudeView!!.text = highAndLowLimitedS
        timeView!!.text = TextFormatUtils.orDoubleDash(minBean.tradingDay)
        highestView!!.text = TextFormatUtils.orDoubleDash(minBean.highPrice)
        lowestView!!.text = TextFormatUtils.orDoubleDash(minBean.lowPrice)
        volumeView!!.text = TextFormatUtils.orDoubleDash(minBean.volume)
        turnOverView!!.text = TextFormatUtils.orDoubleDash(minBean.turnOver)

        // Without a previous close, the colour comes from the sign text of highAndLowLimited;
        // otherwise lastPrice is compared against preClosePrice. The same rule then colours
        // highest and lowest with their own prices.
        val lastPriceColor: Int = if (minBean.preClosePrice.isNullOrBlank()){
            ColorUtils2.getTextColor(getActivity(), minBean.highAndLowLimited)
        }else{
            ColorUtils2.getCompareColor(getActivity(), minBean.preClosePrice, minBean.lastPrice)
        }
        lastPriceView!!.setTextColor(lastPriceColor)
        highAndLowView!!.setTextColor(lastPriceColor)
        amplitudeView!!.setTextColor(lastPriceColor)

        val highestColor: Int = if (minBean.preClosePrice.isNullOrBlank()){
            ColorUtils2.getTextColor(getActivity(), minBean.highAndLowLimited)
        }else{
            ColorUtils2.getCompareColor(getActivity(), minBean.preClosePrice, minBean.highPrice)
        }
        highestView!!.setTextColor(highestColor)


        val lowestColor: Int = if (minBean.preClosePrice.isNullOrBlank()){
            ColorUtils2.getTextColor(getActivity(), minBean.highAndLowLimited)
        }else{
            ColorUtils2.getCompareColor(getActivity(), minBean.preClosePrice, minBean.lowPrice)
        }
        lowestView!!.setTextColor(lowestColor)
    }


    /**
     * Null beans are ignored.
     */
    fun updateMinData(minBean: UsMinBean?) {
        if (minBean == null) {
            return
        }
        if (this.lastMinBean == null) {
            this.lastMinBean = minBean
        }
        // Before the view exists, only the cache above holds the data; onCreateView binds it
        // later.
        if (viewReady) {
            bindBean(minBean)
        }
    }

    private var listener: DisallowInterceptCallback? = null

    fun setListener(listener: DisallowInterceptCallback?) {
        this.listener = listener
    }

    /**
     * Forwards the DisallowInterceptCallback event to whoever registered through setListener, if
     * anyone has.
     */
    override fun onDataChanged() {
        listener?.onDataChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        val root = XMLParseInstrumentation.inflate(inflater,R.layout.kline_right_pre_k, null)
        lastPriceView = root.findViewById(R.id.zxj)
        highAndLowView = root.findViewById(R.id.highAndLow)
        amplitudeView = root.findViewById(R.id.zf)
        timeView = root.findViewById(R.id.time)
        highestView = root.findViewById(R.id.highest)
        lowestView = root.findViewById(R.id.lowest)
        volumeView = root.findViewById(R.id.volume)
        turnOverView = root.findViewById(R.id.turnOver)
        // Binds any bean that arrived before the views existed. viewReady is set afterwards, so
        // later updates bind directly.
        if (lastMinBean != null) {
            bindBean(lastMinBean!!)
        }
        viewReady = true
        val args = arguments
        val pretype = args?.getInt("PRETYPE")
        // PRETYPE 99 selects the all-day list. A missing PRETYPE or arguments bundle gives null,
        // which selects the pre-market list.
        val weavesFragment: USWeavesFragment =
            if (pretype == 99) AllDayUSWeavesFragment()
            else PreUSWeavesFragment()
        weavesFragment.arguments = args
        replaceChildFragment(R.id.weave, weavesFragment, null, false)
        return root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) { //隐藏时清空右边的行情数据展示
            bindBean(UsMinBean())
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // Stored for bindBean, which passes its dataType to highAndLow.
        stockInfo = args.getParcelable<StockBaseInfo>("stock_base_info")
        return super.parseArgs(context, args)
    }
}
