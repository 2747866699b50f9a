package utils

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/**
 * Bounds of a view in the coordinates of one of its ancestors (e.g. a scroll view's content).
 */
object ViewRectUtils {

    @JvmStatic
    fun getRect(parent: ViewGroup, child: View): Rect {
        val rect = Rect()
        child.getDrawingRect(rect)
        parent.offsetDescendantRectToMyCoords(child, rect)
        return rect
    }
}
