package com.draledor.stock.ui.market.optionanomaly.model

import androidx.annotation.StringRes
import com.dordevo.quotes.R

/**
 * The market attitude of an option anomaly (server codes "1".."6", see OptionAnomalyUiMapper), with
 * the label the options service gives each code and its colour tone: bullish rises, bearish falls.
 * UNKNOWN holds label 0, so it shows no label.
 */
enum class OptionAnomalyAttitude(@StringRes val labelRes: Int, val tone: OptionAnomalyTone) {
    STRONGLY_BULLISH(R.string.options_app_3_25, OptionAnomalyTone.RISE),
    STRONGLY_BEARISH(R.string.options_app_3_29, OptionAnomalyTone.FALL),
    MODERATELY_BEARISH(R.string.options_app_3_30, OptionAnomalyTone.FALL),
    MODERATELY_BULLISH(R.string.options_app_3_26, OptionAnomalyTone.RISE),
    HIGHER_VOLATILITY(R.string.options_app_3_27, OptionAnomalyTone.NEUTRAL),
    LOWER_VOLATILITY(R.string.options_app_3_28, OptionAnomalyTone.NEUTRAL),
    UNKNOWN(0, OptionAnomalyTone.NEUTRAL),
}
