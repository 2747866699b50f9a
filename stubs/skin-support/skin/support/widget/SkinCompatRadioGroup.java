/*
 * Stand-in for skin-support's SkinCompatRadioGroup (skin.support.widget), which no registry serves: the
 * plain RadioGroup. There is no skin switching here, so applySkin has nothing to reapply.
 */
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.RadioGroup;

public class SkinCompatRadioGroup extends RadioGroup implements SkinCompatSupportable {
    public SkinCompatRadioGroup(Context context) {
        super(context);
    }

    public SkinCompatRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applySkin() {
    }
}
