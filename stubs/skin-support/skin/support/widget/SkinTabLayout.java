/*
 * Stand-in for skin-support's SkinTabLayout (skin.support.widget, skin-support-design), which no
 * registry serves: the plain material TabLayout. There is no skin switching here, so applySkin has
 * nothing to reapply.
 */
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class SkinTabLayout extends TabLayout implements SkinCompatSupportable {
    public SkinTabLayout(Context context) {
        super(context);
    }

    public SkinTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
    }
}
