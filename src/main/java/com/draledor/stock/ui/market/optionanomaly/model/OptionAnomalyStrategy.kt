/*
 * Lists the six option strategies an anomaly can be tagged with, each tied to the string resource
 * holding its display label.
 */
package com.draledor.stock.ui.market.optionanomaly.model

import androidx.annotation.StringRes
import com.dordevo.quotes.R

enum class OptionAnomalyStrategy(@StringRes val labelRes: Int) {
    LONG_STRADDLE(R.string.qt_option_change_long_straddle),
    SHORT_STRADDLE(R.string.qt_option_change_short_straddle),
    LONG_STRANGLE(R.string.qt_option_change_long_strangle),
    SHORT_STRANGLE(R.string.qt_option_change_short_strangle),
    BULL_SPREAD(R.string.qt_option_change_bull_spread),
    BEAR_SPREAD(R.string.qt_option_change_bear_spread),
}
