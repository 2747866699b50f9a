package com.dordevo.pla.bean

import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.draledor.common.domain.IBean

/**
 * PLA 额外UI附加数据
 */
data class ExtraUIData(
    var drawable: Drawable? = null,
    var drawArea: RectF? = null,
) : IBean
