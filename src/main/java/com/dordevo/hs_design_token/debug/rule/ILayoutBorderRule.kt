/*
 * Contract that decides, view by view, whether a debug layout border is drawn.
 */
package com.dordevo.hs_design_token.debug.rule

import android.view.View

interface ILayoutBorderRule {
    fun isShowBorder(view: View): Boolean
}
