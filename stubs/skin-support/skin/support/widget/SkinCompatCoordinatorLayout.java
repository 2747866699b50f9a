/*
 * Stand-in for skin-support's SkinCompatCoordinatorLayout (skin.support.widget), which no registry serves: the
 * plain CoordinatorLayout. There is no skin switching here, so applySkin has nothing to reapply.
 */
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class SkinCompatCoordinatorLayout extends CoordinatorLayout implements SkinCompatSupportable {
    public SkinCompatCoordinatorLayout(Context context) {
        super(context);
    }

    public SkinCompatCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
    }
}
