/*
 * Loads drawable resources by name and returns them tinted, resized or combined into state lists.
 * A style string holds a resource name, an optional color name and optional size tokens.
 * getSVGStateDrawable splits a "|"-separated list of such styles, each optionally prefixed by
 * "^"-separated codes from stateCodes, and builds each one with getSVGDrawableFromStyle.
 * getSVGStatesDrawable reads sizes and per-state colors from a TypedArray, and then either hands
 * off to that parser or calls getSVGDrawable once per color. Resizing puts the icon as a centered
 * layer above a transparent frame in a LayerDrawable.
 */
package com.dordevo.hs_design_token.widget.uibase

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.view.Gravity
import androidx.annotation.ColorInt
import androidx.annotation.Px
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.utils.DTHelper

/**
 * Holds no mutable state; every lookup resolves names against the package of the context passed
 * in.
 */
object SVGDrawableHelper {
    // short state codes used in state styles, "-" prefix negates the state
    private val stateCodes = mapOf(
        "a1" to android.R.attr.state_accelerated,
        "a2" to android.R.attr.state_activated,
        "a3" to android.R.attr.state_active,
        "c1" to android.R.attr.state_checkable,
        "c2" to android.R.attr.state_checked,
        "e" to android.R.attr.state_enabled,
        "f" to android.R.attr.state_focused,
        "h" to android.R.attr.state_hovered,
        "p" to android.R.attr.state_pressed,
        "s" to android.R.attr.state_selected,
        "-a1" to -android.R.attr.state_accelerated,
        "-a2" to -android.R.attr.state_activated,
        "-a3" to -android.R.attr.state_active,
        "-c1" to -android.R.attr.state_checkable,
        "-c2" to -android.R.attr.state_checked,
        "-e" to -android.R.attr.state_enabled,
        "-f" to -android.R.attr.state_focused,
        "-h" to -android.R.attr.state_hovered,
        "-p" to -android.R.attr.state_pressed,
        "-s" to -android.R.attr.state_selected
    )

