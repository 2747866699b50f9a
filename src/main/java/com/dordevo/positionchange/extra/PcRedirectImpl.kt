/*
 * Maps numeric redirect types to position-change screens: navigate reads optional fields from the
 * redirect JSON, fills a Bundle and passes it with the inherited activity to a fragment's start
 * method. Types 87, 88, 90 and 67 return true; any other type returns false without navigating.
 */
package com.dordevo.positionchange.extra

import android.os.Bundle
import com.alibaba.fastjson.JSONObject
import com.google.auto.service.AutoService
import com.dordevo.positionchange.BrokerHoldTabFragment
import com.dordevo.positionchange.BrokerStockFragment
import com.dordevo.positionchange.BrokerTopTenTabFragment
import com.dordevo.positionchange.DataAnalysisFragment
import com.dordevo.router.redirect.AbsRedirect
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.quotation.StockBaseInfo

/**
 * AutoService lists this class under AbsRedirect in META-INF/services, so ServiceLoader can create
 * it.
 */
@AutoService(AbsRedirect::class)
class PcRedirectImpl : AbsRedirect() {
    override fun navigate(redirectType: Int, redirectValue: JSONObject): Boolean {
        when(redirectType) {
            87 -> {
                BrokerHoldTabFragment.start(activity, Bundle())
            }

            // Same screen as 87, with second_tab_position set to 1, matching
            // PositionChangeProvider.openPositionChange.
            88 ->{
                val bundle = Bundle()
                bundle.putInt("second_tab_position", 1)
                BrokerHoldTabFragment.start(activity, bundle)
            }

            90 -> {
                val bundle = Bundle()
                val tabIndex = redirectValue.getInteger("tab")
                // Only tab 2 selects index 1: tab 1 or 3 gives 0, and a missing, zero or negative
                // tab also gives 0.
                if (tabIndex != null && tabIndex > 0) {
                    if (tabIndex == 2) {
                        bundle.putInt(BrokerTopTenTabFragment.TAB_INDEX_KEY, 1)
                    } else {
                        bundle.putInt(BrokerTopTenTabFragment.TAB_INDEX_KEY, 0)
                    }
                } else {
                    bundle.putInt(BrokerTopTenTabFragment.TAB_INDEX_KEY, 0)
                }
                bundle.putString("top_ten_date", DateUtil2.formatNow(""))
                BrokerTopTenTabFragment.start(activity, bundle)
            }

            67 -> {
                val bundle = Bundle()
                val tab = redirectValue.getString("tab")
                // When tab passes isNonBlank, the stock screen opens for stockCode and the
                // parseIntOrZero value of dataType; otherwise the data-analysis screen opens with
                // no bundle.
                if (TextFormatUtils.isNonBlank(tab)) {
                    val dataType = redirectValue.getString("dataType")
                    val stockCode = redirectValue.getString("stockCode")
                    val baseInfo = StockBaseInfo()
                    baseInfo.dataType = TextFormatUtils.parseIntOrZero(dataType)
                    baseInfo.stockCode = stockCode
                    TextFormatUtils.parseIntOrZero(tab)
                    bundle.putParcelable("stock_base_info",baseInfo)
                    BrokerStockFragment.start(activity, bundle)
                } else {
                    DataAnalysisFragment.start(activity)
                }
            }

            else -> return false
        }
        return true
    }
}
