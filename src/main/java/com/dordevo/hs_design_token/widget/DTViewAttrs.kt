/*
 * Holds the typography token names read from the DTView styleable and switches an HSDTTextView's
 * typography as its enabled or selected state changes. handleAttrs fills the names from XML, and
 * the public setters replace them at runtime. The two-argument setEnabled and setSelected pass the
 * stored names into the longer overloads. A null name is always stored as an empty string, and a
 * blank name means that state gets no typography.
 */
package com.dordevo.hs_design_token.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.utils.setTypography
import com.dordevo.hs_design_token.widget.textview.HSDTTextView

class DTViewAttrs {
    private val dtViewStyleable = R.styleable.DTView
    var defTypography: String = ""
        private set
    var disableTypography: String = ""
        private set
    var activeTypography: String = ""
        private set

    var minTextTypography: String = ""
        private set


    /**
     * Writes only on a real change, so repeating the current state makes no setter call.
     */
    private fun applyEnabled(view: View, enabled: Boolean) {
        if (view.isEnabled != enabled) {
            view.isEnabled = enabled
        }
    }

    private fun applySelected(view: View, selected: Boolean) {
        if (view.isSelected != selected) {
            view.isSelected = selected
        }
    }


    fun setActiveTypography(typography: String?) {
        activeTypography = typography ?: ""
    }

    fun setDefTypography(typography: String?) {
        defTypography = typography ?: ""
    }

    fun setDisableTypography(typography: String?) {
        disableTypography = typography ?: ""
    }

    fun setMinTextTypography(typography: String?) {
        minTextTypography = typography ?: ""
    }

    /**
     * Reads the four names in one pass with defStyleRes 0, so a missing attribute becomes an empty
     * string. The TypedArray is recycled at the end and must not be used after that.
     */
    fun handleAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val array: TypedArray = context.obtainStyledAttributes(
            attrs, dtViewStyleable, defStyleAttr, 0
        )
        defTypography =
            array.getString(R.styleable.DTView_dt_typography) ?: ""
        disableTypography =
            array.getString(R.styleable.DTView_dt_typography_disable) ?: ""
        activeTypography =
            array.getString(R.styleable.DTView_dt_typography_active) ?: ""
        minTextTypography = array.getString(R.styleable.DTView_dt_min_typography) ?: ""
        array.recycle()
    }

    /**
     * Acts only on an HSDTTextView, and the first matching branch wins. A currently selected view
     * with an active typography keeps it whatever enabled is. Example: not selected, enabled =
     * false, defTypography = "D", disableTypography = "" matches no branch, so neither the
     * typography nor isEnabled changes.
     */
    fun setEnabled(
        view: View,
        enabled: Boolean,
        defTypography: String,
        disableTypography: String,
        activeTypography: String
    ) {
        if (view is HSDTTextView) {
            when {
                view.isSelected && activeTypography.isNotBlank() -> {
                    (view as TextView).setTypography(activeTypography)
                    applyEnabled(view, enabled)
                }

                enabled && defTypography.isNotBlank() -> {
                    (view as TextView).setTypography(defTypography)
                    applyEnabled(view, enabled)
                }

                !enabled && disableTypography.isNotBlank() -> {
                    (view as TextView).setTypography(disableTypography)
                    applyEnabled(view, enabled)
                }
            }
        }
    }

    /**
     * The selected argument decides the branch, unlike setEnabled, which checks the view's current
     * isSelected. If the name for the target state is blank, isSelected is left as it was.
     */
    fun setSelected(
        view: View, selected: Boolean, defTypography: String, activeTypography: String
    ) {
        if (view is HSDTTextView) {
            when {
                selected && activeTypography.isNotBlank() -> {
                    (view as TextView).setTypography(activeTypography)
                    applySelected(view, selected)
                }

                !selected && defTypography.isNotBlank() -> {
                    (view as TextView).setTypography(defTypography)
                    applySelected(view, selected)
                }
            }
        }
    }

    fun setSelected(view: View, selected: Boolean) {
        setSelected(view, selected, defTypography, activeTypography)
    }

    fun setEnabled(view: View, enabled: Boolean) {
        setEnabled(view, enabled, defTypography, disableTypography, activeTypography)
    }
}
