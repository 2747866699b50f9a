/*
 * Stand-in for skin-support's SkinCompatCardView (skin.support.widget), which no registry serves: the
 * plain CardView. There is no skin switching here, so applySkin has nothing to reapply.
 */
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class SkinCompatCardView extends CardView implements SkinCompatSupportable {
    public SkinCompatCardView(Context context) {
        super(context);
    }

    public SkinCompatCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
    }
}
