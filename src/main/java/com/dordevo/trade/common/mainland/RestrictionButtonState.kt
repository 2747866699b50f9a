/*
 * Holds one button's enabled flag together with the alpha it is drawn at, plus factories for the
 * standard looks.
 */
package com.dordevo.trade.common.mainland

data class RestrictionButtonState(
    val enabled: Boolean,
    val alpha: Float
) {
    companion object {
        fun disabled(): RestrictionButtonState {
            return RestrictionButtonState(enabled = false, alpha = 0.3f)
        }

        /**
         * Maps a bare flag to a fixed look: true gives alpha 1, and false reuses disabled() with
         * alpha 0.3.
         */
        fun fromEnabled(enabled: Boolean): RestrictionButtonState {
            return if (enabled) {
                RestrictionButtonState(enabled = true, alpha = 1f)
            } else {
                disabled()
            }
        }
    }
}
