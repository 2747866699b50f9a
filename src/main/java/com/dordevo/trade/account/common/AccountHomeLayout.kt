package com.dordevo.trade.account.common

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Root of the account container page: its headers, notice bar, to-do bar and account pager
 * stacked top to bottom.
 */
class AccountHomeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }
}
