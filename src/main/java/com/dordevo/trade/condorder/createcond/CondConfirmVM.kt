/*
 * Holds the condition info for a confirm screen and reports its condition order type, which is 1
 * when no info or type is set; loadData does no loading.
 */
package com.dordevo.trade.condorder.createcond

import android.app.Application

import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.draledor.viewmodel.InitLoadVM

class CondConfirmVM(application: Application) : InitLoadVM(application) {

    /**
     * Nullable; while it is null, getCondOrderType returns 1, so both type checks are false.
     */
    var condInfo: CondInfoBean? = null

    override fun loadData() {

    }

    /**
     * 获取条件类型，未设置时为1
     */
    fun getCondOrderType(): Int {
        return condInfo?.condOrderType ?: 1
    }

    fun isCondOrderTypeTen(): Boolean {
        return getCondOrderType() == 10
    }

    fun isCondOrderTypeTwo(): Boolean {
        return getCondOrderType() == 2
    }
}
