/*
 * Maps the rise, flat and fall states to color resource IDs, which setRiseFallTextColor resolves
 * with toResColor.
 */
package com.dordevo.hs_design_token.utils

import androidx.annotation.ColorInt
import com.dordevo.hs_design_token.R

enum class RiseFallColor(@ColorInt val color: Int) {
    RISE(R.color.rise_color),FLAT(R.color.stable_color),FALL(R.color.fall_color)
}
