package com.dordevo.quotes.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.dordevo.widget.TittleCheckBox

/**
 * The check row of the quote settings dialogs (chart settings, stall volume/turnover switch): a
 * TittleCheckBox, title and checkbox as the row lays them out.
 */
class LeftTittleCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TittleCheckBox(context, attrs, defStyleAttr)
