/*
 * An HSDTTextView whose text colour comes from a reference value; setTextColorByRefer only
 * forwards that value to setRiseFallTextColor.
 */
package com.dordevo.hs_design_token.widget.textview

import android.content.Context
import android.util.AttributeSet
import com.dordevo.hs_design_token.utils.setRiseFallTextColor

class DTRiseFallTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HSDTTextView(context, attrs, defStyleAttr) {


    fun setTextColorByRefer(referValue: CharSequence?) {
        setRiseFallTextColor(referValue)
    }
}