    @JvmStatic
    fun getSVGDrawableFromStyle(
        context: Context,
        /*name-color:width:height*/
        svgStyle: String?,
        width: Int? = null,
        height: Int? = null
    ):Drawable? {
        // The style splits on "-"; parts[0] is the drawable name. The color and size part is read
        // only when there are exactly two parts, so "ic_back-c_red:w16:h20" tints with color c_red
        // and sizes to dp2px(16) by dp2px(20), while a name containing another "-" skips tint and
        // sizing.
        if (svgStyle.isNullOrEmpty()) return null
        val parts = svgStyle.split("-").toTypedArray()
        val drawableId = context.resources.getIdentifier(parts[0], "drawable", context.packageName)
        if (drawableId == 0) return null
        var drawable = context.resources.getDrawable(drawableId)
        // The width and height arguments are pixels and replace the intrinsic size, but size
        // tokens parsed below override them.
        var intrinsicWidth = width ?: drawable.intrinsicWidth
        var intrinsicHeight = height ?: drawable.intrinsicHeight
        //支持传入color信息
        if (parts.size == 2 ){
            val sp = parts[1].split(":")
            val colorId = context.resources.getIdentifier(sp[0],"color",context.packageName)
            // An id of 0 means no such color name, so tinting is skipped while any size tokens
            // still apply.
            if (colorId != 0) {
                // mutate() is called before tinting so the tint does not spread to other drawables
                // that share this resource's constant state.
                drawable = drawable.mutate()
                drawable.setTint(context.resources.getColor(colorId))
            }
            //支持传入w/h信息
            if (sp.size > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // This runs only when a size token follows the color and on API 23+, which the
                // layer sizing calls need. Tokens are in dp: "h24" sets height, "w16" sets width,
                // and a bare "20" sets both. A token that is not a number throws
                // NumberFormatException from toInt.
                sp.forEachIndexed { index, value ->
                    if (index >= 1 && value.isNotEmpty()) {
                        if (value.lowercase().startsWith("h")) {
                            intrinsicHeight = DTHelper.dp2px(context, value.substring(1).toInt())
                        } else if (value.lowercase().startsWith("w")) {
                            intrinsicWidth = DTHelper.dp2px(context, value.substring(1).toInt())
                        } else {
                            intrinsicWidth = DTHelper.dp2px(context, value.toInt())
                            intrinsicHeight = intrinsicWidth
                        }
                    }
                }
                // Layer 0 is a transparent frame and layer 1 is the icon, centered at the computed
                // pixel size.
                val frameDrawable = context.resources.getDrawable(android.R.color.transparent)
                val ldrawable = LayerDrawable(arrayOf(frameDrawable, drawable))
                ldrawable.setLayerGravity(1, Gravity.CENTER)
                ldrawable.setLayerWidth(1, intrinsicWidth)
                ldrawable.setLayerHeight(1, intrinsicHeight)
                // The bounds come from the LayerDrawable's intrinsic size, which follows the layer
                // sizes set just above.
                ldrawable.setBounds(0, 0, ldrawable.intrinsicWidth, ldrawable.intrinsicHeight)
                return ldrawable
            }
        }
        // This is reached with no sizing wrapper, so only the bounds carry the argument or
        // intrinsic size.
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        return drawable
    }
    /**
     * 简单绘制单色svg
     */
    fun getSVGDrawable(context: Context, svgName: String?,@ColorInt color:Int? = null,@Px width:Int = 0,@Px height:Int = 0):Drawable? {
        // Here the color is an already resolved ColorInt and the sizes are pixels, not dp.
        if (svgName.isNullOrEmpty() )return null
        val drawableId = context.resources.getIdentifier(svgName,"drawable",context.packageName)
        if (drawableId == 0) return null
        var drawable = context.resources.getDrawable(drawableId)
        val intrinsicWidth = drawable.intrinsicWidth
        val intrinsicHeight = drawable.intrinsicHeight
        if (color != null){
            drawable = drawable.mutate()
            drawable.setTint(color)
        }
        // Both sizes must be nonzero to wrap. With width 0 and height 48, for example, both are
        // ignored and the intrinsic bounds are used.
        if (width != 0 && height != 0) {
            val frameDrawable = context.resources.getDrawable(android.R.color.transparent)
            val ldrawable = LayerDrawable(arrayOf(frameDrawable, drawable))
            ldrawable.setLayerGravity(1, Gravity.CENTER)
            ldrawable.setLayerWidth(1, width)
            ldrawable.setLayerHeight(1, height)
            ldrawable.setBounds(0, 0, ldrawable.intrinsicWidth, ldrawable.intrinsicHeight)
            return ldrawable
        }
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        return drawable
    }
    /**
     * 绘制一个多状态的 drawable
     * @param context Context
     * @param svgStyle String
     * @param width Int? 是 px
     * @param height Int? 是 px
     */
    fun getSVGStateDrawable(context: Context,svgStyle:String?,width:Int? = null,height:Int? = null):Drawable? {
        if (svgStyle.isNullOrEmpty()) return null
        //只有一态
        if (!svgStyle.contains("|")) {
            // A style with no "|" is built without the width and height arguments, so it is sized
            // only by its own tokens or its intrinsic size.
            return getSVGDrawableFromStyle(context, svgStyle)
        }
        val vStates = svgStyle.split("|")
        val stateDrawable = StateListDrawable()
        // An entry looks like "p^c2^ic_star-c_red". For "p^-e^ic_a|ic_b", the state set [pressed,
        // not enabled] maps to ic_a, then the empty set maps to ic_b. StateListDrawable picks the
        // first matching set, so an entry with no codes matches anything and should come last.
        vStates.forEach {
            val stateInfo = it.split("^")
            var trueStates = IntArray(0)
            var drawable:Drawable? = null
            //检查是否有效状态
            if (stateInfo.isNotEmpty() && stateInfo.size > 1) {
                val states = arrayListOf<Int>()
                //只加入有效状态
                var index = 0
                while (index < stateInfo.size) {
                    // Codes are collected until the first token that is not in stateCodes, and
                    // that token is used as the style. If every token is a code, index reaches
                    // stateInfo.size and the lookup below throws.
                    val state = stateCodes[stateInfo[index]] ?: break
                    states.add(state)
                    index++
                }
                drawable = getSVGDrawableFromStyle(context, stateInfo[index], width, height)
                trueStates = states.toIntArray()
            }else {
                // An entry with no "^" gets an empty state set and acts as the default.
                drawable = getSVGDrawableFromStyle(context,stateInfo[0],width, height)
            }
            stateDrawable.addState(trueStates,drawable)
        }
        // Arguments that are null or not positive fall back to the state list's own intrinsic
        // size.
        val w = if (width != null && width > 0) width else stateDrawable.intrinsicWidth
        val h = if (height != null && height > 0) height else stateDrawable.intrinsicHeight
        stateDrawable.setBounds(0, 0, w, h)
        return stateDrawable
    }
    /**
     * 根据 TypedArray 中的颜色属性构建多状态 drawable
     */
    fun getSVGStatesDrawable(context: Context,svgName:String?,typedArray: TypedArray?): Drawable? {
        if (typedArray == null || svgName == null) return null
        // Sizes are read in pixels and default to 0, which makes getSVGDrawable skip the sizing
        // wrapper.
        val width = typedArray.getDimensionPixelSize(R.styleable.DTView_dt_drawable_width, 0)
        val height = typedArray.getDimensionPixelSize(R.styleable.DTView_dt_drawable_height, 0)
        // A "|" in the name means it is treated as a full state style, and the color attributes
        // are ignored.
        if (svgName.contains("|")) {
            return getSVGStateDrawable(context,svgName,width,height)
        }else {
            // hasValue separates an unset attribute from a color whose value is 0.
            val normalColor = if(typedArray.hasValue(R.styleable.DTView_dt_drawable_color)) typedArray.getColor(R.styleable.DTView_dt_drawable_color, 0) else null
            val pressColor = if(typedArray.hasValue(R.styleable.DTView_dt_drawable_press_color)) typedArray.getColor(R.styleable.DTView_dt_drawable_press_color, 0) else null
            val selectedColor = if(typedArray.hasValue(R.styleable.DTView_dt_drawable_selected_color)) typedArray.getColor(R.styleable.DTView_dt_drawable_selected_color, 0) else null
            val disableColor = if(typedArray.hasValue(R.styleable.DTView_dt_drawable_disable_color)) typedArray.getColor(R.styleable.DTView_dt_drawable_disable_color, 0) else null
            val stateSvg = StateListDrawable()
            // The order of addState decides priority. Pressed is added first, so it wins over
            // selected or disabled when several states are active at once.
            if (pressColor != null) {
                stateSvg.addState(
                    intArrayOf(android.R.attr.state_pressed),
                    getSVGDrawable(context,svgName,pressColor,width,height)
                )
            }
            if (selectedColor != null) {
                stateSvg.addState(
                    intArrayOf(android.R.attr.state_selected),
                    getSVGDrawable(context,svgName,selectedColor,width,height)
                )
            }
            if (disableColor != null) {
                stateSvg.addState(
                    intArrayOf(-android.R.attr.state_enabled),
                    getSVGDrawable(context,svgName,disableColor,width,height)
                )
            }
            // The empty state set is always added last as the fallback, untinted when no normal
            // color is given.
            if (normalColor != null) {
                stateSvg.addState(
                    intArrayOf(),
                    getSVGDrawable(context,svgName,normalColor,width,height)
                )
            }else {
                stateSvg.addState(
                    intArrayOf(),
                    getSVGDrawable(context,svgName,null,width,height)
                )
            }
            return stateSvg
        }
    }
}
