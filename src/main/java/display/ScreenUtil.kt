package display

import android.content.Context
import android.graphics.Point

/**
 * Screen size in pixels, as the display metrics of the context report it.
 */
object ScreenUtil {
    @JvmStatic
    fun getScreenSize(context: Context): Point {
        val metrics = context.resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
