/*
 * Stand-in for skin-support's background helper under the app's name (skinhelper.CommonDataDefaultOwner),
 * which no registry serves: keeps a view's background resource id (from android:background or
 * setBackgroundResource) and sets that resource again on applySkin, keeping the view's padding.
 */
package skinhelper;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

public class CommonDataDefaultOwner {
    private static final int[] ATTRS = {android.R.attr.background};

    private final View view;
    private int backgroundResId;

    public CommonDataDefaultOwner(View view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray array = view.getContext().obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
        try {
            backgroundResId = array.getResourceId(0, 0);
        } finally {
            array.recycle();
        }
    }

    public void onSetBackgroundResource(int resId) {
        backgroundResId = resId;
        applySkin();
    }

    public void applySkin() {
        if (backgroundResId == 0) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), backgroundResId);
        if (drawable != null) {
            int left = view.getPaddingLeft(), top = view.getPaddingTop();
            int right = view.getPaddingRight(), bottom = view.getPaddingBottom();
            view.setBackground(drawable);
            view.setPadding(left, top, right, bottom);
        }
    }
}
