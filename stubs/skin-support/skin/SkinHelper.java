/*
 * Stand-in for skin-support's background helper under another of the app's names (skin.SkinHelper): the same
 * helper as CommonDataDefaultOwner, called as load and setBackgroundResId.
 */
package skin;

import android.util.AttributeSet;
import android.view.View;

import skinhelper.CommonDataDefaultOwner;

public class SkinHelper extends CommonDataDefaultOwner {
    public SkinHelper(View view) {
        super(view);
    }

    public void load(AttributeSet attrs, int defStyleAttr) {
        loadFromAttributes(attrs, defStyleAttr);
    }

    public void setBackgroundResId(int resId) {
        onSetBackgroundResource(resId);
    }
}
