/*
 * Returns the color value it is given unchanged and never reads the view.
 */
package com.dordevo.hs_design_token.skin

import android.view.View

object DTSkinHelper {

    fun getSkinColor(view: View,colorAtr:Int): Int {
        return colorAtr
    }

}
