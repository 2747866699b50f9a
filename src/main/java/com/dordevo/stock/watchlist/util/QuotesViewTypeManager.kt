/*
 * Caches the current quotes display mode as an integer read from UserSettings key
 * "CUR_QUOTES_KEY", defaulting to 2, and answers mode checks against the values 1 to 4. The reload
 * and whitelist reset paths both write through setViewType, which updates the cache and the stored
 * setting and then calls GroupConfig.notifyCurrentGroupChanged.
 */
package com.dordevo.stock.watchlist.util

import app.api2.WhiteListManager
import com.dordevo.stock.watchlist.new_.helper.GroupConfig
import user.settings.UserSettings

object QuotesViewTypeManager {

    // viewType just for indicate current quotes mode.
    private var viewType = UserSettings.getInstance()
        .getInt("CUR_QUOTES_KEY", 2)

    fun getModeIndex(): Int {
        // Mode 3 maps to index 0, and every other value, including 1, 2 and 4, maps to index 1.
        return if (isThirdMode()) 0 else 1
    }

    fun getViewType(): Int {
        return viewType
    }

    fun isThirdMode(): Boolean {
        return viewType == 3
    }

    fun isSecondMode(): Boolean {
        return viewType == 2
    }
    /**
     * 当前是不是第四套模式
     */
    fun isFourthMode(): Boolean{
        return viewType == 4
    }

    fun isFirstMode(): Boolean{
        return viewType == 1
    }

    fun reloadViewType() {
        val newViewType = UserSettings.getInstance().getInt(
            "CUR_QUOTES_KEY",
            2
        )

        // The write and the group notification happen only when the stored value differs from the
        // cached one.
        if (newViewType != viewType) {
            setViewType(newViewType)
        }
    }

    fun resetViewTypeIfNeeded() {
        val isWhiteListed = WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_73)
        // Mode 3 is kept only while the synchronous whitelist check passes; otherwise the mode
        // drops back to 2.
        if (!isWhiteListed && isThirdMode()) {
            setViewType(2)
        }
    }

    fun setViewType(viewType: Int) {
        this.viewType = viewType
        UserSettings.getInstance().putValue("CUR_QUOTES_KEY", viewType)
        GroupConfig.notifyCurrentGroupChanged()
    }

}
