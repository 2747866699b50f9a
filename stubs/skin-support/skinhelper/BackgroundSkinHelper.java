/*
 * Stand-in for the skin engine's background helper under the app's name (skin-support's
 * SkinCompatBackgroundHelper): remembers a view's background resource and sets it again on applySkin.
 */
package skinhelper;

import android.util.AttributeSet;
import android.view.View;

public class BackgroundSkinHelper {
    private final View view;
    private int backgroundResId;

    public BackgroundSkinHelper(View view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            backgroundResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", 0);
        }
    }

    public void onSetBackgroundResource(int resId) {
        backgroundResId = resId;
    }

    public void applySkin() {
        if (backgroundResId != 0) {
            view.setBackgroundResource(backgroundResId);
        }
    }
}
