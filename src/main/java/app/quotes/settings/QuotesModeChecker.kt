/*
 * Reads the stored quotes mode under CUR_QUOTES_KEY, which defaults to 2. A value of 2 is basic,
 * and 3 is advanced only when the BIZ_TYPE_73 whitelist check also passes.
 */
package app.quotes.settings

import app.api2.WhiteListManager
import user.settings.UserSettings

object QuotesModeChecker {

    fun isBasicQuotes(): Boolean {
        return UserSettings.getInstance().fallbackStore.getInt("CUR_QUOTES_KEY", 2) == 2
    }

    fun isAdvancedQuotes(): Boolean {
        return UserSettings.getInstance().fallbackStore.getInt("CUR_QUOTES_KEY", 2) == 3 && WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_73)
    }
}
