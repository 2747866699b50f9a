/*
 * Styling helpers. One toggles a sort header's arrow and resets its text look; the other styles
 * tab labels by selection state.
 */
package com.dordevo.brokerranking

import android.util.TypedValue
import android.widget.TextView
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.text.OrderIconTextView

fun setOrderIconTextView(tv: OrderIconTextView) {
    // A descending arrow becomes setOrderType2(false); any other state, including null, becomes
    // true. The text is always left unbolded in the secondary color.
    if(tv.isDescending() == true){
        tv.setOrderType2(false)
    }else{
        tv.setOrderType2(true)
    }
    tv.setTextColor(ResourceUtils.getColor(com.wq.controls.R.color.hs_text_second))
    tv.paint.isFakeBoldText = false
}


    fun setTabTextStyle(
        tv: TextView,
        select: Boolean
    ) {
        // A selected tab is bold 18dp primary text; an unselected tab is regular 15dp secondary
        // text.
        tv.paint.isFakeBoldText = select
        if (select) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            tv.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            tv.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
        }
    }
