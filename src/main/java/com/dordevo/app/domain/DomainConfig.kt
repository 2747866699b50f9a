/*
 * Reads settings from the SpUtils store named core_config, which is opened once when the companion
 * is first used. The companion getters pass each call through with the caller's default. The
 * instance methods keep the domain auto-switch interval as a string.
 */
package com.dordevo.app.domain

import android.content.Context
import com.dordevo.lib.basekit.BaseApp
import com.dordevo.lib.basekit.utils.SpUtils

class DomainConfig {

    companion object {

        private val prefs: SpUtils

        init {
            prefs = SpUtils.getByName("core_config")
        }

        fun getBoolean(key: String, defaultVal: Boolean): Boolean =
            getPrefs().getBoolean(key, defaultVal)

        fun getContext(): Context {
            return BaseApp.getContext()
        }

        fun getInt(key: String, defaultVal: Int): Int {
            return getPrefs().getInt(key, defaultVal)
        }

        fun getPrefs(): SpUtils {
            return prefs
        }


        fun getString(key: String, defaultVal: String? = null): String? =
            getPrefs().getString(key, defaultVal)
    }


    /**
     * Returns null when the value is unset or is not an integer, such as "30s". DomainManager
     * treats null as 0, which turns auto switching off.
     */
    fun getDomainAutoSwitchInterval(): Int? {
        return try {
            getString(
                "DOMAIN_AUTO_SWITCH_INTERVAL", null
            )?.toInt()
        } catch (e: NumberFormatException) {
            null
        }
    }

    fun setDomainAutoSwitchInterval(interval: String) {
        prefs.putString("DOMAIN_AUTO_SWITCH_INTERVAL", interval)
    }


}
