/*
 * Holds one mutable point record as an IBean; every field has a default, so it can be built with
 * no arguments.
 */
package com.dordevo.pla.bean

import android.graphics.Bitmap
import com.draledor.common.domain.IBean

/**
 * tag is nullable but defaults to an empty string, while icon and detailData default to null.
 */
data class PointData(
    var x: Float = 0f,
    var y: Float = 0f,
    var sx: Float = 0f,
    var sy: Float = 0f,
    var ex: Float = 0f,
    var ey: Float = 0f,
    var index: Int = 0,
    var icon: Bitmap? = null,
    var tag: String? = "",
    //绝对0点距离本地图的距离
    var zeroX: Double = 0.0,

    var detailData: PointDetailData? = null
) : IBean
