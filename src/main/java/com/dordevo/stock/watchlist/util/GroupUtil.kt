/*
 * Classifies watchlist group IDs by fixed strings and decides whether recommendations may show. It
 * keeps one process-wide flag, set through setRecommendSuppressed.
 */
package com.dordevo.stock.watchlist.util

import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.stock.core.WatchList
import app.chart2.SupportedTypes
import user.settings.UserSettings

object GroupUtil {

    fun isGroupUsOrA(groupID: String?): Boolean {
        return groupID == "2" || groupID == "3"
    }

    fun isGroupHkOrGlobal(groupID: String?): Boolean {
        return groupID == "1" || groupID == "0" || "4" == groupID
    }

    /**
     * For "0", checks whether WatchList group "2" holds any stock that MarketTypeChecker treats as
     * US market; for any other ID, only "2" returns true.
     */
    fun containsMarketStock(groupID: String?): Boolean {
        if (groupID == "0") {
            val group = WatchList.getGroup("2")
            val usOrCnGroup = group?.stocks?.find {
                MarketTypeChecker.isUsMarket(it.dataType.toString())
            }
            return (usOrCnGroup != null)
        } else {
            return (groupID == "2")
        }
    }

    fun isOtherGroup(groupID: String?):Boolean{
        return  groupID != "1" && groupID != "2" && groupID != "3"
    }

    fun isGroupA(groupID:String):Boolean{
        return groupID == "3"
    }

    fun isGroupHK(groupID: String):Boolean{
        return groupID == "1"
    }

    fun isGroupUS(groupID: String):Boolean{
        return groupID == "2"
    }

    /**
     * Five conditions must all hold: the flag is not set, the RECOMMEND_TAG setting is false,
     * group "0" is a system group, SupportedTypes supports groupID, and groupID is not "4".
     */
    fun shouldShowRecommend(groupID: String?): Boolean {
        return !recommendSuppressed && !UserSettings.getInstance().getValue("RECOMMEND_TAG", false) &&
            WatchList.isGroupSystem("0") && SupportedTypes.isSupported(groupID) && groupID != "4"
    }

    private var recommendSuppressed = false
    fun setRecommendSuppressed(value: Boolean) {
        recommendSuppressed = value
    }

}
