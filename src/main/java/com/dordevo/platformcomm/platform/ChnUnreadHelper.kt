package com.dordevo.platformcomm.platform

import app.quotes.AppConfig
import com.draledor.common.tools.SettingsStore

/**
 * The read marks of the news channels: the time of the newest item the user has seen in a channel (by its code),
 * kept in the settings store.
 */
object ChnUnreadHelper {

    fun markRead(channelCode: String, timestamp: Long) {
        SettingsStore.saveLongAsync(AppConfig.appContext, "chn_read_time_$channelCode", timestamp)
    }
}
