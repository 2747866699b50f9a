/*
 * Stand-in for skin-support's grid layout (skin.support.widget.SkinCompatGridLayout), which no registry serves: the
 * plain androidx GridLayout. There is no skin switching here, so applySkin has nothing to reapply.
 */
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.gridlayout.widget.GridLayout;

public class SkinCompatGridLayout extends GridLayout implements SkinCompatSupportable {
    public SkinCompatGridLayout(Context context) {
        super(context);
    }

    public SkinCompatGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
    }
}
