/*
 * Stand-in for skin-support's SkinSmartTabLayout (skin.support.widget.third), which no registry
 * serves: the plain SmartTabLayout. There is no skin switching here, so applySkin has nothing to
 * reapply.
 */
package skin.support.widget.third;

import android.content.Context;
import android.util.AttributeSet;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import skin.support.widget.SkinCompatSupportable;

public class SkinSmartTabLayout extends SmartTabLayout implements SkinCompatSupportable {
    public SkinSmartTabLayout(Context context) {
        super(context);
    }

    public SkinSmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinSmartTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
    }
}
