/*
 * Drawing data for one segment: coordinates, stroke color, width and alpha, a path and an optional
 * shadow; only path can be reassigned.
 */
package com.dordevo.pla.bean

import android.graphics.Path

data class BaseActionParam(
    val start: Float,
    val end: Float,
    val startX: Float,
    val endX: Float,
    val startY: Float,
    val endY: Float,
    val color: Int,
    val strokeWidth: Float,
    var path: Path,
    val aColor: Int,
    val alpha: Int,
    val hasShadow: Boolean,
    val shadow: BaseActionShadowParam?,
)
