package com.dordevo.hs_design_token.widget.listinfo

import android.content.Context
import android.util.AttributeSet
import com.dordevo.hs_design_token.widget.DTLinearLayout
import com.dordevo.hs_design_token.widget.DTMarker

/**
 * 滚动列表项
 */
class DTScrollListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DTLinearLayout(context, attrs, defStyleAttr), DTMarker {

}
