package com.dordevo.hs_design_token.widget.popover

/**
 * Return true to keep the popover open. Return false to dismiss it.
 */
fun interface OnPopoverClickListener {
  /**
   * if false, popup will close [DTPopoverView.dismiss]
   */
  fun onClick(popover:DTPopoverView):Boolean
}
