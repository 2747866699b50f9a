/*
 * Stand-in for skin-support's SkinCompatNestedScrollView (skin.support.widget), which no registry serves: the
 * plain NestedScrollView. There is no skin switching here, so applySkin has nothing to reapply.
 */
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class SkinCompatNestedScrollView extends NestedScrollView implements SkinCompatSupportable {
    public SkinCompatNestedScrollView(Context context) {
        super(context);
    }

    public SkinCompatNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
    }
}
