package richtext;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * An image inside text that reacts to a tap; MovementMethodProvider's movement method calls onClick.
 */
public abstract class ClickableImageSpan extends ImageSpan {
    /** The vertical alignment the callers give their icons. */
    public static final int alignment = ImageSpan.ALIGN_BASELINE;

    public ClickableImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    public abstract void onClick(View widget);
}
