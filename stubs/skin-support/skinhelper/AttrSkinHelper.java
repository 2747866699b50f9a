/*
 * Stand-in for the skin engine's attribute helper under the app's name (skin-support's
 * SkinCompatHelper for custom attributes). There is no skin switching here, so there is nothing to
 * reapply.
 */
package skinhelper;

import android.util.AttributeSet;
import android.view.View;

public class AttrSkinHelper {
    public AttrSkinHelper(View view) {
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
    }

    public void applySkin() {
    }
}
