/*
 * Holds the current HK and US quote status strings and answers realtime and subscription questions
 * by asking the quotes provider. The update methods ignore blank or unchanged input. Otherwise
 * they store the value, copy it into AppConfig and post an EventBus event so listeners can
 * refresh.
 */
package com.draledor.common.config

import app.log.Logger
import org.greenrobot.eventbus.EventBus
import router.ProviderHub

object QuotesConfig {
    /** Callers reach this object as `QuotesConfig.instance`. */
    @JvmField val instance = this

    var hkStatus = "BMP"

    var usStatus = "0"

    /**
     * True only when neither market is realtime. Because of the precedence rule, US realtime alone
     * is enough to make this false.
     */
    val isNoRealtime: Boolean
        get() = !isHkRealtime && !isUsRealtime

    /**
     * US realtime takes precedence. If the provider reports both HK and US as realtime, this
     * returns false.
     */
    val isHkRealtime: Boolean
        get() {
            if (ProviderHub.getQuotesCommonProvider().isHkRealtime()) {
                return !isUsRealtime
            }
            return false
        }

    val isUsRealtime: Boolean
        get() {
            return ProviderHub.getQuotesCommonProvider().isUsRealtime()
        }

    val isHkDelayed: Boolean
        get() = !isHkSubscribed

    val isHkSubscribed: Boolean
        get() = ProviderHub.getQuotesCommonProvider().isHkSubscribed()

    /**
     * Null, blank or repeated values return early, so no event is posted. A new value such as a
     * change from "BMP" is written to AppConfig.defaultMarket, logged and announced with
     * ConfigValueGroup.
     */
    fun updateHkStatus(quoteStatus: String?) {
        if (quoteStatus != null && quoteStatus.isNotBlank()) {
            if (quoteStatus == hkStatus) return
            hkStatus = quoteStatus

            AppConfig.defaultMarket = hkStatus
            Logger.printStdout("行情状态：$hkStatus")
            EventBus.getDefault().post(AppConfig.ConfigValueGroup())
        }
    }

    /**
     * The early returns match updateHkStatus. A new value also goes to AppConfig.defaultCode, is
     * announced with ConfigKeyGroup, and then the quotes provider is told directly.
     */
    fun updateUsStatus(quoteStatus: String?) {
        if (quoteStatus != null && quoteStatus.isNotBlank()) {
            if (quoteStatus == usStatus) return
            usStatus = quoteStatus
            AppConfig.defaultCode = usStatus
            // 美股状态的通知
            EventBus.getDefault().post(AppConfig.ConfigKeyGroup())
            ProviderHub.getQuotesProvider().onUsStatusChanged()
        }
    }
}
