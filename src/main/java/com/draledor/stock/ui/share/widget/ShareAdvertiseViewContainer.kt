/*
 * A FrameLayout that copies its first child's visibility onto itself, so hiding or showing that
 * child hides or shows the whole container.
 */
package com.draledor.stock.ui.share.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

@Deprecated("分享业务已移到share-business库了")
class ShareAdvertiseViewContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs,
    defStyleAttr) {

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        //子view的visibility与容器保持一致
        if (changedView == getChildAt(0)) {
            // Only changes from the child at index 0 are mirrored; changes from other children or
            // from ancestors are ignored.
            setVisibility(visibility)
        }
    }
}
