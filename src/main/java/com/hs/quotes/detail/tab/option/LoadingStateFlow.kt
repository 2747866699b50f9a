/*
 * Reduces the strategy state stream to its loading flag for collectors.
 */
package com.hs.quotes.detail.tab.option

import com.hs.kmp.biz.quote.option.gex.GexStrategyDetailLogic
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun Flow<GexStrategyDetailLogic.State>.loadingFlow() = map { it.isLoading }
