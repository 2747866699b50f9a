/*
 * Builds a state-dependent background for views that implement DynamicShapeSupportable from DTView
 * styled attributes. applyShapeAttributes resolves the attributes into a TypedArray and hands it
 * to the supportable's handleShapeAttributes. buildStateBackground reads corner radii, shape, fill
 * and stroke per state from such an array, recycles it, and sets a StateListDrawable as the view's
 * background. The remaining @JvmStatic methods are one-line forwards to these, so callers can
 * reach the same logic under several names.
 */
package app.designstyle

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.utils.DTViewHelper
import com.dordevo.hs_design_token.widget.uibase.style.DynamicShapeSupportable

object ShapeDrawableHelper {
    @JvmStatic
    fun applyShapeAttributes(supportable: DynamicShapeSupportable, context: Context?, view: View?,
                             attrs: AttributeSet?, defStyleAttr: Int) {
        // With a null context the array is null, and that null is still passed on. The array is
        // not recycled here; buildStateBackground recycles it after reading.
        val array = context?.obtainStyledAttributes(attrs, R.styleable.DTView, defStyleAttr, 0)
        supportable.handleShapeAttributes(context, view, array)
    }

    @JvmStatic
    fun applyShapeAttributesOfView(supportable: DynamicShapeSupportable, context: Context,
                                   attrs: AttributeSet?, defStyleAttr: Int) {
        // Casts supportable to View, so this path only works when the implementer is itself a
        // View; otherwise the cast throws ClassCastException.
        supportable.handleShapeAttributes(context, supportable as View, attrs, defStyleAttr)
    }

    @JvmStatic
    fun applyStateBackground(supportable: DynamicShapeSupportable, context: Context?, view: View?, array: TypedArray?) {
        buildStateBackground(supportable, context, view, array)
    }

