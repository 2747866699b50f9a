/*
 * Lets a quick-setting child report changes in its checked state through a boolean callback.
 */
package com.dordevo.trade.setting.quick.widget

import callback.ResultCallback

interface IQuickSetting {
    fun setOnCheckedListener(hsCallback: ResultCallback<Boolean>)
}
