/*
 * Projects the strategy state stream to its expiry date, then stores each new date on the fragment
 * and refreshes the view.
 */
package com.hs.quotes.detail.tab.option

import com.hs.kmp.biz.quote.option.bean.ExpireDateBean
import com.hs.kmp.biz.quote.option.gex.GexStrategyDetailLogic
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Every state emission yields a date, repeats included.
 */
internal fun Flow<GexStrategyDetailLogic.State>.expireDateFlow() = map { it.expireDate }

/** 期权到期日更新 */
internal suspend fun GexStrategyFragment.onExpireDateChanged(bean: ExpireDateBean) {
    this.expireDate = bean
    updateExpireDate(bean)
}
