/*
 * Three tones for option anomaly models: rising, falling or neutral.
 */
package com.draledor.stock.ui.market.optionanomaly.model

enum class OptionAnomalyTone {
    RISE,
    FALL,
    NEUTRAL,
}
