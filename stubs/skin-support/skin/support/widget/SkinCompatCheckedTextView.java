/*
 * Stand-in for skin-support's SkinCompatCheckedTextView (skin.support.widget), which no registry serves: the
 * plain AppCompatCheckedTextView. There is no skin switching here, so applySkin has nothing to reapply.
 */
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

public class SkinCompatCheckedTextView extends AppCompatCheckedTextView implements SkinCompatSupportable {
    public SkinCompatCheckedTextView(Context context) {
        super(context);
    }

    public SkinCompatCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
    }
}
