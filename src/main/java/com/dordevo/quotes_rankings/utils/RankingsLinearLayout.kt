/*
 * LinearLayout that turns off nested scrolling when it is constructed, so it takes no part in
 * nested scrolling with its parent.
 */
package com.dordevo.quotes_rankings.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class RankingsLinearLayout(context: Context?, attrs: AttributeSet) :
    LinearLayout(context, attrs) {
    init {
        isNestedScrollingEnabled = false
    }
}
