/*
 * Caches the default TimeZone in a companion field and refreshes it whenever the system broadcasts
 * a time zone change.
 */
package com.dordevo.lib.basekit.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.dordevo.lib.basekit.BaseApp
import java.util.TimeZone

class TimeZoneProvider {
    companion object {
        private var zone: TimeZone = TimeZone.getDefault()

        // Keeps the cached zone in step with system time zone changes.
        init {
            val filter = IntentFilter(Intent.ACTION_TIMEZONE_CHANGED)
            // Runs once, when the companion is first loaded, and needs BaseApp.init to have stored
            // a context already.
            BaseApp.getContext().registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    zone = TimeZone.getDefault()
                }

            }, filter)
        }
    }
}
