/*
 * Lists the option change directions, each tied to a string resource for its label.
 */
package com.draledor.stock.ui.market.optionanomaly.model

import androidx.annotation.StringRes
import com.dordevo.quotes.R

enum class OptionAnomalyAction(@StringRes val labelRes: Int) {
    LONG_CALL(R.string.qt_option_change_long_call),
    SHORT_CALL(R.string.qt_option_change_short_call),
    LONG_PUT(R.string.qt_option_change_long_put),
    SHORT_PUT(R.string.qt_option_change_short_put),
    /**
     * Carries 0, which is never a valid resource id.
     */
    UNKNOWN(0);
}
