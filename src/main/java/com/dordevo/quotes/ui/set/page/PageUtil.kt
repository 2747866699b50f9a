/*
 * Uses persisted switches and per-code daily close dates to decide whether option change, open
 * order, news and community sections show. The close checks pair with putCloseTime: storing
 * today's yyyyMMdd date under key plus code hides that section for that code until the date
 * changes.
 */
package com.dordevo.quotes.ui.set.page

import app.user.session.TradeFlags
import com.hs.quotes.common.util.PermissionChecker
import com.dordevo.quotes.persistent.SpKeys
import com.draledor.common.tools.DateUtil2

object PageUtil {

    fun isOptionChangeEnabled(): Boolean {
        // Option change also needs the permission check to pass and no pending redeem popup,
        // regardless of the stored flag.
        val set = PermissionChecker.hasPermissionQ() && !TradeFlags.needPopupRedeem
        return set && SpKeys.instance.getBoolean("qt_key_option_change")
    }

    fun isOpenOrderEnabled(): Boolean {
        return SpKeys.instance.getBoolean("qt_key_open_order", true)
    }

    fun isNewsNotClosedToday(code: String?): Boolean {
        val set = SpKeys.instance.getBoolean("qt_key_news", true)
        if (!set) return false
        val lastCloseTime = getCloseTime(
            "qt_key_news_close_time",
            code
        )
        // A blank stored date or one from an earlier day counts as not closed; a null or blank
        // code makes getCloseTime return empty, so the section shows.
        return lastCloseTime.isNullOrBlank() || lastCloseTime != getToday()
    }

    fun isCommunityNotClosedToday(code: String?): Boolean {
        val set = SpKeys.instance.getBoolean("qt_key_community", true)
        if (!set) return false
        val lastCloseTime = getCloseTime(
            "qt_key_community_close_time",
            code
        )
        return lastCloseTime.isNullOrBlank() || lastCloseTime != getToday()
    }

    fun getBoolean(key: String, def: Boolean = true): Boolean =
        SpKeys.instance.getBoolean(key, def)

    /**
     * The stored key is the prefix directly followed by the code, with no separator.
     */
    fun getCloseTime(key: String, code: String?): String? =
        if (code.isNullOrBlank())
            ""
        else
            SpKeys.instance.getString("${key}${code}")

    fun getToday(): String = DateUtil2.formatNow("yyyyMMdd")

    fun putCloseTime(key: String, code: String?) {
        // A null or blank code stores nothing, matching getCloseTime, which never reads for such
        // codes.
        if (!code.isNullOrBlank())
            SpKeys.instance.put("${key}${code}", getToday())
    }
}
