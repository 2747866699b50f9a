/*
 * A checkbox whose button image comes from SVGDrawableHelper. It uses a state-spec string from the
 * dt_button_drawable attribute or a built-in default, and a size from dt_button_drawable_size or a
 * dimension resource.
 */
package com.dordevo.hs_design_token.widget.choice

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.widget.uibase.SVGDrawableHelper

open class DTCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.checkboxStyle
) : AppCompatCheckBox(context, attrs, defStyleAttr) {

    init {
        context.obtainStyledAttributes(
            attrs, R.styleable.DTCheckBox, defStyleAttr, 0
        ).apply {
            val iconSizeDf = context.resources.getDimensionPixelSize(
                R.dimen.icon_check_radio_sizing
            )
            // When the attribute is absent, the size falls back to the icon_check_radio_sizing
            // dimension.
            val sizeDf = getDimensionPixelSize(R.styleable.DTCheckBox_dt_button_drawable_size,iconSizeDf)
            val buttonDrawable = getString(R.styleable.DTCheckBox_dt_button_drawable) ?:
            ("c2^e^icon_btn_check-color_check_radio.active" +
                    "|c2^-e^icon_btn_check-color_check_radio.active_disable" +
                    "|-c2^-e^icon_btn_check_nor-color_check_radio.disable" +
                    "|icon_btn_check_nor-color_check_radio.default")
            // All values are already read, so the typed array can be recycled before the drawable
            // is built.
            recycle()
            // A size of zero or less is passed as null for both width and height.
            this@DTCheckBox.buttonDrawable = SVGDrawableHelper.getSVGStateDrawable(
                context,
                buttonDrawable,
                sizeDf.takeIf { it>0 },
                sizeDf.takeIf { it>0 }
            )
        }
    }
}
