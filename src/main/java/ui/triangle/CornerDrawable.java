/*
 * Base for drawables whose shape is chosen by an int corner code fixed at construction.
 */
package ui.triangle;

import android.graphics.drawable.Drawable;

public abstract class CornerDrawable extends Drawable {
    public final int corner;

    public CornerDrawable(int corner) {
        this.corner = corner;
    }
}
