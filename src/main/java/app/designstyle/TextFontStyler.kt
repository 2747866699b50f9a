/*
 * Applies typography and state-dependent text colours to a TextView from the DTView styled
 * attributes. initFontAttributes obtains the attribute array and hands it to the supportable's
 * handleFontAttributes. applyTypographyAndColors reads the typography, the hint typography and
 * four optional colours, then passes the colours to supportable.setTextColor. setTextColorStates
 * turns such colours into a ColorStateList. Text colours change only when a normal colour
 * attribute is present.
 */
package app.designstyle

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.utils.setHintTypography
import com.dordevo.hs_design_token.utils.setTypography
import com.dordevo.hs_design_token.widget.uibase.style.DynamicFontSupportable

object TextFontStyler {
    fun initFontAttributes(
        supportable: DynamicFontSupportable,
        context: Context,
        view: View,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) {
        // This method never recycles the obtained array, so the handler takes ownership of it.
        val a = context.obtainStyledAttributes(attrs, R.styleable.DTView, defStyleAttr, 0)
        supportable.handleFontAttributes(context, view, a)
    }

    fun applyFontAttributes(
        supportable: DynamicFontSupportable,
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) {
        // The supportable must itself be a View, or this cast throws ClassCastException.
        supportable.handleFontAttributes(context, supportable as View, attrs, defStyleAttr)
    }

    fun applyTypographyAndColors(
        supportable: DynamicFontSupportable,
        context: Context?,
        view: View?,
        a: TypedArray?,
        isRecycle: Boolean
    ) {
        val textView = view as? TextView
        // A non-TextView view or any null argument makes this a no-op, and the array is then not
        // recycled.
        if (context == null || textView == null || a == null) {
            return
        }
        val currentText = textView.text
        if (currentText != null) {
            currentText.length
        }

        val typography = a.getString(R.styleable.DTView_dt_typography)
        typography
            ?.let {
                textView.setTypography(it)
            }
        a.getString(R.styleable.DTView_dt_hint_typography)
            ?.let {
                // The hint style also receives the main typography value, which is null when
                // dt_typography is unset.
                textView.setHintTypography(it, typography)
            }
        // The hasValue check makes an absent attribute null, while an explicit 0 stays 0.
        val normalColor =
            if (a.hasValue(R.styleable.DTView_dt_normalTxtColor)) a.getColor(
                R.styleable.DTView_dt_normalTxtColor,
                0
            ) else null
        val pressColor =
            if (a.hasValue(R.styleable.DTView_dt_pressedTxtColor)) a.getColor(
                R.styleable.DTView_dt_pressedTxtColor,
                0
            ) else null
        val disableColor =
            if (a.hasValue(R.styleable.DTView_dt_disabledTxtColor)) a.getColor(
                R.styleable.DTView_dt_disabledTxtColor,
                0
            ) else null
        val selectColor =
            if (a.hasValue(R.styleable.DTView_dt_selectedTxtColor)) a.getColor(
                R.styleable.DTView_dt_selectedTxtColor,
                0
            ) else null
        // Without a normal colour, the pressed, selected and disabled colours are ignored even
        // when set.
        if (normalColor != null) {
            supportable.setTextColor(
                textView as View,
                normalColor,
                pressColor,
                selectColor,
                disableColor
            )
        }
        // Recycling comes last because the array must not be read once it is recycled.
        if (isRecycle) {
            a.recycle()
        }
    }

    fun setTextColorStates(
        supportable: DynamicFontSupportable,
        view: View?,
        @ColorInt normalColor: Int,
        @ColorInt pressColor: Int?,
        @ColorInt selectColor: Int?,
        @ColorInt disableColor: Int?
    ) {
        val textView = view as? TextView ?: return
        // A ColorStateList picks the first entry whose states match, so the order disabled,
        // pressed, selected, normal sets priority. For example, a disabled view that is pressed
        // shows disableColor.
        val stateList = mutableListOf<Pair<Int, Int?>>()
        disableColor?.let {
            stateList.add(it to -android.R.attr.state_enabled)
        }
        pressColor?.let {
            stateList.add(it to android.R.attr.state_pressed)
        }
        selectColor?.let {
            stateList.add(it to android.R.attr.state_selected)
        }
        // The normal colour goes last with no state, so it matches whatever the earlier entries
        // did not.
        stateList.add(normalColor to null)

        // The list holds from 1 entry (normal only) to 4 entries.
        val colors = IntArray(stateList.size)
        val states = Array(stateList.size) { intArrayOf() }
        stateList.forEachIndexed { index, (color, stateAttr) ->
            colors[index] = color
            // A null state becomes an empty array, which is the match-anything spec.
            states[index] = stateAttr?.let { intArrayOf(it) } ?: intArrayOf()
        }
        textView.setTextColor(ColorStateList(states, colors))
    }
}
