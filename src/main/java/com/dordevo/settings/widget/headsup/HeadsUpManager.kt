package com.dordevo.settings.widget.headsup

import android.content.Context

/**
 * The push notification settings: the channel that pushed notifications go to, and the switches the
 * push settings page sets (show in the notification bar, sound, vibration).
 */
class HeadsUpManager private constructor() {
    private var showNotification = true
    private var soundEnabled = true
    private var vibrateEnabled = true

    fun setShowNotification(show: Boolean) {
        showNotification = show
    }

    fun setSoundEnabled(enabled: Boolean) {
        soundEnabled = enabled
    }

    fun setVibrateEnabled(enabled: Boolean) {
        vibrateEnabled = enabled
    }

    companion object {
        const val CHANNEL_ID = "hs_push"

        private val instance = HeadsUpManager()

        @JvmStatic
        fun getInstance(context: Context?): HeadsUpManager = instance
    }
}
