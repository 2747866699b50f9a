/*
 * Border rule that shows a debug border exactly for views that implement DTMarker.
 */
package com.dordevo.hs_design_token.debug.rule

import android.view.View
import com.dordevo.hs_design_token.widget.DTMarker

object DefaultLayoutBorderRule : ILayoutBorderRule {
    override fun isShowBorder(view: View): Boolean {
        return view is DTMarker
    }
}
