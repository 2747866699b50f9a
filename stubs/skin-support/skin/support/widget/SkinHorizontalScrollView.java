/*
 * Stand-in for skin-support's SkinHorizontalScrollView (skin.support.widget), which no registry serves: the
 * plain HorizontalScrollView. There is no skin switching here, so applySkin has nothing to reapply.
 */
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.HorizontalScrollView;

public class SkinHorizontalScrollView extends HorizontalScrollView implements SkinCompatSupportable {
    public SkinHorizontalScrollView(Context context) {
        super(context);
    }

    public SkinHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
    }
}
