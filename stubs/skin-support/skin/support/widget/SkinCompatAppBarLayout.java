/*
 * Stand-in for skin-support's SkinCompatAppBarLayout (skin.support.widget), which no registry serves: the
 * plain AppBarLayout. There is no skin switching here, so applySkin has nothing to reapply.
 */
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

public class SkinCompatAppBarLayout extends AppBarLayout implements SkinCompatSupportable {
    public SkinCompatAppBarLayout(Context context) {
        super(context);
    }

    public SkinCompatAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatAppBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
    }
}
