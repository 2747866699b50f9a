/*
 * An AppCompat image button that, during construction, passes its XML attributes and default style
 * to the DynamicSVGSupportable handler so its icon setup comes from layout attributes.
 */
package com.dordevo.hs_design_token.widget.uibase

import android.content.Context
import android.util.AttributeSet

import com.dordevo.hs_design_token.widget.IDTView
import com.dordevo.hs_design_token.widget.uibase.style.DynamicSVGSupportable

/**
 * desc   : 图片按钮
 */
class DTImageButton @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : androidx.appcompat.widget.AppCompatImageButton(context, attributeSet, defStyle), DynamicSVGSupportable, IDTView  {

    init {
        handleSVGStyledAttributes(context, attributeSet, defStyle)
    }
}
