/*
 * Builds the four compound drawables (start, top, end, bottom) of a TextView from SVG sources and
 * sets them with a drawable padding. The sources come either from the DTView styled attributes or
 * from string arguments. initDrawableAttributes obtains the attribute array and hands it to the
 * supportable's handleDrawablesStyledAttributes, and applyDrawableStyles is the step that reads
 * the four sources from such an array and resolves each through SVGDrawableHelper. The two
 * setTextView methods skip attributes, taking state colours or one colour plus a size instead.
 * Every method fills the slots in the fixed order start, top, end, bottom.
 */
package app.designstyle

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.widget.uibase.SVGDrawableHelper
import com.dordevo.hs_design_token.widget.uibase.style.DynamicSVGCompoundDrawablesSupportable

object DrawableStyler {
    fun initDrawableAttributes(
        supportable: DynamicSVGCompoundDrawablesSupportable,
        context: Context,
        view: View,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) {
        // This method never recycles the obtained array, so the handler takes ownership of it.
        val a = context.obtainStyledAttributes(attrs, R.styleable.DTView, defStyleAttr, 0)
        supportable.handleDrawablesStyledAttributes(context, view, a)
    }

    fun applyDrawableAttributes(
        supportable: DynamicSVGCompoundDrawablesSupportable,
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) {
        // The supportable must itself be a View, or this cast throws ClassCastException.
        supportable.handleDrawablesStyledAttributes(context, supportable as View, attrs, defStyleAttr)
    }

    fun applyDrawableStyles(
        supportable: DynamicSVGCompoundDrawablesSupportable,
        context: Context?,
        view: View?,
        a: TypedArray?,
        isRecycle: Boolean
    ) {
        // Any null argument makes this a no-op, and the array is then not recycled even when
        // isRecycle is true.
        if (context == null || view == null || a == null) return
        // The order must match the parameters of setCompoundDrawablesRelativeWithIntrinsicBounds,
        // because indexes 0 to 3 below are passed positionally.
        val attrIds = intArrayOf(
            R.styleable.DTView_dt_drawable_start,
            R.styleable.DTView_dt_drawable_top,
            R.styleable.DTView_dt_drawable_end,
            R.styleable.DTView_dt_drawable_bottom
        )
        val drawables = attrIds.map { index ->
            val src = a.getString(index)
            // An unset attribute gives a null src, which is passed on unchanged, together with the
            // whole array.
            SVGDrawableHelper.getSVGStatesDrawable(context, src, a)
        }
        // Apply drawables to TextView

        val dts = drawables.toList()
        if (view is TextView) {
            // Relative placement means start and end follow layout direction, so in a
            // right-to-left layout the start drawable appears on the right.
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(dts[0], dts[1], dts[2], dts[3])
            // The padding is 0 when the attribute is absent.
            val drawablePadding = a.getDimensionPixelSize(R.styleable.DTView_dt_drawable_padding, 0)
            view.compoundDrawablePadding = drawablePadding
        }
        // Recycling comes last because the array must not be read once it is recycled.
        if (isRecycle) {
            a.recycle()
        }
    }

    fun setTextViewStateDrawables(
        supportable: DynamicSVGCompoundDrawablesSupportable,
        view: TextView, // Specific to TextView
        drawableStart: String?,
        drawableTop: String?,
        drawableEnd: String?,
        drawableBottom: String?,
        normalColor: Int?,
        pressedColor: Int?,
        drawablePadding: Int
    ) {
        // map keeps the start, top, end, bottom order, and null sources are passed to the helper
        // as well.
        val results = arrayOf(drawableStart, drawableTop, drawableEnd, drawableBottom)
            .map {
                SVGDrawableHelper.getSVGStateDrawable(view.context, it, normalColor, pressedColor)
            }
        val dts = results.toList()
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(dts[0], dts[1], dts[2], dts[3])
        view.compoundDrawablePadding = drawablePadding
    }

    fun setTextViewSVGDrawables(
        supportable: DynamicSVGCompoundDrawablesSupportable,
        view: View, // Specific to TextView
        drawablePadding: Int,
        drawableStart: String?,
        drawableTop: String?,
        drawableEnd: String?,
        drawableBottom: String?,
        width: Int,
        height: Int,
        colorId: Int?
    ) {
        // A view that is not a TextView is ignored without error.
        if (view !is TextView) return
        val results = arrayOf(drawableStart, drawableTop, drawableEnd, drawableBottom)
            .map {
                SVGDrawableHelper.getSVGDrawable(view.context, it, colorId, width, height)
            }
        // Apply drawables to TextView
        val dts = results.toList()
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(dts[0], dts[1], dts[2], dts[3])
        view.compoundDrawablePadding = drawablePadding
    }
}
