package app.decor;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * The space a sticky header takes around itself: its layout margins, or none when it has no
 * margin layout params.
 */
public class HeaderRenderer {

    public void measureHeader(Rect margins, View header) {
        ViewGroup.LayoutParams params = header.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            margins.set(marginParams.leftMargin, marginParams.topMargin,
                    marginParams.rightMargin, marginParams.bottomMargin);
        } else {
            margins.set(0, 0, 0, 0);
        }
    }
}
