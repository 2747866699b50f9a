/*
 * Wraps the parsed holdings list; onFinishParse replaces a null list with an empty mutable list,
 * so holdsList is non-null after it runs.
 */
package com.dordevo.trade.positions.account.bean

import com.draledor.common.domain.SafeBaseBean

/**
 * 持仓交易数据
 */
data class HKTransDataBean(var holdsList: MutableList<StockPositionBean>? = null) :
    SafeBaseBean() {
    override fun onFinishParse() {
        if (holdsList == null){
            holdsList = mutableListOf()
        }
    }
}
