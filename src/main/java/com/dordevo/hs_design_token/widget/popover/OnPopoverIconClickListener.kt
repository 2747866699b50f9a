package com.dordevo.hs_design_token.widget.popover

import com.dordevo.hs_design_token.widget.uibase.DTImageView

/**
 * Called only for end-icon taps. True keeps the popover open, and false dismisses it.
 */
fun interface OnPopoverIconClickListener {
  /**
   * if false, popup will close [DTPopoverView.dismiss]
   */
  fun onClick(popover:DTPopoverView, v: DTImageView):Boolean
}
