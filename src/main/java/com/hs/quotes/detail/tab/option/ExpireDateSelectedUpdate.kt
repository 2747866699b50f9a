/*
 * Sends a new expiry date to gexMainVM's strategy logic without touching the view directly.
 */
package com.hs.quotes.detail.tab.option

import com.hs.kmp.biz.quote.option.bean.ExpireDateBean

/** 更新期权到期日 */
internal suspend fun GexStrategyFragment.changeExpireDate(expireDate: ExpireDateBean) {
    gexMainVM.strategyDetailLogic.changeExpireDate(expireDate)
}
