/*
 * Pairs a required list of AhkMinutesBeanContent entries with a tradeDay string that may be null.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.vm

import com.draledor.common.domain.IBean

data class ZAhkMinutesBean(val minutesDataList: List<AhkMinutesBeanContent>, val tradeDay: String?) :
    IBean
