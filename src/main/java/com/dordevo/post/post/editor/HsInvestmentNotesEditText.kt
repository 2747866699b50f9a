/*
 * Common HsEditText subtype of both investment-notes editors, adding no behaviour.
 */
package com.dordevo.post.post.editor

import android.content.Context
import android.util.AttributeSet

open class HsInvestmentNotesEditText @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HsEditText(context, attrs, defStyleAttr)
