package designstyle

import android.content.Context
import android.view.View
import com.dordevo.hs_design_token.widget.uibase.style.DynamicSVGSupportable

/**
 * Sets the SVG [src] on [view] through this supportable, at the SVG's own size unless [width] and
 * [height] are given.
 */
fun DynamicSVGSupportable.setSVGDrawableOnView(
    context: Context,
    view: View,
    src: String?,
    color: Int? = null,
    width: Int = 0,
    height: Int = 0,
    isMirror: Boolean = false
) = setSVGDrawable(context, view, src, color, width, height, isMirror)