    @JvmStatic
    fun buildStateBackground(supportable: DynamicShapeSupportable, context: Context?, view: View?, array: TypedArray?) {
        // Any null input leaves the view's background untouched.
        if (context == null || view == null || array == null) return

        // Each corner falls back to the shared radius. For example, cornersRadius 8px with only
        // TopLeft set to 0 gives a top-left corner of 0 and 8px for the other three.
        val baseRadius = array.getDimension(R.styleable.DTView_dt_cornersRadius, 0f)
        val topLeftRadius = array.getDimension(R.styleable.DTView_dt_cornersTopLeftRadius, baseRadius)
        val topRightRadius = array.getDimension(R.styleable.DTView_dt_cornersTopRightRadius, baseRadius)
        val bottomLeftRadius = array.getDimension(R.styleable.DTView_dt_cornersBottomLeftRadius, baseRadius)
        val bottomRightRadius = array.getDimension(R.styleable.DTView_dt_cornersBottomRightRadius, baseRadius)

        val shape = array.getInt(R.styleable.DTView_dt_shape, 0)
        val solidColor = array.getColor(R.styleable.DTView_dt_normalBackgroundColor,
            DTViewHelper.unsetColor)
        val pressedSolidColor = array.getColor(R.styleable.DTView_dt_pressedBackgroundColor,
            DTViewHelper.unsetColor)
        // This fill defaults to 0 rather than DTViewHelper.unsetColor, so when the attribute is
        // absent the later unsetColor check compares against 0.
        val disableSolidColor = array.getColor(R.styleable.DTView_dt_disabledBackgroundColor, 0)
        val selectedSolidColor = array.getColor(R.styleable.DTView_dt_selectedBackgroundColor,
            DTViewHelper.unsetColor)

        val strokeColor = array.getColor(R.styleable.DTView_dt_normalStrokeColor,
            DTViewHelper.unsetColor)
        // State stroke colours fall back to the normal stroke colour, so one stroke attribute
        // styles every state.
        val pressedStrokeColor = array.getColor(R.styleable.DTView_dt_pressedStrokeColor, strokeColor)
        val disableStrokeColor = array.getColor(R.styleable.DTView_dt_disabledStrokeColor, strokeColor)
        val selectedStrokeColor = array.getColor(R.styleable.DTView_dt_selectedStrokeColor, strokeColor)

        val strokeWidth = array.getDimensionPixelSize(R.styleable.DTView_dt_strokeWidth, 0)
        // If no selected width is given, the selected state reuses strokeWidth. For example, a 2px
        // stroke stays 2px when selected.
        val selectedStrokeWidth = if (array.hasValue(R.styleable.DTView_dt_selectedStrokeWidth)) {
            array.getDimensionPixelSize(R.styleable.DTView_dt_selectedStrokeWidth, strokeWidth)
        } else {
            strokeWidth
        }
        // Every read above must come before this call; the array cannot be used once it is
        // recycled.
        array.recycle()

        // Without a normal fill no background is set, even when pressed or selected colours are
        // given.
        if (solidColor == DTViewHelper.unsetColor) return

        val defaultDrawable = DTViewHelper.getDrawable(solidColor, baseRadius, topLeftRadius,
            topRightRadius, bottomLeftRadius, bottomRightRadius, shape, strokeColor, strokeWidth)
        // The pressed and disabled drawables keep the normal strokeWidth; only the selected
        // drawable uses selectedStrokeWidth.
        val pressedDrawable = if (pressedSolidColor != DTViewHelper.unsetColor) {
            DTViewHelper.getDrawable(pressedSolidColor, baseRadius, topLeftRadius, topRightRadius,
                bottomLeftRadius, bottomRightRadius, shape, pressedStrokeColor, strokeWidth)
        } else {
            null
        }
        val disableDrawable = if (disableSolidColor != DTViewHelper.unsetColor) {
            DTViewHelper.getDrawable(disableSolidColor, baseRadius, topLeftRadius, topRightRadius,
                bottomLeftRadius, bottomRightRadius, shape, disableStrokeColor, strokeWidth)
        } else {
            null
        }
        val selectedDrawable = if (selectedSolidColor != DTViewHelper.unsetColor) {
            DTViewHelper.getDrawable(selectedSolidColor, baseRadius, topLeftRadius, topRightRadius,
                bottomLeftRadius, bottomRightRadius, shape, selectedStrokeColor, selectedStrokeWidth)
        } else {
            null
        }

        // StateListDrawable uses the first state set that matches, in the order added. A view that
        // is both pressed and selected therefore shows the pressed drawable, and pressed takes
        // priority over disabled.
        val stateListDrawable = StateListDrawable()
        if (pressedDrawable != null) {
            val pressedState = intArrayOf(android.R.attr.state_pressed)
            stateListDrawable.addState(pressedState, pressedDrawable)
        }
        if (disableDrawable != null) {
            // A negated attribute matches when the view is not enabled.
            val disableState = intArrayOf(-android.R.attr.state_enabled)
            stateListDrawable.addState(disableState, disableDrawable)
        }
        if (selectedDrawable != null) {
            stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), selectedDrawable)
        }
        // The empty state set matches everything, so it must be added last; added first, it would
        // hide every other state.
        val defaultState = intArrayOf()
        stateListDrawable.addState(defaultState, defaultDrawable)
        // Replaces any background the view already had.
        view.background = stateListDrawable
    }

    @JvmStatic
    fun applyShapeAttributesToView(supportable: DynamicShapeSupportable, context: Context?,
                                   view: View?, attrs: AttributeSet?, defStyleAttr: Int) {
        applyShapeAttributes(supportable, context, view, attrs, defStyleAttr)
    }

    @JvmStatic
    fun applyShapeAttributesForSupportable(supportable: DynamicShapeSupportable, context: Context,
                                           attrs: AttributeSet?, defStyleAttr: Int) {
        applyShapeAttributesOfView(supportable, context, attrs, defStyleAttr)
    }
}
