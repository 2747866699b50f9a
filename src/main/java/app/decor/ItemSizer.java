package app.decor;

import android.graphics.Rect;
import android.view.View;

/**
 * The space a sticky header takes around itself, as the decoration measures it; the same
 * measurement as the renderer's.
 */
public class ItemSizer extends HeaderRenderer {

    public void measure(Rect margins, View header) {
        measureHeader(margins, header);
    }
}
