/*
 * Installs two CallbackRegistry handlers backed by this UserSettings. An error for a key removes
 * that key. A value request is answered by a dedicated getter for certain exact keys or prefixes,
 * and otherwise by getValue with the caller's default. Checks run top to bottom, and the first
 * match returns.
 */
package com.draledor.stock.db.sp

import app.callback.CallbackRegistry
import user.settings.UserSettings

fun UserSettings.handler() {
    CallbackRegistry.setErrorHandler { key -> removeKey(key) }
    CallbackRegistry.setEventHandler { key, def ->
            if ("me_content_recommend" == key) {
                return@setEventHandler getMeContentRecommend()
            }
            if ("live_entrance" == key) {
                return@setEventHandler getLiveEntrance()
            }
            if ("banner_close_time" == key) {
                return@setEventHandler getBannerCloseTimeValue()
            }
                if ("grey_market_hk_risk" == key) {
                    return@setEventHandler isGreyMarketHkRisk()
                }
                if ("grey_market_risk_" == key) {
                    return@setEventHandler getGreyMarketRisk()
                }
                // Prefix match: unlike the exact keys, the full key is handed to the getter.
                if (key != null && key.startsWith("position_hide_map_")) {
                    return@setEventHandler getPositionHideMap(key)
                }
                if ("current_checked_us" == key) {
                    return@setEventHandler getCurrentCheckedUs()
                }
                if ("current_checked_hk" == key) {
                    return@setEventHandler getCurrentCheckedHk()
                }
                if ("position_option_due_list" == key) {
                    return@setEventHandler getPositionOptionDueList()
                }
                if ("banner_close_time" == key) {
                    return@setEventHandler getBannerCloseTime()
                }
                if ("live_banner_update_time" == key) {
                    return@setEventHandler getLiveBannerUpdateTime()
                }
                if ("banner_update_time" == key) {
                    return@setEventHandler getBannerUpdateTime()
                }
                // Must stay above the account_eye_ check, since every key with this longer prefix
                // also starts with account_eye_ and would otherwise reach isAccountEyeVisible.
                if (key != null && key.startsWith("account_eye_optgetPositionDueOptionListion_")) {
                    return@setEventHandler getPositionOptionDue(key)
                }
                if (key != null && key.startsWith("account_eye_")) {

                    return@setEventHandler isAccountEyeVisible(key)
                }
                // Any key starting with quote_Status gets the same value, and the key itself is
                // not passed on.
                if (key != null && key.startsWith("quote_Status")) {
                    return@setEventHandler getQuoteStatus()
                }
                // All other keys, null included, fall through to getValue.
                getValue(key, def)
            }
}
