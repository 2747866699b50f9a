/*
 * Stand-in for skin-support's SkinCompatListView (skin.support.widget), which no registry serves: the
 * plain ListView. There is no skin switching here, so applySkin has nothing to reapply.
 */
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.ListView;

public class SkinCompatListView extends ListView implements SkinCompatSupportable {
    public SkinCompatListView(Context context) {
        super(context);
    }

    public SkinCompatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
    }
}
