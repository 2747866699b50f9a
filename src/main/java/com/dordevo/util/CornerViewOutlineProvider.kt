/*
 * Rounds a view's corners by giving it an outline provider with a fixed radius and turning on
 * outline clipping. The outline follows the view's current width and height.
 */
package com.dordevo.util

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class CornerViewOutlineProvider private constructor(private val radius: Float) : ViewOutlineProvider() {
	companion object {
		@JvmStatic
		fun setRoundCorner(view: View?, radius: Int) {
			// A null view is ignored.
			if (view == null) return
			view.outlineProvider = CornerViewOutlineProvider(radius.toFloat())
			view.clipToOutline = true
		}
	}

	override fun getOutline(view: View, outline: Outline) {
		outline.setRoundRect(0, 0, view.width, view.height, radius)
	}
}
