/*
 * Stand-in for skin-support's SkinCompatViewPager (skin.support.widget), which no registry serves: the
 * plain ViewPager. There is no skin switching here, so applySkin has nothing to reapply.
 */
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class SkinCompatViewPager extends ViewPager implements SkinCompatSupportable {
    public SkinCompatViewPager(Context context) {
        super(context);
    }

    public SkinCompatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applySkin() {
    }
}
