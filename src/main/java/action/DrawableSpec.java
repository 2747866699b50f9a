/*
 * Public-field holder pairing a drawable with width, height and gravity.
 */
package action;

import android.graphics.drawable.Drawable;

public class DrawableSpec {
    public Drawable icon;
    public int width;
    public int height;
    public int gravity;
}
