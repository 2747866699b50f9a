/*
 * Header strip for share images with a fixed background colour and padding, whose content comes
 * entirely from share_layout_common_head_view, inflated into this vertical LinearLayout during
 * construction.
 */
package com.dordevo.share_business.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.share_business.R
import com.draledor.stock.ext.dpToPxInt
import skin.support.widget.SkinCompatLinearLayout

class ShareCommonHeadView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
)  : SkinCompatLinearLayout(context, attrs, defStyle) {

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(ResUtils.getColor(R.color.hs_share_ff_fafafa))
        // Right padding is zero, unlike the 18dp on the left.
        setPadding(18.dpToPxInt, 31.dpToPxInt, 0, 23.dpToPxInt)
        inflate(context, R.layout.share_layout_common_head_view, this)
    }
}
