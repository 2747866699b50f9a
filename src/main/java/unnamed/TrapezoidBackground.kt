/*
 * Sets a view's background to a TrapezoidDrawable built from the color, optional slant corner and
 * radius.
 */
package unnamed

import android.view.View
import com.draledor.stock.ui.widget.SlantCorner
import com.draledor.stock.ui.widget.TrapezoidDrawable

fun View.setTrapezoidBackground(
    color: Int,
    slantCorner: SlantCorner? = null,
    cornerRadiusDp: Float = 0f,
) {
    setBackground(TrapezoidDrawable(color, slantCorner, cornerRadiusDp))
}
