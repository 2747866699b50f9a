package chip

import com.draledor.controls.text.CustomTextView

class ShrinkTextHelper {
    companion object {
        @JvmStatic
        fun shrinkIfEllipsized(view: CustomTextView?, smallTextSize: Float) {
            if (view == null) return
            // Deferred until after layout, when view.layout is available; a still-null layout
            // leaves the size unchanged.
            view.post { applySmallSize(view, smallTextSize) }
        }

        // Switches to the smaller text size once the laid-out first line is ellipsized.
        private fun applySmallSize(view: CustomTextView, smallTextSize: Float) {
            val layout = view.layout
            if (layout != null) {
                if (layout.getEllipsisCount(0) > 0) {
                    view.textSize = smallTextSize
                }
            }
        }
    }
}
