/*
 * A tag view built on HSDTTextView and marked as DTMarker, with the font's extra top and bottom
 * padding switched off so the box fits the glyphs.
 */
package com.dordevo.hs_design_token.widget.tag

import android.content.Context
import android.util.AttributeSet
import com.dordevo.hs_design_token.widget.DTMarker
import com.dordevo.hs_design_token.widget.textview.HSDTTextView

class DTTagComponent  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : HSDTTextView(context, attrs, defStyleAttr), DTMarker {


    init {
        includeFontPadding = false

    }


}
