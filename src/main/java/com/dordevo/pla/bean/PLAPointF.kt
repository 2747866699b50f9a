/*
 * Immutable start and end coordinates plus a zero value; equality compares all five.
 */
package com.dordevo.pla.bean

data class PLAPointF(
    val sx: Float,
    val sy: Float,
    val ex: Float,
    val ey: Float,
    val zero: Double,
)
