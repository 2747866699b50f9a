package touch

import android.graphics.Path
import android.graphics.RectF

/** Hit tests of touch positions against drawn chart paths. */
object HitTestUtil {
    /** Whether [x] lies within the horizontal extent of [path]; false for no path. */
    fun isTouchInPath(x: Float, path: Path?): Boolean {
        if (path == null) return false
        val bounds = RectF()
        path.computeBounds(bounds, true)
        return x >= bounds.left && x <= bounds.right
    }
}
