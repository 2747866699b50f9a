/*
 * Frame layout that adds the DTMarker type to ViewBorderFrameLayout. The three shorter
 * constructors all chain to the four-argument one, filling missing attrs with null and missing
 * style values with 0.
 */
package com.dordevo.hs_design_token.widget

import android.content.Context
import android.util.AttributeSet
import com.dordevo.hs_design_token.debug.layoutborder.ViewBorderFrameLayout

class DTFrameLayoutComponent : ViewBorderFrameLayout, DTMarker {

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

}
