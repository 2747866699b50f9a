/*
 * Shadow settings for one segment; only shadowPath can be reassigned.
 */
package com.dordevo.pla.bean

import android.graphics.Path
import android.graphics.drawable.Drawable

data class BaseActionShadowParam(
    val shadowColor: Int,
    val isShadowUp: Boolean,
    val shadowDrawable: Drawable?,
    var shadowPath: Path
)
