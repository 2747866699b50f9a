/*
 * Wraps the quick-trade setting so callers can ask whether quick trading is on, get a copy of the
 * setting, or build per-market UI info from it. getInstance reads the stored preference afresh and
 * wraps it in a new helper on each call, and the constructor is private.
 */
package com.dordevo.trade.placeorder.entrust.flashtrade

import com.dordevo.trade.setting.quick.QuickSetting
import com.draledor.stock.tool.UserPrefStore

/**
 * 秒交易 - 帮助类
 *
 */
class QuickTradeHelper private constructor(private val setting: QuickSetting) {
    /**
     * 是否可以秒交易
     *
     * @return
     */
    val isQuickEnabled: Boolean get() = setting.isOpenQuick

    /**
     * 复制配置
     *
     * @return
     */
    fun copySetting(): QuickSetting {
        return setting.deepCopy()
    }

    /**
     * 获取UI信息
     *
     * @param datatype
     * @return
     */
    fun getUiInfo(datatype: Int): UiInfo {
        // A new UiInfo is built on every call, so each one reflects this helper's setting for the
        // given data type.
        return UiInfo.create(setting, datatype)
    }

    companion object {
        fun getInstance(): QuickTradeHelper {
            return QuickTradeHelper(
                QuickSetting.create(
                    UserPrefStore.getInstance().getValue(99)
                )
            )
        }
    }

}
