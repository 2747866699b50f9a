/*
 * A RichEditText2 variant that overrides configInputType with an empty body, replacing the
 * inherited behaviour of that hook.
 */
package com.dordevo.post.widget

import android.content.Context
import android.util.AttributeSet

class RichEditText2ByLive @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RichEditText2(context, attrs, defStyle) {

    override fun configInputType() {
        // Input type is left unchanged
    }
}
