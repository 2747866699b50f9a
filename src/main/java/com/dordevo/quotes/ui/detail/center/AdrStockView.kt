/*
 * Shows the Hong Kong quote row of an ADR detail bean and opens the related listing's detail page
 * when the row is tapped. The host sets dataType and stockCode, then calls setData on each
 * refresh. setData fills the name and price texts from hkHqData and replaces the tap handler. That
 * handler reads dataType again to pick the target listing and logs the jump with stockCode.
 */
package com.dordevo.quotes.ui.detail.center

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.util.Detail
import com.dordevo.quotes.util.TypeUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.bean.market.ADRDetailBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.EventTracker2
import app.quotes.QuotesPermission
import com.draledor.common.tools.TextFormatUtils

class AdrStockView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val nameView: TextView
    private var lastPriceView: RiseFallTextView
    private var zdView: RiseFallTextView
    private var zdRateView: RiseFallTextView
    /**
     * Only checked for null: it records that setData has finished a bind, so the first bind always
     * paints prices, even on a timer tick.
     */
    private var lastBean: ADRDetailBean? = null
    var dataType = 0
    var stockCode: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.qt_item_detail_center_adr_stock, this)
        nameView = findViewById<TextView>(R.id.name)
        lastPriceView = findViewById<RiseFallTextView>(R.id.last)
        zdView = findViewById<RiseFallTextView>(R.id.zd)
        zdRateView = findViewById<RiseFallTextView>(R.id.zdf)
    }

    fun setData(isFromTimer: Boolean, bean: ADRDetailBean) {
        val adrData = bean.adrData
        val hkHqData = bean.hkHqData
        // If hkHqData is null or TypeUtil.isFundType(dataType) is false, nothing changes: the
        // name, prices, click handler and lastBean all keep their previous state.
        if (hkHqData == null || !TypeUtil.isFundType(dataType)) return
        nameView.text = hkHqData!!.name + "  (" + ResourceUtils.getStringById(R.string.qt_stock_hk) + ")"
        // Prices repaint on the first bind, when realtime is enabled, or on a non-timer call. For
        // example, a timer tick after a bind with realtime off updates only the name.
        if (lastBean == null || QuotesPermission.instance.isRealtimeEnabled() || !isFromTimer) {
            lastPriceView.text = hkHqData!!.lastPrice
            // All three price views are colored by highAndLow, including the percent view, whose
            // text comes from highAndLowLimited.
            lastPriceView.setTextColorByRefer(hkHqData!!.highAndLow)
            zdView.text = TextFormatUtils.signedOrFallback(hkHqData!!.highAndLow, null as String?)
            zdView.setTextColorByRefer(hkHqData!!.highAndLow)
            zdRateView.text = TextFormatUtils.signedIfPositive(
                StringUtils2.formatPercentFixed(
                    hkHqData!!.highAndLowLimited,
                    2
                ),
                null
            )
            zdRateView.setTextColorByRefer(hkHqData!!.highAndLow)
        }
        // Replaced on every bind so that a tap uses this call's adrData and hkHqData.
        onMultiClickWithDefaults { jumpToDetail(adrData, hkHqData) }
        lastBean = bean
    }

    private fun jumpToDetail(
        bean: ADRDetailBean.AdrDataBean,
        hkHqData: ADRDetailBean.HkHqDataBean
    ) {
        val info = StockBaseInfo()
        // On a 10000 page open the US listing, otherwise the 10000 (HK) listing
        val code = if (dataType == 10000) {
            bean.usSecurityCode
        } else {
            bean.hkSecurityCode
        }
        info.stockCode = StringUtils2.orDoubleDash(code)
        info.dataType = if (dataType == 10000) {
            StringUtils2.parseIntOrZero(bean.usDataType)
        } else {
            10000
        }
        info.stockName = hkHqData.name
        // The cast needs the view to be hosted in a FragmentActivity; any other context throws
        // ClassCastException before anything is logged.
        Detail.detail2detail(context as FragmentActivity, info, null)
        // The log carries this view's own dataType and stockCode, not the target's.
        EventTracker2.logEventArgs(
            " HQ_Details_jumpto",
            "跳转相关标的",
            arrayOf("datatype", "" + dataType),
            arrayOf("code", stockCode),
            arrayOf("para", "ADR")
        )
        EventTracker2.logStart("Tradeelement_evar", "ADR入口")
        EventTracker2.logStart("Collectelement_evar", "ADR入口")
    }
}
