/*
 * Resolves SVG sources into drawables for a single view and places them on it, either from the
 * DTView styled attributes or from explicit arguments. initSVGAttributes obtains the attribute
 * array and hands it to the supportable's handleSVGStyledAttributes. applySVGDrawable reads the
 * array, chooses the source, builds a drawable with per-state colours and passes it to
 * supportable.setDrawable. It then releases the array through supportable.ifRecycle on each of its
 * exits. setViewDrawable puts a drawable into an ImageView's image and into any other view's
 * background.
 */
package app.designstyle

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.StyleableRes
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.utils.DTSelectorUtils
import com.dordevo.hs_design_token.widget.uibase.SVGDrawableHelper
import com.dordevo.hs_design_token.widget.uibase.style.DynamicSVGSupportable

object SVGStyler {
    fun initSVGAttributes(
        supportable: DynamicSVGSupportable,
        context: Context,
        view: View,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) {
        // This method never recycles the obtained array, so the handler takes ownership of it.
        val a = context.obtainStyledAttributes(attrs, R.styleable.DTView, defStyleAttr, 0)
        supportable.handleSVGStyledAttributes(context, view, a)
    }

    fun applySVGAttributes(
        supportable: DynamicSVGSupportable,
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) {
        // The supportable must itself be a View, or this cast throws ClassCastException.
        supportable.handleSVGStyledAttributes(context, supportable as View, attrs, defStyleAttr)
    }

    fun setSVGDrawableOnView(
        supportable: DynamicSVGSupportable,
        context: Context,
        view: View,
        drawableSrc: String?,
        color: Int?,
        width: Int,
        height: Int,
        isMirror: Boolean
    ) {
        // When the helper returns null, nothing is set and the view keeps its previous drawable.
        SVGDrawableHelper.getSVGDrawable(context, drawableSrc, color, width, height)
            ?.apply {
                // An auto-mirrored drawable is flipped horizontally when the view's layout
                // direction is right-to-left.
                setAutoMirrored(isMirror)
                supportable.setDrawable(view, this)
            }
    }

    fun setSVGStateListDrawableOnView(
        supportable: DynamicSVGSupportable,
        context: Context,
        view: View,
        drawableSrc: String?,
        normal: Int?,
        pressed: Int?,
        selected: Int?,
        width: Int,
        height: Int,
        isMirror: Boolean
    ) {
        val drawable = DTSelectorUtils.createSVGStateListDrawable(
            context,
            drawableSrc,
            normal,
            pressed,
            selected,
            width,
            height
        )
        drawable?.setAutoMirrored(isMirror)
        // The result always goes to the background, even on an ImageView, and a null drawable
        // clears the background.
        view.setBackground(drawable)
    }

    fun getOptionalColor(
        supportable: DynamicSVGSupportable,
        a: TypedArray,
        @StyleableRes styleRes: Int,
        @ColorInt defaultColor: Int
    ): Int? {
        // hasValue separates an absent attribute, which gives null, from an explicit colour that
        // equals the default. For example, an explicit 0 still returns 0, not null.
        return if (a.hasValue(styleRes)) {
            a.getColor(styleRes, defaultColor)
        } else {
            null
        }
    }

    fun applySVGDrawable(
        supportable: DynamicSVGSupportable,
        context: Context?,
        view: View?,
        a: TypedArray?,
        src: String?,
        isRecycle: Boolean
    ) {
        // The array, which may be null here, still goes to ifRecycle so that it can be released on
        // this early exit.
        if (context == null || view == null || a == null) {
            supportable.ifRecycle(a, isRecycle)
            return
        }
        // A non-empty attribute wins, and an empty or absent one falls back to src. For example,
        // attribute "" with src "ic_a" gives "ic_a".
        val appliedSrc = a.getString(R.styleable.DTView_dt_drawable_src)
            ?.takeIf { it.isNotEmpty() } ?: src
        // With no usable source nothing is applied, and the view keeps its current drawable.
        if (appliedSrc.isNullOrEmpty()) {
            supportable.ifRecycle(a, isRecycle)
            return
        }
        val isMirror = a.getBoolean(R.styleable.DTView_dt_is_mirror, false)
        // A source containing "|" is resolved in one call, and the size and colour attributes
        // below are ignored for it.
        if (appliedSrc.contains("|")) {
            SVGDrawableHelper.getSVGStateDrawable(context, appliedSrc).let {
                it?.setAutoMirrored(isMirror)
                supportable.setDrawable(view, it)
            }
            supportable.ifRecycle(a, isRecycle)
            return
        }
        val width = a.getDimensionPixelSize(R.styleable.DTView_dt_drawable_width, 0)
        val height = a.getDimensionPixelSize(R.styleable.DTView_dt_drawable_height, 0)
        // Each colour may be null, and a null colour skips its state below.
        val normalColor = supportable.checkHasColor(a, R.styleable.DTView_dt_drawable_color, 0)
        val pressedColor =
            supportable.checkHasColor(a, R.styleable.DTView_dt_drawable_press_color, 0)
        val selectedColor =
            supportable.checkHasColor(a, R.styleable.DTView_dt_drawable_selected_color, 0)
        val disabledColor =
            supportable.checkHasColor(a, R.styleable.DTView_dt_drawable_disable_color, 0)
        // A StateListDrawable uses the first added entry whose state matches, so the order
        // pressed, selected, disabled, default sets priority. For example, a view that is both
        // pressed and selected shows the pressed colour.
        val stateDrawable = StateListDrawable()
        pressedColor?.apply {
            stateDrawable.addState(
                intArrayOf(android.R.attr.state_pressed),
                SVGDrawableHelper.getSVGDrawable(context, appliedSrc, this, width, height)
            )
        }
        selectedColor?.apply {
            stateDrawable.addState(
                intArrayOf(android.R.attr.state_selected),
                SVGDrawableHelper.getSVGDrawable(context, appliedSrc, this, width, height)
            )
        }
        disabledColor?.apply {
            stateDrawable.addState(
                intArrayOf(-android.R.attr.state_enabled),
                SVGDrawableHelper.getSVGDrawable(context, appliedSrc, this, width, height)
            )
        }
        // The empty state set matches every state, so it is added last as the fallback.
        normalColor?.apply {
            stateDrawable.addState(
                intArrayOf(),
                SVGDrawableHelper.getSVGDrawable(context, appliedSrc, this, width, height)
            )
        } ?: run {
            stateDrawable.addState(
                intArrayOf(),
                SVGDrawableHelper.getSVGDrawable(context, appliedSrc, width = width, height = height)
            )
        }
        stateDrawable.setAutoMirrored(isMirror)
        supportable.setDrawable(view, stateDrawable)
        supportable.ifRecycle(a, isRecycle)
    }

    fun setViewDrawable(
        supportable: DynamicSVGSupportable,
        view: View,
        drawable: Drawable?
    ) {
        // An ImageView shows the drawable as content, scaled by its scaleType, and every other
        // view uses it as background.
        if (view is ImageView) {
            view.setImageDrawable(drawable)
        } else {
            view.setBackground(drawable)
        }
    }

    fun recycleIfNeeded(supportable: DynamicSVGSupportable, typedArray: TypedArray?, isRecycle: Boolean) {
        // When the flag is false or the array is null, nothing happens.
        if (isRecycle && typedArray != null) {
            typedArray.recycle()
        }
    }
}
