/*
 * Touch hooks with empty defaults; implementers override only what they need.
 */
package com.dordevo.pla.ui.impl

interface PLATouchCallback {

    fun hideTouch() {}

    fun touchXY(x: Float, y: Float) {}

}
