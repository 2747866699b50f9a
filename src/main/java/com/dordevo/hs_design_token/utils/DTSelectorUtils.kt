/*
 * Builds a StateListDrawable from one SVG tinted in up to three colors, with every variant made by
 * SVGDrawableHelper.getSVGDrawable at the same width and height. A null activeColor or
 * disableColor leaves out the states that use it.
 */
package com.dordevo.hs_design_token.utils

import android.content.Context
import android.graphics.drawable.StateListDrawable
import com.dordevo.hs_design_token.widget.uibase.SVGDrawableHelper

object DTSelectorUtils {
    fun createSVGStateListDrawable(
        context:Context,
        svgName:String?,
        defaultColor:Int?,
        activeColor:Int?,
        disableColor:Int?,
        width:Int,
        height:Int
    ): StateListDrawable {
        val normal = SVGDrawableHelper.getSVGDrawable(context,svgName,defaultColor,width,height)
        val selected = if(activeColor != null) SVGDrawableHelper.getSVGDrawable(context,svgName,activeColor,width,height) else null
        val disable = if(disableColor != null) SVGDrawableHelper.getSVGDrawable(context,svgName,disableColor,width,height) else null
        val active = if(activeColor != null) SVGDrawableHelper.getSVGDrawable(context,svgName,activeColor,width,height) else null
        // StateListDrawable uses the first entry whose states match, so the order of addState
        // calls sets the priority: pressed, then disabled, then selected, then enabled.
        val stateListDrawable = StateListDrawable()
        if(selected != null){
            stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), selected)
        }
        if(disable != null){
            // The negative attribute means state_enabled must be absent, so this entry matches
            // disabled views.
            stateListDrawable.addState(intArrayOf(-android.R.attr.state_enabled), disable)
        }
        if(active != null){
            stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), active)
        }
        // This entry is added last so any earlier, more specific state wins over it.
        stateListDrawable.addState(intArrayOf(android.R.attr.state_enabled), normal)
        return stateListDrawable
    }
}
