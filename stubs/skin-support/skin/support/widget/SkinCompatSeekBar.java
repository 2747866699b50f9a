/*
 * Stand-in for skin-support's SkinCompatSeekBar (skin.support.widget), which no registry serves: the
 * plain AppCompatSeekBar. There is no skin switching here, so applySkin has nothing to reapply.
 */
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class SkinCompatSeekBar extends AppCompatSeekBar implements SkinCompatSupportable {
    public SkinCompatSeekBar(Context context) {
        super(context);
    }

    public SkinCompatSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
    }
}
