/*
 * Caches the user's display switches in memory. The name/code and pre-trade switches are loaded
 * from SpUtils when the object is first used and are written back on every set. The helper and
 * flicker switches are read from FlikerSettings, also at first use.
 */
package com.draledor.common.config

import android.app.Activity
import com.dordevo.lib.basekit.utils.SpUtils
import com.draledor.common.tools.FlikerSettings

object SettingSwitch {
    private var needNameCodeSwitch : Boolean = false
    // 是否需要显示盘前数据
    private var needShowPreTrade : Boolean = true
    /**
     * There is no setter, so this keeps the value FlikerSettings reported when the object was
     * first loaded.
     */
    private var helperEnabled: Boolean = FlikerSettings.isNeedShowHold()
    private var flickerEnabled: Boolean = FlikerSettings.isFlikerOn()

    /**
     * Runs after the field initializers and replaces their defaults with stored values. A missing
     * key falls back to the same default, false or true.
     */
    init {
        needNameCodeSwitch = SpUtils.getDefault().getBoolean("NEED_NAME_CODE_SWITCH", false)
        needShowPreTrade = SpUtils.getDefault().getBoolean("NEED_SHOW_PRE_TRADE", true)
    }

    fun isNeedNameCodeSwitch() : Boolean {
        return needNameCodeSwitch
    }
    fun isNeedShowPreTrade() : Boolean {
        return needShowPreTrade
    }
    fun isHelperEnabled() : Boolean{
        return helperEnabled
    }

    fun isFlickerEnabled() : Boolean{
        return flickerEnabled
    }

    fun setNeedNameCodeSwitch(needSwitch: Boolean) {
        needNameCodeSwitch = needSwitch
        SpUtils.getDefault().putBoolean("NEED_NAME_CODE_SWITCH", needNameCodeSwitch)
    }

    fun setNeedShowPreTrade(needShowPre: Boolean) {
        needShowPreTrade = needShowPre
        SpUtils.getDefault().putBoolean("NEED_SHOW_PRE_TRADE", needShowPre)
    }

    /**
     * Persists VALUE_ON or VALUE_OFF through FlikerSettings first, then updates the cached flag
     * that isFlickerEnabled returns.
     */
    fun setFlickerType(context: Activity, isChecked: Boolean) {
        FlikerSettings.setFlikerOn(context, if (isChecked) FlikerSettings.VALUE_ON else FlikerSettings.VALUE_OFF)
        flickerEnabled = isChecked
    }
}
