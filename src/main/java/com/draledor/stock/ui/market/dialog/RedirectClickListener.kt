/*
 * Routes a tapped tip row to another screen and then records the click in several trackers. For
 * one redirect type, the tip's redirect value is read as JSON. If that JSON holds a non-blank tab,
 * the listener fills a Bundle with the stock identity, a one-day date window, broker codes and
 * fixed tab and source values, then opens the broker stock screen. Otherwise it opens the position
 * change page, and every other redirect type goes to the generic ProviderHub dispatcher. TipDialog
 * supplies the activity, stock name, data type and para label used here.
 */
package com.draledor.stock.ui.market.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.ui.click.SingleClickListener
import common.json.JsonParser
import com.dordevo.quotes.ui.detail.util.StockDetailTracker
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.bean.market.hq.TipBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.EventTracker2
import router.ProviderHub

/**
 * Holds one tip and the dialog that shows it, so the same listener can read the dialog's stock
 * context when it is clicked.
 */
class RedirectClickListener(
    private val bean: TipBean,
    private val dialog: TipDialog,
    private val title: String,
    private val tipType: String?
) : SingleClickListener() {
    /**
     * Redirects first, then logs. The logging calls run after every branch, so each tap is counted
     * once whichever screen it opens.
     */
    override fun onMultiClick(v: View) {
        val redirectValue: String? = bean.redirectValue
        // Redirect type "67" opens the broker stock page directly when a tab is given
        if (TextUtils.equals(bean.redirectType, "67")) {
            val bundle = Bundle()
            val redirectJson = JsonParser.parseObject(redirectValue)
            if (StringUtils2.isNonBlank(redirectJson.getString("tab"))) {
                val dataType = redirectJson.getString("dataType")
                val stockCode = redirectJson.getString("stockCode")
                val baseInfo = StockBaseInfo()
                baseInfo.dataType = StringUtils2.parseIntOrZero(dataType)
                baseInfo.stockCode = stockCode
                bundle.putParcelable("stock_base_info", baseInfo)
                val endDate = bean.showDateStr
                var startDate: String? = endDate
                // The window runs from the day before the tip's show date to the show date itself:
                // a show date of day D gives start_date D minus one and end_date D, both as
                // yyyy-MM-dd.
                startDate = DateUtil2.formatYesterdayOf(
                    DateUtil2.parseDateSafe(startDate, "yyyy-MM-dd"), "yyyy-MM-dd"
                )
                bundle.putString("start_date", startDate)
                bundle.putString("end_date", endDate)
                bundle.putInt("tab_position", 4)
                var sellBrokers = bean.brokerCode
                // A null broker code becomes an empty string, so broker_code_list is always
                // present in the bundle.
                if (sellBrokers == null) {
                    sellBrokers = ""
                }
                bundle.putString("broker_code_list", sellBrokers)
                bundle.putString("path_from", "3")
                ProviderHub.getPositionChangeProvider().startBrokerStock(
                    dialog.activity, bundle
                )
            } else {
                ProviderHub.openPositionChangePage(dialog.activity)
            }
        } else {
            ProviderHub.dispatchRedirect(
                dialog.activity, bean.redirectType, redirectValue
            )
        }
        EventTracker2.logEventArgs(
            "HQinfo_Clicks",
            "个股详情页-星河速递卡片点击",
            arrayOf("para", "跳转"), arrayOf("type", title), arrayOf("code", bean.stockCode)
        )
        // bindTips only creates this listener for tips whose tipType is non-blank.
        StockDetailTracker.reportStockModuleClick(
            bean.stockCode, dialog.stockName, dialog.dataType, "个股动态", dialog.getParaByType(tipType!!)
        )
        // Both trackers get the same element label.
        EventTracker2.logStart("Tradeelement_evar", "个股动态")
        EventTracker2.logStart("Collectelement_evar", "个股动态")
    }
}
