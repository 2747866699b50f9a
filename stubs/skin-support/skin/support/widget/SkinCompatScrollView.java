/*
 * Stand-in for skin-support's SkinCompatScrollView (skin.support.widget), which no registry serves: the
 * plain ScrollView. There is no skin switching here, so applySkin has nothing to reapply.
 */
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.ScrollView;

public class SkinCompatScrollView extends ScrollView implements SkinCompatSupportable {
    public SkinCompatScrollView(Context context) {
        super(context);
    }

    public SkinCompatScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
    }
}
