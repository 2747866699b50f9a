/*
 * Defines the columns of a scrolling table of an investor's holdings: header texts, column order,
 * cell layouts, value formatters and which columns take rise/fall colouring. getAllItems builds
 * the column list from three inputs: the constructor flag, the market type and the change type.
 * The two setters update those inputs and then call the base-class clear(). The nested formats
 * draw the filing-type header's apply icon and the share-count cells.
 */
package com.dordevo.stock.staragency.fragment

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.router.ads.bean.ADImgesBean
import com.dordevo.stock.staragency.R
import com.dordevo.stock.staragency.bean.AgencyHoldBean
import com.draledor.common.config.AppConfig
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.PercentFormat
import com.draledor.stock.ui.widget.scroll.ScrollConfig
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import com.draledor.stock.ui.widget.scroll.ScrollItemSpec
import com.draledor.stock.ui.widget.scroll.SinglePercentFormat

import app.invest.InvestTipProvider
import router.ProviderHub

class AgencyHoldItemBuilder(private val needLoadMore: Boolean) : ScrollItemBuilder() {

    /**
     * Key that getOrderKey2 returns, starting at the portfolio-share column; nothing in this class
     * changes it.
     */
    private var sortKey: String? = "portfolioPer"
    /**
     * 0 leaves out the share-change column; 2, 3 and 4 choose its header, and any other value uses
     * the increase header.
     */
    private var changeType = 0
    private var marketType: String? = "HK"

    override fun getOrderKey2(): String? {
        return sortKey
    }

    /**
     * A LinkedHashMap keeps insertion order, so the put order below is the column order. For
     * example, with market "US", quotes missing, changeType 3 and needLoadMore false, the columns
     * are sharesChange (building header), sharesHeld, portfolioPer, holdingsDate, filingType,
     * industryName.
     */
    override fun getAllItems(): LinkedHashMap<String, Int> = LinkedHashMap<String, Int>().apply {
        // The three price columns appear for HK, or for any market when AppConfig does not report
        // quotes as missing.
        if (marketType == "HK" || !AppConfig.isQuotesMissing()) {
            put("price", R.string.qt_txt_last_price)
            put("chgPer", R.string.qt_txt_zdf)
            put("soFarChgPer", R.string.qt_disclosure_change)
        }

        if (changeType != 0) {
            put("sharesChange", when (changeType) {
                2 -> R.string.qt_decrease_amount
                3 -> R.string.qt_building_amount
                4 -> R.string.qt_close_amount
                else -> R.string.qt_increase_amount
            })
        }

        put("sharesHeld", R.string.qt_holding_amount)
        put("portfolioPer", R.string.qt_of_portfolio)
        put("holdingsDate", R.string.qt_declaration_date)
        put("filingType", R.string.qt_declaration_src)

        if (needLoadMore) {
            put("sharesOutstandingPer", R.string.qt_shares_out_standing_per)
        }

        put("industryName", R.string.qt_holding_industry)
    }

    /**
     * Starts from the base-class specs and swaps in custom layouts for two columns; only
     * filingType gets a header format.
     */
    override fun getCustomItems(): MutableMap<String, ScrollItemSpec> = super.getCustomItems().toMutableMap().apply {
        put("filingType", ScrollItemSpec(HeadApplyFormat(), R.layout.qt_agency_head_apply, 0))
        put("industryName", ScrollItemSpec(null, R.layout.qt_agency_txt_industry, 0))
    }

    override fun getFormatItems(): MutableMap<String, IFormat> = HashMap<String, IFormat>().apply {
        // chgPer and soFarChgPer share this one formatter instance.
        val percent = SinglePercentFormat()
        put("chgPer", percent)
        put("soFarChgPer", percent)
        put("portfolioPer", PercentFormat())
        // Volume(1) reads sharesHeld and Volume(2) reads sharesChange from the same row bean.
        put("sharesHeld", Volume(1))
        put("sharesChange", Volume(2))
        put("sharesOutstandingPer", PercentFormat())
    }

    override fun getHeadMaxLinesItems(): MutableMap<String, Int> = super.getHeadMaxLinesItems().toMutableMap().apply {
        put("soFarChgPer", 2)
    }

    /**
     * Maps each column to the field whose sign colours it, so price is coloured by chgPer.
     */
    override fun getRiseFallItems(): MutableMap<String, String> = HashMap<String, String>().apply {
        put("price", "chgPer")
        put("chgPer", "chgPer")
        put("soFarChgPer", "soFarChgPer")
    }

    fun setChangeType(changeType: Int) {
        this.changeType = changeType
        // getAllItems reads changeType, so clear() follows the change.
        clear()
    }

    fun setMarketType(market: String?) {
        marketType = market
        clear()
    }

    companion object

    /**
     * Once queryTip(158) delivers data, this makes the icon_apply view in the header visible, and
     * a click opens that data's redirectUrl.
     */
    class HeadApplyFormat : IFormat {

        override fun formatHead(view: View, info: ScrollConfig) {
            InvestTipProvider.getInstance().queryTip(158) { dataBean ->
                bindApplyIcon(view, dataBean) }
        }

        private fun bindApplyIcon(view: View, dataBean: ADImgesBean.DataBean?) {
            // Stops if the query returns no data, the view has no context, or the header layout
            // has no icon_apply view; the icon then keeps its layout visibility.
            dataBean ?: return
            view.context ?: return
            val applyView = view.findViewById<View>(R.id.icon_apply) ?: return
            applyView.visibility = View.VISIBLE
            applyView.onMultiClickWithDefaults {
                ProviderHub.openLiveUrl(view.context, dataBean.redirectUrl)
            }
        }
    }

    // kind 1 shows the held shares, any other value the changed shares
    class Volume(private val kind: Int) : IFormat {

        override fun format(obj: Any?, view: View, info: ScrollConfig) {
            if (view !is TextView || obj !is AgencyHoldBean) {
                return
            }

            val volume = if (kind == 1) obj.sharesHeld else obj.sharesChange
            view.run {
                // An empty or null value shows "--"; otherwise the text comes from NumberFormatter
                // using the bean's data type.
                text = if (TextUtils.isEmpty(volume)) "--" else NumberFormatter.formatByType(volume, obj.getDataType(), 2)
                setTextColor(ResourceUtils.getColor(info.endColor))
            }
        }
    }
}
